/*
 * Callback interface that receives a single int value.
 */
package com.elralix.android.client.app;

public interface IntListener {
    void onValue(int value);
}
