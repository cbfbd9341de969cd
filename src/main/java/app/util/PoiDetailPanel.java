/*
 * Holds the views of a POI detail card and fills them from a map pick (MAP_PICK_INFO) and a POI
 * search result (NDB_RESULT_MIX). Each of the two factories looks up a different set of child
 * views, and any view it does not look up stays null. The caller must therefore use the methods
 * that match the layout. bindAdminArea, bindPoi with showAdminOnly set, and hideAllViews use the
 * rating views. setSubtitle and setNameAndDescription use the subtitle, description and "more"
 * views. A long description is cut to one line after layout, and the full text can then be opened
 * in a dialog through the "more" link.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.ResDrawable;
import app.res.ResId;
import app.res.ResourceIds4;
import app.search.IconLoader;
import app.text.DeviceInfo2;

import com.tortafen.engine.struct.MAP_PICK_INFO;
import com.tortafen.model.KwPosition;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.navi.NavUtils;

/**
 * Manages a POI detail panel.
 *
 * Usage:
 *   mDetailPanel = PoiDetailPanel.fromMainLayout(this, viewMain);
 *   mDetailPanel = PoiDetailPanel.fromRatingLayout(this, viewMain);
 */
public class PoiDetailPanel
{
    /**
     * Used to read the stored location, to resolve category icons and to build the description
     * dialog.
     */
    Context context;

    // Main layout
    public ImageView poiIcon;
    public TextView nameText;
    public TextView addressText;
    public TextView distanceText;
    public RelativeLayout detailLayout;
    public TextView subtitleText;
    public TextView descriptionText;
    public TextView moreText;
    public ImageView categoryIcon;

    // Rating layout only
    public LinearLayout ratingContainer;
    public RatingBar ratingBar;
    public TextView ratingText;

    /**
     * Copied from the most recently bound pick. areaName is set back to null by bindAdminArea.
     */
    public int infoType;
    public String areaName;

    /**
     * Only fromRatingLayout sets this view. The bind methods check it for null, so they still work
     * on a panel built from the main layout.
     */
    private TextView hintText;

    public PoiDetailPanel(Context context)
    {
        this.context = context;
    }

    // ── Factory methods ──

    public static PoiDetailPanel fromMainLayout(Context context, ViewGroup parent)
    {
        PoiDetailPanel panel = new PoiDetailPanel(context);

        // Both factories use the same ids for the shared views. ResId.Sa is cast to RelativeLayout
        // here but to LinearLayout in fromRatingLayout, so the parent must match the factory, or
        // the cast throws ClassCastException.
        panel.poiIcon = (ImageView) parent.findViewById(ResId.H9);
        panel.nameText = (TextView) parent.findViewById(ResId.K9);
        panel.addressText = (TextView) parent.findViewById(ResId.F9);
        panel.distanceText = (TextView) parent.findViewById(ResId.G9);
        panel.detailLayout = (RelativeLayout) parent.findViewById(ResId.Sa);
        panel.subtitleText = (TextView) parent.findViewById(ResId.z9);
        panel.descriptionText = (TextView) parent.findViewById(ResId.A9);
        panel.moreText = (TextView) parent.findViewById(ResId.B9);
        panel.categoryIcon = (ImageView) parent.findViewById(ResId.I9);

        return panel;
    }

    public static PoiDetailPanel fromRatingLayout(Context context, ViewGroup parent)
    {
        PoiDetailPanel panel = new PoiDetailPanel(context);

        panel.poiIcon = (ImageView) parent.findViewById(ResId.H9);
        panel.nameText = (TextView) parent.findViewById(ResId.K9);
        panel.addressText = (TextView) parent.findViewById(ResId.F9);
        panel.distanceText = (TextView) parent.findViewById(ResId.G9);
        panel.ratingContainer = (LinearLayout) parent.findViewById(ResId.Sa);
        panel.ratingBar = (RatingBar) parent.findViewById(ResId.O9);
        panel.ratingText = (TextView) parent.findViewById(ResId.M9);
        panel.categoryIcon = (ImageView) parent.findViewById(ResId.I9);
        panel.hintText = (TextView) parent.findViewById(ResId.Uc);

        return panel;
    }

    // ── Bindings ──

