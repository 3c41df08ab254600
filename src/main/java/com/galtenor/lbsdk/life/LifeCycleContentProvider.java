/*
 * Holds activity records in this process's memory and serves them as cursors. insert adds a record
 * or overwrites one keyed by hashcode, and delete drops the record whose hashcode is in
 * selectionArgs[0]. query answers by the URI's last path segment with all records, the status of
 * each lbmain screen, or whether any insert has happened. Every method that touches the map is
 * synchronized, because provider calls can arrive on several binder threads.
 */
package com.galtenor.lbsdk.life;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps each activity's record in memory, in the order its hashcode was first inserted, and
 * answers LifeCycleHelper's queries on the item, lbmain and first modules.
 */
public class LifeCycleContentProvider extends ContentProvider {

    private static final String[] ITEM_COLUMNS = {"hashcode", "pid", "name", "status"};
    private static final String[] LBMAIN_NAMES = {"com.galtenor.open.NextChapter",
            "com.galtenor.open.PromptActivity", "com.galtenor.open.AssistActivity"};

    /**
     * LinkedHashMap keeps the order of first insertion. A record is only put when its hashcode is
     * absent, so a later status for the same activity updates it in place, and item rows stay in
     * creation order.
     */
    private final Map<Integer, c> records = new LinkedHashMap<>();
    /**
     * Set by the first insert and never cleared, not even when every record has been deleted.
     */
    private boolean firstCreated = false;

    @Override
    public boolean onCreate() {
        // There is nothing to load; returning true marks the provider as started.
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // Only the last path segment selects the module, so earlier segments are ignored, and an
        // unknown segment gets null instead of a cursor.
        String module = uri.getLastPathSegment();
        if (LifeCycleHelper.MODULE_ITEM.equals(module)) {
            MatrixCursor cursor = new MatrixCursor(ITEM_COLUMNS);
            for (c record : records.values()) {
                cursor.addRow(new Object[]{record.a, record.b, record.c, record.d});
            }
            return cursor;
        } else if (LifeCycleHelper.MODULE_LBMAIN.equals(module)) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"nextChapter", "prompt", "assist"});
            // Each column starts at 0 for "no such screen". A record whose name contains that
            // screen's class name sets the column to its status, and when several records match,
            // the one latest in map order wins. For example, records 1 NextChapter at STOP and 2
            // PromptActivity at START give the row {STOP, START, 0}.
            Object[] row = {0, 0, 0};
            for (c record : records.values()) {
                for (int k = 0; k < LBMAIN_NAMES.length; k++) {
                    if (record.c != null && record.c.contains(LBMAIN_NAMES[k])) {
                        row[k] = record.d;
                    }
                }
            }
            cursor.addRow(row);
            return cursor;
        } else if (LifeCycleHelper.MODULE_FIRST.equals(module)) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"first"});
            // An empty cursor, not a row holding 0, means nothing was ever inserted.
            if (firstCreated) {
                cursor.addRow(new Object[]{LifeCycleHelper.CREATE});
            }
            return cursor;
        }
        return null;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // The values must carry hashcode, pid and status as integers, because each is unboxed to
        // int; name may be absent and then stays null.
        int hashcode = values.getAsInteger("hashcode");
        c record = records.get(hashcode);
        if (record == null) {
            record = new c();
            record.a = hashcode;
            records.put(hashcode, record);
        }
        record.b = values.getAsInteger("pid");
        record.c = values.getAsString("name");
        record.d = values.getAsInteger("status");
        // Once any activity is recorded, the first module reports CREATE from then on.
        firstCreated = true;
        return uri;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        // The hashcode arrives as a decimal string in selectionArgs[0]. The result is 1 when a
        // record was removed and 0 when none had that key.
        return records.remove(Integer.parseInt(selectionArgs[0])) == null ? 0 : 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Records change only through insert, so update always reports zero rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for any URI.
        return null;
    }
}
