/*
 * Builds the JSON request body carrying one hardware key, shaped as {"input_code": mPassCode,
 * "input_datas": [{"Hardwarekey": key}]}, with mPassCode inherited from WebPostImpl.
 */
package network;

import android.content.Context;

import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONStringer;

public class HardwareKeyPost extends WebPostImpl
{
	String hardwareKey;
	Context context;

	public HardwareKeyPost(Context context, String hardwareKey)
	{
		this.context = context;
		this.hardwareKey = hardwareKey;
	}

	@Override
	public String getJSONResult() {
		
		String postString = null;
		try
		{
			JSONStringer jsNode = new JSONStringer();
			jsNode.object();
			jsNode.key("input_code").value(mPassCode);

			jsNode.key("input_datas");
			jsNode.array();
			jsNode.object();
			jsNode.key("Hardwarekey").value(hardwareKey);
			jsNode.endObject();
			jsNode.endArray();
			jsNode.endObject();
			postString = jsNode.toString();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// Returns null when JSONStringer throws, so callers get no body rather than a partial one.
		return postString;
	}
}
