/*
 * Holds a task's place as a point with an optional radius and address. Equality and hashing both
 * cover all four fields and treat doubles by their bit patterns, so equal locations always hash
 * alike.
 */
package com.elralix.android.client.app.entity.task;

public class TaskLocation {
    public Integer radius;
    public String address;
    public double lat;
    public double lng;

    @Override
    public String toString() {
        return "TaskLocation{" +
                "radius=" + radius +
                ", address='" + address + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TaskLocation location = (TaskLocation) o;

        // Double.compare counts NaN as equal to NaN and tells 0.0 apart from -0.0, which matches
        // the doubleToLongBits values used in hashCode.
        if (Double.compare(location.lat, lat) != 0) return false;
        if (Double.compare(location.lng, lng) != 0) return false;
        if (radius != null ? !radius.equals(location.radius) : location.radius != null)
            return false;
        return !(address != null ? !address.equals(location.address) : location.address != null);

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Radius and address may be null and then contribute 0.
        result = radius != null ? radius.hashCode() : 0;
        result = 31 * result + (address != null ? address.hashCode() : 0);
        // Each double's 64 bits are folded into an int by XORing the high half into the low half
        // before mixing.
        temp = Double.doubleToLongBits(lat);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(lng);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
}
