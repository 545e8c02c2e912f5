/*
 * Exposes data kept by the Android side of the app to Flutter code over a method channel. On
 * creation the activity registers plugins and installs a handler answering two calls. One reads a
 * saved location code from shared preferences. The other reads up to 1000 scan records from the
 * repository and turns each into a map the channel can carry. Other method names get
 * notImplemented.
 */
package com.jaldavia.scanapp.ui.activity

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.jaldavia.scanapp.db.ScanRecord
import com.jaldavia.scanapp.db.ScanRecordRepository

import io.flutter.app.FlutterActivity
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity : FlutterActivity() {

    private val tag = MainActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        GeneratedPluginRegistrant.registerWith(this)

        // The channel name must match the one the Dart side opens, or its calls never reach this
        // handler.
        MethodChannel(flutterView, "com.jaldavia.scanapp/android_legacy").setMethodCallHandler {
            call, result ->

            when (call.method) {
                "getLegacyScanLocationCode" -> result.success(getLegacyScanLocationCode())
                "getLegacyScanRecords" -> result.success(getLegacyScanRecords())
                else -> result.notImplemented()
            }
        }
    }

    private fun getLegacyScanLocationCode(): String? {
        // Gives null when the key was never written, and Flutter then receives null.
        return getSharedPreferences("jaldavia_scanapp.sharedpreferences", Context.MODE_PRIVATE)
                .getString("SCANLOCATIONCODEMANAGER_CODE", null)
    }

    private fun getLegacyScanRecords(): List<Map<String, Any?>>? {
        return try {
            // A record that throws while being mapped is logged and dropped through the inner
            // catch's null, so the rest still go through.
            ScanRecordRepository().getLastScanrecords(1000).mapNotNull {
                try {
                    // Offline records carry no server response; "posted" is sent as 1/0
                    mapOf(
                            "uuid" to it.uuid,
                            "code" to it.code,
                            "scanned_at" to it.scannedAt.time,
                            "input_method" to it.inputMethod.toString(),
                            "duplicates" to 0,
                            "response_status" to if (it.requestResult == ScanRecord.RequestResult.OFFLINE) null else it.responseStatus,
                            "response_status_message" to if (it.requestResult == ScanRecord.RequestResult.OFFLINE) null else it.responseStatusMessage,
                            "response_message" to if (it.requestResult == ScanRecord.RequestResult.OFFLINE) null else it.responseMessage,
                            "posted" to if (it.isPosted) 1 else 0
                    )
                } catch (t: Throwable) {
                    Log.e(tag, "Couldn't read legacy scan record, skipping...", t)
                    null
                }
            }
        } catch (t: Throwable) {
            // A failure reading the repository itself sends null to Flutter rather than an error.
            Log.e(tag, "Couldn't read legacy scan records", t)
            null
        }
    }
}
