/*
 * Passes each new Firebase messaging token from onNewToken on to sendRegistrationToServer.
 */
package com.calvedor.service;

import com.google.firebase.messaging.FirebaseMessagingService;

public class NewsInstanceIDListenerService extends FirebaseMessagingService {
    private static final String TAG = "GCM";

    @Override
    public void onNewToken(String token) {
            sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
    }
}
