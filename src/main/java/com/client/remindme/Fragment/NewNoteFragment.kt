/*
 * Runs the note editor screen, which either creates a note or shows, edits, favourites, shares or
 * soft-deletes an existing note stored in Realm, depending on the companion fields set by
 * newInstance. onCreate prepares Firebase Storage and the default Realm, and onCreateView inflates
 * the layout and wires every toolbar button to a handler. Those handlers share the editor, the
 * Realm instance, the tag label and the reminder strings rem_date and rem_time. The date and time
 * pickers write those strings, and the save and update paths parse them back into a Calendar to
 * schedule a notification through NotificationUtils. Picked gallery images are scaled down, copied
 * to storage and the MediaStore, uploaded to Firebase Storage, and inserted into the editor by
 * their download URL. New notes are written by saveFile's title dialog and mirrored through
 * DBHelper.
 */
package com.client.remindme.Fragment

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.webkit.WebSettings
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import at.markushi.ui.CircleButton

import com.client.remindme.Activity.MainActivity
import com.client.remindme.Adapter.NoteListAdapter
import com.client.remindme.Adapter.TaskListAdapter
import com.client.remindme.HelperClass.DBHelper
import com.client.remindme.Model.EvntsTask
import com.client.remindme.Model.NoteViewModel
import com.client.remindme.Model.NotesData
import com.client.remindme.Notification.NotificationUtils
import com.client.remindme.R
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

import io.realm.Realm

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.UUID

import jp.wasabeef.richeditor.RichEditor

/**
 * One fragment serves both the new-note and the open-existing-note screens. Its mode, note id and
 * tag come from the companion fields rather than from fragment arguments, so they hold whatever
 * the latest newInstance call stored.
 */
class NewNoteFragment:Fragment() {

    /**
     * Request code passed to startActivityForResult by pickImage; onActivityResult only handles
     * results carrying this code together with RESULT_OK.
     */
    val PICK_IMAGE_REQUEST_CODE = 2
    var layout:ConstraintLayout? = null
    var taskEvent:FrameLayout? = null
    var hasFocus:Boolean? = true
    var stringimage:String = ""
    var instance:NewNoteFragment? = null
    var myBitmap: Bitmap? = null
    var storage: FirebaseStorage? = null
    var list:ArrayList<EvntsTask>? = null
    /**
     * Guard for attachKeyboardListeners, so the global layout listener is added to the root view
     * at most once per fragment instance.
     */
    private var keyboardListenersAttached = false
    /**
     * Root ConstraintLayout whose view tree observer receives keyboardLayoutListener.
     */
    private var rootLayout:ViewGroup? = null
    val arrayList = ArrayList<NoteViewModel>()

    var notesdata:NotesData? = null
    var getContentdesc:String = ""
    /**
     * The "noteLock" preferences file; onCreateView reads the saved theme colour from it under the
     * key "Color".
     */
    var preferences: SharedPreferences? = null
    /**
     * Colour string handed to Color.parseColor for both the action bar and the root background, so
     * it must be in a format parseColor accepts.
     */
    var storecolor:String?=null
    var calenderFragment:CalenderFragment? = null
    var alert: AlertDialog? = null
    /**
     * Label showing the current tag; its text is written to COLUMN_IS_TAG by both the save and
     * update paths.
     */
    lateinit var txt_tag: TextView
    var index:Int=0
    var uri: Uri? = null
    /**
     * Reminder date in the form "d - m - y" with no zero padding, as built by the date pickers. An
     * empty value means no reminder is set.
     */
    var rem_date:String? = ""
    /**
     * Reminder time in the form "h : m" in 24-hour values, as built by the time pickers. A
     * notification is scheduled only when both this and rem_date are non-empty.
     */
    var rem_time:String? = ""
    var htmldata:String? = ""
    /**
     * Epoch milliseconds of the picked event time, set only by clickTimePicker2. saveFile stores
     * it in COLUMN_MILISEC and passes it to DBHelper.
     */
    var timeInMilliseconds:Long?=0
    /**
     * Day picked in clickDataPicker2, kept so that clickTimePicker2 can rebuild rem_date and the
     * parse string. monthx holds the month counted from 1, and yearx holds the year.
     */
    var dayx:Int?=null
    var monthx:Int?=null
    var yearx:Int?=null
    var url:String = ""
    /**
     * Rich text editor whose html property is the note body that gets saved, updated, shared, and
     * passed to notifications.
     */
    var editor: RichEditor? = null
    /**
     * Clipboard the listener was registered on, kept so that onDestroyView can unregister that
     * listener.
     */
    var clipboard: ClipboardManager? = null
    var copiedString:String? = null
    /**
     * Listener that mirrors each new primary clip into the editor. It is created in onCreateView
     * and removed in onDestroyView.
     */
    var clipListener: ClipboardManager.OnPrimaryClipChangedListener? = null
    var toast: Toast? = null
    var keyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Uri of the image most recently returned by the picker.
     */
    var filePath: Uri? = null
    var imageFile: File? = null
    var contextt: Context? = null
    var webSettings: WebSettings? = null

    var constraintLayout: ConstraintLayout? = null
    /**
     * Root reference of the default Firebase Storage bucket; uploadImage stores files beneath it
     * under "images/".
     */
    var storageReference: StorageReference? = null
    /**
     * Stored description of the opened note, which is loaded into the editor as HTML.
     */
    var content:String = ""
    /**
     * Realm instance opened in onCreate and closed in onDestroy. Every query and write transaction
     * in this fragment goes through it.
     */
    var realm: Realm? = null
    var TAG_FRAGMENT:String? = "TAG_FRAGMENT"
    /**
     * SQLite helper, created in onCreateView, that receives a parallel row for each note saved
     * through saveFile.
     */
    var db: DBHelper? = null
    var taskadapter: TaskListAdapter? = null
    var adapter: NoteListAdapter? = null


    companion object{

        /**
         * Stores the three values in companion fields, not in the fragment's arguments, and then
         * returns a fresh fragment. They are read later in onCreateView: a from value of
         * "onclickitem" opens the note whose COLUMN_ID equals id, and a tag of "Event" or "Task"
         * embeds EventFragment. Because the fields are shared by every instance, a later call
         * overwrites what an earlier fragment will see if it rebuilds its view.
         */
        fun newInstance(from:String,id:String,tag:String): NewNoteFragment {
            from_where = from
            id_new = id
            tag_new = tag
            return NewNoteFragment()
        }
        /**
         * Companion state read by onCreateView and the click handlers. It stays set until the next
         * newInstance call.
         */
        var from_where = ""
        var id_new = ""
        var tag_new = ""
    }

