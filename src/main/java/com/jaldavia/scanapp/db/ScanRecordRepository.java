/*
 * Reads and writes ScanRecord rows through ActiveAndroid queries. New records come from
 * createWithCodeAndInputMethod and exist only in memory until they are passed to save.
 */
package com.jaldavia.scanapp.db;

import com.activeandroid.query.Select;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class ScanRecordRepository {

    public ScanRecordRepository() { }

    public ScanRecord getByUUID(String uuid) {
        return new Select().from(ScanRecord.class).where("uuid = ?", uuid).executeSingle();
    }

    /**
     * Returns every stored record with the same code except the given one, matched by uuid, with
     * no date condition or ordering applied.
     */
    public List<ScanRecord> getPreviousByCode(ScanRecord record) {
        return new Select().from(ScanRecord.class)
                .where("code = ?", record.getCode())
                .where("uuid != ?", record.getUuid())
                .execute();
    }


    public List<ScanRecord> getLastScanrecords(int numberOf) {
        // Puts the highest ids first, so the most recently inserted rows lead, and returns at most
        // numberOf rows.
        return new Select().from(ScanRecord.class).orderBy("id DESC").limit(numberOf).execute();
    }

    public void save(ScanRecord record) {
        record.save();
    }

    public ScanRecord createWithCodeAndInputMethod(String code, ScanRecord.InputMethod method) {
        ScanRecord scanRecord = new ScanRecord();
        scanRecord.code = code;
        scanRecord.input_method = method.toString();
        scanRecord.scanned_at = new Date();
        // Each record gets a fresh random UUID, which getByUUID and the exclusion in
        // getPreviousByCode rely on to tell records apart.
        scanRecord.uuid = UUID.randomUUID().toString();
        return scanRecord;
    }
}
