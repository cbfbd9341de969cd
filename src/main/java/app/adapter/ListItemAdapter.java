/*
 * Binds ListItem rows for list screens, mostly through static methods that can be called without
 * an adapter instance. Every bindView variant goes through bindViewFull, which picks a one- or
 * two-line layout, reuses or inflates the row, sets background, icon and main text, then fills the
 * second-line views unless the item hides them. The static caches textColor and highlightColor and
 * the static largeText flag are shared by all instances. items, context, label, inflateLayout and
 * the highlight, direction, status and telephone helpers come from ItemBitmapHelper.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.res.DimenIds;
import app.res.ResId;
import app.res.ResLayout;
import app.res.StringIds;
import app.util.ItemBitmapHelper;

import app.util.AppUtils;
import com.tortafen.model.ListItem;

import java.util.ArrayList;

public class ListItemAdapter extends ItemBitmapHelper {


    /**
     * Read on each bind, so setting it affects rows bound afterwards in every instance; when true,
     * bindViewFull enlarges the three text views of two-line rows.
     */
    public static boolean largeText = false;

    /**
     * When true, getView passes recycle as true, so every row is inflated anew and convertView is
     * ignored.
     */
    boolean forceNewView;

    public ListItemAdapter(Context context, ArrayList items) {
        super(context, items, ResLayout.listItem);
    }

    public ListItemAdapter(Context context, ArrayList items, int layoutId) {
        super(context, items, layoutId);
    }

    public ListItemAdapter(Context context, ArrayList items, String keyword) {
        super(context, items, ResLayout.listItem, keyword);
    }


    public ListItemAdapter(Context context, ArrayList items, String keyword, boolean update) {
        super(context, items, ResLayout.listItem, keyword);
        this.forceNewView = update;
    }

    /**
     * Always forces fresh rows, unlike the keyword constructor, which leaves forceNewView false.
     */
    public static ListItemAdapter newInstance(Context context, ArrayList items, String keyword) {
        return new ListItemAdapter(context, items, keyword, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = (ListItem) items.get(position);
        // label, from ItemBitmapHelper, is passed as the search keyword used for highlighting.
        return bindViewRecycle(context, position, convertView, item, label, forceNewView);

    }

    static private void setExtraIconVisibility(int displayType, ImageView extraIconView2) {
        if (extraIconView2 != null) {
            // Only displayType 5 shows this icon.
            if (displayType == 5) {
                extraIconView2.setVisibility(View.VISIBLE);
            } else {
                extraIconView2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * -1 means not loaded yet; the first context to call getTextColor fixes the value for every
     * later call.
     */
    static int textColor = -1;

    static int getTextColor(Context context) {
        if (textColor == -1) {
            textColor = context.getResources().getColor(StringIds.stringItemR);
        }
        return textColor;
    }

    static void bindHighlight(boolean highlight, ListItem item, TextView textView, String keyword, String keyword2, int position, int color) {
        // Explicit highlight ranges on the item take priority; only when there are none is the
        // text searched for keyword and keyword2.
        if (item.getHightLight() != null && item.getHightLight().size() > 0) {
            highlightList(item, color, position, textView, item.getHightLight());
        } else {
            showSearchRange(item, color, position, textView, keyword, keyword2);
        }
    }

    public static RelativeLayout bindView(Context context, int position, View convertView, ListItem item, String keyword) {
        return bindViewFull(context, position, convertView, item, keyword, null, false, -1000);
    }

    /**
     * itemWidth reaches bindViewFull, where it is used as the main text's color.
     */
    public static RelativeLayout bindViewWithWidth(Context context, int position, View convertView, ListItem item, String keyword, int itemWidth) {
        return bindViewFull(context, position, convertView, item, keyword, null, false, itemWidth);
    }

    public static RelativeLayout bindViewRecycle(Context context, int position, View convertView, ListItem item, String keyword, boolean recycle) {
        return bindViewFull(context, position, convertView, item, keyword, null, recycle, -1000);
    }

    // itemWidth of -1000 keeps the default text color
    public static RelativeLayout bindViewFull(Context context, int position, View convertView, ListItem item, String keyword, String keyword2, boolean recycle, int itemWidth) {

        // Display type 1 turns off highlighting and is passed on to bindTelephone as isRoute.
        boolean isRoute = item.getDisplayType() == 1;
        boolean highlight = !isRoute;
        boolean extraMessage = item.isShowExtraData();
        int c = getTextColor(context);

        // Hiding the second line switches to the single-line layout; the same flag later returns
        // before any second-line view is looked up.
        int resId = ResLayout.listItem;
        if (item.isHideSecondLine()) {
            resId = ResLayout.listItemSingleLine;
        }

        RelativeLayout r = null;
        // recycle forces a new row even when convertView is offered; otherwise convertView is cast
        // and reused as it is.
        if (convertView == null || recycle) {
            r = (RelativeLayout) inflateLayout(context, resId);
        } else {
            r = (RelativeLayout) convertView;
        }


        // Loaded once from resources and then kept in the static field. Selected rows get it and
        // other rows a fully transparent background, so a reused row drops an earlier selection
        // color.
        if (highlightColor == -1) {
            highlightColor = context.getResources().getColor(StringIds.stringItemS);
        }
        if (item.getSelected()) {
            r.setBackgroundColor(highlightColor);
        } else {
            r.setBackgroundColor(0x00000000);
        }

        setFlipperState(item, r);

        // Two-line-height items read the main text from a different view id.
        TextView left = (TextView) r.findViewById(item.isTwoLineHeight() ? ResId.textLeftTopTwoLine : ResId.textLeftTop);
        ImageView img = (ImageView) r.findViewById(ResId.itemIcon);


        ItemBitmapHelper.IconHelper.setIcon(item, img, AppUtils.getScreenSizeType(img.getContext()));
        if (left != null) {
            left.setText(getDisplayText(item, position));
            if (itemWidth != -1000) {
                // Any value other than -1000 is applied directly as a color int.
                left.setTextColor(itemWidth);
            } else {
                left.setTextColor(context.getResources().getColor(StringIds.stringGroupK));
            }
        }

        if (highlight) {
            bindHighlight(highlight, item, left, keyword, keyword2, position, c);
        }

        // Single-line rows stop here: no second-line text, icons, rating or large-text sizing is
        // applied.
        if (item.isHideSecondLine()) {
            return r;
        }

        LinearLayout extra = (LinearLayout) r.findViewById(ResId.extraLayout);
        TextView bottomLeft = (TextView) r.findViewById(ResId.textLeftBottom);
        TextView right = (TextView) r.findViewById(ResId.textRight);
        TextView topRight = (TextView) r.findViewById(ResId.textRightTop);
        ImageView extraIcon = (ImageView) r.findViewById(ResId.extraIcon);
        RatingBar ratingBar = (RatingBar) r.findViewById(ResId.ratingBar);

        ImageView directionIcon = (ImageView) r.findViewById(ResId.directionIcon);


        TextView textPhone = (TextView) r.findViewById(ResId.textPhone);

        ImageView iconReviewExtra = (ImageView) r.findViewById(ResId.reviewExtraIcon);

        ImageView annotation = (ImageView) r.findViewById(ResId.annotationIcon);
        ImageView extraIconView2 = (ImageView) r.findViewById(ResId.extraIcon2);

        if (bottomLeft != null) {

            bottomLeft.setText(item.getTextLeftBottom());
        }
        if (topRight != null) {
            topRight.setText(item.getTextRightTop());
        }

        setExtraIconVisibility(item.getDisplayType(), extraIconView2);

        setDirectionIcon(context, item, directionIcon);

        bindStatusItem(context, extraMessage, item, extra, extraIcon, right, ratingBar, iconReviewExtra);

        bindTelephone(item, textPhone, isRoute, keyword, c);

        // Only an id above 0 shows the annotation icon.
        setImageIfValid(annotation, item.annotationResourceId);

//		如果是大字體模式
        if (largeText) {
            // Sizes are raw pixels from dimension resources: one for the main line, another shared
            // by the two smaller lines.
            if (left != null) {
                left.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.dimenSlotD));
            }
            if (bottomLeft != null) {
                bottomLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.dimenSlotE));
            }
            if (topRight != null) {
                topRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.dimenSlotE));
            }
        }

        return r;

    }


    /**
     * An id of 0 or below hides the view. A missing resource is printed, and the view
     * is not made visible.
     */
    private static void setImageIfValid(ImageView imgView, int id) {
        if (imgView != null) {
            if (id > 0) {
                try {
                    imgView.setImageResource(id);
                    imgView.setVisibility(View.VISIBLE);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                imgView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Separate from PoiListAdapter's own highlightColor cache, with the same -1 marker for not yet
     * loaded.
     */
    static int highlightColor = -1;

    /**
     * Acts only on single-line items: child 1 for two-line height, child 0 otherwise. Other items
     * leave the flipper as it was, which on a reused row means its previous child.
     */
    private static void setFlipperState(ListItem item, View r) {
        if (item.isHideSecondLine()) {
            if (item.isTwoLineHeight()) {
                ViewFlipper rg = (ViewFlipper) r.findViewById(ResId.lineFlipper);
                rg.setDisplayedChild(1);
            } else {
                ViewFlipper rg = (ViewFlipper) r.findViewById(ResId.lineFlipper);
                rg.setDisplayedChild(0);
            }
        }
    }

}
