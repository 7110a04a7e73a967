/*
 * Caches experiment configs in the table of a SQLiteABTestDB opened with the client's context.
 * saveExptConfig replaces the whole table with the given map. getAllExptConfig reads every row
 * back into a new map and turns the stored group-value text back into a JSONObject. Both methods
 * lock on this dao, so a read through one instance never runs in the middle of a save through the
 * same instance.
 */
package com.yy.abtest.abtest.hide.utils

import android.content.ContentValues

import com.yy.abtest.abtest.hide.config.ExptConfig
import com.yy.abtest.abtest.hide.core.ABTestClient

import java.util.concurrent.ConcurrentHashMap

import org.json.JSONObject

/**
 * 利用数据库缓存线上的ABTest配置文件
 */
class SQLiteABTestDao(
    val client: ABTestClient,
    val tableName: String
) {

    private var DBhelper: SQLiteABTestDB? = null

    init {
        DBhelper = SQLiteABTestDB(client.context, tableName)
    }

    /*
     * 查询
     */
    fun getAllExptConfig(): Map<String, ExptConfig> {
        // Each call returns a fresh map, which is empty when the table has no rows or when reading
        // fails before the first row.
        val expt_map: MutableMap<String, ExptConfig> = ConcurrentHashMap<String, ExptConfig>()
        synchronized(this) {
            try {
                // use closes the cursor and the database also when a row throws.
                DBhelper!!.readableDatabase.use { db ->
                    val columns =
                        arrayOf(SQLiteABTestDB.COLUMN_EXPT_KEY, SQLiteABTestDB.COLUMN_EXPT_VALUE, SQLiteABTestDB.COLUMN_GROUPVALUE_VALUE)
                    val cursor = db.query(DBhelper!!.tableName, columns, null, null, null, null, null)
                    cursor?.use {
                        if (cursor.moveToFirst()) {
                            do {
                                val key = cursor.getString(cursor.getColumnIndex(SQLiteABTestDB.COLUMN_EXPT_KEY))
                                val value = cursor.getString(cursor.getColumnIndex(SQLiteABTestDB.COLUMN_EXPT_VALUE))
                                val jsonStr = cursor.getString(cursor.getColumnIndex(SQLiteABTestDB.COLUMN_GROUPVALUE_VALUE))
                                val json = JSONObject(jsonStr)
                                val exptConfig = ExptConfig(key, value, json)
                                expt_map[key] = exptConfig
                            } while (cursor.moveToNext())
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception ends the read, including a group-value string that does not parse;
                // rows already loaded stay in the returned map.
                YYSDKLog.error("ExptConfigManager, getAllExptConfig, exception!!! $e")
            }
            return expt_map
        }
    }

    /*
    * 保存
    */
    fun saveExptConfig(exptMap: Map<String, ExptConfig>) {
        synchronized(this) {
            val db = DBhelper!!.writableDatabase
            // Deleting every row first makes the table hold exactly the entries of exptMap, and an
            // empty map leaves the table empty.
            db.delete(DBhelper!!.tableName, null, null)
            for ((_, config) in exptMap) {
                val cv = ContentValues()
                cv.put(SQLiteABTestDB.COLUMN_EXPT_KEY, config.key)
                cv.put(SQLiteABTestDB.COLUMN_EXPT_VALUE, config.value)
                // The JSON is stored in its string form so that getAllExptConfig can rebuild it
                // with JSONObject.
                cv.put(SQLiteABTestDB.COLUMN_GROUPVALUE_VALUE, config.groupValue.toString())
                db.insert(DBhelper!!.tableName, null, cv)
            }
            db.close()
        }
    }
}
