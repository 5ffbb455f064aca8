/*
 * Keeps one shared last-known Location and refreshes it when it is missing or older than two
 * minutes. A refresh starts one thread per location provider. Each thread offers that provider's
 * last known fix, then listens ten seconds for an update. Every candidate goes through
 * updateIfBetter, where isBetterLocation decides whether it replaces currentLocation. An optional
 * OnLocationFinish hears of each replacement or of no fix. getFromLocation turns coordinates into
 * addresses with the Google Maps geocoding web service.
 */
package br.com.lannevio.evento.util;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationHelper {
	public static Locale LOCATION_BRASIL = new Locale("pt", "BR");
	
	public static interface OnLocationFinish {
		void OnLocationFinished(Location location);
		void OnLocationNotFound();
	}
	
	private static final int TWO_MINUTES = 1000 * 60 * 2;

	/**
	 * volatile, so a fix written on another thread is seen by readers without locking. Writes
	 * happen only in the synchronized updateIfBetter.
	 */
	private static volatile Location currentLocation;

	public static Location getCurrentLocation(Context context) {
		// The refresh is asynchronous, so this returns at once with the cached value, which may
		// still be null or stale.
		if (currentLocation == null || (new Date().getTime() - currentLocation.getTime()) > TWO_MINUTES) {
			startService(context, null);
		}
		return currentLocation;
	}

	public static void getCurrentLocation(Context context, OnLocationFinish onLocationFinish) {
		// A fresh cache calls back at once on the caller's thread. Otherwise callbacks come later
		// from worker threads or the main thread, and several may arrive, one per reporting
		// provider.
		if (currentLocation == null || (new Date().getTime() - currentLocation.getTime()) > TWO_MINUTES) {
			startService(context, onLocationFinish);
		} else {
			onLocationFinish.OnLocationFinished(currentLocation);
		}
	}
	
	private static void startService(Context context, final OnLocationFinish locationFinish) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		List<String> allLocalizationProviders = locationManager.getAllProviders();
		for (String provider : allLocalizationProviders) {
			final String mProv = provider;
			final LocationManager l= locationManager;
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					LocationManager locationManager = l;
					String provider = mProv;
					Location location = locationManager.getLastKnownLocation(provider);
					if (updateIfBetter(location)) {
						if (locationFinish != null) {
							locationFinish.OnLocationFinished(currentLocation);
						}
					}
					LocationListener locationListener = new LocationListener() {
						@Override
						public void onLocationChanged(Location location) {
							if (updateIfBetter(location)) {
								if (locationFinish != null) {
									locationFinish.OnLocationFinished(currentLocation);
								}
							}
							// The listener removes itself after its first fix, so each provider
							// reports at most one update.
							locationManager.removeUpdates(this);
							if (currentLocation == null && locationFinish != null) {
								locationFinish.OnLocationNotFound();
							}
						}
						@Override
						public void onProviderDisabled(String provider) {
							locationManager.removeUpdates(this);
						}
						@Override
						public void onProviderEnabled(String provider) {}
						@Override
						public void onStatusChanged(String provider, int status, Bundle extras) {}
					};
					// Updates are delivered on the main looper, so onLocationChanged runs on the
					// main thread.
					locationManager.requestLocationUpdates(provider, 1000, 5, locationListener, Looper.getMainLooper());
					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {}
					locationManager.removeUpdates(locationListener);
					// If no fix was found within the ten seconds, each provider thread that sees
					// null reports OnLocationNotFound. So it can fire once per provider.
					if (currentLocation == null && locationFinish != null) {
						locationFinish.OnLocationNotFound();
					}
				}
			}).start();
		}
	}

	protected static boolean isBetterLocation(Location location) {
		if (currentLocation == null) {
			return true;
		}

		long timeDelta = location.getTime() - currentLocation.getTime();
		
		boolean updateAge = timeDelta > TWO_MINUTES;
		// Example: a fix three minutes newer wins at once, and one three minutes older loses at
		// once. Within two minutes, accuracy and provider decide.
		boolean outdatedlocation = timeDelta < -TWO_MINUTES;
		boolean newerLocation = timeDelta > 0;

		if (updateAge) {
			return true;
		} else if (outdatedlocation) {
			return false;
		}

		// Accuracy is a radius in meters, so lower is better, and the int cast drops fractions.
		// Example: a fix 30 s newer at 50 m against 20 m gives delta 30. That is less accurate,
		// but not by over 200, so it wins only from the same provider.
		int accuracyDelta = (int) (location.getAccuracy() - currentLocation.getAccuracy());
		boolean lessAccurate = accuracyDelta > 0;
		boolean moreAccurate = accuracyDelta < 0;
		boolean significantlyLessAccurate = accuracyDelta > 200;

		boolean isFromSameProvider = isSameProvider(location.getProvider(), currentLocation.getProvider());

		if (moreAccurate) {
			return true;
		} else if (newerLocation && !lessAccurate) {
			return true;
		} else if (newerLocation && !significantlyLessAccurate && isFromSameProvider) {
			return true;
		}
		return false;
	}

	private static boolean isSameProvider(String provider1, String provider2) {
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	private static synchronized boolean updateIfBetter(Location location) {
		// The check and the write happen under the class lock, so two provider threads can't both
		// replace the location from the same comparison. A null location never replaces it.
		if (location != null && isBetterLocation(location)) {
			currentLocation = location;
			return true;
		}
		return false;
	}

	public static Integer getDistanceBetween(Location l1, String latitude, String longitude) {
		if (l1 == null) {
			return null;
		}

		float[] result = new float[4];

		// Commas become dots so "-23,5" parses as -23.5. A non-numeric string throws
		// NumberFormatException.
		Location.distanceBetween(l1.getLatitude(), l1.getLongitude(), Double.parseDouble(latitude.replace(",", ".")),
				Double.parseDouble(longitude.replace(",", ".")), result);

		// result[0] is in meters. It is rounded to whole km and raised to at least 1: 400 m gives
		// 0, reported as 1, and 1500 m gives 2.
		float resultInKm = Math.round(result[0] / 1000);
		if (resultInKm <= 0) {
			resultInKm = 1;
		}
		return (int) resultInKm;
	}

	public static Integer getDistanceBetween(Location l1, double latitude, double longitude) {
		if (l1 == null) {
			return null;
		}

		float[] result = new float[4];

		Location.distanceBetween(l1.getLatitude(), l1.getLongitude(), latitude, longitude, result);

		float resultInKm = Math.round(result[0] / 1000);
		if (resultInKm <= 0) {
			resultInKm = 1;
		}
		return (int) resultInKm;
	}
	
	public static Float getDistanceBetweenInKm(Location l1, double latitude, double longitude) {
		if (l1 == null) {
			return null;
		}
		float[] result = new float[4];
		Location.distanceBetween(l1.getLatitude(), l1.getLongitude(), latitude, longitude, result);
		float resultInKm = result[0] / 1000;
		return resultInKm;
	}
	
	/**
	 * Return a list of Address objects. The Address objects in the list represent possible addresses matching the latitude/longitude at which the geocoder
	 * is located. This method uses the google maps geocoding web service to get the addresses.
	 * 
	 * @param latitude
	 *            The latitude at which the address are.
	 * @param longitude
	 *            The longitude at which the address are.
	 * @param maxResults
	 *            Not used; all returned addresses are included in the list.
	 * @return A list of possible Address for the latitude/longitude at which the geocoder is located.
	 */
	public static List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		// Locale.ENGLISH keeps "." as the decimal separator in %f. The language parameter takes
		// the default locale's language code.
		String address = String
				.format(Locale.ENGLISH,
						"http://maps.googleapis.com/maps/api/geocode/json?latlng=%1$f,%2$f&sensor=true&language=" + Locale.getDefault().getLanguage(), latitude,
						longitude);
		List<Address> retList = new ArrayList<Address>();
		try {
			// This call uses a different HttpHelper, from br.com.lannevio.androidlib.
			String jsonStr = br.com.lannevio.androidlib.HttpHelper.doGet(address);
			
			JSONObject json = new JSONObject();

			json = new JSONObject(jsonStr);

			if ("OK".equalsIgnoreCase(json.getString("status"))) {
				JSONArray results = json.getJSONArray("results");
				for (int i = 0; i < results.length(); i++) {
					JSONObject r = results.getJSONObject(i);
					String formattedAddress = r.getString("formatted_address");
					Address addr = new Address(new Locale("pt", "BR"));
					addr.setAddressLine(0, formattedAddress);
					retList.add(addr);
				}
			}
		}

		catch (ClientProtocolException e) {
			Log.e(LocationHelper.class.getName(), "Error calling Google geocode webservice.", e);
		} catch (IOException e) {
			Log.e(LocationHelper.class.getName(), "Error calling Google geocode webservice.", e);
		} catch (JSONException e) {
			Log.e(LocationHelper.class.getName(), "Error parsing Google geocode webservice response.", e);
		}
		
		

		// Errors are only logged, so the list is never null. It may be empty, or hold the results
		// parsed before a failure.
		return retList;
	}

	



}
