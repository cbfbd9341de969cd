/*
 * Info page for a single position or for a GPS-tagged photo, built on BasePoiInfoActivity.
 * createLaunchIntent and createIntent put the target position, name, road name and optional photo
 * path into the extras, and readExtras reads them back. readExtras also turns an optional list of
 * positions into via points and a destination and starts route guidance. onCreate resolves the
 * position first and then fills the name, address and action button label from it. Results from
 * the favorite editor (request 101) save a favorite and refresh the button states.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortafen.model.FavItemN3;
import com.tortafen.model.KwPosition;
import com.tortafen.model.TargetPoint;
import com.tortafen.navi.NaviHelper;
import com.tortafen.navi.NaviSearch;
import com.tortafen.navi.RouteGuideController;
import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.ui.InfoWGS84Interface;
import com.tortafen.widget.dialog.AutokingDialog;

import app.favorite.AddressListener;
import app.history.HistoryHelper;
import res.R;
import app.util.AccountSync;
import app.util.AppUtils;
import app.util.FeatureGate;
import app.util.FormatUtils;
import app.util.ThumbnailLoader;

import java.io.File;
import java.util.ArrayList;
import app.util.DialogFactory;

// 位置資訊與 GPS 相片兩種模式共用的資訊頁。

public class UIInfoLocationOrGPSPhotoInfo extends BasePoiInfoActivity implements InfoWGS84Interface
{
	TextView nameText, regionText, addressText;
	HistoryHelper favPopup;
	Button actionButton;
	ImageView defaultPhotoView;
    ImageView extraImageView;
	ImageView gpsPhotoView;
    /**
     * Replaced by the "WGS84KwPostions" list when the launching intent carries one; otherwise it
     * stays empty.
     */
    ArrayList<KwPosition> positions = new ArrayList<KwPosition>();
	/**
	 * Non-null only when the intent carried "GPS_Path". showGpsPhoto and getDisplayName test this
	 * field directly.
	 */
	String gpsPhotoPath; // Only GPS
    String roadName;
	RelativeLayout photoContainer;
    String photoPageLabel = "GPS相片頁操作";


    /**
     * Handles the favorite editor result. A null or blank name leaves everything unchanged.
     * Otherwise the favorite type is resolved from the current mode and the item is saved. A
     * non-negative id counts as success: it renames the target, refreshes both buttons, shows the
     * second notice and syncs favorites when logged in. A negative id shows the first notice
     * instead.
     */
    private void applyFavResult(Intent data) {
        Bundle b = data.getExtras();
        String target_name = b.getString("fav_name");
        if(target_name != null && !FormatUtils.isBlank(target_name))
        {
            int favType = placeStore.resolveFavType(isNdbMode(), isPositionMode(),
                    isPoiDetailMode(), isPositionOnlyMode(), this.mixResult,
                    this.ndbResult, this.position, pickHandler);
            targetId = placeStore.saveFavorite(this, target_name, position,
                    this.mixResult, favType, this.icon, placeName, false);
            if (targetId >= 0) {
                setTargetNameByType(favType); // 重設目的地名稱
                applyButtonState(refreshButton); // Refresh Button
                applyButtonState(favoriteButton); // Favorite Button
                showSecondNotice();
                if (getApp().isLoggedIn()) {
                    // 上傳收藏
                    AccountSync.syncFavorites(this);
                }
            } else {
                showFirstNotice();
            }
        }	
    }
    
    /**
     * Adds this place to history unless the page was opened from the favorites or history pages.
     * Note that buildFavItem is called twice, so the option passed comes from a second, separate
     * item.
     */
    private void showFavPopupIfNeeded() {
        boolean isNotInFavPage = !isCurrentPage(UIInfoFav.class);
        boolean isNotInHistoryPage = !isCurrentPage(UIInfoHistory.class);
        if (isNotInFavPage && isNotInHistoryPage) {
            favPopup = new HistoryHelper(this, new AddressListener(this));
            favPopup.addToHistory(buildFavItem(), buildFavItem().basicOption);
        }
    }

    /**
     * In photo mode the photo's file name is the displayed name; otherwise it is the target name
     * from the base class.
     */
    private String getDisplayName() {
        boolean isGpsPhotoMode = this.gpsPhotoPath != null;
        String name = isGpsPhotoMode ? getGpsFileName() : this.targetName;
        return name;
    }

    /**
     * History entry with an empty phone and address. The region is the administrative area name
     * looked up for the current position.
     */
    private FavItemN3 buildFavItem() {
        FavItemN3 item = new FavItemN3();
        item.setName(getDisplayName());
        item.setPhoneNumber("");
        item.setLatLon(this.position);
        String adminName = NaviSearch.AdminRegions.INSTANCE.getAdminNameFor(this.position);
        item.setAddr("");
        item.setRegion(adminName);
        item.setFavType(6);
        return item;
    }

    private String getGpsFileName() {
        File gpsPhotoFile = new File(this.gpsPhotoPath);
        return gpsPhotoFile.getName();
    }

    /**
     * The page of a GPS-tagged photo: the photo's EXIF position is the target and its file name
     * the target name. readExtras keeps the path as "GPS_Path".
     */
    public static Intent createIntent(Activity activity, Class clsTargetClass, String gpsPhotoPath, String fileName) {
        Intent intent = createLaunchIntent(activity, clsTargetClass, fileName, null,
                AppUtils.getExifPosition(gpsPhotoPath));
        intent.putExtra("GPS_Path", gpsPhotoPath);
        return intent;
    }

    /**
     * Every launch intent carries the position, target name, road name, fixed display and icon
     * type values, and the caller's class name. createIntent builds on this and adds the photo
     * path.
     */
    public static Intent createLaunchIntent(Activity activity, Class clsTargetClass, String ttsTarget, String roadName, KwPosition pos) {
        Intent intent = new Intent(activity, clsTargetClass);
        intent.putExtra("WGS84KwPostion", pos);
        intent.putExtra("WGS84TargetName", ttsTarget);
        intent.putExtra("roadName", roadName);
        intent.putExtra("DataDisplayType", 1);
        intent.putExtra("IconDisplayType", -1);
        intent.putExtra("CallingName", activity.getClass().getName());
        return intent;
    }

    /**
     * Chooses the action button text in this order: a non-empty road name, then the position
     * formatted by toLatELonFormat, and as a last resort an error toast. In that last case the
     * activity also finishes and the method returns an empty label.
     */
    private String getLocationLabel() {
        String theRoadName = this.roadName;
        if (theRoadName != null && theRoadName.length() > 0) {
            return this.roadName;
        }

        KwPosition pos = this.position;

        if (pos != null) {
            return pos.toLatELonFormat();
        }

        finish();
        AppUtils.showToastOnUiThread(this, "取得GPS相片資料異常");
        return "";
    }

    /**
     * The only step here is starting route guidance, which uses the targets set up just before by
     * readExtras.
     */
    private void refreshMap() {
        startRouteGuidance();
    }

    private void applyContainerPadding() {
        if (photoContainer != null) {
            final int containerPadding = (int) getResources().getDimension(R.dimen.photo_container_padding);
            photoContainer.setPadding(containerPadding, containerPadding, containerPadding, containerPadding);
        }
    }

    /**
     * The thumbnail is requested at the screen's long edge once the view has been laid out. The
     * inner null check repeats the mode check already made above.
     */
    private void showGpsPhoto() {
        boolean isGpsPhotoMode = gpsPhotoPath != null;
        if (isGpsPhotoMode) {
            this.gpsPhotoView.setVisibility(View.VISIBLE);
            this.gpsPhotoView.invalidate();
            if (this.gpsPhotoPath != null) {
                int size = getImageSize(); // 長邊
                ThumbnailLoader.setThumbnailAfterLayout(this.gpsPhotoView, this.gpsPhotoPath, size);
            }
        }
    }

    private void updateActionBarTitle() {
        // isGpsPhotoMode returns false in this class, so the title chosen here is always the POI
        // info title unless that method is overridden.
        boolean isGpsPhotoMode = isGpsPhotoMode();
        int title = isGpsPhotoMode ? R.string.screen_nfc_photo_info : R.string.screen_nfc_poi_info;
        getActionBar().setTitle(title);
    }

    /**
     * Requires position to be set already, because getLocationLabel reads it. onCreate therefore
     * calls resolveTargetPosition before this.
     */
    private void refreshViews() {
        hideExtraViews();

        String address = getTargetAddress();
        this.addressText.setText(address);
        String displayName = getDisplayName();
        this.nameText.setText(displayName);

        String label = getLocationLabel();
        this.actionButton.setText(label);
    }

    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();

        actionButton = (Button) findViewById(R.id.btnPhotoLocation);
        nameText = (TextView) findViewById(R.id.txtPhotoPOI);
        regionText =(TextView) findViewById(R.id.txtPhotoAddressRegion);
        addressText =(TextView) findViewById(R.id.txtPhotoAddressTxt);
        defaultPhotoView = (ImageView)findViewById(R.id.imgDefaultPhoto);
        extraImageView = (ImageView) findViewById(R.id.poiLabel);
        photoContainer = (RelativeLayout) findViewById(R.id.phptoContainer);
        gpsPhotoView = (ImageView) findViewById(R.id.gpsPhotoView);
    }

	@Override
	TargetPoint buildTargetPoint() {
		// Takes the base target point and, in photo mode, renames it to the photo's file name.
		TargetPoint tp = super.buildTargetPoint();
        boolean isGpsPhotoMode = isGpsPhotoMode();
        if(isGpsPhotoMode){
            tp.setTargetName(getGpsFileName());
        }
		return tp;
	}

	@Override
	protected void launchMapIntent() {
		// Supplies the history icon when no icon was set, before the base class launches the map.
		if(icon == null){
			icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_history);
		}
		
		super.launchMapIntent();
	}

	@Override
	public void readExtras(Bundle extras)
	{
		// The base class reads its extras first; then the null check guards only this class's
		// keys.
		super.readExtras(extras);
		if(extras == null)
			return;

		gpsPhotoPath = extras.getString("GPS_Path");
        roadName = extras.getString("roadName");
        // The last position becomes the destination and all earlier ones become via points, in
        // list order. For a list of three, positions 0 and 1 are added as via points and position
        // 2 is the destination. An empty list sets nothing but still starts route guidance.
        if (extras.<KwPosition>getParcelableArrayList("WGS84KwPostions") != null)
        {
            positions = extras.<KwPosition>getParcelableArrayList("WGS84KwPostions");
            for(int i=0; i<positions.size(); i++)
            {
                KwPosition wgs84 = positions.get(i);
                if (i == positions.size() - 1)
                {
                    TargetPoint targetPoint = NaviHelper.TargetPointFactory.createFromPosition
                            (wgs84, "任務派遣",0);
                    NaviHelper.getPrimaryTargets().setDestination(targetPoint);
                }
                else
                {
                    TargetPoint targetPoint = NaviHelper.TargetPointFactory.createFromPosition
                            (wgs84, "任務派遣",0);
                    NaviHelper.getPrimaryTargets().addViaPoint(targetPoint);
                }
            }
            refreshMap();
        }
	}

	/**
	 * Lets the name wrap onto at most two lines. It runs in onCreate before refreshViews sets the
	 * text.
	 */
	void limitNameLines() {
	    if (nameText != null) {
            nameText.setMaxLines(2);
            nameText.setSingleLine(false);
        }
    }

	void onPhotoInfoReady() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_locationorgpsphotoinfo;
	}

    /**
     * Returns the longer screen side. For example, a 1080 by 1920 display gives 1920, in either
     * orientation.
     */
    int getImageSize() {
        Point size = AppUtils.getDisplaySize(this);
        int longEdge = (size.x < size.y) ? size.y : size.x;
        return longEdge;
    }

    @Override
	public String getScreenName() {
        return getString(R.string.screen_near_by_info);
	}
	
    /**
     * Photo mode reads the position again from the photo's EXIF data; otherwise it keeps the
     * position set by the base class.
     */
    public KwPosition resolveTargetPosition()
	{
        if (isGpsPhotoMode()){
			return AppUtils.getExifPosition(this.gpsPhotoPath);
		}

		return this.position;
	}

    void hideExtraViews(){
        regionText.setVisibility(View.GONE);
        extraImageView.setVisibility(View.GONE);
    }

    public boolean isGpsPhotoMode()
	{
        return false;
	}

	public void showDefaultPhoto(){
        defaultPhotoView.setImageResource(R.drawable.ic_history);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode)
		{
		// Request 101 is the favorite editor. Only an OK result is applied, and other request
		// codes are left to the base class.
		case 101:
			if(resultCode == Activity.RESULT_OK){
				applyFavResult(data);
			}
				
			break;
		default:
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first, because refreshViews, the favorite item and the button states all read
		// position.
		position = resolveTargetPosition();
		applyContainerPadding();
		limitNameLines();
		refreshViews();
		showGpsPhoto();
		applyButtonState(favoriteButton);
		updateActionBarTitle();
        showDefaultPhoto();
		showFavPopupIfNeeded();
		onPhotoInfoReady();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the favorite button on return, since the favorite may have changed on another
		// screen.
		applyButtonState(favoriteButton);
	}
	
	@Override
	public void setupListeners()
	{
		super.setupListeners();
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchMapIntent();
			}
		});

        Button btnLinkMapHistory = (Button) findViewById(R.id.btn_map_history);
        btnLinkMapHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.createConfirmDialog(UIInfoLocationOrGPSPhotoInfo.this,
                        new AutokingDialog.OnDialogClick() {
                            @Override
                            public void onRightClick() {
                                // The message dialog is shown before the map location opens. The
                                // left button of the confirm dialog does nothing.
                                showMessageDialog(categoryName, R.string.demo_alert_message);
                                openMapLocation();
                            }

                            @Override
                            public void onLeftClick() {}
                        }).show();
            }
        });
        // The map history button stays visible only in limited mode.
        if (!FeatureGate.INSTANCE.isLimitedMode(this)) {
            btnLinkMapHistory.setVisibility(View.GONE);
        }
	}
	
    @Override
    protected void onNoTargetFound() {
        // With a position, it converts WGS84 longitude and latitude to map coordinates and
        // searches parking there; note that y is passed before x. Without a position, it only
        // shows a toast.
        if (this.position != null) {
            EngineApiHelper.Converter converter = EngineApiHelper.Converter.INSTANCE;
            Point pointMap = converter.convertWgs84LonLatToMap(this.position.getLon(), this.position.getLat());
            searchParking(this, 0, pointMap.y, pointMap.x);
        } else {
            String toast = getString(R.string.no_info_acceptable);
            AppUtils.showToastOnUiThread(this, toast);
        }

    }

}
