package app.eventstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rosetta.norbezo.bean.RAEventBean;
import com.rosetta.norbezo.bean.RAEventDbBean;

import java.util.List;

import norbezo.event.NorbezoEventDecorator;

/**
 * Stores events in the sqlite database.
 */
public class EventStore {

    /**
     * The instance of EventStore
     */
    public static EventStore instance;

    /**
     * Set from the same connection as EventDao's static handle, so every store and DAO writes
     * through one database.
     */
    public final EventDao dao;

    /**
     * The instance of {@link SQLiteDatabase}
     */
    public final SQLiteDatabase database;

    /**
     * constructor
     *
     * @param context the instance of {@link Context}
     */
    public EventStore(Context context) {
        // The helper is a process-wide singleton, so every store opens the same norbezo.db
        // connection.
        database = EventDbHelper.getInstance(context).getWritableDatabase();
        dao = new EventDao(database);
    }


    /**
     * get instance of EventStore
     *
     * @param context the instance of {@link Context}
     * @return the instance of EventStore
     */
    public static EventStore getInstance(Context context) {
        // Created on the first call; contexts passed to later calls are ignored.
        if (null == instance) {
            instance = new EventStore(context);
        }
        return instance;
    }


    /**
     * save a event to store
     */
    public long save(RAEventBean eventBean) {
        return dao.insert(NorbezoEventDecorator.toDbBean(eventBean));
    }

    /**
     * save and count
     *
     * @return the event count after saving, or -1 if saving failed
     */
    public int saveAndCount(RAEventBean eventBean) {
        long stored = this.save(eventBean);
        // insert yields -1 on failure and otherwise the new row id, so any non-negative value
        // means the event was stored.
        if (stored > -1) {
            return count();
        }
        return -1;
    }

    /**
     * deleteEventWithIds
     *
     * @param ids the id of {@link RAEventBean}
     * @return the result of delete
     */
    public int deleteByIds(String[] ids) {
        return dao.deleteByIds(ids);
    }

    public int deleteAndCount(String ids[]) {
        // The delete result is ignored; callers use the count left afterwards to decide whether to
        // keep sending.
        deleteByIds(ids);
        return count();
    }


    public int count() {
        return dao.count();
    }

    /**
     * get event data list to report
     *
     * @return return event data list with {@link RAEventDbBean}
     */
    public synchronized List<RAEventDbBean> getEvents() {
        return dao.queryEvents();
    }


}
