// Stand-in for the maker's Android library br.com.lannevio.androidlib (not served by any registry):
// JSONUtils, written from its caller (ComoChegarActivity reads the directions JSON of a URL).
package br.com.lannevio.androidlib;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

	/** GETs the url and parses the body as a JSON object. */
	public static JSONObject getJSONfromURL(String url) throws IOException, JSONException {
		return new JSONObject(HttpHelper.doGet(url));
	}
}
