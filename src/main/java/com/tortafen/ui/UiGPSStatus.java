/*
 * Shows live GPS status (satellite view, four summary lines, device date and time) refreshed once
 * a second. A Timer started in onCreate fires after one second and then every second on its own
 * thread; each tick posts refreshAll to the UI thread. refreshAll feeds the engine's
 * used-satellite count and locations into GpsSummary before writing its texts. onPrepareLayout
 * binds the views the ticks write to, and onDestroy cancels task and timer.
 */
package com.tortafen.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import app.base.BaseActivity;
import gps.GpsSummary;
import gps.GpsStatusHandler;
import app.res.DimenIds;
import res.Ids;
import res.Layouts;
import app.util.LocationService;
import com.tortafen.utility.device.DeviceChecker;

import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EngineApiHelper;

import satellite.SatelliteStatusView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UiGPSStatus extends BaseActivity {

    //////////////////// Member Variables ///////////////////
    private final Timer	refreshTimer	 	    = new Timer();
    /**
     * Current refresh task; cancelled before a replacement is scheduled and on destroy.
     */
    private TimerTask 	refreshTask 			= null;
    private TextView	firstInfoView		    = null;
    private TextView 	secondInfoView 	        = null;
    private TextView 	fourthInfoView          = null;
    private TextView    thirdInfoView           = null;
    private TextView    dateView                = null;
    private TextView    timeView                = null;

    private SatelliteStatusView gpsStatusHelper = null;

    /**
     * updateSatelliteInfo hands this tick's values to GpsSummary before updateSummaryViews reads
     * its getters.
     */
    private void refreshAll()
    {
        updateSatelliteList();
        updateSatelliteInfo();
        updateSummaryViews();
        updateDateTime();
    }

    /**
     * Formats the current time as year/month/day and 24-hour hours:minutes:seconds, using the
     * default locale and time zone.
     */
    private void updateDateTime(){

        long onCreateTime = System.currentTimeMillis();

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(onCreateTime);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String currentDate = dateFormat.format(c.getTime());
        dateView.setText(currentDate);

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        String currentTime = timeFormat.format(c.getTime());
        timeView.setText(currentTime);
    }

    /**
     * Every title and value gets the slot6 dimension in pixels; called only for multi-window on
     * wide screens.
     */
    private void applyTextSizes(){
        TextView satelliteTitle = findViewById(Ids.satellite_title);
        TextView fixTimeTitle = findViewById(Ids.gps_fix_time_title);
        TextView providerTitle = findViewById(Ids.gps_provider_title);
        TextView levelTitle = findViewById(Ids.gps_level_title);
        TextView dateTitle = findViewById(Ids.device_date_title);
        TextView timeTitle = findViewById(Ids.device_time_title);
        TextView svNoTitle = findViewById(Ids.sv_no_title);

        satelliteTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.slot6));
        fixTimeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.slot6));
        providerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.slot6));
        levelTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.slot6));
        dateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.slot6));
        timeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.slot6));
        svNoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.slot6));

        firstInfoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.slot6));
        secondInfoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.slot6));
        fourthInfoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.slot6));
        thirdInfoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.slot6));
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.slot6));
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.slot6));

    }

    private void postRefresh()
    {
        // Timer tasks run off the UI thread, so view updates are posted to it.
        runOnUiThread(this::refreshAll);
    }

    private void initHelper() {
        gpsStatusHelper = new SatelliteStatusView(this);
    }

    private void startRefreshTimer()
    {
        if( refreshTask!=null ) refreshTask.cancel();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                postRefresh();
            }
        };
        // First run after 1000 ms, then every 1000 ms.
        refreshTimer.schedule(refreshTask, 1000, 1000);
    }

    @Override
    protected void setLayout(int layoutIndex) {
        setContentView(getLayoutId());
    }

    @Override
    protected void readExtras(Bundle bundle) {

    }

    private void updateSatelliteInfo()
    {
        // 4: number of satellites used in the current fix
        final int satUsedInFix = EngineApi.ApiProxy_getInteger(4, 0);
        // Alongside the used-satellite count it passes the last location, the last known location
        // and whether the engine has a GPS signal.
        GpsSummary.updateStatusInfo(satUsedInFix,
                LocationService.getInstance(this).getLastLocation(),
                LocationService.getInstance(this).findLastKnownLocation(this),
                EngineApiHelper.INSTANCE.hasGpsSignal() );
    }

    private void updateSatelliteList() {
        List list = GpsStatusHandler.getSatellites();
        gpsStatusHelper.setSatellites( list );
        gpsStatusHelper.updateStatus(EngineApiHelper.INSTANCE.hasGpsSignal() );
    }

    private void updateSummaryViews()
    {
        firstInfoView.setText(GpsSummary.getFirstInfo());
        secondInfoView.setText(GpsSummary.getSecondInfo());
        thirdInfoView.setText(GpsSummary.getThirdInfo());
        fourthInfoView.setText(GpsSummary.getFourthInfo(getResources()));
    }

    @Override
    public void onPrepareLayout() {
        firstInfoView 	        = findViewById(Ids.info1);
        secondInfoView 	        = findViewById(Ids.info2);
        // fourthInfoView binds info3 and thirdInfoView binds info4, so the third summary line
        // appears in info4.
        fourthInfoView          = findViewById(Ids.info3);
        thirdInfoView           = findViewById(Ids.info4);
        dateView                = findViewById(Ids.device_date_value);
        timeView                = findViewById(Ids.device_time_value);

        if (isMultiWindowActive() && DeviceChecker.isWideScreen(this)){

            applyTextSizes();
        }

    }

    public void onPageReady() {
    }

    @Override
    public int getLayoutId() {
        // Landscape or multi-window uses layout3; portrait single-window uses layout4.
        return isLandscape() || isMultiWindowActive() ? Layouts.layout3 : Layouts.layout4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHelper();
        startRefreshTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled Timer cannot schedule again, so refreshing ends for this instance.
        if( refreshTask!=null ) refreshTask.cancel();
        refreshTimer.cancel();
    }

}
