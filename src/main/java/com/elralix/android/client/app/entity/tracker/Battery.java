package com.elralix.android.client.app.entity.tracker;

/**
 * The battery of a tracker model; a model without one has none.
 */
public class Battery {
}
