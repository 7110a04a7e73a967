/*
 * Runs all SQL against the norbezoEvent table through one shared SQLiteDatabase: it inserts one
 * event per transaction, reads a batch for reporting, deletes reported rows by id and counts what
 * is left. Each database method catches its own exceptions, logs them and returns a fallback (-1
 * for insert, 0 for delete and count, an empty or partly filled list for the query). Callers
 * therefore see failure only through the return value.
 */
package app.eventstore;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import norbezo.util.log.Logger;

import com.rosetta.norbezo.bean.RAEventDbBean;

import java.util.ArrayList;
import java.util.List;

import norbezo.NorbezoConstants;

/**
 * 数据库操作
 */
public class EventDao {

    /**
     * Static, so all EventDao instances use whichever connection the latest constructor call
     * stored.
     */
    public static SQLiteDatabase database;

    public EventDao(SQLiteDatabase database) {
        EventDao.database = database;
    }



    /**
     * Returns the new row id, or -1 when the insert or the transaction fails. endTransaction in
     * finally commits only if setTransactionSuccessful was reached; otherwise it rolls back.
     */
    public long insert(RAEventDbBean eventData) {
        long ret = -1;
        try {
            database.beginTransaction();

            ContentValues initialValues = new ContentValues();
            initialValues.put(EventColumns.contentColumn, eventData.getEventContent());
            initialValues.put(EventColumns.timeColumn, eventData.getEventTime());

            ret = database.insert("norbezoEvent", null, initialValues);
            database.setTransactionSuccessful();
            Logger.debug("REventDbDao", "[addEventData] success result-->" + ret);
        } catch (Exception e) {
            Logger.error("REventDbDao", "[addEventData] failed-->" + e.getMessage());
        } finally {
            database.endTransaction();
        }
        return ret;
    }

    /**
     * Binds each id string to one placeholder, so three ids give the clause "id in (?,?,?)". An
     * empty array fails inside placeholders, and the method then returns 0.
     */
    public int deleteByIds(String ids[]) {
        try {
            int result = database.delete("norbezoEvent", EventColumns.idColumn + " in ("
                    + placeholders(ids.length) + ")", ids);
            Logger.debug("REventDbDao", "[deleteEventListByIds]  success result-->" + result);
            return result;
        } catch (Exception e) {
            Logger.debug("REventDbDao", "[deleteEventListByIds]  failed-->" + e.getMessage());
            return 0;
        }

    }

    /**
     * Sized exactly: len 3 needs capacity 5 for "?,?,?". len 0 gives capacity -1, which makes the
     * StringBuilder constructor throw.
     */
    public String placeholders(int len) {
        StringBuilder sb = new StringBuilder(len * 2 - 1);
        sb.append("?");
        for (int i = 1; i < len; i++) {
            sb.append(",?");
        }
        return sb.toString();
    }

    public int count() {
        int count = 0;
        try {
            Cursor cursor = database
                    .rawQuery("select count(" + EventColumns.idColumn + ") from norbezoEvent", null);
            // count(id) yields exactly one row, so the first row holds the total. On any failure
            // the method returns 0.
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {
            Logger.error("REventDbDao", "[getEventCount] failed-->" + e.getMessage());
        }
        return count;
    }


    /**
     * Synchronized on this DAO. Only content and id are read, not eventTime, and no ORDER BY is
     * given, so SQLite decides which rows make up the batch.
     */
    public synchronized List<RAEventDbBean> queryEvents() {
        List<RAEventDbBean> events = new ArrayList<>();
        try {
            // Reads at most NorbezoConstants.batchSize rows, passed as the LIMIT. This is the
            // batch size of one report.
            Cursor cursor = database.query("norbezoEvent", new String[]{EventColumns.contentColumn,
                            EventColumns.idColumn}, null, null, null, null, null,
                    NorbezoConstants.batchSize + "");
            // Steps by the cursor's count rather than by moveToNext's result, building one bean
            // from each row's content and integer id.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int index = 0; index < cursor.getCount(); index++) {
                    String eventContent = cursor.getString(cursor.getColumnIndex(EventColumns.contentColumn));
                    int eventId = cursor.getInt(cursor.getColumnIndex(EventColumns.idColumn));
                    events.add(new RAEventDbBean(eventContent, eventId));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            Logger.debug("REventDbDao", "[getEventList]  success listSize: -->" + events.size());
        } catch (Exception e) {
            Logger.error("REventDbDao", "[getEventList]  failed-->" + e.getMessage());
        }
        return events;
    }


}
