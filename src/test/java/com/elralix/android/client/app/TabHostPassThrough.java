package com.elralix.android.client.app;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Puts Android's own TabHost back in place of Robolectric's shadow, which adds no tab buttons and
 * switches no content (listed under shadows= in robolectric.properties).
 */
@Implements(TabHost.class)
public class TabHostPassThrough extends ShadowViewGroup {

    /** The same for TabHost.TabSpec. */
    @Implements(TabHost.TabSpec.class)
    public static class TabSpecPassThrough {
    }
}
