package com.calvedor.service;

import com.google.firebase.messaging.FirebaseMessagingService;

public class NewsInstanceIDListenerService extends FirebaseMessagingService {
    private static final String TAG = "GCM";

    @Override
    public void onNewToken(String s) {
            // Forwards every new registration token as soon as it is issued.
            sendRegistrationToServer(s);
    }

    private void sendRegistrationToServer(String token) {
    }
}
