package com.valsavan.almusabaha.LogClass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * SQLite helper for the log table; every write method opens the database and closes it again.
 */
public class LogHandler extends SQLiteOpenHelper {

    // below int is our database version
    private static final int DB_VERSION = 1;

    // below line is for our database name.
    private static final String DB_NAME = "logdhandler";

    // below line is for our table name.
    private static final String TABLE_NAME = "mycourses";

    // below line is for our id column.
    private static final String ID_COL = "id";

    // below line is for our price column.
    private static final String NAME_PRICE = "price";

    // below line is for our time column.
    private static final String NAME_TIME = "time";

    // creating a constructor for our database handler.
    public LogHandler(@Nullable Context context) {
        // Raising DB_VERSION runs onUpgrade, which drops every stored entry.
        super(context, DB_NAME, null, DB_VERSION);
    }

    // below method is for creating a database by running a sqlite query
    @Override
    public void onCreate(SQLiteDatabase db) {
        // on below line we are creating
        // an sqlite query to create our table.
        // this is simple time and price of a log entry
        String query = "CREATE TABLE " + TABLE_NAME + " ("
                + ID_COL + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + NAME_TIME + " TEXT,"
                + NAME_PRICE + " float)";

        // at last we are calling a exec sql
        // method to execute above sql query
        db.execSQL(query);
    }

    // this method is use to add new log entry to our sqlite database.
    public void addNewLog(String time, float count) {

        // on below line we are creating a variable for
        // our sqlite database and calling writable method
        // as we are writing data in our database.
        SQLiteDatabase db = this.getWritableDatabase();

        // on below line we are creating a
        // variable for content values.
        ContentValues values = new ContentValues();

        // on below line we are passing all values
        // along with its key and value pair.
        values.put(NAME_TIME, time);
        values.put(NAME_PRICE, count);

        // after adding all values we are passing
        // content values to our table.
        db.insert(TABLE_NAME, null, values);

        // at last we are closing our
        // database after adding database.
        db.close();
    }

    /**
     * Returns a new list on each call; an empty table gives an empty list, because moveToFirst
     * fails.
     */
    public ArrayList<LogModal> readLogs() {
        // on below line we are creating a database for reading our database.
        SQLiteDatabase db = this.getReadableDatabase();

        // on below line we are creating a cursor with query to read data from database.
        Cursor cursorLogs = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);

        // on below line we are creating a new array list.
        ArrayList<LogModal> logModalArrayList = new ArrayList<>();

        // moving our cursor to first position.
        if (cursorLogs.moveToFirst()) {
            // Indexes 1 and 2 rely on the column order id, time, price from onCreate. There is no
            // ORDER BY, so the row order is whatever SQLite returns.
            do {
                // on below line we are adding the data from cursor to our array list.
                logModalArrayList.add(new LogModal(cursorLogs.getString(1),
                        cursorLogs.getFloat(2)));
            } while (cursorLogs.moveToNext());
            // moving our cursor to next.
        }
        // at last closing our cursor
        // and returning our array list.
        cursorLogs.close();
        return logModalArrayList;
    }

    // below is the method for updating our log entries
    public void updateLog(String originalLogTime,
                          String time, float count) {

        // calling a method to get writable database.
        SQLiteDatabase db = this.getWritableDatabase();

        // on below line we are creating a variable for content values.
        ContentValues values = new ContentValues();

        // on below line we are passing all values
        // along with its key and value pair.
        values.put(NAME_TIME, time);
        // The update below matches on the time text, so it changes every row with that same date
        // string, and none if nothing matches.
        values.put(NAME_PRICE, count);

        // on below line we are calling a update method to update our database and passing our values.
        // and we are comparing it with the time of the entry which is stored in original time variable.
        db.update(TABLE_NAME, values, NAME_TIME + "=?", new String[]{originalLogTime});
        db.close();
    }

    // below is the method for deleting our log entry.
    public void deleteLog(String logTime) {
        // on below line we are creating
        // a variable to write our database.
        SQLiteDatabase db = this.getWritableDatabase();

        // on below line we are calling a method to delete our log entry.
        db.delete(TABLE_NAME, "time=?", new String[]{logTime});
        // The delete above removes every row whose time equals logTime, not just a single
        // entry.
        db.close();
    }
    /**
     * Empties the table. AUTOINCREMENT keeps its counter, so new ids continue after the highest id
     * ever used.
     */
    public void deleteItem() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
        db.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // drops the table and creates it again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // Recreates the table with the current schema after the drop, so the stored log does not
        // survive an upgrade.
        onCreate(db);
    }
}
