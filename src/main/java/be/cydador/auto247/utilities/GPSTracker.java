/*
 * Reads the device's last known position without asking for updates. getLocation tries the GPS
 * provider first and falls back to the network provider. The other methods each call it again, so
 * two calls in a row can see different fixes.
 */
package be.cydador.auto247.utilities;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location, from the GPS or the network provider.
 */
public class GPSTracker {

	private final LocationManager locationManager;

	public GPSTracker(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public Location getLocation() {
		// A provider that is refused or absent throws and is skipped. A null result means that
		// provider has no cached fix, so the loop moves on to the next.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					return location;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// No permission for, or no such, provider: try the next one.
			}
		}
		// Null only when neither provider gave a fix.
		return null;
	}

	public boolean canGetLocation() {
		return getLocation() != null;
	}

	public double getLatitude() {
		Location location = getLocation();
		// Without a fix the result is 0. canGetLocation is the check that tells whether a fix
		// exists at all.
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		Location location = getLocation();
		return location == null ? 0 : location.getLongitude();
	}
}
