/* Stand-in for Firebase's FirebaseOptions (see FirebaseApp.java): the local stand-in needs no keys. */
package com.google.firebase;

import android.content.Context;

public class FirebaseOptions {

    public static FirebaseOptions fromResource(Context context) {
        return new FirebaseOptions();
    }
}
