/*
 * Reads one image entry's Seq and URL from JSON, defaulting to 0 and empty; Serializable so
 * Product can parcel a list of them.
 */
package app.product;

import java.io.Serializable;

import org.json.JSONObject;

public class PackageImage implements Serializable {
	private String url;
	private int seq;

	public PackageImage(JSONObject pack) {
		super();
		parseJson(pack);
	}

	private void parseJson(JSONObject pack) {
		seq = pack.optInt("Seq", 0);
		url = pack.optString("URL", "");

	}

	public String getUrl() {
		return url;
	}
}
