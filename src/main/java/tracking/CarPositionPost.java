package tracking;

import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * One batch of the car's recorded positions posted to the upload service: the joined position
 * samples and the device (state name or IMEI) that recorded them.
 */
public class CarPositionPost extends WebPostImpl {

	private final String data;
	private final String deviceId;

	public CarPositionPost(String data, String deviceId) {
		this.data = data;
		this.deviceId = deviceId;
	}

	public String getData() {
		return data;
	}

	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * Returns null if the JSON cannot be built.
	 */
	@Override
	public String getJSONResult() {
		try {
			JSONStringer json = new JSONStringer();
			json.object().key("input_code").value(mPassCode);
			json.key("input_datas").array().object();
			json.key("DeviceId").value(deviceId);
			json.key("Data").value(data);
			json.endObject().endArray().endObject();
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
