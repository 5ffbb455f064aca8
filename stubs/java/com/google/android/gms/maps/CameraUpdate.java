// Stand-in for Google Maps' CameraUpdate (play-services-maps, not served): a move of the camera
// to the centre of some bounds, or to a zoom level.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

	private final LatLngBounds bounds;
	private final Float zoom;

	CameraUpdate(LatLngBounds bounds, Float zoom) {
		this.bounds = bounds;
		this.zoom = zoom;
	}

	CameraPosition apply(CameraPosition atual) {
		return new CameraPosition(bounds != null ? bounds.getCenter() : atual.target,
				zoom != null ? zoom : atual.zoom);
	}
}
