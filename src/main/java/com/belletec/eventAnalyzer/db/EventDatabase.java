/*
 * Shared instance that stores events in the SQLite table eventData. The data text is encoded with
 * DataCodec on save and decoded on read. init sets the context, builds the helper and trims the
 * file once if it is over 32 MB. Each operation locks on the helper, opens a writable database and
 * closes it at the end. Calls made before init return null, false or 0.
 */
package com.belletec.eventAnalyzer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belletec.eventAnalyzer.util.DataCodec;
import com.belletec.eventAnalyzer.util.DebugLog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventDatabase {
    /**
     * Public and mutable, so getInstance returns whatever this field holds at the time of the
     * call.
     */
    public static EventDatabase instance = new EventDatabase();
    public Context context = null;
    private EventDbHelper dbHelper = null;

    /**
     * Shared across calls; getEventData replaces it with a new array while holding the helper
     * lock.
     */
    private JSONArray resultArray = null;

    private JSONObject currentObject = null;

    /**
     * Filled by loadOldIds and read by trimIfOversized.
     */
    private ArrayList<Integer> oldIds = new ArrayList<>();

    /**
     * With allChannels true, channelType is ignored and all channels are returned. The limit is
     * passed as the LIMIT clause, e.g. "0,100".
     */
    private Cursor queryEvents(String limit, SQLiteDatabase db, int channelType, boolean allChannels) {
        if (allChannels) {
            return db.query("eventData", null, null, null, null, null, null, limit);
        }

        // channelType is an int, so the concatenated selection can only contain a number.
        return db.query("eventData", null, "channel_type = " + channelType, null, null, null, null, limit);
    }

    private String[] idColumns = {"id"};

    // get old data ids
    private void loadOldIds(String table, String limit) {
        // Cleared first, so an early return leaves no ids from an earlier call.
        oldIds.clear();

        // An empty table name means there is nothing to load.
        if ("".equals(table)) {
            return;
        }

        if (dbHelper == null) {
            return;
        }

        // Every database method here locks on the same helper, which serializes their open, use
        // and close.
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            if (db != null) {
                Cursor cursor = null;
                try {
                    cursor = db.query(table, idColumns, null, null, null, null, null, limit);
                    if (db.isOpen()) {
                        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                            oldIds.add(cursor.getInt(0));
                        }
                    } else {
                        DebugLog.error("getOldIds db is close");
                    }
                } catch (Exception e) {
                    DebugLog.error("getOldIds error: " + e.getMessage());
                } finally {
                    if (cursor != null) cursor.close();
                    db.close();
                }
            }
        }

    }

    public static EventDatabase getInstance() {
        return instance;
    }

    /**
     * Returns null with no helper, with no database, or if the database is closed after the query.
     * Otherwise it returns an array, possibly empty, of objects with id, time, decoded data and
     * channel_type.
     */
    public JSONArray getEventData(String limit, int channelType, boolean allChannels) {
        if (dbHelper == null) {
            return null;
        }

        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            if (db == null) {
                return null;
            }

            resultArray = new JSONArray();

            Cursor cursor = null;
            try {
                cursor = queryEvents(limit, db, channelType, allChannels);
                if (!db.isOpen()) {
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.warn("getEventData db is close");
                    }

                    return null;
                }

                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    currentObject = new JSONObject();
                    // Column indexes follow the table order: id, time, data, channel_type.
                    currentObject.put("id", cursor.getInt(0));
                    currentObject.put("time", cursor.getDouble(1));
                    String data = DataCodec.decode(cursor.getString(2));

                    currentObject.put("data", data);
                    currentObject.put("channel_type", cursor.getInt(3));
                    resultArray.put(currentObject);
                }
            } catch (Exception e) {
                // the rows read before the failure are still returned
                DebugLog.error("getEventData error: " + e.getMessage());
            } finally {
                if (cursor != null) cursor.close();
                db.close();
            }

            return resultArray;
        }
    }

    public void createDb() {
        if (context == null) {
            DebugLog.error("createDB mContext is null");
            return;
        }

        // The name must match the one in getDbSize, which measures this file.
        dbHelper = new EventDbHelper(context, "funnyDB1", 1);
        trimIfOversized();
    }

    public void init(Context context) {
        this.context = context;
        createDb();
    }

    public boolean saveEventData(String data, long time, int channelType) {
        if (dbHelper == null) {
            return false;
        }

        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null) {
                boolean saved = false;

                try {
                    ContentValues values = new ContentValues();
                    String encodeData = DataCodec.encode(data);
                    // id is left out, so autoincrement assigns a new one and replace acts as an
                    // insert.
                    values.put("time", time);
                    values.put("data", encodeData);
                    values.put("channel_type", channelType);
                    db.replace("eventData", null, values);
                    saved = true;
                } catch (Exception e) {
                    DebugLog.error("saveEventData error: " + e.getMessage());
                } finally {
                    db.close();
                }

                return saved;
            }

            return false;
        }
    }

    /**
     * table is the table name and ids holds the single id matched by id=?. Returns false on an
     * empty name, a missing helper or an exception.
     */
    public boolean deleteEventData(String table, String[] ids) {

        if ("".equals(table)) {
            return false;
        }

        if (dbHelper == null) {
            return false;
        }

        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            if (db != null) {
                try {
                    // The single placeholder means ids must hold exactly one value.
                    db.delete(table, "id=?", ids);

                    return true;
                } catch (Exception e) {
                    DebugLog.error("deleteEventData error: " + e.getMessage());
                } finally {
                    db.close();
                }
            }

        }

        return false;
    }

    /**
     * Returns 0 without a context; File.length also gives 0 for a missing file.
     */
    public long getDbSize() {
        if (context == null) {
            return 0L;
        }

        File dbFile = context.getDatabasePath("funnyDB1");

        return dbFile.length();
    }

    // 32 MB
    private static final long TRIM_SIZE = 1024 * 1024 * 32;

    /**
     * Deletes at most the first 100 rows the query returns, with no ORDER BY, and reopens the
     * database for each row. It makes one pass, so the file may still be over the limit
     * afterwards.
     */
    public void trimIfOversized() {
        if (getDbSize() > TRIM_SIZE) {
            loadOldIds("eventData", "0,100");

            for (Integer i : oldIds) {
                deleteEventData("eventData", new String[] {i + ""});
            }

            oldIds.clear();
        }
    }

}
