package storebasic;

import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Body of GetPlusStoreBasicService: the member's user id (empty for a device without a member)
 * and the car's hardware key, with the pass code set by the caller or the token manager.
 */
public class CarRegisterRequest extends WebPostImpl
{
	private final String userId;
	private final String hardwareKey;

	public CarRegisterRequest(String userId, String hardwareKey)
	{
		this.userId = userId;
		this.hardwareKey = hardwareKey;
	}

	// The store server answers its product list under the device's token.
	@Override
	public boolean shouldAppendPassCode() {
		return true;
	}

	@Override
	public String getJSONResult() {
		try
		{
			JSONStringer jsNode = new JSONStringer();
			jsNode.object();
			jsNode.key("input_code").value(mPassCode);
			jsNode.key("input_datas");
			jsNode.array();
			jsNode.object();
			jsNode.key("UserId").value(userId);
			jsNode.key("Hardwarekey").value(hardwareKey);
			jsNode.endObject();
			jsNode.endArray();
			jsNode.endObject();
			return jsNode.toString();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
