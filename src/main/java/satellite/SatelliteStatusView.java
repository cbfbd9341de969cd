/*
 * Binds an Activity's satellite screen: a status line, a SatelliteSkyView added to a container,
 * and a ListView of per-satellite signal bars. setSatellites refills one long-lived list from the
 * caller's data, trims it toward 12 entries by dropping zero-SNR satellites, then hands that same
 * list to the sky view and refreshes the adapter, so both views read the same data. updateStatus
 * sets the status line from the GPS on/off state.
 */
package satellite;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortafen.model.MyGpsSatellite;
import com.tortafen.utility.device.DeviceChecker;

import java.util.ArrayList;
import java.util.List;

import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import app.res.StringIds;

public class SatelliteStatusView {
		
	/**
	 * This list object is only cleared and refilled, never replaced, so the reference held by
	 * skyView stays current.
	 */
	private List satellites = new ArrayList();
	
	private TextView statusText = null;
	private LinearLayout skyContainer = null;
	private LinearLayout listContainer = null;
	private ListView satelliteList = null;
	private SatelliteSkyView skyView = null;
	
	private SatelliteAdapter adapter = null;
		
	private final int usedColorRes = StringIds.stringItemK;
	private final int unusedColorRes = StringIds.stringItemL;

	private int usedColor = 0;
	private int unusedColor = 0;

	private final int maxVisible = 12;
	private Activity activity;
	
	public SatelliteStatusView(Activity activity){
				
		this.activity = activity;

		activity.getResources().getDisplayMetrics();

		// 抓取 UI元件
		skyContainer = (LinearLayout) this.activity.findViewById(ResId.satelliteSkyContainer);

		listContainer = (LinearLayout) this.activity.findViewById(ResId.satelliteListContainer);
		statusText = (TextView) this.activity.findViewById(ResId.satelliteStatusText);
		
		// 取得ListView的Resouce id並設定adapter
		satelliteList = (ListView) this.activity.findViewById(ResId.satelliteListView);
		adapter = new SatelliteAdapter();
		satelliteList.setAdapter(adapter);
		
		// 用來繪製衛星座標
		clearContainer();
		skyView = new SatelliteSkyView(this.activity);
		skyContainer.addView(skyView);
		usedColor = this.activity.getResources().getColor(usedColorRes);
		unusedColor = this.activity.getResources().getColor(unusedColorRes);

	}
	
	private void clearContainer(){
		skyContainer.removeAllViews();
	}
	
	// 判斷手機是否有GPS功能
	private boolean isGpsAvailable(Context context)
	{
		return DeviceChecker.INSTANCE.getChipsetChecker().isGpsSupported(context);
	}
	
	private void refreshAdapter(){
		adapter.notifyDataSetChanged();
	}
	
	private class SatelliteAdapter extends BaseAdapter{


		/**
		 * Caps rows at 12 to match maxVisible and the sky view, so 15 satellites give 12 rows.
		 */
		@Override
		public int getCount() {
			// 回傳衛星資訊列表的數量
			if (satellites.size() <= 12)
				return satellites.size();
			else
				return 12;
		}

		@Override
		public Object getItem(int postition) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 抓取資料
			MyGpsSatellite satellite = (MyGpsSatellite)satellites.get(position);

			// 試著從convertView適配器中抓ConvertView的
			if (convertView == null)
			{
				// Inflates a row only when ListView offers no recycled view to reuse.
				convertView = LayoutInflater.from(activity).inflate(ResLayout.satelliteListItem, null);
			}
			
			// 程式跟UI元件連結
			TextView id = (TextView) convertView.findViewById(ResId.satellitePrnText);
			LinearLayout power = (LinearLayout) convertView.findViewById(ResId.satelliteSignalBar);

			// 設定資料
			id.setText(""+satellite.getPrn());

			ViewGroup.LayoutParams layoutParams = power.getLayoutParams();
			// Bar width scales SNR to pixels with 50 mapping to 120: SNR 25 gives 60, and SNR 60
			// gives 144, wider than 120.
			int width = (int)(((double)satellite.getSnr() / 50.0) * 120);
            
			// Without layout params the width is not applied and only the bar color is updated.
			if (layoutParams != null)
			{
				// 進度條設值
				layoutParams.width = width; 
				power.setLayoutParams(layoutParams);
			}
           
			if(satellite.usedInFix())
				power.setBackgroundColor(usedColor);
			else 
				power.setBackgroundColor(unusedColor);

			return convertView;
		}
		
	}
	/**
	 * 更新GPS衛星狀態
	 * @param gpsOn 是否開啟GPS
	 */
	public void updateStatus(boolean gpsOn){
		// 根據GPS狀態變化，顯示不同文字敘述
		String statusInfo = "";
		if (!gpsOn)
		{
			statusInfo = this.activity.getResources().getString(ResourceIds4.gpsDisabledStatus);
		}
		else
		{
			statusInfo = this.activity.getResources().getString(ResourceIds4.gpsEnabledStatus);

			// The no-satellites hint is added only when GPS is on, the list is empty and the
			// chipset reports GPS support.
			if (satellites.isEmpty() && this.isGpsAvailable(this.activity))
			{
				statusInfo += "\n" + this.activity.getResources().getString(ResourceIds4.gpsNoSatellitesHint);
			}
		}
		statusText.setText(statusInfo);
		statusText.setTextColor(this.activity.getResources().getColor(StringIds.stringGroupK));

	}
	
	/**
	 * 設定衛星資訊
	 * @param satellites 衛星資訊列表
	 */
	public void setSatellites(List satellites){
		
		// A null list leaves the previous satellites and both views unchanged.
		if (satellites == null){
			Log.d("GPSSatellitesView2","[satellites not ready]");
			return;
		}
		
		// 先將衛星資訊列表的所有元素清空 , 不然會有重複的資訊
		this.satellites.clear();

		this.satellites.addAll(satellites);
		if (this.satellites.size() > maxVisible)
		{
			// Scans from the end, and each removal resets idx to the new size so the scan restarts
			// from the new last entry. For example, 14 satellites with zero SNR at indexes 13 and
			// 5 lose both and end at 12; if too few have zero SNR, more than 12 remain and both
			// views still show only the first 12.
			for(int idx = this.satellites.size()-1; idx >= 0; idx--)
			{
				// 如果衛星的訊號為0 , 則並不顯示
				if (this.satellites.size() <= maxVisible)
					break;

				MyGpsSatellite gpsSatellite = (MyGpsSatellite)this.satellites.get(idx);
				if (gpsSatellite.getSnr() == 0.0f)
				{
					this.satellites.remove(idx);
					idx = this.satellites.size();
				}
			}
			
		}
		
		// The sky view receives the same list object each time and schedules its redraw.
		skyView.setSatellites(this.satellites);
		refreshAdapter();

	}
	
}
