// Plain stand-in for Google Cloud Messaging's client (play-services-gcm is not served; the push
// service can't be had): register answers a token made from the app's package and the sender ids.
package com.google.android.gms.gcm;

import android.content.Context;
import android.text.TextUtils;

public class GoogleCloudMessaging {

    private final String packageName;

    private GoogleCloudMessaging(Context context) {
        this.packageName = context.getPackageName();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) {
        return "token:" + packageName + ":" + TextUtils.join(",", senderIds);
    }
}
