// Plain stand-in for the Mapbox Android SDK's Annotation (its map can't run on a JVM): what the
// map draws; the map gives each one an id when it is added.
package com.mapbox.mapboxsdk.annotations;

public abstract class Annotation {

    private long id = -1;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
