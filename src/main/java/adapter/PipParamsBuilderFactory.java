package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tortafen.navi.HighwayItem;
import com.tortafen.navi.ServiceAreaParkingCache;
import com.tortafen.widget.navi.HighwayFacility;

import java.util.ArrayList;

/**
 * List adapter of HighwayFacilitiesView: one HighwayFacility row per HighwayItem along the route.
 * The display mode is the number of facilities the selected tab shows (1 or 3); 0 shows all.
 * Rows bind only in highway mode; outside it the list is empty.
 */
public class PipParamsBuilderFactory extends BaseAdapter {

    private final Context context;
    private ArrayList items;
    private ServiceAreaParkingCache parkingCache;
    private int displayMode = 0;
    private boolean highwayMode = false;

    public PipParamsBuilderFactory(Context context, ArrayList items) {
        this.context = context;
        this.items = items != null ? items : new ArrayList();
    }

    public void setData(ArrayList items, ServiceAreaParkingCache cache) {
        this.items = items != null ? items : new ArrayList();
        this.parkingCache = cache;
        notifyDataSetChanged();
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
        notifyDataSetChanged();
    }

    public void setHighwayMode(boolean enabled) {
        highwayMode = enabled;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (!highwayMode) {
            return 0;
        }
        int size = items.size();
        return displayMode > 0 ? Math.min(displayMode, size) : size;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HighwayFacility row = convertView instanceof HighwayFacility
                ? (HighwayFacility) convertView : new HighwayFacility(context, null);
        row.bindInfo((HighwayItem) items.get(position));
        return row;
    }
}
