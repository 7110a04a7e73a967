/*
 * Opens a SQLite file named "<tableName>.db" with one table of text columns for experiment key,
 * value and group value, where the key is the primary key. The table is created on first open.
 * When DB_VERSION is higher than the stored version, onUpgrade runs dropTable and then the create
 * statement again.
 */
package com.yy.abtest.abtest.hide.utils

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * 利用数据库缓存线上的ABTest配置文件
 */
class SQLiteABTestDB(context: Context, tableName: String) :
    SQLiteOpenHelper(context, "$tableName.db", null, DB_VERSION) {
    var tableName = "ABTEST_LAYER_BASE"
    private val dropTable: String = "DROP TABLE IF EXISTS $tableName"
    private fun createTableSQL(): String {
        // Because the key column is the primary key, a second row with the same key cannot be
        // inserted.
        return "CREATE TABLE $tableName " +
                "($COLUMN_EXPT_KEY varchar(256) primary key," +
                "$COLUMN_EXPT_VALUE varchar(256)," +
                "$COLUMN_GROUPVALUE_VALUE varchar(256))"
    }

    /**
     * Write-ahead logging is switched on before the database opens, so reads can go ahead while a
     * write is in progress.
     */
    override fun onConfigure(db: SQLiteDatabase) {
        db.enableWriteAheadLogging()
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(createTableSQL())
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        YYSDKLog.info("onUpgrade$tableName")
        db.execSQL(dropTable)
        db.execSQL(createTableSQL())
    }

    init {
        this.tableName = tableName
    }

    companion object {
        private var DB_VERSION = 6
        var COLUMN_EXPT_KEY = "expt_key"
            private set
        var COLUMN_EXPT_VALUE = "expt_value"
            private set
        var COLUMN_GROUPVALUE_VALUE = "group_value"
            private set
    }
}
