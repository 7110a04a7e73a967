/*
 * Declares a Boolean test that may throw any Throwable, plus a helper that reads the first column
 * of a cursor's first row according to that column's stored type.
 */
package tv.athena.util.permissions.checker

import android.database.Cursor

interface PermissionTest {

    @Throws(Throwable::class)
    fun test(): Boolean

    object CursorTypeChecker {

        /**
         * 读取游标首行的第一列
         */
        fun checkType(cursor: Cursor) {
            // An empty cursor is not touched. Null and blob columns are skipped, while every other
            // type, including unknown ones, is read through getString.
            if (cursor.count > 0) {
                cursor.moveToFirst()
                when (cursor.getType(0)) {
                    Cursor.FIELD_TYPE_NULL -> {
                    }
                    Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_FLOAT, Cursor.FIELD_TYPE_STRING -> {
                        cursor.getString(0)
                    }
                    Cursor.FIELD_TYPE_BLOB -> {
                    }
                    else -> {
                        cursor.getString(0)
                    }
                }
            }
        }
    }
}
