/* Stand-in for Firebase Storage's StorageReference (see FirebaseStorage.java): a file in the bucket folder. */
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {

    private final Context context;
    private final File file;

    StorageReference(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(context, new File(file, pathString));
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(context.getContentResolver(), uri, file);
    }

    /**
     * getDownloadUrl yields a local file URI in this stub, unlike Firebase, which yields an https
     * URL.
     */
    public Task<Uri> getDownloadUrl() {
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location " + file));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }
}
