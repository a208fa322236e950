/*
 * Logs saved notes in a SQLite table. Each insertData call adds one row with status, time, type,
 * the note's id and title, and returns whether the insert worked.
 */
package com.client.remindme.HelperClass

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** SQLite record of each saved note's status, time, type, id and title. */
class DBHelper(context: Context) : SQLiteOpenHelper(context, "remindme.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // note_id carries no unique constraint, so saving the same note twice leaves two rows.
        db.execSQL("CREATE TABLE notes (id INTEGER PRIMARY KEY AUTOINCREMENT, status TEXT, time INTEGER, type TEXT, note_id TEXT, title TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun insertData(status: String, time: Long, type: String, noteId: String, title: String): Boolean {
        val values = ContentValues()
        values.put("status", status)
        values.put("time", time)
        values.put("type", type)
        values.put("note_id", noteId)
        values.put("title", title)
        // insert returns -1 on failure, which becomes false here.
        return writableDatabase.insert("notes", null, values) != -1L
    }
}
