package com.client.remindme

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView

import com.client.remindme.Activity.MainActivity
import com.client.remindme.Model.NotesData

import io.realm.Realm

import jp.wasabeef.richeditor.RichEditor

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.time.Duration


/** What a user does and sees, from MainActivity on. */
object Screen {

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun start(intent: Intent? = null): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    /** The MainActivity that [from] started last, started in its turn. */
    fun next(from: Activity): MainActivity = start(shadowOf(from).nextStartedActivity)

    /** Home -> pick the tag in the spinner -> New: the editor, ready for typing. */
    fun newNote(tag: String): MainActivity {
        val home = start()
        val spinner = home.findViewById<Spinner>(R.id.spinner)!!
        for (i in 0 until spinner.count) {
            if (spinner.getItemAtPosition(i) == tag) spinner.setSelection(i)
        }
        find(home.window.decorView, "New")!!.performClick()
        return ready(next(home))
    }

    /** The editor's page has loaded: the calls made before it run. */
    fun ready(editorActivity: MainActivity): MainActivity {
        val editor = editor(editorActivity)
        shadowOf(editor).webViewClient.onPageFinished(editor, "file:///android_asset/editor.html")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return editorActivity
    }

    /** New note with [tag], typed [body], saved as [title]; back on the home screen. */
    fun saved(title: String, body: String, tag: String = "Work"): MainActivity {
        val editor = newNote(tag)
        type(editor, body)
        tap(editor, R.id.lin_save)
        saveAs(title)
        return next(editor)
    }

    /** Taps the home list's first note: it opens in the editor. */
    fun openFirst(home: MainActivity): MainActivity {
        home.findViewById<ListView>(R.id.note_list)!!.performItemClick(null, 0, 0)
        return ready(next(home))
    }

    fun lastJs(a: Activity): String = shadowOf(editor(a)).lastEvaluatedJavascript

    fun editor(a: Activity): RichEditor = a.findViewById<RichEditor>(R.id.editor)!!

    /** Typing: the editor's page reports its new content through its callback URL. */
    fun type(a: Activity, html: String) {
        val editor = editor(a)
        shadowOf(editor).webViewClient.shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode(html))
    }

    fun tap(a: Activity, id: Int) {
        a.findViewById<View>(id)!!.performClick()
        idle()
    }

    fun text(a: Activity, id: Int): String = a.findViewById<TextView>(id)!!.text.toString()

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** In the date picker, then the time picker that follows it: OK on each. [month] is 1-based. */
    fun pickDateTime(year: Int, month: Int, day: Int, hour: Int, minute: Int) {
        val date = dialog() as DatePickerDialog
        date.updateDate(year, month - 1, day)
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val time = dialog() as TimePickerDialog
        time.updateTime(hour, minute)
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** In the title dialog: type the title, tap btn_save. */
    fun saveAs(title: String, color: Int? = null) {
        val dialog = dialog()
        dialog.findViewById<EditText>(R.id.edt_title)!!.setText(title)
        if (color != null) dialog.findViewById<View>(color)!!.performClick()
        dialog.findViewById<View>(R.id.btn_save)!!.performClick()
        idle()
    }

    fun notes(): List<NotesData> = Realm.getDefaultInstance().where(NotesData::class.java).findAll()

    /** The shown view whose text is [text]. */
    fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        view is TextView && view.text.toString() == text -> view
        else -> null
    }

    /** Every text the screen shows, depth first. */
    fun shown(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
