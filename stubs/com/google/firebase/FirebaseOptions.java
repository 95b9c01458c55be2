// Stand-in for Firebase's FirebaseOptions (a cloud service that no registry here serves).
package com.google.firebase;

public final class FirebaseOptions {
    private final String gcmSenderId;

    public FirebaseOptions(String gcmSenderId) {
        this.gcmSenderId = gcmSenderId;
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }
}
