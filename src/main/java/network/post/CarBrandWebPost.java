/*
 * Builds the JSON body for a car-brand request. It holds the inherited pass code under input_code
 * and an input_datas array. The array's first object carries type, and a second object carrying
 * carbrand is added only when carBrand is non-null. A JSONException makes it return null.
 */
package network.post;

import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONStringer;

public class CarBrandWebPost extends WebPostImpl {
	String type;
	String carBrand;

	public CarBrandWebPost(String type, String carBrand) {
		this.type = type;
		this.carBrand = carBrand;
	}

	@Override
	public String getJSONResult() {

		String retValue = null;
		try {
			JSONStringer stringer = new JSONStringer();
			stringer.object();
			stringer.key("input_code").value(mPassCode);
			stringer.key("input_datas").array();
			stringer.object();
			stringer.key("type").value(type);
			stringer.endObject();
			if (carBrand != null) {
				stringer.object();
				stringer.key("carbrand").value(carBrand);
				stringer.endObject();
			}
			stringer.endArray();
			stringer.endObject();
			retValue = stringer.toString();

		} catch (JSONException e) {
			e.printStackTrace();  
		}

		return retValue;

	}

}
