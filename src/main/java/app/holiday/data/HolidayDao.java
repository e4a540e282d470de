/*
 * Stores and reads date strings in two SQLite tables, one for holidays and one for rest days, and
 * picks the table by the isRest flag. Each call opens its own database through HolidayDbHelper and
 * closes it before returning.
 */
package app.holiday.data;

import app.holiday.util.HolidayDbHelper;
import app.holiday.util.LogUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class HolidayDao {

    public Context context;
    public SQLiteDatabase database;

    public HolidayDao(Context context) {
        this.context = context;
    }

    public void insertHolidays(List<String> holidays, boolean isRest) {
        try {
            database = new HolidayDbHelper(context).getWritableDatabase();
            // All rows go into one transaction. If any insert throws, the exception is only
            // printed and setTransactionSuccessful is skipped, so endTransaction rolls back every
            // row from this call.
            database.beginTransaction();
            LogUtils.log("HolidayDao", holidays.size() + "");
            String sql = isRest ? "insert into fcm_rest_info(id,holiday) values (?,?)" : "insert into fcm_holiday_info(id,holiday) values (?,?)";
            for (String s : holidays) {
                database.execSQL(sql, new Object[]{null, s});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            database.close();
        }
    }


    public List<String> queryHolidays(boolean isRest) {
        database = new HolidayDbHelper(context).getReadableDatabase();
        Cursor cursor = null;
        if (isRest) {
            cursor = database.rawQuery("select * from fcm_rest_info", null);
        } else {
            cursor = database.rawQuery("select * from fcm_holiday_info", null);
        }
        int count = cursor.getColumnCount();
        List<String> list = new ArrayList<>();
        if (count > 0) {
            while (cursor.moveToNext()) {
                // Only the holiday column is read. An empty table yields an empty list rather than
                // null.
                list.add(cursor.getString(cursor.getColumnIndex("holiday")));
            }
        }
        cursor.close();
        database.close();
        return list;
    }
}
