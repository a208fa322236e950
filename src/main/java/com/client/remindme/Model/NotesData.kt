package com.client.remindme.Model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** A note as Realm stores it; the flags are the strings "0" and "1". */
open class NotesData : RealmObject() {
    @PrimaryKey
    var COLUMN_ID: String = ""
    var COLUMN_NOTE_TITLE: String = ""
    var COLUMN_NOTE_DESCRIPTION: String = ""
    var COLUMN_NOTE_CREATED_DATE: String = ""
    var COLUMN_IS_TAG: String = ""
    var COLUMN_IS_FAV: String = ""
    var COLUMN_NOTE_COLOR: String = ""
    var COLUMN_NOTE_LOCATION: String = ""
    var COLUMN_IS_DELETE: String = ""
    var COLUMN_REM_DATE: String = ""
    var COLUMN_REM_TIME: String = ""
    var COLUMN_TYPEEVENT: String = ""
    // The event or task time picked in EventFragment, in epoch milliseconds
    var COLUMN_MILISEC: Long = 0
    // When the note was last written
    var COLUMN_MILISECS: Long = 0
}
