/*
 * Drives MainActivity through the legacy method channel as the Dart side would. Each call builds
 * and sets up a new activity under Robolectric, sends one method through its view and returns
 * whatever the handler answered. The tests cover an empty store, the location code kept in shared
 * preferences, the stored scans sent as maps, a database that cannot be read and an unknown
 * method.
 */
package com.jaldavia.scanapp.ui.activity

import android.content.Context

import com.activeandroid.ActiveAndroid
import com.jaldavia.scanapp.db.ScanRecord
import com.jaldavia.scanapp.db.ScanRecordRepository

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val repository = ScanRecordRepository()

    // Launches MainActivity and sends it one call on the legacy channel, as the Dart side does.
    private fun call(method: String): Any? {
        // Stays "no answer" if the handler replies only after send returns, because the answer is
        // read as soon as send comes back.
        var answer: Any? = "no answer"
        // setup() runs the activity through create, start and resume, so its handler is registered
        // on the view before the call is sent.
        Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterView.send(
                "com.jaldavia.scanapp/android_legacy", MethodCall(method), object : MethodChannel.Result {
            override fun success(result: Any?) { answer = result }
            // Every error becomes the one string "error", so tests can see that a call failed but
            // not why.
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { answer = "error" }
            override fun notImplemented() { answer = "notImplemented" }
        })
        return answer
    }

    /**
     * The form one record is expected to take on the channel: scanned_at in epoch ms, input method
     * as lower-case text, duplicates 0 in these tests and posted as 1 or 0.
     */
    private fun map(record: ScanRecord, inputMethod: String, status: String?, statusMessage: String?,
                    message: String?, posted: Int) = mapOf("uuid" to record.uuid, "code" to record.code,
            "scanned_at" to record.scannedAt.time, "input_method" to inputMethod, "duplicates" to 0,
            "response_status" to status, "response_status_message" to statusMessage,
            "response_message" to message, "posted" to posted)

    @Test
    fun startOpensTheStoreAndAnswersTheChannel() {
        // An empty list, not null, shows the store was opened and read even though it holds no
        // rows.
        assertEquals(listOf<Any>(), call("getLegacyScanRecords"))
    }

    @Test
    fun locationCodeIsNullUntilStored() {
        assertNull(call("getLegacyScanLocationCode"))
        // Writes the code under the key and file the activity reads it from.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("jaldavia_scanapp.sharedpreferences", Context.MODE_PRIVATE)
                .edit().putString("SCANLOCATIONCODEMANAGER_CODE", "GATE-7").commit()
        assertEquals("GATE-7", call("getLegacyScanLocationCode"))
    }

    @Test
    fun scanRecordsAreNewestFirstWithoutRowsThatFailToConvert() {
        val offline = repository.createWithCodeAndInputMethod("A1", ScanRecord.InputMethod.MANUAL)
        offline.updateWithStatusMessageAndRequestResult("No connection", ScanRecord.RequestResult.OFFLINE)
        repository.save(offline)
        val broken = repository.createWithCodeAndInputMethod("B2", ScanRecord.InputMethod.CAMERA)
        repository.save(broken)
        // Stores input method text that matches no constant, so reading this row's input method
        // throws and the row is left out of the answer.
        ActiveAndroid.getDatabase().execSQL("UPDATE scanrecord SET input_method = ? WHERE uuid = ?",
                arrayOf("keyboard", broken.uuid))
        val answered = repository.createWithCodeAndInputMethod("C3", ScanRecord.InputMethod.CAMERA)
        answered.updateResponse("success", "Welcome", "Row 4")
        answered.setRequestResult(ScanRecord.RequestResult.SUCCESS)
        answered.setPosted()
        repository.save(answered)

        // C3 comes first as the newest, and B2 is dropped. The offline record was never answered,
        // so it sends null for all three response fields, its status message included, and posted
        // 0.
        assertEquals(listOf(map(answered, "camera", "success", "Welcome", "Row 4", 1),
                map(offline, "manual", null, null, null, 0)), call("getLegacyScanRecords"))
    }

    @Test
    fun scanRecordsAreNullWhenTheStoreCannotBeRead() {
        // With the database closed the read fails, and the channel answers null rather than an
        // error.
        ActiveAndroid.getDatabase().close()
        assertNull(call("getLegacyScanRecords"))
    }

    @Test
    fun otherMethodsAreNotImplemented() {
        // A method the handler does not know gets notImplemented rather than an error.
        assertEquals("notImplemented", call("getLegacyScanHistory"))
    }
}
