/*
 * Opens the version 1 SQLite database. On first creation it makes two tables with the same shape,
 * one for holiday dates and one for rest dates, each with an autoincrement id and a text column.
 */
package app.holiday.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HolidayDbHelper extends SQLiteOpenHelper {

    public HolidayDbHelper(Context context) {
        super(context, "hykb_holiday.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table fcm_holiday_info(id integer primary key autoincrement, holiday text)");
        db.execSQL("create table fcm_rest_info(id integer primary key autoincrement, holiday text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
