/*
 * Serves as both the home list and the note editor host, chosen by whether the starting intent has
 * extras. Every move between the two starts a new MainActivity through open(), which carries only
 * string extras. The home path initialises Realm and lists the notes whose delete flag is "0". On
 * that list a tap starts the editor and a long press starts a share. The editor path places
 * NewNoteFragment in main_frame and returns early. The spinner's choice becomes the tag of a new
 * note, and back presses go to the fragment whenever one is held.
 */
package com.client.remindme.Activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Spinner

import androidx.appcompat.app.AppCompatActivity

import com.client.remindme.Adapter.NoteListAdapter
import com.client.remindme.Fragment.NewNoteFragment
import com.client.remindme.Model.NotesData
import com.client.remindme.R

import io.realm.Realm

/**
 * The start. Without extras it is the home screen: the notes not deleted, and the tag a new note
 * starts with. With extras ("from", "id", "tag", or the share pair) it hosts NewNoteFragment.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Stays null on the home screen; onBackPressed uses that to decide who handles back.
     */
    var fragment: NewNoteFragment? = null
    lateinit var spinner: Spinner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        spinner = findViewById<Spinner>(R.id.spinner)!!
        // The tag list's values, then the two that open the event and task forms
        spinner.adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
            arrayOf("Travel", "Personal", "Life", "Work", "Untagged", "Event", "Task"))

        // Any extra counts, the share pair included, so a long press also lands here.
        if (intent.extras != null) {
            // A recreated activity gets its editor back from the fragment manager.
            fragment = supportFragmentManager.findFragmentById(R.id.main_frame) as NewNoteFragment?
            if (fragment == null) {
                // Absent extras become empty strings, so the share start passes three empty
                // strings.
                fragment = NewNoteFragment.newInstance(intent.getStringExtra("from") ?: "",
                    intent.getStringExtra("id") ?: "", intent.getStringExtra("tag") ?: "")
                supportFragmentManager.beginTransaction().add(R.id.main_frame, fragment!!).commit()
            }
            // Keeps the editor start from also running the home list setup below.
            return
        }

        Realm.init(this)
        val notes = Realm.getDefaultInstance().where(NotesData::class.java).equalTo("COLUMN_IS_DELETE", "0").findAll()
        val list = findViewById<ListView>(R.id.note_list)!!
        list.adapter = NoteListAdapter(this, notes)
        // Row position indexes the same query result the adapter shows, so row n opens notes[n].
        list.setOnItemClickListener { parent, view, position, id ->
            open("from" to "onclickitem", "id" to notes[position].COLUMN_ID, "tag" to notes[position].COLUMN_IS_TAG)
        }
        // Returning true consumes the long press, so no item click follows it.
        list.setOnItemLongClickListener { parent, view, position, id ->
            open("forSharexx" to notes[position].COLUMN_NOTE_DESCRIPTION, "forSharexxtitle" to notes[position].COLUMN_NOTE_TITLE)
            true
        }
    }

    private fun open(vararg extras: Pair<String, String>) {
        val intent = Intent(this, MainActivity::class.java)
        for ((key, value) in extras) {
            intent.putExtra(key, value)
        }
        startActivity(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add("New").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        open("from" to "new", "id" to "", "tag" to spinner.selectedItem.toString())
        return true
    }

    fun Hidespinner(hide: Boolean) {
        spinner.visibility = if (hide) View.GONE else View.VISIBLE
    }

    fun setTitleBar(title: String) {
        supportActionBar?.title = title
    }

    override fun onBackPressed() {
        if (fragment != null) {
            fragment!!.allowBackpressed(this)
        } else {
            super.onBackPressed()
        }
    }
}
