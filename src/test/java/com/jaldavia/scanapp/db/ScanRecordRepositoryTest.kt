/*
 * Checks the repository against the database: a created record is not stored until saved, and a
 * second save updates its row rather than adding one. It also checks that earlier scans of a code
 * are found, and that the last-records query puts the newest first and returns no more than asked.
 */
package com.jaldavia.scanapp.db

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScanRecordRepositoryTest {

    private val repository = ScanRecordRepository()

    /**
     * Creates a manual record and saves it at once, then returns it so tests can compare uuids.
     */
    private fun saved(code: String) = repository.createWithCodeAndInputMethod(code, ScanRecord.InputMethod.MANUAL)
            .also { repository.save(it) }

    @Test
    fun recordIsStoredOnSaveAndTheSameRowUpdatedAfter() {
        val record = repository.createWithCodeAndInputMethod("A1", ScanRecord.InputMethod.CAMERA)
        // Two creations with the same code get distinct uuids, and creating alone stores nothing,
        // so this lookup is null until the record is saved.
        assertNotEquals(record.uuid, saved("A1").uuid)
        assertNull(repository.getByUUID(record.uuid))

        repository.save(record)
        record.setPosted()
        repository.save(record)

        // Two rows: the helper's A1 and this record, whose second save changed posted in place
        // instead of inserting a copy.
        assertEquals(2, repository.getLastScanrecords(10).size)
        assertTrue(repository.getByUUID(record.uuid).isPosted)
    }

    @Test
    fun previousByCodeIsTheOtherScansOfTheSameCode() {
        val first = saved("A1")
        assertTrue(repository.getPreviousByCode(first).isEmpty())
        val second = saved("A1")
        saved("B2")
        // Only the first scan is found: the scan passed in is left out, and B2 has another code.
        assertEquals(listOf(first.uuid), repository.getPreviousByCode(second).map { it.uuid })
    }

    @Test
    fun lastScanrecordsAreNewestFirstAndAtMostTheNumberAsked() {
        saved("A1")
        saved("B2")
        saved("C3")
        // Three saved and two asked for gives C3 then B2, the last saved first.
        assertEquals(listOf("C3", "B2"), repository.getLastScanrecords(2).map { it.code })
    }
}
