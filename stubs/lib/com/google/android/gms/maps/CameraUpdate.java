// Plain stand-in for Google Maps' CameraUpdate (play-services-maps is not served): the camera
// position that GoogleMap.moveCamera applies.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
