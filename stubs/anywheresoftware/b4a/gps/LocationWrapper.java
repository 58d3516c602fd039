// Stand-in for the B4A GPS library (outside code that no registry serves): a location fix passed to location events.
package anywheresoftware.b4a.gps;

import android.location.Location;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LocationWrapper extends AbsObjectWrapper<Location> {
}
