// Stand-in for the FusedLocationProvider library (outside code that no registry serves): location updates from Android's LocationManager (GPS provider).
package uk.co.martinpearman.b4a.fusedlocationprovider;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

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

    /** Connects from the message queue, as the provider's connection arrives: then connected, and <event>_connectionsuccess is raised. */
    public void Connect() {
        BA.handler.post(new Runnable() {
            public void run() {
                connected = true;
                ba.raiseEvent(FusedLocationProviderWrapper.this, eventName + "_connectionsuccess");
            }
        });
    }

    public boolean IsConnected() {
        return connected;
    }

    private LocationManager manager() {
        return (LocationManager) ba.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Starts GPS updates with the request's interval, fastest interval and priority; each fix raises <event>_locationchanged with a LocationWrapper. */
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
        android.location.LocationRequest r = new android.location.LocationRequest.Builder(request.GetInterval())
                .setMinUpdateIntervalMillis(request.GetFastestInterval()).setQuality(request.GetPriority()).build();
        manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, r, ba.context.getMainExecutor(), listener);
    }

    public void RemoveLocationUpdates() {
        if (listener != null)
            manager().removeUpdates(listener);
        listener = null;
    }
}
