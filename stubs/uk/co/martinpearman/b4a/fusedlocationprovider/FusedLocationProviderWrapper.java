// Stand-in for the FusedLocationProvider library (outside code that no registry serves): location updates from Android's LocationManager (GPS provider).
package uk.co.martinpearman.b4a.fusedlocationprovider;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.LocationWrapper;

public class FusedLocationProviderWrapper {
    private BA ba;
    private String eventName;
    private boolean connected;
    private LocationListener listener;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(java.util.Locale.ROOT);
    }

    /** Connects at once; <event>_connectionsuccess is raised from the message queue. */
    public void Connect() {
        connected = true;
        ba.raiseEventFromUI(this, eventName + "_connectionsuccess");
    }

    public boolean IsConnected() {
        return connected;
    }

    private LocationManager manager() {
        return (LocationManager) ba.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Starts GPS updates at the request's interval; each fix raises <event>_locationchanged with a LocationWrapper. */
    public void RequestLocationUpdates(Object locationRequest) {
        RemoveLocationUpdates();
        LocationRequest request = (LocationRequest) locationRequest;
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                LocationWrapper wrapper = new LocationWrapper();
                wrapper.setObject(location);
                ba.raiseEvent(FusedLocationProviderWrapper.this, eventName + "_locationchanged", wrapper);
            }
        };
        manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, request.GetInterval(), 0f, listener, Looper.getMainLooper());
    }

    public void RemoveLocationUpdates() {
        if (listener != null)
            manager().removeUpdates(listener);
        listener = null;
    }
}
