/*
 * Shows each note as a one-line row with its title. getView lets ArrayAdapter create or reuse the
 * row, then replaces its default text with COLUMN_NOTE_TITLE.
 */
package com.client.remindme.Adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.client.remindme.Model.NotesData

/** One row a note on the home screen, showing its title. */
class NoteListAdapter(context: Context, notes: List<NotesData>) :
    ArrayAdapter<NotesData>(context, android.R.layout.simple_list_item_1, notes) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent) as TextView
        view.text = getItem(position)!!.COLUMN_NOTE_TITLE
        return view
    }
}
