package com.elralix.android.client.app.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * The app's on/off switch, usable in layouts: the AppCompat switch, with the same look on every
 * Android version.
 */
public class Switch extends SwitchCompat {

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
