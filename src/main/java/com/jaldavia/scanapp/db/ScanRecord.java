/*
 * Persists one scan of a code as an ActiveAndroid table row, keeping enum values as their
 * lower-case strings. A new record starts offline, manual and unposted, and the repository fills
 * in the code, input method, time and a random uuid. After a server reply, updateWithResponse
 * stores the response fields and marks the record posted and online. setRequestResult or
 * updateWithStatusMessageAndRequestResult record how the request itself went. The getters turn the
 * stored strings back into enums, and the connectivity and request-result getters fall back to
 * defaults because the debug hook ignores its exception.
 */
package com.jaldavia.scanapp.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.jaldavia.scanapp.api.ScanRecordPostResponse;
import com.jaldavia.scanapp.util.DebugUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@Table(name = "scanrecord")
public final class ScanRecord extends Model {
    // uniquely identifies the scan record
    @Column
    String uuid = "";
    // date and time at which scan was triggered
    @Column
    Date scanned_at = new Date();
    // code or barcode for which the scan was initiated
    @Column
    String code = "";
    // did we have connectivity at that time
    @Column
    String connectivity = Connectivity.OFFLINE.toString();
    // was a code entered manually or scanned via camera?
    @Column
    String input_method = InputMethod.MANUAL.toString();
    // did we sent a POST for this record?
    @Column
    Integer posted = 0;

    // status of the request to the server
    @Column
    String request_result = RequestResult.OFFLINE.toString();
    // Response sent by the server:
    // success, not_found, duplicate, invalid
    @Column
    String response_status;
    // returned by the server as scanresult.status_message
    @Column
    String response_status_message;
    // returned by the server as scanresult.message
    @Column
    String response_message;

    /**
     * Each constant keeps its lower-case column string and toString returns it, so saved rows hold
     * 'success', 'failure' or 'offline'.
     */
    public enum RequestResult {
        SUCCESS ("success"),
        FAILURE ("failure"),
        OFFLINE ("offline");

        private final String mString;

        RequestResult(String state) {
            this.mString = state;
        }

        @Override
        public String toString() {
            return mString;
        }

        /**
         * Upper-cases the stored text to match the constant names, so 'offline' becomes OFFLINE. A
         * null or unknown value throws inside the try, the debug hook ignores that exception, and
         * FAILURE is returned.
         */
        public static RequestResult fromString(String stringValue) {
            try {
                return RequestResult.valueOf(stringValue.toUpperCase());
            } catch (Exception e) {
                DebugUtils.throwIfDebug(new RuntimeException(e));
                return RequestResult.FAILURE;
            }
        }
    }

    public enum Connectivity {
        ONLINE ("online"),
        OFFLINE ("offline");

        private final String mString;

        Connectivity(String state) {
            this.mString = state;
        }

        @Override
        public String toString() {
            return mString;
        }

        /**
         * Maps text the same way as RequestResult.fromString, but null or unknown text yields
         * OFFLINE.
         */
        public static Connectivity fromString(String stringValue) {
            try {
                return Connectivity.valueOf(stringValue.toUpperCase());
            } catch (Exception e) {
                DebugUtils.throwIfDebug(new RuntimeException(e));
                return Connectivity.OFFLINE;
            }
        }

    }

    /**
     * Has no fromString, so getInputMethod converts the stored text itself.
     */
    public enum InputMethod {
        MANUAL ("manual"),
        CAMERA ("camera");

        private final String mString;

        InputMethod(String state) {
            this.mString = state;
        }

        @Override
        public String toString() {
            return mString;
        }
    }

    // update record with JSON response from server
    public void updateWithResponse(ScanRecordPostResponse response) {
        // request_result is not changed here, so the caller must record it separately.
        updateResponse(response.scanresult.result,
                response.scanresult.status_message,
                response.scanresult.message);
        // A parsed reply sets posted to 1 and connectivity to online, whatever their earlier
        // values were.
        this.posted = 1;
        this.connectivity = ScanRecord.Connectivity.ONLINE.toString();
    }

    /**
     * Changes only the status message and request result; response_status, response_message and
     * posted keep their values.
     */
    public void updateWithStatusMessageAndRequestResult(String statusMessage, RequestResult requestResult) {
        this.response_status_message = statusMessage;
        this.request_result = requestResult.toString();
    }

    public void updateResponse(String response_status, String status_message, String message) {
        List<String> statuses = Arrays.asList(
                ScanRecordPostResponse.ScanResult.STATUS_DUPLICATE,
                ScanRecordPostResponse.ScanResult.STATUS_INVALID,
                ScanRecordPostResponse.ScanResult.STATUS_NOTFOUND,
                ScanRecordPostResponse.ScanResult.STATUS_SUCCESS);
        // A null or unlisted status is stored as 'invalid'. For example, 'ok' ends up as invalid,
        // while both messages are still saved unchanged.
        if (!statuses.contains(response_status)) {
            DebugUtils.throwIfDebug(new IllegalArgumentException());
            response_status = ScanRecordPostResponse.ScanResult.STATUS_INVALID;
        }
        this.response_status = response_status;
        this.response_status_message = status_message;
        this.response_message = message;
    }

    public void setRequestResult(RequestResult result) {
        // A null result is stored as failure instead of leaving the column as it was.
        if (result == null) {
            result = RequestResult.FAILURE;
        }
        this.request_result = result.toString();
    }

    public void setPosted() {
        this.posted = 1;
    }

    public boolean isPosted() {
        // A row loaded with a null posted column counts as not posted, and any non-zero value
        // counts as posted.
        if (this.posted == null) {
            return false;
        } else {
            return this.posted != 0;
        }
    }

    // accessors
    public String getUuid() {
        return this.uuid;
    }

    public Date getScannedAt() {
        return this.scanned_at;
    }

    public String getCode() {
        return this.code;
    }

    public ScanRecord.Connectivity getConnectivity() {
        // The stored text is parsed on each call, so an unreadable value reads as OFFLINE.
        return ScanRecord.Connectivity.fromString(this.connectivity);
    }

    public ScanRecord.InputMethod getInputMethod() {
        String input;
        // A null or empty input_method reads as MANUAL. Otherwise the stored lower-case text is
        // upper-cased to match a constant, so 'camera' gives CAMERA.
        if (this.input_method == null || this.input_method.length() == 0) {
            input = InputMethod.MANUAL.toString();
        } else {
            input = this.input_method;
        }
        return ScanRecord.InputMethod.valueOf(input.toUpperCase());
    }

    public RequestResult getRequestResult() {
        // An unreadable stored value reads as FAILURE through fromString.
        return RequestResult.fromString(this.request_result);
    }

    public String getResponseStatus() {
        return response_status;
    }

    public String getResponseStatusMessage() {
        return this.response_status_message;
    }

    public String getResponseMessage() {
        return this.response_message;
    }

}
