// Stand-in for the FusedLocationProvider library (outside code that no registry serves): the settings of a location updates request.
package uk.co.martinpearman.b4a.fusedlocationprovider;

public class LocationRequest {
    private long interval, fastestInterval;
    private int priority;

    public void Initialize() {
        interval = fastestInterval = 0;
        priority = 0;
    }

    public void SetInterval(long milliseconds) {
        interval = milliseconds;
    }

    public long GetInterval() {
        return interval;
    }

    public void SetFastestInterval(long milliseconds) {
        fastestInterval = milliseconds;
    }

    public long GetFastestInterval() {
        return fastestInterval;
    }

    public void SetPriority(int value) {
        priority = value;
    }

    public int GetPriority() {
        return priority;
    }

    /** The request itself is what RequestLocationUpdates takes. */
    public LocationRequest getObject() {
        return this;
    }
}
