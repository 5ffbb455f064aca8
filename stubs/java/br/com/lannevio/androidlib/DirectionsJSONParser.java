// Stand-in for the maker's Android library br.com.lannevio.androidlib (not served by any registry):
// DirectionsJSONParser, written from its caller (ComoChegarActivity draws each route as a line).
// Reads a Google Directions API answer: routes[].legs[].steps[].polyline.points, decoded with the
// published "Encoded Polyline Algorithm Format".
package br.com.lannevio.androidlib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionsJSONParser {

	/** One list of points a route, in order; each point maps "lat" and "lng" to decimal text. */
	public List<List<HashMap<String, String>>> parse(JSONObject json) throws JSONException {
		List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String, String>>>();
		JSONArray jRoutes = json.getJSONArray("routes");
		for (int i = 0; i < jRoutes.length(); i++) {
			List<HashMap<String, String>> path = new ArrayList<HashMap<String, String>>();
			JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
			for (int j = 0; j < jLegs.length(); j++) {
				JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
				for (int k = 0; k < jSteps.length(); k++) {
					String points = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
					decode(points, path);
				}
			}
			routes.add(path);
		}
		return routes;
	}

	private static void decode(String encoded, List<HashMap<String, String>> path) {
		int index = 0, lat = 0, lng = 0;
		while (index < encoded.length()) {
			int[] r = next(encoded, index);
			lat += r[0];
			r = next(encoded, r[1]);
			lng += r[0];
			index = r[1];
			HashMap<String, String> point = new HashMap<String, String>();
			point.put("lat", Double.toString(lat / 1E5));
			point.put("lng", Double.toString(lng / 1E5));
			path.add(point);
		}
	}

	/** Reads one signed value starting at index; returns {value, next index}. */
	private static int[] next(String encoded, int index) {
		int result = 0, shift = 0, b;
		do {
			b = encoded.charAt(index++) - 63;
			result |= (b & 0x1f) << shift;
			shift += 5;
		} while (b >= 0x20);
		return new int[] {(result & 1) != 0 ? ~(result >> 1) : (result >> 1), index};
	}
}
