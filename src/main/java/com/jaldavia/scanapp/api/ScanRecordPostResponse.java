/*
 * Carries the server's JSON answer to posting a scan record. It holds a success flag and a nested
 * scan result, whose result field ScanRecord checks against the four status constants.
 */
package com.jaldavia.scanapp.api;

/**
 * Structure used to answer POST a ScanRecord
 */
public final class ScanRecordPostResponse {

    public Boolean success;
    public ScanResult scanresult;

    public final class ScanResult {
        public static final String STATUS_SUCCESS = "success";
        public static final String STATUS_NOTFOUND = "not_found";
        public static final String STATUS_DUPLICATE = "duplicate";
        public static final String STATUS_INVALID = "invalid";

        public String result;
        public String status_message;
        public String message;
    }
}
