// Stand-in for Google Maps' CameraUpdateFactory (play-services-maps, not served).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	/** Centres the camera on the bounds (the padding in pixels is not drawn, so not used). */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(bounds, null);
	}

	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, zoom);
	}
}