    protected fun attachKeyboardListeners(view: View) {
        // Returns early on a repeat call so the same listener is not registered twice on the view
        // tree observer.
        if (keyboardListenersAttached) {
            return
        }
        rootLayout = view.findViewById<ViewGroup>(R.id.cons_main_new)
        rootLayout!!.viewTreeObserver.addOnGlobalLayoutListener(keyboardLayoutListener)
        keyboardListenersAttached = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        try{
            // getInstance throws IllegalStateException when no default FirebaseApp exists yet, and
            // the catch then initialises one from the options in the app's resources.
            // FirebaseStorage.getInstance below needs a default app to exist.
            FirebaseApp.getInstance()
        }catch(e:IllegalStateException){
            FirebaseApp.initializeApp(context,FirebaseOptions.fromResource(context))
        }

        storage = FirebaseStorage.getInstance()
        storageReference = storage!!.reference
        // Realm.init must run before getDefaultInstance. The instance obtained here is the only
        // one this fragment opens, and it is balanced by the close call in onDestroy.
        io.realm.Realm.init(context)
        realm = io.realm.Realm.getDefaultInstance()
        notesdata = NotesData()
        instance = this
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the clipboard listener so that copies made after the view is gone no longer
        // write into the editor.
        clipboard?.removePrimaryClipChangedListener(clipListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the Realm opened in onCreate. Any handler that touches realm after this point
        // would use a closed instance.
        realm!!.close()
    }

    fun allowBackpressed(context2: Context){

        // Asks whether to leave the note without saving
        val builder = androidx.appcompat.app.AlertDialog.Builder(context2)
        builder.setMessage("Do you want to Exit without save ?")
        builder.setCancelable(true)

        // Leaving starts MainActivity instead of popping this fragment, so the editor content is
        // simply left behind without being saved.
        builder.setPositiveButton(
            "Yes",
            DialogInterface.OnClickListener { dialog, id ->
                context2.startActivity(Intent(context2, MainActivity::class.java))
            })

        builder.setNegativeButton(
            "No",
            DialogInterface.OnClickListener { dialog, id -> dialog.cancel() })// Method which terminate the dialog box
        builder.create().show()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs because setHasOptionsMenu(true) was called in onCreate, and empties the host's
        // options menu while this fragment is shown.
        menu.clear()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        preferences = activity?.getSharedPreferences("noteLock", Context.MODE_PRIVATE)
        // Falls back to the R.string.red resource when no colour has been saved yet.
        storecolor = preferences!!.getString("Color",resources.getString(R.string.red)).toString()
        val actionBar = (activity as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            val color = Color.parseColor(storecolor)
            val colorDrawable = ColorDrawable(color)
            actionBar.setBackgroundDrawable(colorDrawable)
        }
        // Reads the host activity's launch extras; the double-bang means the activity must have
        // been started with at least one extra.
        var extras = activity!!.intent.extras
        // When "forSharexx" is present, its text and the "forSharexxtitle" extra go straight to
        // shareNote and the editor layout is never inflated. The title extra must then be present
        // too.
        var nameStr = extras!!.getString("forSharexx")


        var nameStr1 = extras.getString("forSharexxtitle")

        // Shared text is forwarded directly without showing the editor
        if(nameStr!=null){
            shareNote(nameStr,nameStr1!!)

            return this.view
        }


        // From here on the editor screen is built: views are looked up, and each toolbar item gets
        // the handler defined further down.
        val v = inflater.inflate(R.layout.fragment_new_note, container, false);
        contextt = activity!!
        constraintLayout = v.findViewById(R.id.cons_main_new)
        var lin_tag = v.findViewById<LinearLayout>(R.id.lin_tag)
        var scroll_view = v.findViewById<ScrollView>(R.id.scroll_view)
        var lin_all_tag = v.findViewById<LinearLayout>(R.id.lin_all_tags)
        var lin_of_detailnote = v.findViewById<LinearLayout>(R.id.lin_ofdetailnote)
        var lin_of_newnote = v.findViewById<LinearLayout>(R.id.lin_ofnewnote)
        var lin_update_new = v.findViewById<LinearLayout>(R.id.newupdate)
        var lin_delete = v.findViewById<TextView>(R.id.lin_delete)
        var lin_of_gallary = v.findViewById<TextView>(R.id.lin_gallery)
        var text_date = v.findViewById<TextView>(R.id.txt_today_date)
        var lin_of_fav = v.findViewById<TextView>(R.id.txt_fav)
        txt_tag = v.findViewById<TextView>(R.id.txt_tag)
        var lin_format_options = v.findViewById<LinearLayout>(R.id.lin_format_option)
        var lin_of_format = v.findViewById<TextView>(R.id.lin_format)
        var action_color = v.findViewById<LinearLayout>(R.id.action_color)
        var lin_link = v.findViewById<LinearLayout>(R.id.lin_link)
        var lin_edit = v.findViewById<LinearLayout>(R.id.lin_edit)
        taskEvent = v.findViewById<FrameLayout>(R.id.task_event)
        var lin_of_reminder = v.findViewById<TextView>(R.id.lin_reminder)
        var lin_share = v.findViewById<TextView>(R.id.lin_share)
        var lin_update = v.findViewById<TextView>(R.id.lin_update)
        var lin_save = v.findViewById<TextView>(R.id.lin_save)
        var cons_main = v.findViewById<ConstraintLayout>(R.id.cons_main_new)
        var close = v.findViewById<ImageView>(R.id.close)
        editor = v.findViewById<RichEditor>(R.id.editor)
        db = DBHelper(activity!!)
        // The same preference colour paints the root layout and the action bar, giving both the
        // same background.
        cons_main.setBackgroundColor(Color.parseColor(storecolor))

        editor!!.setEditorBackgroundColor(Color.TRANSPARENT)
        editor!!.setPlaceholder("Enter your text here!!!")
        editor!!.setInputEnabled(true)




        // Both toolbars start at 110 pixels tall. The focus listener below keeps them at that
        // height while the editor has focus and collapses them to 0 when focus leaves.
        val layoutParamsfirst = lin_of_newnote.layoutParams
        val layoutParamssecond = lin_of_detailnote.layoutParams
        layoutParamsfirst.height = 110
        layoutParamssecond.height = 110
        editor!!.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {

                if(hasFocus){
                    // ADJUST_RESIZE makes the window shrink to fit the soft keyboard, so the
                    // toolbars stay above it while the user is typing.
                    activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    layoutParamsfirst.height = 110
                    layoutParamssecond.height = 110
                    lin_of_newnote.layoutParams = layoutParamsfirst
                    lin_of_detailnote.layoutParams = layoutParamsfirst
                }else{
                    layoutParamsfirst.height = 0
                    layoutParamssecond.height = 0
                    lin_of_newnote.layoutParams = layoutParamsfirst
                    lin_of_detailnote.layoutParams = layoutParamsfirst
                }
            }

        }


        lin_save.text ="Save"

        // An empty tag from newInstance is shown as "Untagged", which is also one of the choices
        // in the tag list.
        if(tag_new==""){
            txt_tag.text ="Untagged"
        }else{
            txt_tag.text =tag_new
        }



        // Whatever gets copied to the clipboard is put into the editor
        val clipBoardManager = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Any copy made while this view exists replaces the whole editor content. htmlEncode makes
        // markup in the copied text show literally instead of being rendered. onDestroyView
        // removes the listener.
        clipListener = ClipboardManager.OnPrimaryClipChangedListener {
            copiedString = clipBoardManager.primaryClip?.getItemAt(0)?.text?.toString()
            editor!!.html = copiedString?.let { TextUtils.htmlEncode(it) }

        }
        clipBoardManager.addPrimaryClipChangedListener(clipListener)
        clipboard = clipBoardManager



        // Existing-note mode. The Realm query matches COLUMN_ID against id_new, and con[0] expects
        // at least one match, so an id with no stored note throws an index error here.
        if (from_where.equals("onclickitem")) {

            val contentsdesc = realm!!.where(NotesData::class.java).equalTo("COLUMN_ID",id_new).findAll()

            var con:ArrayList<NotesData> = ArrayList(contentsdesc)
            content =con[0].COLUMN_NOTE_DESCRIPTION

            editor!!.html = content
            lin_edit.visibility = View.VISIBLE
            // An opened note starts read-only. Tapping the edit item enables input and reveals the
            // update bar.
            if(editor!!.html!=null)
            {
                editor!!.setInputEnabled(false)
                lin_edit.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        editor!!.setInputEnabled(true)
                        lin_edit.visibility = View.GONE
                        lin_update_new.visibility = View.VISIBLE

                        // The branch depends on the current visibility of lin_share. In
                        // existing-note mode lin_share is made visible further down, so the first
                        // tap takes the else branch: the new-note tools (gallery, format,
                        // reminder) appear and the share, favourite, delete and detail items are
                        // hidden.
                        if (lin_share.getVisibility() == View.GONE) {
                            lin_share.setVisibility(View.VISIBLE)
                            lin_of_fav.setVisibility(View.VISIBLE)
                            lin_delete.setVisibility(View.VISIBLE)
                            lin_update.setVisibility(View.VISIBLE)
                            lin_of_detailnote.setVisibility(View.VISIBLE)

                            lin_of_newnote.setVisibility(View.GONE)
                            lin_of_gallary.setVisibility(View.GONE)
                            lin_of_format.setVisibility(View.GONE)
                            lin_of_reminder.setVisibility(View.GONE)
                            lin_save.setVisibility(View.VISIBLE)
                        } else {
                            lin_of_newnote.setVisibility(View.VISIBLE)
                            lin_of_gallary.setVisibility(View.VISIBLE)
                            lin_of_format.setVisibility(View.VISIBLE)
                            lin_of_reminder.setVisibility(View.VISIBLE)
                            lin_save.setVisibility(View.GONE)

                            lin_share.setVisibility(View.GONE)
                            lin_of_fav.setVisibility(View.GONE)
                            lin_delete.setVisibility(View.GONE)
                            lin_update.setVisibility(View.GONE)
                            lin_of_detailnote.setVisibility(View.GONE)
                        }
                    }
                })
            }else{
                editor!!.setInputEnabled(true)
            }

            // The stored tag and favourite flag set the labels. COLUMN_IS_FAV "0" means not a
            // favourite, so the button offers "Favorite"; any other value offers "UnFav".
            txt_tag.text = con[0].COLUMN_IS_TAG
            if(con[0].COLUMN_IS_FAV.equals("0")){
                lin_of_fav.text = "Favorite"
            }
            else{
                lin_of_fav.text = "UnFav"
            }
        }

        // Timestamp taken once, when the view is built, with the pattern "MMM dd, yy HH:mm". Both
        // update handlers store this value as COLUMN_NOTE_CREATED_DATE, so it reflects when the
        // screen opened rather than when update was tapped.
        val currentDate = SimpleDateFormat("MMM dd, yy HH:mm").format(Date())
        text_date.text =currentDate



        // Update path for the opened note. It schedules the reminder if one was picked, rewrites
        // the matching Realm rows and returns to MainActivity.
        lin_update_new.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {


                if (editor!!.html == "") {
                    toast = Toast.makeText(context, "You Can't save Empty File", Toast.LENGTH_LONG)
                    toast!!.setGravity(Gravity.CENTER, 0, 0)
                    toast!!.show()
                } else {

                    // Fetches the rows with COLUMN_ID equal to id_new. getValues[0] is read for
                    // the notification title, so at least one row must match when a reminder is
                    // set.
                    var getValues =
                        realm!!.where(NotesData::class.java).equalTo("COLUMN_ID", id_new).findAll()

                    if (!rem_date.equals("") && !rem_time.equals("")) {

                        // Parses the picker strings back into numbers. For example, "5 - 3 - y"
                        // splits on "-" into "5 ", " 3 " and " y", and trimming each part allows
                        // toInt. The month becomes 3 - 1 = 2 because Calendar months start at 0.
                        // "9 : 7" gives hour 9 and minute 7, and seconds and milliseconds are
                        // zeroed.
                        var date = rem_date!!.split("-")
                        var time = rem_time!!.split(":")
                        var calendar = Calendar.getInstance()
                        calendar.set(Calendar.YEAR, date[2].trim().toInt());
                        calendar.set(Calendar.MONTH, date[1].trim().toInt() - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, date[0].trim().toInt());
                        calendar.set(Calendar.HOUR_OF_DAY, time[0].trim().toInt());
                        calendar.set(Calendar.MINUTE, time[1].trim().toInt());
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);

                        // The notification carries the stored title, the current editor HTML and
                        // id_new as the note id.
                        NotificationUtils().setNotification(
                            calendar.timeInMillis,
                            activity!!,
                            getValues[0].COLUMN_NOTE_TITLE,
                            editor!!.html,
                            id_new
                        )

                    }

                    getContentdesc = editor!!.html
                    var tags = txt_tag.text


                    // Every field is written inside one transaction. The title is kept as stored,
                    // while the favourite and delete flags are reset to "0", so an update also
                    // clears a favourite mark. COLUMN_MILISECS records the update instant, and the
                    // reminder strings are stored even when they are empty.
                    realm!!.beginTransaction()
                    for (getValue in getValues) {

                        getValue.COLUMN_NOTE_TITLE = getValues[0].COLUMN_NOTE_TITLE
                        getValue.COLUMN_NOTE_DESCRIPTION = getContentdesc
                        getValue.COLUMN_NOTE_CREATED_DATE = currentDate
                        getValue.COLUMN_IS_TAG = tags.toString()
                        getValue.COLUMN_IS_FAV = "0"
                        getValue.COLUMN_IS_DELETE = "0"
                        getValue.COLUMN_MILISECS = System.currentTimeMillis()
                        getValue.COLUMN_REM_DATE = rem_date!!
                        getValue.COLUMN_REM_TIME = rem_time!!
                    }
                    realm!!.commitTransaction()

                    val intent = Intent(context, MainActivity::class.java)
                    startActivity(intent)

                }

                Toast.makeText(context, "Updated Sucessfully", Toast.LENGTH_SHORT).show()
            }
        })

        // Switches the favourite flag based on the button's current label. Nothing happens when
        // id_new is empty, and the label only changes when at least one row matches, because that
        // change is made inside the loop.
        lin_of_fav.setOnClickListener {

            if (lin_of_fav.text.equals("Favorite")) {
                if (id_new != "") {


                    var getValues =
                        realm!!.where(NotesData::class.java).equalTo("COLUMN_ID", id_new).findAll()

                    realm!!.beginTransaction()
                    for (getValue in getValues) {
                        // The flag is stored as the string "1" for a favourite and "0" otherwise,
                        // which matches the check that sets the label when a note is opened.
                        getValue.COLUMN_IS_FAV = "1"
                        Toast.makeText(context, "Note is favourited Successfully", Toast.LENGTH_LONG).show()
                        lin_of_fav.text = "UnFav"
                    }
                    realm!!.commitTransaction()
                }

            } else {
                if (id_new != "") {


                    var getValues =
                        realm!!.where(NotesData::class.java).equalTo("COLUMN_ID", id_new).findAll()

                    realm!!.beginTransaction()
                    for (getValue in getValues) {
                        getValue.COLUMN_IS_FAV = "0"
                        Toast.makeText(context, "Note is Unfavourited Successfully", Toast.LENGTH_LONG).show()
                        lin_of_fav.text = "Favorite"
                    }
                    realm!!.commitTransaction()
                }

            }

        }

        // Soft delete: the matching rows stay in Realm with COLUMN_IS_DELETE set to "1", and the
        // user is taken back to MainActivity.
        lin_delete.setOnClickListener {
            var getValues =
                realm!!.where(NotesData::class.java).equalTo("COLUMN_ID", id_new).findAll()

            realm!!.beginTransaction()
            for (getValue in getValues) {
                getValue.COLUMN_IS_DELETE = "1"
            }
            realm!!.commitTransaction()

            startActivity(Intent(context, MainActivity::class.java))
        }


        val list = v.findViewById<ListView>(R.id.tag_list)

        // Defined Array values to show in ListView
        val values = arrayOf("Travel", "Personal", "Life", "Work", "Untagged")

        // Define a new Adapter
        // First parameter - Context
        // Second parameter - Layout for the row
        // Third - the Array of data
        val adapter = ArrayAdapter<String>(
            context!!,
            android.R.layout.simple_list_item_1, values
        )

        // Assign adapter to ListView
        list.adapter = adapter

        // ListView Item Click Listener
        list.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->

            // ListView Clicked item value
            val itemValue = parent.getItemAtPosition(position)
            // The chosen tag only updates the label. It reaches Realm when the note is next saved
            // or updated.
            txt_tag.text = itemValue.toString()

            lin_all_tag.visibility = View.GONE
        }
        lin_save.setOnClickListener {
            // A plain note passes an empty name, location and type, so the title dialog opens with
            // an empty title field and the note is stored with an empty COLUMN_TYPEEVENT.
            saveFile("", "", "")
        }
        // Runs the same steps as the lin_update_new handler: an empty-HTML check, optional
        // reminder scheduling, a rewrite of the matching rows, then a return to MainActivity.
        lin_update.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {


                if (editor!!.html == "") {
                    toast = Toast.makeText(context, "You Can't save Empty File", Toast.LENGTH_LONG)
                    toast!!.setGravity(Gravity.CENTER, 0, 0)
                    toast!!.show()
                } else {

                    var getValues =
                        realm!!.where(NotesData::class.java).equalTo("COLUMN_ID", id_new).findAll()

                    if (!rem_date.equals("") && !rem_time.equals("")) {

                        var date = rem_date!!.split("-")
                        var time = rem_time!!.split(":")
                        var calendar = Calendar.getInstance()
                        calendar.set(Calendar.YEAR, date[2].trim().toInt());
                        calendar.set(Calendar.MONTH, date[1].trim().toInt() - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, date[0].trim().toInt());
                        calendar.set(Calendar.HOUR_OF_DAY, time[0].trim().toInt());
                        calendar.set(Calendar.MINUTE, time[1].trim().toInt());
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);

                        NotificationUtils().setNotification(
                            calendar.timeInMillis,
                            activity!!,
                            getValues[0].COLUMN_NOTE_TITLE,
                            editor!!.html,
                            id_new
                        )

                    }

                    getContentdesc = editor!!.html
                    var tags = txt_tag.text


                    realm!!.beginTransaction()
                    for (getValue in getValues) {

                        getValue.COLUMN_NOTE_TITLE = getValues[0].COLUMN_NOTE_TITLE
                        getValue.COLUMN_NOTE_DESCRIPTION = getContentdesc
                        getValue.COLUMN_NOTE_CREATED_DATE = currentDate
                        getValue.COLUMN_IS_TAG = tags.toString()
                        getValue.COLUMN_IS_FAV = "0"
                        getValue.COLUMN_IS_DELETE = "0"
                        getValue.COLUMN_MILISECS = System.currentTimeMillis()
                        getValue.COLUMN_REM_DATE = rem_date!!
                        getValue.COLUMN_REM_TIME = rem_time!!
                    }
                    realm!!.commitTransaction()

                    val intent = Intent(context, MainActivity::class.java)
                    startActivity(intent)

                }

                Toast.makeText(context, "Updated Sucessfully", Toast.LENGTH_SHORT).show()
            }
        })


        lin_share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                var string = editor!!.html.toString()

                var mystring = "Hello abcd doest note store data ".replace("[abcd]".toRegex(), "x")
                var doest = mystring.replace("doest"," ")
                Log.d("DATAs",doest)

                // Strips tags with a non-greedy match, so each "<...>" is removed on its own. For
                // example "<b>Hi</b>&nbsp;there" becomes "Hi&nbsp;there" here and "Hithere" after
                // the entity replacements below.
                var withouthtml = string.replace("<(.*?)>".toRegex(),"")
                // Removes a stray "<" together with everything after it up to the end of that
                // line, which covers a tag left unclosed on its line.
                var withouthtml1 = withouthtml.replace("<(.*?)\n".toRegex(),"")
                // replaceFirst removes only the text up to the first ">" still left, which drops a
                // tag fragment whose "<" was cut off. Any later ">" characters remain.
                var withouthtml2 = withouthtml1.replaceFirst("(.*?)>".toRegex(),"")

                // Both entities are deleted outright rather than turned into a space or "&", so
                // "a&nbsp;b" is shared as "ab".
                var withouthtml11 = withouthtml2.replace("&nbsp;","")
                var withouthtml13 = withouthtml11.replace("&amp;","")
                // For sending text, use the "text/plain" MIME type.
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, withouthtml13)
                Log.d("myapps",withouthtml13)
                // The empty chooser title leaves the system chooser to show its default heading.
                startActivity(Intent.createChooser(intent, ""))
            }
        })

        lin_of_reminder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Runs the date picker first, and its callback then opens the time picker.
                // Together they fill rem_date and rem_time for the next save or update.
                clickDataPicker(v)

            }
        })




        lin_link.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Inserts the first clipboard item as a link whose URL and visible text are the
                // same string. Focusing the editor first makes the insertion happen inside the
                // editor.
                if (clipBoardManager.hasPrimaryClip()) {
                    val primaryClip = clipBoardManager.primaryClip!!
                    if(primaryClip.itemCount>0){
                        val item = primaryClip.getItemAt(0)
                        // Gets the clipboard as text.
                        val s:CharSequence = item.text
                        SpannableString(s)

                        editor!!.focusEditor()
                        editor!!.insertLink(item.text.toString(), item.text.toString())
                    }
                }else{
                    toast = Toast.makeText(context!!,"Nothing to Paste Here!!",Toast.LENGTH_LONG)
                    toast!!.setGravity(Gravity.CENTER,0,0)
                    toast!!.show()
                }
            }
        })

        // The format bar and the new-note bar replace each other, and the close icon switches them
        // back.
        lin_of_format.setOnClickListener {
            lin_format_options.visibility = View.VISIBLE
            lin_of_newnote.visibility = View.GONE
        }
        close.setOnClickListener {
            lin_format_options.visibility = View.GONE
            lin_of_newnote.visibility = View.VISIBLE
        }
        val seekBar = v.findViewById<SeekBar>(R.id.seekBar)

        // The null check covers a layout without a seek bar. Font size is progress + 20, so
        // progress 0 gives 20 and progress 10 gives 30.
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    editor!!.setEditorFontSize(progress + 20)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {

                }
            })
        }
        action_color.setOnClickListener {
            // Opens the font list dialog built in showDialog.
            showDialog()
        }
        lin_of_gallary.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // Focuses the editor before picking so that the image inserted after upload goes
                // into the editor's content.
                editor!!.focusEditor()
                pickImage()
            }
        })
        // Tapping the tag row shows or hides the tag list. Picking an entry in that list also
        // hides it.
        lin_tag.setOnClickListener {
            if (lin_all_tag.visibility == View.VISIBLE) {
                lin_all_tag.visibility = View.GONE
            } else {
                lin_all_tag.visibility = View.VISIBLE
            }
        }


        // Actions When User clicks on Item From Recyclerview
        if (from_where.equals("onclickitem")) {
            // Detail-mode toolbar: only actions on a stored note are offered until the edit item
            // is tapped.
            lin_share.visibility = View.VISIBLE
            lin_of_fav.visibility = View.VISIBLE
            lin_delete.visibility = View.VISIBLE
            lin_update.visibility = View.GONE
            lin_of_detailnote.visibility = View.VISIBLE

            lin_of_newnote.visibility = View.GONE
            lin_of_gallary.visibility = View.GONE
            lin_of_format.visibility = View.GONE
            lin_of_reminder.visibility = View.GONE
            lin_save.visibility = View.GONE


            (activity as MainActivity).Hidespinner(true)
            (activity as MainActivity).setTitleBar("NoteMe")

        } else {
            // New-note toolbar: the editing tools and Save are visible, and the stored-note
            // actions are hidden.
            lin_share.visibility = View.GONE
            lin_of_fav.visibility = View.GONE
            lin_delete.visibility = View.GONE
            lin_update.visibility = View.GONE
            lin_of_detailnote.visibility = View.GONE

            lin_of_newnote.visibility = View.VISIBLE
            lin_of_gallary.visibility = View.VISIBLE
            lin_of_format.visibility = View.VISIBLE
            lin_of_reminder.visibility = View.VISIBLE
            lin_save.visibility = View.VISIBLE

        }


        // Actions depending on the selected type of tag

        if (tag_new.equals("Event")) {
            // For an Event tag, EventFragment is added to the task_event container with selectType
            // "Event". The lookup by the "myFragmentTaskEvent" tag prevents a second copy when one
            // is already attached to the activity's fragment manager.
            val bundle = Bundle()
            bundle.putString("selectType", "Event")
            val fm = activity!!.supportFragmentManager
            val fragment = fm.findFragmentByTag("myFragmentTaskEvent")
            taskEvent!!.visibility = View.VISIBLE
            if (fragment == null) {
                val fragmentTransaction = fm.beginTransaction()
                val event_fragment = EventFragment()
                event_fragment.arguments = bundle
                fragmentTransaction.add(R.id.task_event, event_fragment, "myFragmentTaskEvent")

                fragmentTransaction.commit()
            }
            lin_of_newnote.setVisibility(View.GONE)

        } else if (tag_new.equals("")) {
            // Notes with no tag cannot set a reminder from this screen.
            lin_of_reminder.setVisibility(View.GONE)
        } else if (tag_new.equals("Task")) {
            // Same embedding as for Event, but selectType is "Task".
            val args = Bundle()
            args.putString("selectType", "Task")
            val fm = activity!!.supportFragmentManager
            val fragment = fm.findFragmentByTag("myFragmentTaskEvent")
            taskEvent!!.visibility = View.VISIBLE
            if (fragment == null) {
                val fragmentTransaction = fm.beginTransaction()
                val event_fragment = EventFragment()
                event_fragment.arguments = args
                fragmentTransaction.add(R.id.task_event, event_fragment, "myFragmentTaskEvent")

                fragmentTransaction.commit()
            }

            lin_of_newnote.visibility = View.GONE
        }




        return v


    }

    /**
     * Strips markup from shared text, then starts MainActivity and opens the share chooser on top
     * of it, using title as the chooser heading. Tags are replaced with a space here, whereas the
     * share button removes them with nothing, so words that were split by tags stay apart.
     */
    fun shareNote(data:String,title:String){

        var withouthtml = data.replace("<(.*?)>".toRegex()," ")
        var withouthtml1 = withouthtml.replace("<(.*?)\n".toRegex(),"")
        var withouthtml2 = withouthtml1.replaceFirst("(.*?)>".toRegex(),"")

        var withouthtml11 = withouthtml2.replace("&nbsp;","")
        var withouthtml13 = withouthtml11.replace("&amp;","")



        val withouthtml14 = withouthtml13.replace("<br>", " ")
        val withouthtml15 = withouthtml14.replace("<img src=\"", " ")
        val withouthtml111 = withouthtml15.replace("\" alt=\"\">", " ")


        val intent = Intent(activity, MainActivity::class.java)
        startActivity(intent)
        // For sending text, use the "text/plain" MIME type.
        val intent1 = Intent()
        intent1.action = Intent.ACTION_SEND
        intent1.type = "text/plain"
        intent1.putExtra(Intent.EXTRA_TEXT, withouthtml111)

        startActivity(Intent.createChooser(intent1, title))
    }

    private fun removeHtml(html:String):String{
        // Uses the same stripping steps as the share button: tags, unclosed tags up to a line end,
        // the first leftover ">", and the "&nbsp;" and "&amp;" entities are all removed without
        // any replacement.
        var withouthtml = html.replace("<(.*?)>".toRegex(),"")
        var withouthtml1 = withouthtml.replace("<(.*?)\n".toRegex(),"")
        var withouthtml2 = withouthtml1.replaceFirst("(.*?)>".toRegex(),"")

        var withouthtml11 = withouthtml2.replace("&nbsp;","")
        var withouthtml13 = withouthtml11.replace("&amp;","")

        return withouthtml13
    }

    /**
     * Date picker that opens on today's date. Its callback sets rem_date and then chains to
     * clickTimePicker, so a reminder needs both dialogs to be confirmed.
     */
    fun clickDataPicker(view:View){
        var c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        //openDatePicker
        val datePickerDialog = DatePickerDialog(context!!, DatePickerDialog.OnDateSetListener { picker, year, monthOfYear, dayOfMonth ->
            var yy = year
            // DatePickerDialog reports the month from 0, so 1 is added before storing it. The save
            // code later subtracts 1 again when it fills a Calendar.
            var mm = monthOfYear+1
            var dd = dayOfMonth


            // No zero padding is added, so the fifth day of the third month is stored as "5 - 3 -
            // " followed by the year. The save and update code split on "-" and trim, which
            // handles the spaces.
            rem_date = "${dd} - ${mm} - ${yy}"
            clickTimePicker(picker)

        }, year, month, day)
        datePickerDialog.show()
    }


    fun clickTimePicker(view:View){
        var c = Calendar.getInstance()
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)

        //openTimePicker
        val timePickerDialog = TimePickerDialog(context,TimePickerDialog.OnTimeSetListener { picker, hour, minute ->

            var hh = hour
            var mm = minute

            // For example, 9:05 is stored as "9 : 5". The parsers split on ":" and trim, so the
            // missing padding is harmless.
            rem_time = "${hh} : ${mm}"

        },hour,minute,true)
        timePickerDialog.show()
    }


    /**
     * Event-screen variant of the date picker. It also stores day, month and year in dayx, monthx
     * and yearx so that clickTimePicker2 can rebuild the full timestamp.
     */
    fun clickDataPicker2(view:View){
        var c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        //openDatePicker
        val datePickerDialog = DatePickerDialog(context!!, DatePickerDialog.OnDateSetListener { picker, year, monthOfYear, dayOfMonth ->
            var yy = year
            var mm = monthOfYear+1
            var dd = dayOfMonth
            try {


                rem_date = "${dd} - ${mm} - ${yy}"
                dayx = dd
                monthx = mm
                yearx = yy
                // This parse and format round trip only prints its result. Any parse error is
                // caught and printed, and the picker then continues to the time dialog.
                val dateInString = "${mm} ${dd}, ${yy} "
                val formatter = SimpleDateFormat("M dd, yyyy")

                val date = formatter.parse(dateInString)

                val formattedDate = formatter.format(date)

                System.out.println(formattedDate)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            clickTimePicker2(picker)




        }, year, month, day)
        datePickerDialog.show()
    }



    /**
     * Event-screen time picker. It completes rem_date and rem_time, computes timeInMilliseconds in
     * the device's time zone, and shows the result on the embedded EventFragment.
     */
    fun clickTimePicker2(view:View){
        var c = Calendar.getInstance()
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)

        //openTimePicker
        val timePickerDialog = TimePickerDialog(context,TimePickerDialog.OnTimeSetListener { picker, hour, minute ->

            var hh = hour
            var mm = minute

            rem_time = "${hh} : ${mm}"

            try {


                // Rebuilds rem_date from the values kept by clickDataPicker2. If that picker never
                // ran, the parts are the text "null".
                rem_date = "${dayx} - ${monthx} - ${yearx}"
                val dateInString = "${monthx} ${dayx}, ${yearx}  ${hh}:${mm}"
                val formatter = SimpleDateFormat("MM dd, yyyy HH:mm")

                // When parsing fails, the exception is printed and timeInMilliseconds keeps its
                // earlier value, which starts at 0.
                val date = formatter.parse(dateInString)

                timeInMilliseconds = date.time

            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The fragment found in task_event is cast to EventFragment, so this needs the
            // EventFragment that onCreateView embeds for Event or Task tags.
            var eventFragment = fragmentManager!!.findFragmentById(R.id.task_event) as EventFragment
            eventFragment.setTitle(rem_date+"  "+rem_time)

        },hour,minute,true)
        timePickerDialog.show()
    }


    fun eventFileGeneration(name:String, location:String, date:String, desc:String){

        // Replaces whatever the editor holds with a bold-labelled summary and then opens the title
        // dialog. Because the type is "Event", saveFile prefills the title field with name, and
        // location is stored as COLUMN_NOTE_LOCATION.
        editor!!.html = "<b>Your Event Name Is</b> : "+name+"<br/><br/>"+"<b>Loaction Is</b> : "+location+"<br/><br/>"+"<b>Date Is </b>: "+date+"<br/><br/>"+"<b>Description</b> : \n<br/>"+desc

        saveFile(name,location,"Event")

    }

    fun taskFileGeneration(name: String, priority: String, date: String, desc: String) {

        // Task notes reuse the same layout, with the priority in the location's place and desc
        // under "To Whome". The title is not prefilled because the type is "Task".
        editor!!.html = "<b>Your Task Name Is</b> : "+name+"<br/><br/>"+"<b>Priority Is</b> : "+priority+"<br/><br/>"+"<b>Date Is </b>: "+date+"<br/><br/>"+"<b>To Whome</b> : \n<br/>"+desc
        saveFile(name,priority,"Task")

    }



    /**
     * name prefills the title only for Event notes, and loc is stored as the note's location. The
     * note is written only when the dialog's save button passes the title checks.
     */
    fun saveFile(name:String,loc:String,type:String){
        // Taken when the dialog opens and stored as the note's created date, even if the user
        // confirms the dialog later.
        val currentDate = SimpleDateFormat("MMM dd, yy HH:mm").format(Date())

        // Only a null body is refused. An empty string continues on to the title dialog.
        if (editor!!.html == null) {
            toast = Toast.makeText(context, "You Can't save Empty File", Toast.LENGTH_LONG)
            toast!!.setGravity(Gravity.CENTER, 0, 0)
            toast!!.show()
        } else {
            // Colour code saved with the note: "0" unless one of the six buttons is tapped. The
            // last tap wins, because each lambda rewrites this captured variable.
            var color = "0"
            val mDialogView = LayoutInflater.from(context!!).inflate(R.layout.activity_save_title, null)
            if(type == "Event"){
                mDialogView.findViewById<EditText>(R.id.edt_title).setText(name)
            }
            val mBuilder = androidx.appcompat.app.AlertDialog.Builder(context!!)
                .setView(mDialogView)
                .setTitle("Add Title to your Note:")
            val mAlertDialog = mBuilder.show()
            // Each color button picks the color stored with the note
            val color1 = mDialogView.findViewById<CircleButton>(R.id.color1)
            color1.setOnClickListener { color = "1" }
            val color2 = mDialogView.findViewById<CircleButton>(R.id.color2)
            color2.setOnClickListener { color = "2" }
            val color3 = mDialogView.findViewById<CircleButton>(R.id.color3)
            color3.setOnClickListener { color = "3" }
            val color4 = mDialogView.findViewById<CircleButton>(R.id.color4)
            color4.setOnClickListener { color = "4" }
            val color5 = mDialogView.findViewById<CircleButton>(R.id.color5)
            color5.setOnClickListener { color = "5" }
            val color6 = mDialogView.findViewById<CircleButton>(R.id.color6)
            color6.setOnClickListener { color = "6" }

            val btn_save = mDialogView.findViewById<Button>(R.id.btn_save)

            btn_save.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val title = mDialogView.findViewById<EditText>(R.id.edt_title)
                    val getInput = title.text.toString()
                    // The duplicate check uses contains, so any stored title that includes the
                    // input blocks it. For example, an existing "Shopping" blocks "Shop", and
                    // soft-deleted notes count as well. Because every title contains the empty
                    // string, an empty input while at least one note exists triggers the "Change
                    // Title !" message.
                    val results = realm!!.where(
                        NotesData::class.java
                    ).contains("COLUMN_NOTE_TITLE", getInput).findAll()
                    if(results.size > 0){
                        Toast.makeText(context, "Change Title !", Toast.LENGTH_LONG).show()
                    } else if (getInput == "") {
                        Toast.makeText(context, "Enter your title to proceed", Toast.LENGTH_LONG).show()
                    } else {
                        // The transaction opens before the object is created, as Realm requires
                        // for createObject. The new primary key is a random UUID, which the
                        // notification below also uses as its id.
                        realm!!.beginTransaction()
                        val notedata =
                            realm!!.createObject(NotesData::class.java,UUID.randomUUID().toString())

                        // Same string-to-Calendar conversion as the update handlers. Here the
                        // title typed in the dialog becomes the notification title.
                        if (!rem_date.equals("") && !rem_time.equals("")) {

                            var date = rem_date!!.split("-")
                            var time = rem_time!!.split(":")
                            var calendar = Calendar.getInstance()
                            calendar.set(Calendar.YEAR, date[2].trim().toInt());
                            calendar.set(Calendar.MONTH, date[1].trim().toInt() - 1);
                            calendar.set(Calendar.DAY_OF_MONTH, date[0].trim().toInt());
                            calendar.set(Calendar.HOUR_OF_DAY, time[0].trim().toInt());
                            calendar.set(Calendar.MINUTE, time[1].trim().toInt());
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);

                            NotificationUtils().setNotification(
                                calendar.timeInMillis,
                                activity!!,
                                getInput,
                                editor!!.html,
                                notedata.COLUMN_ID
                            )
                        }
                        mAlertDialog.dismiss()
                        getContentdesc = editor!!.html
                        var tags = txt_tag.text
                        notedata.COLUMN_NOTE_TITLE = getInput
                        notedata.COLUMN_NOTE_DESCRIPTION = getContentdesc
                        notedata.COLUMN_NOTE_CREATED_DATE = currentDate
                        notedata.COLUMN_IS_TAG = tags.toString()
                        notedata.COLUMN_IS_FAV = "0"
                        // Fields are assigned on the managed object before commit, so they are
                        // persisted by the commitTransaction call below.
                        notedata.COLUMN_NOTE_COLOR = color
                        notedata.COLUMN_NOTE_LOCATION = loc
                        notedata.COLUMN_IS_DELETE = "0"
                        notedata.COLUMN_REM_DATE = rem_date!!
                        notedata.COLUMN_REM_TIME = rem_time!!
                        // timeInMilliseconds is set only by clickTimePicker2; other notes keep its
                        // starting value 0.
                        notedata.COLUMN_MILISEC = timeInMilliseconds!!
                        notedata.COLUMN_MILISECS = System.currentTimeMillis()
                        notedata.COLUMN_TYPEEVENT = type

                        realm!!.commitTransaction()

                        // After the Realm commit, a matching row is written through DBHelper with
                        // the same id, title, type and event time.
                        db!!.insertData("0",timeInMilliseconds!!,type,notedata.COLUMN_ID,getInput)

                        toast = Toast.makeText(context!!, "File Saved Successfully", Toast.LENGTH_LONG)
                        toast!!.setGravity(Gravity.CENTER, 0, 0)
                        toast!!.show()
                        val intent = Intent(context, MainActivity::class.java)
                        // A successful save leaves the editor by starting MainActivity, as the
                        // update and delete paths also do.
                        startActivity(intent)
                    }
                }
            })
        }
    }




    /**
     * Shows a list of font family names. Picking an entry only dismisses the dialog, and the
     * editor is left unchanged.
     */
    private fun showDialog() {

        val builder = androidx.appcompat.app.AlertDialog.Builder(context!!)

        builder.setTitle("Select One Font:-")
        //List of values
        val arrayAdapter =
            ArrayAdapter<String>(context!!, android.R.layout.select_dialog_item)
        arrayAdapter.add("Serif")
        arrayAdapter.add("Sans Serif")
        arrayAdapter.add("Sans Serif Light")
        arrayAdapter.add("Sans Serif Condensed")
        arrayAdapter.add("Sans Serif Thin")
        arrayAdapter.add("Sans Serif Medium")
        arrayAdapter.add("Serif Monospace")
        arrayAdapter.add("Casual")
        arrayAdapter.add("Cursive")
        arrayAdapter.add("Monospace")

        builder.setAdapter(arrayAdapter) { dialog, which ->
            dialog.dismiss()
        }
        builder.show()
    }





    private fun pickImage() {
        // Both storage permissions must already be granted, because this method does not request
        // them and otherwise only shows a toast.
        if (ActivityCompat.checkSelfPermission(context!!, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(context!!, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        {

            // Picks from the MediaStore's internal image collection. The result returns to
            // onActivityResult with PICK_IMAGE_REQUEST_CODE.
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI)
            intent.type = "image/jpg"
            startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE)

        } else {
            Toast.makeText(context, "No Permission Granted", Toast.LENGTH_LONG).show()
        }

    }

    override fun onActivityResult(requestCode:Int, resultCode:Int,data:Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The image is decoded scaled down toward 100 pixels, written to a file, and added to the
        // MediaStore to get a content Uri, and that Uri is uploaded. Any exception on the way,
        // including missing data, is caught and only logged.
        if (requestCode == PICK_IMAGE_REQUEST_CODE &&  resultCode == Activity.RESULT_OK){
            try{


                filePath = data?.data


                val bmp = decodeUri(context!!, filePath!!, 100)
                if (bmp != null) {
                    // saveImageFile runs only for a decoded bitmap. For a null bitmap the
                    // double-bang on the next call throws, and the catch below logs it.
                    saveImageFile(bmp)
                }
                uploadImage(getImageUri(context!!,bmp!!))


            }catch (e:Exception){
                Log.d("errorpic",e.message.toString())
            }

        }
    }



    /**
     * Writes the bitmap as PNG at quality 100 to a fresh path from getFilename. A
     * FileNotFoundException is logged, and the path is returned whether or not the write
     * succeeded.
     */
    fun saveImageFile(bitmap: Bitmap):String {
        val filename = getFilename()



        try {
            val out = FileOutputStream(filename)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.close()
        } catch (e:FileNotFoundException) {
            Log.d("filenotfound",e.message.toString())
        }

        // Get local path after image saved.
        return filename
    }


    private fun getFilename():String {
        // All images go into a "TestFolder" directory at the root of external storage, which is
        // created on first use.
        val file = File(Environment.getExternalStorageDirectory().path, "TestFolder")
        if (!file.exists()) {
            file.mkdirs()
        }
        // Each file is named after the current time in milliseconds, so two saves within the same
        // millisecond get the same name.
        return file.absolutePath + "/" + System.currentTimeMillis() + ".jpg"
    }


    fun getImageUri(inContext:Context, inImage:Bitmap):Uri {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.PNG, 100, bytes)
        // insertImage adds the bitmap to the MediaStore under the title "Title" and returns its
        // content URI as a string, which is then parsed into a Uri for the upload.
        val path = MediaStore.Images.Media.insertImage(inContext.contentResolver, inImage, "Title", null)
        return Uri.parse(path)
    }


    /**
     * Decodes in two passes over the same Uri. The first pass reads only the dimensions, and the
     * second decodes pixels using the power-of-two sample size chosen in between.
     */
    @Throws(FileNotFoundException::class)
    fun decodeUri(c:Context,uri:Uri,requiredSize:Int):Bitmap? {
        val o = BitmapFactory.Options()
        val o2 = BitmapFactory.Options()
        var scale = 1
        try{
            o.inJustDecodeBounds = true
            // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
            // allocates no pixels.
            c.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null, o) }

            var width_tmp = o.outWidth
            var height_tmp = o.outHeight

            // Halve the sample size until the image would drop below the required size
            while (true) {
                // Worked example with requiredSize 100 and a 1000x800 image: the loop goes to
                // 500x400 at scale 2, 250x200 at scale 4 and 125x100 at scale 8, then stops
                // because 62 is below 100. The decoded image is therefore about 125x100.
                if (width_tmp / 2 < requiredSize || height_tmp / 2 < requiredSize)
                    break
                width_tmp /= 2
                height_tmp /= 2
                scale *= 2
            }

            // If the bounds pass failed, the catch skips this line, so o2 keeps the default sample
            // size and the image decodes at full size.
            o2.inSampleSize = scale
        }catch(e:Exception){
            Log.d("filenotfound1",e.message.toString())
        }

        return c.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null, o2) }
    }


    fun uploadImage(filePath: Uri) {

        val progressDialog = ProgressDialog(context)
        progressDialog.setTitle("Uploading...")

        // A random UUID name under "images/" keeps each upload in its own storage object.
        val ref = storageReference!!.child("images/" + UUID.randomUUID().toString())


        ref.putFile(filePath)
            .addOnSuccessListener(object : OnSuccessListener<UploadTask.TaskSnapshot> {
                override fun onSuccess(taskSnapshot: UploadTask.TaskSnapshot?) {

                    progressDialog.dismiss()

                    // The download URL from the snapshot is inserted into the editor as an image,
                    // so the note's HTML refers to the uploaded copy rather than the local file.
                    val imageUrl = taskSnapshot!!.downloadUrl



                    editor!!.insertImage(imageUrl.toString(),"")
                    Log.e("uri12", imageUrl.toString())

                    val urlTask = ref.downloadUrl
                    // isSuccessful is read at once, without waiting for the task, so the stored
                    // path is logged only if the URL task has already completed.
                    if (urlTask.isSuccessful) {

                        val downloadUrl = urlTask.result.toString()

                        Log.d("## Stored path is ", downloadUrl)

                    }

                }
            })
            .addOnFailureListener(object : OnFailureListener {
                // On failure the dialog is dismissed and the error message is shown in a toast.
                // Nothing is inserted into the editor.
                override fun onFailure(e: Exception) {
                    progressDialog.dismiss()
                    Toast.makeText(context, "Failed " + e.message, Toast.LENGTH_SHORT).show()
                }
            })
            .addOnProgressListener(object : OnProgressListener<UploadTask.TaskSnapshot> {
                override fun onProgress(taskSnapshot: UploadTask.TaskSnapshot) {

                    // The numerator is a Double because of 100.0, so no integer division happens.
                    // For example, 512 of 2048 bytes gives 25.0, which is logged as "25%".
                    val progress = 100.0 * taskSnapshot.bytesTransferred / taskSnapshot
                        .totalByteCount
                    Log.d("progress", progress.toInt().toString() + "%")
                }
            })
    }

}