    public void bindAdminArea(MAP_PICK_INFO info, boolean starOnly)
    {
        // A null pick returns before any view is changed.
        if (info == null)
            return;

        infoType = info.info_type;

        // Requires a panel from fromRatingLayout, because only that factory sets ratingBar and
        // ratingText.
        ratingBar.setVisibility(View.GONE);
        ratingText.setVisibility(View.GONE);
        areaName = null;

        String address = EngineApiHelper.Admin.INSTANCE.getAdminName(info.map_x, info.map_y);
        addressText.setText(address);
        nameText.setText(info.name);

        // The main icon comes from the info type, the distance is measured from the stored device
        // position, and the category icon comes from the pick point.
        setIconForType(info.info_type);
        setDistanceFromPick(info);
        setIconFromPick(info);

        if (hintText != null)
            hintText.setVisibility(View.GONE);
    }

    public void bindPoi(Activity activity, MAP_PICK_INFO info,
                        NDB_RESULT_MIX poiResult, boolean showAdminOnly, int nameType)
    {
        // Both the result and the pick are required. If either is null, the method returns before
        // any view changes.
        if (poiResult == null)
            return;
        if (info == null)
            return;

        infoType = info.info_type;

        // ratingContainer is used only on this path, so showAdminOnly needs a panel from the
        // rating layout.
        if (showAdminOnly)
        {
            ratingBar.setVisibility(View.GONE);
            ratingText.setVisibility(View.GONE);
            ratingContainer.setVisibility(View.GONE);
        }

        String address = poiResult.address;
        addressText.setText(address);
        // The pick's name is shown first, then replaced by the result's name unless that name is
        // null or empty. For example, a result name of "" with a pick name of "Station" shows
        // "Station".
        nameText.setText(info.name);
        String poiName = poiResult.name;

        if (poiName == null || poiName.isEmpty())
            poiName = info.name;

        nameText.setText(poiName);

        // Unlike bindAdminArea, the distance here is read from the search result rather than
        // computed from the stored position.
        setPoiIcon(poiResult, info, nameType);

        setDistanceFromResult(poiResult);
        setIconFromPick(info);

        if (hintText != null)
            hintText.setVisibility(View.GONE);
    }

    public void setSubtitle(String str1, String str2)
    {
        subtitleText.setVisibility(View.INVISIBLE);
        descriptionText.setVisibility(View.GONE);

        String subtitle = "";
        if (DeviceInfo2.isValid(str1))
            subtitle = str1 + "　";
        if (DeviceInfo2.isValid(str2))
            subtitle += str2;
        if (DeviceInfo2.isValid(subtitle))
        {
            subtitleText.setText(subtitle);
            subtitleText.setVisibility(View.VISIBLE);
        }
    }

    public void setNote(float rating, String address)
    {
    }

    public void setPoiIcon(NDB_RESULT_MIX poiResult, MAP_PICK_INFO info, int nameType)
    {
        // The icon is chosen in this order: a bitmap loaded from the result's kind and brand
        // codes, then ResDrawable.U5 when a pick exists, then ResDrawable.f8. When mKindInfo is
        // set, poiResult.dbResult must also be non-null.
        Bitmap bmp = null;
        if (poiResult != null && poiResult.mKindInfo != null)
        {
            int kindCode = poiResult.mKindInfo.kind_code;
            int brdCode = poiResult.dbResult.brd_code;
            bmp = IconLoader.loadIconWithFallback(kindCode, brdCode, nameType);
        }
        if (bmp != null)
        {
            poiIcon.setImageBitmap(bmp);
        }
        else if (info != null)
        {
            poiIcon.setImageResource(ResDrawable.U5);
        }
        else
        {
            poiIcon.setImageResource(ResDrawable.f8);
        }
    }

