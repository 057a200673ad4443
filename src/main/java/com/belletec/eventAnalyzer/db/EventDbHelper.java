/*
 * Opening helper that creates the eventData table on first use, with columns in the order that
 * EventDatabase reads by index. No upgrade steps are defined.
 */
package com.belletec.eventAnalyzer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class EventDbHelper extends SQLiteOpenHelper {
    public EventDbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        // SQLite does not enforce the varchar length, so longer data is still stored.
        db.execSQL(
                "create table eventData(id integer not null primary key autoincrement,time double not null,data varchar(750) not null,channel_type integer not null)");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
