/*
 * Stand-in for Firebase Storage's UploadTask (see FirebaseStorage.java). The copy runs on the main
 * thread once the caller has added its listeners: it reads the source's bytes, writes them to the
 * reference's file reporting progress, then success with the file's URI, or failure.
 */
package com.google.firebase.storage;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Firebase's UploadTask, this class is not a Task, so Tasks helpers and continueWith cannot
 * take it.
 */
public class UploadTask {

    private static final int CHUNK = 8192;

    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

    UploadTask(ContentResolver resolver, Uri source, File target) {
        // The copy runs once, on the main thread, after this post; a listener added after it ran
        // is never called, unlike Firebase, where a listener added to a finished task still fires.
        new Handler(Looper.getMainLooper()).post(() -> upload(resolver, source, target));
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        successListeners.add(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    private void upload(ContentResolver resolver, Uri source, File target) {
        byte[] bytes;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = resolver.openInputStream(source)) {
                byte[] chunk = new byte[CHUNK];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buffer.write(chunk, 0, n);
                }
            }
            bytes = buffer.toByteArray();
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                for (int done = 0; done < bytes.length; ) {
                    int n = Math.min(CHUNK, bytes.length - done);
                    out.write(bytes, done, n);
                    done += n;
                    TaskSnapshot progress = new TaskSnapshot(done, bytes.length, null);
                    for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) {
                        listener.onProgress(progress);
                    }
                }
            }
        } catch (Exception e) {
            for (OnFailureListener listener : failureListeners) {
                listener.onFailure(e);
            }
            return;
        }
        // Outside the try: a success listener's own exception is not an upload failure.
        TaskSnapshot done = new TaskSnapshot(bytes.length, bytes.length, Uri.fromFile(target));
        for (OnSuccessListener<? super TaskSnapshot> listener : successListeners) {
            listener.onSuccess(done);
        }
    }

    public static class TaskSnapshot {

        private final long bytesTransferred;
        private final long totalByteCount;
        private final Uri downloadUrl;

        TaskSnapshot(long bytesTransferred, long totalByteCount, Uri downloadUrl) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
            this.downloadUrl = downloadUrl;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }

        public Uri getDownloadUrl() {
            return downloadUrl;
        }
    }
}
