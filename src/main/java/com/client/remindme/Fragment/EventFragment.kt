/*
 * Runs one form for both events and tasks, set by the "selectType" argument; for "Task" the
 * location field is hinted as Priority. Tapping the date and tapping save both reach the
 * NewNoteFragment in main_frame. The first opens its picker, and the second hands it the name,
 * location, date text and description. setTitle is how the picked date comes back into txt_date.
 */
package com.client.remindme.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.client.remindme.R

/**
 * The event or task form ("selectType" "Event" or "Task") that NewNoteFragment puts in its
 * task_event frame. The date goes through the editor's pickers; save hands the fields back to it.
 */
class EventFragment : Fragment() {

    var txt_date: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_event, container, false)
        // arguments must be set; on save, any selectType but "Event", null included, takes the
        // task branch.
        val selectType = arguments!!.getString("selectType")
        val edt_name = v.findViewById<EditText>(R.id.edt_name)!!
        val edt_location = v.findViewById<EditText>(R.id.edt_location)!!
        val edt_desc = v.findViewById<EditText>(R.id.edt_desc)!!
        txt_date = v.findViewById<TextView>(R.id.txt_date)
        if (selectType == "Task") {
            edt_location.hint = "Priority"
        }
        txt_date!!.setOnClickListener { noteFragment().clickDataPicker2(it) }
        v.findViewById<Button>(R.id.btn_event_save)!!.setOnClickListener {
            val name = edt_name.text.toString()
            val location = edt_location.text.toString()
            val date = txt_date!!.text.toString()
            val desc = edt_desc.text.toString()
            if (selectType == "Event") {
                noteFragment().eventFileGeneration(name, location, date, desc)
            } else {
                noteFragment().taskFileGeneration(name, location, date, desc)
            }
        }
        return v
    }

    /**
     * Looked up and cast on each click, so main_frame must hold a NewNoteFragment at that moment.
     */
    private fun noteFragment() = parentFragmentManager.findFragmentById(R.id.main_frame) as NewNoteFragment

    fun setTitle(title: String) {
        txt_date!!.text = title
    }
}
