/*
 * Checks how the editor brings a picture into a note. MediaStoreProvider, registered under the
 * media store authority, keeps each content URI's bytes in a file of a temp directory and numbers
 * inserts from 1. The gallery tap is refused until storage permissions are granted, then starts
 * ACTION_PICK. A picked 400 by 300 PNG must leave a 200 by 150 copy in TestFolder. It must also
 * produce an insertImage call for a file in an images folder holding the bytes stored at media row
 * 1.
 */
package com.client.remindme

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore

import com.client.remindme.Screen.idle
import com.client.remindme.Screen.lastJs
import com.client.remindme.Screen.newNote
import com.client.remindme.Screen.tap

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import java.awt.image.BufferedImage
import java.io.File
import java.nio.file.Files
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class PictureTest {

    /** The system's media store, which the host provides: one file a URI. */
    class MediaStoreProvider : ContentProvider() {
        val dir: File = Files.createTempDirectory("media").toFile()
        private var rows = 0L

        fun file(uri: Uri) = File(dir, uri.path!!.replace('/', '_'))
        override fun onCreate() = true
        /**
         * The counter starts at 0 for each provider, so the first insert returns .../media/1,
         * which the upload check reads back.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, ++rows)
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 1
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri) = "image/png"
    }

    /**
     * JUnit builds a new test instance per test, so each test gets a fresh provider and counter.
     */
    private val media = Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)

    @Test
    fun pickedPictureIsUploadedIntoTheNote() {
        val editor = newNote("Work")
        tap(editor, R.id.lin_gallery)
        assertEquals("No Permission Granted", ShadowToast.getTextOfLatestToast())
        // Without permission the tap is refused: a toast and no started activity.
        assertNull(shadowOf(editor).nextStartedActivity)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tap(editor, R.id.lin_gallery)
        val pick = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)

        val picked = Uri.parse("content://media/external/images/media/picked")
        // A real PNG is written where openFile will look for the picked URI.
        ImageIO.write(BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", media.file(picked))
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picked))
        idle()

        val sampled = File(Environment.getExternalStorageDirectory(), "TestFolder").listFiles()!!.single()
        val size = BitmapFactory.Options()
        size.inJustDecodeBounds = true
        BitmapFactory.decodeFile(sampled.path, size)
        // inJustDecodeBounds reads only the size: the 400 by 300 picture is stored at half, 200 by
        // 150.
        assertEquals(listOf(200, 150), listOf(size.outWidth, size.outHeight))
        val js = lastJs(editor)
        assertTrue(js, js.startsWith("javascript:RE.insertImage('file:"))
        // Takes the text between the first two single quotes of the call, the file URI, and turns
        // it into a path.
        val uploaded = File(Uri.parse(js.substringAfter("'").substringBefore("'")).path!!)
        assertEquals("images", uploaded.parentFile!!.name)
        assertArrayEquals(media.file(Uri.parse("content://media/external/images/media/1")).readBytes(), uploaded.readBytes())
    }

    @Test
    fun unreadableUploadFails() {
        val editor = newNote("Work")
        val fragment = editor.fragment!!
        // Row 9 has no file in the provider's directory, so reading it fails.
        fragment.uploadImage(Uri.parse("content://media/external/images/media/9"))
        idle()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed "))
    }
}
