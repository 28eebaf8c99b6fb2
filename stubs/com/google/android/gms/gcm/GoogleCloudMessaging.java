// Stand-in for Google Cloud Messaging (com.google.android.gms.gcm), the push service, which no
// Maven repository here serves. No network: the registration id is made on this device, and a
// message's type is read from the intent.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_GCM = "gcm";

    private static final String EXTRA_MESSAGE_TYPE = "message_type";

    private static GoogleCloudMessaging sInstance;

    private String mRegistrationId;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleCloudMessaging();
        }
        return sInstance;
    }

    /**
     * The intent's "message_type" extra; a plain message carries none and is of type gcm.
     */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return type != null ? type : MESSAGE_TYPE_GCM;
    }

    /**
     * @return this app's registration id, made once per process (a random UUID)
     */
    public synchronized String register(String... senderIds) throws IOException {
        if (mRegistrationId == null) {
            mRegistrationId = UUID.randomUUID().toString();
        }
        return mRegistrationId;
    }
}
