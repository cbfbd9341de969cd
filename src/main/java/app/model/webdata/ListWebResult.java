/*
 * Parcelable web result that turns a JSON array into a list of Product objects and carries that
 * list across a Parcel. parsingData fills items; writeToParcel and the Parcel constructor move
 * that list, which stays null when nothing was parsed.
 */
package app.model.webdata;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortafen.model.network.WebResultAbstract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.product.Product;

public class ListWebResult extends WebResultAbstract implements Parcelable
{
	ArrayList<Product> items;

	public ListWebResult(String data)
	{
		super(data);
	}

	public ArrayList<Product> getItems()
	{
		return items;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Leaves items null for a null or empty array; otherwise elements that are not JSON objects
	 * are logged and skipped, so an array of an object, the number 5 and another object gives two
	 * products.
	 */
	@Override
	public void parsingData(JSONArray data)
	{
		JSONObject jsonDebuger;
		if (data == null) {
			return;
		}

		if (data.length() == 0) {
			return;
		}

		if(data.length() > 0){
			items = new ArrayList<>();
			for (int i = 0; i < data.length(); i++) {
				try{
					jsonDebuger = data.getJSONObject(i);
					items.add(new Product(jsonDebuger));
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeTypedList(items);
	}

	public static final Parcelable.Creator<ListWebResult> CREATOR = new Parcelable.Creator<ListWebResult>() {
		public ListWebResult createFromParcel(Parcel in)
		{
			return new ListWebResult(in);
		}

		public ListWebResult[] newArray(int size)
		{
			return new ListWebResult[size];
		}
	};

	protected ListWebResult(Parcel in)
	{
		super(in);
		items = in.createTypedArrayList(Product.CREATOR);
	}
}
