// Stand-in for Google Maps' GoogleMap (play-services-maps, not served): draws nothing; keeps the
// markers and lines it is given, its type, its camera and its my-location setting, so a test can
// read them. Camera changes are reported to the listener on the main thread, as the map does.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private CameraPosition cameraPosition = new CameraPosition(null, 0);
	private OnCameraChangeListener onCameraChangeListener;

	GoogleMap() {
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMapType(int type) {
		this.mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.onCameraChangeListener = listener;
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.apply(cameraPosition);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				cameraChanged();
			}
		});
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public void addPolyline(PolylineOptions options) {
		polylines.add(options);
	}

	/** The markers added so far. */
	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	/** The lines added so far. */
	public List<PolylineOptions> getPolylines() {
		return polylines;
	}

	void cameraChanged() {
		if (onCameraChangeListener != null) {
			onCameraChangeListener.onCameraChange(cameraPosition);
		}
	}
}
