/*
 * Checks how a ScanRecord takes a server answer and whether its fields survive a save and reload
 * through the repository. The response helper builds a ScanRecordPostResponse whose scanresult
 * carries a status, a status message and a message. Each test applies it to the record, then saves
 * the record and reads it back by uuid. The cases cover a whole answer, a status the record does
 * not accept, a later status message that keeps the rest, and raw stored text that no enum
 * constant matches.
 */
package com.jaldavia.scanapp.db

import com.jaldavia.scanapp.api.ScanRecordPostResponse

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScanRecordTest {

    private val repository = ScanRecordRepository()
    /**
     * JUnit makes a new test instance for each test, so each test gets its own unsaved record.
     */
    private val record = repository.createWithCodeAndInputMethod("A1", ScanRecord.InputMethod.CAMERA)

    private fun response(result: String?) = ScanRecordPostResponse().apply {
        scanresult = ScanResult()
        scanresult.result = result
        scanresult.status_message = "Already scanned"
        scanresult.message = "Row 4"
    }

    /**
     * Saving the same object again updates its row, so a test can change the record and read it
     * back a second time.
     */
    private fun savedAndReadBack(): ScanRecord {
        repository.save(record)
        return repository.getByUUID(record.uuid)
    }

    @Test
    fun serverAnswerIsStoredAndReadsBackWhole() {
        record.updateWithResponse(response("duplicate"))
        val stored = savedAndReadBack()
        assertEquals("duplicate", stored.responseStatus)
        assertEquals("Already scanned", stored.responseStatusMessage)
        assertEquals("Row 4", stored.responseMessage)
        // Applying an answer also leaves the record posted and online, though neither was set by
        // hand.
        assertTrue(stored.isPosted)
        assertEquals(ScanRecord.Connectivity.ONLINE, stored.getConnectivity())
        assertEquals(record.scannedAt, stored.scannedAt)
        assertEquals(ScanRecord.InputMethod.CAMERA, stored.inputMethod)
    }

    @Test
    fun unknownOrMissingStatusIsStoredAsInvalid() {
        record.updateWithResponse(response("accepted"))
        // A status the record does not take, such as accepted, is kept as invalid, and so is a
        // missing one.
        assertEquals("invalid", record.responseStatus)
        record.updateWithResponse(response(null))
        assertEquals("invalid", record.responseStatus)
    }

    @Test
    fun statusMessageAndRequestResultLeaveTheRestOfTheAnswer() {
        record.updateWithResponse(response("success"))
        record.updateWithStatusMessageAndRequestResult("Timed out", ScanRecord.RequestResult.SUCCESS)
        val stored = savedAndReadBack()
        assertEquals("Timed out", stored.responseStatusMessage)
        assertEquals(ScanRecord.RequestResult.SUCCESS, stored.requestResult)
        assertEquals("success", stored.responseStatus)
        assertEquals("Row 4", stored.responseMessage)

        record.setRequestResult(null)
        // A null request result is saved and reads back as FAILURE.
        assertEquals(ScanRecord.RequestResult.FAILURE, savedAndReadBack().requestResult)
    }

    @Test
    fun storedTextThatNoConstantMatchesReadsBackWithTheFallbacks() {
        // Writes the raw column fields directly, as a stored row with unexpected text would hold
        // them: unknown text gives FAILURE, null connectivity OFFLINE, empty input method MANUAL
        // and null posted false.
        record.request_result = "pending"
        record.connectivity = null
        record.input_method = ""
        record.posted = null
        val stored = savedAndReadBack()
        assertEquals(ScanRecord.RequestResult.FAILURE, stored.requestResult)
        assertEquals(ScanRecord.Connectivity.OFFLINE, stored.getConnectivity())
        assertEquals(ScanRecord.InputMethod.MANUAL, stored.inputMethod)
        assertFalse(stored.isPosted)

        stored.input_method = "keyboard"
        // A non-empty input method that matches no constant throws when read instead of falling
        // back, unlike the empty one.
        assertThrows(IllegalArgumentException::class.java) { stored.inputMethod }
    }
}
