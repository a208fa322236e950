/*
 * Checks that a new note tagged Event or Task opens EventFragment in task_event and that its date
 * picker fills txt_date. It also checks that saving stores the type, place and picked time both in
 * Realm and in the SQLite log. fillForm drives the form up to the title dialog, and assertStored
 * expects exactly one note.
 */
package com.client.remindme

import android.widget.EditText

import com.client.remindme.Fragment.EventFragment
import com.client.remindme.HelperClass.DBHelper
import com.client.remindme.Screen.dialog
import com.client.remindme.Screen.newNote
import com.client.remindme.Screen.notes
import com.client.remindme.Screen.pickDateTime
import com.client.remindme.Screen.saveAs
import com.client.remindme.Screen.tap
import com.client.remindme.Screen.text

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class EventTaskTest {

    /** New note with [tag]: fills the form, picks 1 June 2027 14:30, taps its save; gives the title offered. */
    private fun fillForm(tag: String, name: String, place: String, desc: String): String {
        val editor = newNote(tag)
        assertTrue(editor.supportFragmentManager.findFragmentById(R.id.task_event) is EventFragment)
        editor.findViewById<EditText>(R.id.edt_name)!!.setText(name)
        editor.findViewById<EditText>(R.id.edt_location)!!.setText(place)
        editor.findViewById<EditText>(R.id.edt_desc)!!.setText(desc)
        tap(editor, R.id.txt_date)
        pickDateTime(2027, 6, 1, 14, 30)
        // Day, month as 1-based, year, two spaces, then hour and minute: June shows as 6.
        assertEquals("1 - 6 - 2027  14 : 30", text(editor, R.id.txt_date))
        tap(editor, R.id.btn_event_save)
        // This is the dialog's prefilled title: the event name for Event, empty for Task.
        return dialog().findViewById<EditText>(R.id.edt_title)!!.text.toString()
    }

    private fun assertStored(type: String, place: String, bodyStart: String) {
        val time = Calendar.getInstance()
        time.set(2027, Calendar.JUNE, 1, 14, 30, 0)
        // set() keeps the current milliseconds, so they are zeroed to match the picked
        // 14:30:00.000 exactly.
        time.set(Calendar.MILLISECOND, 0)
        val note = notes().single()
        // For Task the priority "High" is stored in COLUMN_NOTE_LOCATION, just like an event's
        // place.
        assertEquals(listOf(type, place, time.timeInMillis), listOf(note.COLUMN_TYPEEVENT, note.COLUMN_NOTE_LOCATION, note.COLUMN_MILISEC))
        assertTrue(note.COLUMN_NOTE_DESCRIPTION, note.COLUMN_NOTE_DESCRIPTION.startsWith(bodyStart))
        assertTrue(note.COLUMN_NOTE_DESCRIPTION.contains(place) && note.COLUMN_NOTE_DESCRIPTION.contains("1 - 6 - 2027  14 : 30"))
        // The log's first row must hold the same milliseconds and type as the Realm note.
        val row = DBHelper(RuntimeEnvironment.getApplication()).readableDatabase.rawQuery("SELECT time, type FROM notes", null)
        row.moveToFirst()
        assertEquals(listOf(time.timeInMillis, type), listOf(row.getLong(0), row.getString(1)))
    }

    @Test
    fun eventNoteKeepsItsTime() {
        assertEquals("Concert", fillForm("Event", "Concert", "Town hall", "Bring tickets"))
        saveAs("Concert")
        // The description starts with a bold label and the name, then carries the place and the
        // date text; for events it ends with the typed description.
        assertStored("Event", "Town hall", "<b>Your Event Name Is</b> : Concert")
        assertTrue(notes().single().COLUMN_NOTE_DESCRIPTION.endsWith("Bring tickets"))
    }

    @Test
    fun taskNoteKeepsItsPriority() {
        assertEquals("", fillForm("Task", "Taxes", "High", "Accountant"))
        saveAs("Taxes")
        assertStored("Task", "High", "<b>Your Task Name Is</b> : Taxes")
    }
}
