package com.client.remindme

import android.widget.ListView

import com.client.remindme.HelperClass.DBHelper
import com.client.remindme.Screen.newNote
import com.client.remindme.Screen.next
import com.client.remindme.Screen.notes
import com.client.remindme.Screen.saveAs
import com.client.remindme.Screen.shown
import com.client.remindme.Screen.start
import com.client.remindme.Screen.tap
import com.client.remindme.Screen.type

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NoteJobsTest {

    @Test
    fun startShowsHome() {
        val home = start()
        println("Screen: " + home.title + " " + shown(home.window.decorView))
        assertEquals(0, home.findViewById<ListView>(R.id.note_list)!!.count)
    }

    @Test
    fun newNoteIsSavedAndListed() {
        val editor = newNote("Work")
        type(editor, "Buy <b>milk</b>")
        tap(editor, R.id.lin_save)
        saveAs("Groceries", R.id.color3)

        assertEquals("File Saved Successfully", ShadowToast.getTextOfLatestToast())
        val note = notes().single()
        assertEquals("Groceries", note.COLUMN_NOTE_TITLE)
        assertEquals("Buy <b>milk</b>", note.COLUMN_NOTE_DESCRIPTION)
        assertEquals("Work", note.COLUMN_IS_TAG)
        assertEquals("3", note.COLUMN_NOTE_COLOR)
        assertEquals("0", note.COLUMN_IS_DELETE)
        val row = DBHelper(RuntimeEnvironment.getApplication()).readableDatabase
            .rawQuery("SELECT status, type, note_id, title FROM notes", null)
        row.moveToFirst()
        assertEquals(listOf("0", "", note.COLUMN_ID, "Groceries"), (0..3).map { row.getString(it) })

        val home = next(editor)
        val list = home.findViewById<ListView>(R.id.note_list)!!
        assertEquals("Groceries", (list.adapter.getItem(0) as com.client.remindme.Model.NotesData).COLUMN_NOTE_TITLE)
        println("Home: " + shown(home.window.decorView))
    }
}
