package com.norviren.android.message;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Hands each push message's data to the message kinds; each ignores data that isn't its own
 */
public class NorvirenMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        new MeasurementMessage(this, remoteMessage.getData()).onMessageReceived();
        new PayloadMessage(this, remoteMessage.getData()).onMessageReceived();
    }
}