    public void setNameAndDescription(String name, String type, String notes)
    {
        // moreText is hidden on every call, so a link left from an earlier long description does
        // not stay on screen.
        subtitleText.setVisibility(View.INVISIBLE);
        descriptionText.setVisibility(View.GONE);
        moreText.setVisibility(View.GONE);

        String subtitle = "";
        if (DeviceInfo2.isValid(name))
            subtitle = name + "　";
        if (DeviceInfo2.isValid(type))
            subtitle += type;

        if (DeviceInfo2.isValid(subtitle))
        {
            subtitleText.setText(subtitle);
            subtitleText.setVisibility(View.VISIBLE);
        }

        if (DeviceInfo2.isValid(notes))
        {
            descriptionText.setSingleLine(false);
            descriptionText.setText(notes);
            descriptionText.setVisibility(View.VISIBLE);

            // The line count is only known after layout, so the check runs in a global layout
            // listener. The listener removes itself first, which makes it run once, and the later
            // relayout caused by setSingleLine does not trigger it again.
            descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        descriptionText.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                        // collapse long descriptions to one line and offer a "more" link
                        if (descriptionText.getLineCount() > 1)
                        {
                            // Example: a description that wraps to three lines is cut to one line
                            // and the underlined "more" link appears. A one-line description stays
                            // as it is.
                            descriptionText.setSingleLine();
                            showMoreLink(PoiDetailPanel.this);
                        }
                    }
                });
        }
    }

    public void setIconForType(int infoType)
    {
        // Only types 1 and 2 change the icon. Any other type leaves the image already in poiIcon.
        if (infoType == 1)
            poiIcon.setImageResource(ResDrawable.T5);
        else if (infoType == 2)
            poiIcon.setImageResource(ResDrawable.U5);
    }

    public void setIconFromPick(MAP_PICK_INFO info)
    {
        if (info == null)
            return;

        // The value NavUtils.getDirectionAngle returns for the pick point is passed as the kind
        // code to the same resolver that setCategoryIcon uses.
        Point pt = new Point(info.map_x, info.map_y);
        int kindCode = NavUtils.getDirectionAngle(pt);
        int iconRes = ItemBitmapHelper.getIconResourceForKind(context, kindCode);
        categoryIcon.setImageResource(iconRes);
    }

    public void setCategoryIcon(int kindCode)
    {
        int iconRes = ItemBitmapHelper.getIconResourceForKind(context, kindCode);
        categoryIcon.setImageResource(iconRes);
    }

    // ── Distance ──

    public void setDistanceFromPick(MAP_PICK_INFO pick)
    {
        if (pick == null)
            return;

        // Distance runs from the last stored device position to the pick, after the pick's map
        // coordinates are converted to WGS84. The formatted value is then shown.
        LocationService locService = LocationService.getInstance(context);
        KwPosition myPos = locService.loadStoredPosition(context);
        KwPosition target = EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84(
            pick.map_x, pick.map_y);
        String text = FormatUtils.formatDistance(
            EngineApiHelper.Distance.INSTANCE.calcDistanceByWGS84(myPos, target));
        distanceText.setText(text);
    }

    public void setDistanceFromResult(NDB_RESULT_MIX result)
    {
        if (result == null)
            return;

        // Uses the distance already stored in the result's dbResult, with no position lookup.
        String text = FormatUtils.formatDistance(result.dbResult.distance);
        distanceText.setText(text);
    }

    // ── Helpers ──

    public void hideAllViews()
    {
        // Needs the rating views, so the panel must come from fromRatingLayout. showMainViews does
        // not show poiIcon or the rating views again.
        poiIcon.setVisibility(View.GONE);
        nameText.setVisibility(View.GONE);
        addressText.setVisibility(View.GONE);
        distanceText.setVisibility(View.GONE);
        ratingContainer.setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);
        ratingText.setVisibility(View.GONE);
        categoryIcon.setVisibility(View.GONE);
    }

    public void showMainViews()
    {
        nameText.setVisibility(View.VISIBLE);
        addressText.setVisibility(View.VISIBLE);
        distanceText.setVisibility(View.VISIBLE);
        categoryIcon.setVisibility(View.VISIBLE);
    }

    private void bindMoreLink()
    {
        moreText.setVisibility(View.VISIBLE);
        // The OR keeps the existing paint flags and only adds the underline. Each call replaces
        // the click listener, so repeated calls still leave one handler.
        moreText.setPaintFlags(moreText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        moreText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog reads the description text at the moment of the click, so it shows
                // the full text even though the view shows one line. The positive button only
                // closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(descriptionText.getText().toString());
                builder.setPositiveButton(context.getString(ResourceIds4.V0),
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                builder.create().show();
            }
        });
    }

    /**
     * The layout listener in setNameAndDescription goes through this method to show the link.
     */
    static void showMoreLink(PoiDetailPanel panel)
    {
        panel.bindMoreLink();
    }
}
