// Stand-in for Google Maps' model.LatLngBounds (play-services-maps, not served): the smallest
// box holding the points given to its Builder.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public LatLng getCenter() {
		return new LatLng((southwest.latitude + northeast.latitude) / 2,
				(southwest.longitude + northeast.longitude) / 2);
	}

	public static final class Builder {
		private double sul = Double.POSITIVE_INFINITY, norte = Double.NEGATIVE_INFINITY;
		private double oeste = Double.POSITIVE_INFINITY, leste = Double.NEGATIVE_INFINITY;

		public Builder include(LatLng point) {
			sul = Math.min(sul, point.latitude);
			norte = Math.max(norte, point.latitude);
			oeste = Math.min(oeste, point.longitude);
			leste = Math.max(leste, point.longitude);
			return this;
		}

		/** Throws IllegalStateException when no point was included. */
		public LatLngBounds build() {
			if (sul > norte) {
				throw new IllegalStateException("no included points");
			}
			return new LatLngBounds(new LatLng(sul, oeste), new LatLng(norte, leste));
		}
	}
}
