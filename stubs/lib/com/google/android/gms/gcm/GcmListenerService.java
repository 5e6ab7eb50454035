// Plain stand-in for Google Cloud Messaging's listener service (play-services-gcm is not served;
// the push service can't be had): whoever plays the host delivers a message by calling
// onMessageReceived.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
