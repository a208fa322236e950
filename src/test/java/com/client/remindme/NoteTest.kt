/*
 * Exercises the note editor end to end through Screen's helpers. The tests cover the home list,
 * saving through the title dialog, tag choice, reading and editing saved notes, favourites,
 * deletion, sharing, the link and format bars, focus, back-press confirmation and the colour from
 * preferences. Each test builds its own activities. State is read back from Realm through notes(),
 * from the SQLite log through DBHelper, and from Robolectric shadows for toasts, alarms, started
 * intents and evaluated JavaScript. Toast texts and flag strings are compared exactly, so a change
 * of wording in the app breaks these tests.
 */
package com.client.remindme

import android.app.Activity
import android.app.AlarmManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.client.remindme.HelperClass.DBHelper
import com.client.remindme.Model.NotesData
import com.client.remindme.Screen.dialog
import com.client.remindme.Screen.editor
import com.client.remindme.Screen.lastJs
import com.client.remindme.Screen.newNote
import com.client.remindme.Screen.next
import com.client.remindme.Screen.notes
import com.client.remindme.Screen.openFirst
import com.client.remindme.Screen.saveAs
import com.client.remindme.Screen.saved
import com.client.remindme.Screen.shown
import com.client.remindme.Screen.start
import com.client.remindme.Screen.tap
import com.client.remindme.Screen.text
import com.client.remindme.Screen.type

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NoteTest {

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    private fun visible(a: Activity, id: Int) = a.findViewById<View>(id)!!.visibility == View.VISIBLE

    @Test
    fun startShowsHome() {
        val home = start()
        // Prints the title and every shown text for reading in the test log; it asserts nothing.
        println("Screen: " + home.title + " " + shown(home.window.decorView))
        assertEquals(0, home.findViewById<ListView>(R.id.note_list)!!.count)
    }

    @Test
    fun newNoteIsSavedAndListed() {
        val editor = newNote("Work")
        type(editor, "Buy <b>milk</b>")
        tap(editor, R.id.lin_save)
        // R.id.color3 picks the colour stored as "3".
        saveAs("Groceries", R.id.color3)

        assertEquals("File Saved Successfully", ShadowToast.getTextOfLatestToast())
        val note = notes().single()
        // Title, raw HTML body and tag are stored as given. Colour "3", favourite and delete flags
        // "0", no event type and time 0 mark a plain note.
        assertEquals(listOf("Groceries", "Buy <b>milk</b>", "Work", "3", "0", "0", "", 0L),
            listOf(note.COLUMN_NOTE_TITLE, note.COLUMN_NOTE_DESCRIPTION, note.COLUMN_IS_TAG, note.COLUMN_NOTE_COLOR,
                note.COLUMN_IS_FAV, note.COLUMN_IS_DELETE, note.COLUMN_TYPEEVENT, note.COLUMN_MILISEC))
        val row = DBHelper(RuntimeEnvironment.getApplication()).readableDatabase
            .rawQuery("SELECT status, type, note_id, title FROM notes", null)
        row.moveToFirst()
        // The SQLite log row ties back to the Realm note by its COLUMN_ID.
        assertEquals(listOf("0", "", note.COLUMN_ID, "Groceries"), (0..3).map { row.getString(it) })
        // No reminder was picked, so no alarm may be scheduled.
        assertTrue(shadowOf(editor.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.isEmpty())

        // After saving, the editor started the home list, whose first row is the new note.
        val home = next(editor)
        val list = home.findViewById<ListView>(R.id.note_list)!!
        assertEquals("Groceries", (list.adapter.getItem(0) as NotesData).COLUMN_NOTE_TITLE)
    }

    @Test
    fun titleMustBeGivenAndNew() {
        val first = newNote("Work")
        type(first, "x")
        tap(first, R.id.lin_save)
        saveAs("")
        // An empty title is refused with a toast, and the next saveAs types into the latest dialog
        // again.
        assertEquals("Enter your title to proceed", ShadowToast.getTextOfLatestToast())
        saveAs("Shopping list")

        val second = newNote("Life")
        type(second, "y")
        tap(second, R.id.lin_save)
        saveAs("Shop")
        // With "Shopping list" saved, "Shop" is expected to be refused as taken, leaving one note.
        assertEquals("Change Title !", ShadowToast.getTextOfLatestToast())
        assertEquals(1, notes().size)
    }

    @Test
    fun tagListPicksTheTag() {
        val editor = newNote("Travel")
        assertEquals("Travel", text(editor, R.id.txt_tag))
        tap(editor, R.id.lin_tag)
        val tags = editor.findViewById<ListView>(R.id.tag_list)!!
        // The tag list offers only the five tags, without Event and Task from the spinner.
        assertEquals(listOf("Travel", "Personal", "Life", "Work", "Untagged"), (0 until tags.count).map { tags.getItemAtPosition(it) })
        // Position 2 is "Life"; choosing it also hides lin_all_tags.
        tags.performItemClick(null, 2, 2)
        assertEquals("Life", text(editor, R.id.txt_tag))
        assertFalse(visible(editor, R.id.lin_all_tags))

        type(editor, "z")
        tap(editor, R.id.lin_save)
        saveAs("Trip")
        assertEquals("Life", notes().single().COLUMN_IS_TAG)
    }

    @Test
    fun openedNoteIsReadOnlyUntilEdit() {
        val note = openFirst(saved("Groceries", "Buy milk", "Personal"))
        assertEquals("Buy milk", editor(note).html)
        // An opened note starts read-only: the last JavaScript sent to the editor disables input.
        assertEquals("javascript:RE.setInputEnabled(false)", lastJs(note))
        assertEquals("Personal", text(note, R.id.txt_tag))
        assertEquals("Favorite", text(note, R.id.txt_fav))
        assertEquals("NoteMe", note.supportActionBar!!.title)
        // The editor host hides the spinner with GONE.
        assertEquals(View.GONE, note.findViewById<Spinner>(R.id.spinner)!!.visibility)
        assertTrue(visible(note, R.id.lin_ofdetailnote) && !visible(note, R.id.lin_ofnewnote))

        tap(note, R.id.lin_edit)
        // Edit re-enables input and swaps the detail bar for the new-note bar with its update
        // button.
        assertEquals("javascript:RE.setInputEnabled(true)", lastJs(note))
        assertTrue(visible(note, R.id.newupdate) && visible(note, R.id.lin_ofnewnote))
        assertFalse(visible(note, R.id.lin_edit) || visible(note, R.id.lin_ofdetailnote))
    }

    @Test
    fun updateRewritesTheNote() {
        val note = openFirst(saved("Groceries", "Buy milk"))
        tap(note, R.id.lin_edit)
        tap(note, R.id.txt_tag)
        type(note, "")
        tap(note, R.id.newupdate)
        // An empty body is refused, and the stored description stays "Buy milk".
        assertTrue(ShadowToast.showedToast("You Can't save Empty File"))
        assertEquals("Buy milk", notes().single().COLUMN_NOTE_DESCRIPTION)

        type(note, "Buy bread")
        // Position 0 retags the note as "Travel", which is checked after the update.
        note.findViewById<ListView>(R.id.tag_list)!!.performItemClick(null, 0, 0)
        tap(note, R.id.newupdate)
        val updated = notes().single()
        assertEquals(listOf("Groceries", "Buy bread", "Travel"),
            listOf(updated.COLUMN_NOTE_TITLE, updated.COLUMN_NOTE_DESCRIPTION, updated.COLUMN_IS_TAG))
        assertEquals("Updated Sucessfully", ShadowToast.getTextOfLatestToast())
        // After updating, the next activity has no extras, which per MainActivity is the home
        // screen.
        assertNull(shadowOf(note).nextStartedActivity.extras)
    }

    @Test
    fun favouriteFlips() {
        val note = openFirst(saved("Groceries", "Buy milk"))
        tap(note, R.id.txt_fav)
        // Each tap flips the stored flag and the label: "1" with "UnFav", then "0" with
        // "Favorite".
        assertEquals(listOf("1", "UnFav"), listOf(notes().single().COLUMN_IS_FAV, text(note, R.id.txt_fav)))
        assertEquals("Note is favourited Successfully", ShadowToast.getTextOfLatestToast())
        tap(note, R.id.txt_fav)
        assertEquals(listOf("0", "Favorite"), listOf(notes().single().COLUMN_IS_FAV, text(note, R.id.txt_fav)))
    }

    @Test
    fun deletedNoteLeavesTheList() {
        val note = openFirst(saved("Groceries", "Buy milk"))
        tap(note, R.id.lin_delete)
        // Deletion only sets the flag to "1"; the note stays in Realm, but the home query drops
        // it.
        assertEquals("1", notes().single().COLUMN_IS_DELETE)
        assertEquals(0, next(note).findViewById<ListView>(R.id.note_list)!!.count)
    }

    @Test
    fun shareFromEditorStripsHtml() {
        val note = openFirst(saved("Groceries", "Buy <b>milk</b>&nbsp;now"))
        tap(note, R.id.lin_share)
        val send = shadowOf(note).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Tags and &nbsp; are removed without adding a space: "Buy <b>milk</b>&nbsp;now" becomes
        // "Buy milknow".
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain", "Buy milknow"),
            listOf(send.action, send.type, send.getStringExtra(Intent.EXTRA_TEXT)))
    }

    @Test
    fun longPressSharesWithTitle() {
        val home = saved("Groceries", "Buy<br>milk")
        val list = home.findViewById<ListView>(R.id.note_list)!!
        list.onItemLongClickListener.onItemLongClick(list, null, 0, 0)
        val host = next(home)
        val chooser = shadowOf(host).nextStartedActivity
        // nextStartedActivity removes what it returns, so this second call reads the start after
        // the chooser: a plain MainActivity with no extras.
        assertNull(shadowOf(host).nextStartedActivity.extras)
        assertEquals("Groceries", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        // <br> turns into a space: "Buy<br>milk" is shared as "Buy milk", with the note title as
        // the chooser's title.
        assertEquals("Buy milk", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun linkAndClipboard() {
        val editor = newNote("Work")
        tap(editor, R.id.lin_link)
        assertEquals("Nothing to Paste Here!!", ShadowToast.getTextOfLatestToast())

        val clipboard = editor.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("", "a<b"))
        // Setting the clip is expected to show it HTML-escaped in the editor before any tap.
        assertEquals("a&lt;b", editor(editor).html)
        tap(editor, R.id.lin_link)
        // insertLink gets the clip text unescaped, as both the URL and the label.
        assertTrue(lastJs(editor).startsWith("javascript:RE.insertLink('a<b', 'a<b')"))
    }

    @Test
    fun formatBarSetsFontSize() {
        val editor = newNote("Work")
        tap(editor, R.id.lin_format)
        assertTrue(visible(editor, R.id.lin_format_option) && !visible(editor, R.id.lin_ofnewnote))
        editor.findViewById<SeekBar>(R.id.seekBar)!!.progress = 10
        // Progress 10 is expected to give a 30px base size.
        assertEquals("javascript:RE.setBaseFontSize('30px');", lastJs(editor))

        tap(editor, R.id.action_color)
        val fonts = dialog() as AlertDialog
        assertEquals(10, fonts.listView.count)
        fonts.listView.performItemClick(null, 0, 0)
        // There are ten font choices, and picking one closes the dialog.
        assertFalse(fonts.isShowing)

        tap(editor, R.id.close)
        assertTrue(!visible(editor, R.id.lin_format_option) && visible(editor, R.id.lin_ofnewnote))
    }

    @Test
    fun barsComeBackWithFocus() {
        val editor = newNote("Work")
        val focus = editor(editor).onFocusChangeListener
        focus.onFocusChange(editor(editor), false)
        // Losing focus collapses the new-note bar to height 0; regaining it sets both bars to 110.
        assertEquals(0, editor.findViewById<LinearLayout>(R.id.lin_ofnewnote)!!.layoutParams.height)
        focus.onFocusChange(editor(editor), true)
        assertEquals(110, editor.findViewById<LinearLayout>(R.id.lin_ofnewnote)!!.layoutParams.height)
        assertEquals(110, editor.findViewById<LinearLayout>(R.id.lin_ofdetailnote)!!.layoutParams.height)
    }

    @Test
    fun backAsksBeforeLeaving() {
        val editor = newNote("Work")
        editor.onBackPressed()
        val ask = dialog() as AlertDialog
        assertEquals("Do you want to Exit without save ?", ask.findViewById<TextView>(android.R.id.message)!!.text)
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Runs work posted after the click before checking that staying put started nothing.
        Screen.idle()
        assertNull(shadowOf(editor).nextStartedActivity)

        editor.onBackPressed()
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screen.idle()
        // Confirming leaves for the home screen and saves nothing.
        assertNull(shadowOf(editor).nextStartedActivity.extras)
        assertTrue(notes().isEmpty())
    }

    @Test
    fun colourComesFromPreferences() {
        val red = newNote("Work")
        // With no "Color" preference the background is "#E53935".
        assertEquals(Color.parseColor("#E53935"), (red.findViewById<View>(R.id.cons_main_new)!!.background as ColorDrawable).color)

        // commit() writes synchronously, so the next editor reads the new colour.
        RuntimeEnvironment.getApplication().getSharedPreferences("noteLock", Context.MODE_PRIVATE)
            .edit().putString("Color", "#1E88E5").commit()
        val blue = newNote("Work")
        assertEquals(Color.parseColor("#1E88E5"), (blue.findViewById<View>(R.id.cons_main_new)!!.background as ColorDrawable).color)
    }
}
