/*
 * Opens the SQLite file norbezo.db at schema version 1 through a lazily created, process-wide
 * helper. onCreate builds the single event table, and onUpgrade only logs.
 */
package app.eventstore;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import norbezo.util.log.Logger;

/**
 * 数据库
 */
public class EventDbHelper extends SQLiteOpenHelper {

    public static EventDbHelper instance;

    public static final byte[] lock = new byte[0];


    public EventDbHelper(Context context) {
        super(context, "norbezo.db", null, 1);
    }

    /**
     * Created once under lock. The first context passed is kept, and later ones are ignored.
     */
    public static EventDbHelper getInstance( Context context) {
        synchronized (lock) {
            if (null == instance) {
                instance = new EventDbHelper(context);
            }
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Logger.debug("RADbHelper", "[onCreate] table ---》");
        try {
            // A failed CREATE is logged and swallowed, so the database opens without the table and
            // later DAO calls return their fallbacks.
            createTables(sqLiteDatabase);
        } catch (SQLException e) {
            Logger.error("RADbHelper", "[onCreate] table error: " + e);
        }

    }

    public void createTables(SQLiteDatabase sqLite) throws SQLException {
        // AUTOINCREMENT keeps ids rising and does not reuse the ids of deleted rows, so ids sent
        // for deletion cannot match a newer event.
        String sql = "create table norbezoEvent( "
                + EventColumns.idColumn
                + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + EventColumns.contentColumn
                + " text ,"
                + EventColumns.timeColumn
                + " INTEGER)";

        sqLite.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only logs, so raising the version leaves the existing table unchanged.
        Logger.debug("RADbHelper", "[onUpgrade] oldVersion: " + oldVersion + ", newVersion:" + newVersion);
    }
}
