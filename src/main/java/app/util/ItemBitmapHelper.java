/*
 * Abstract list adapter over ListItem rows, with static helpers that subclasses call while binding
 * row views. The helpers number the row text, pick and cache direction arrows by angle, and fill a
 * status area from parking, gas-station or POI data. They also colour keyword matches with spans,
 * including phone numbers where the match is found without hyphens, and inflate or reuse title
 * rows. IconHelper resolves a row icon by trying, in order, a fixed resource id, then an
 * IconLoader bitmap by brand and then kind, then a default drawable. The reviewsVisible switch is
 * static, so enableReviews and disableReviews affect rows in every adapter at once.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.res.AnimIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.search.IconLoader;

import com.tortafen.model.GasStationData;
import com.tortafen.model.HightLight;
import com.tortafen.model.ListItem;
import com.tortafen.model.POISearchListResult;
import com.tortafen.model.ParkingData;

import java.util.ArrayList;
import java.util.WeakHashMap;

public abstract class ItemBitmapHelper extends BaseAdapter {
    protected Context context;
    protected String label;
    protected int layoutId;
    /**
     * Created lazily by getCachedBitmap and keyed by the boxed angle. Because the keys are weak,
     * an entry can disappear and is then decoded again on the next request.
     */
    static WeakHashMap bitmapCache;
    public ArrayList items;

    /**
     * Static, so one adapter toggling it changes what bindStatusItem shows for every adapter.
     */
    private static boolean reviewsVisible = true;

    /**
     * Leaves label null; the four-argument constructor sets label instead.
     */
    public ItemBitmapHelper(Context context, ArrayList items, int layoutId) {
        this(context, layoutId);
        this.items = items;
        this.label = null;
    }

    protected ItemBitmapHelper(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Position is zero-based, so position 0 with text "Cafe" shows "1.Cafe" when list numbering is
     * on.
     */
    public static String getDisplayText(ListItem listItem, int position) {
        String text = listItem.getTextLeftTop();
        if (listItem.isShowListNumber()) {
            text = position + 1 + "." + text;
        }
        return text;
    }

    /**
     * The int passed in is an angle in degrees (setDirectionIcon passes getDirectAngle) and is
     * mapped to an arrow drawable by getIconResourceForKind. Each angle value gets its own cache
     * entry, even when several angles map to the same drawable.
     */
    public static Bitmap getCachedBitmap(Context context, int resId) {
        if (bitmapCache == null) {
            bitmapCache = new WeakHashMap();
        }
        if (bitmapCache.get(resId) == null) {
            int iconResource = getIconResourceForKind(context, resId);
            try {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconResource);
                Integer key = resId;
                bitmapCache.put(key, bitmap);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
            }
        }
        return (Bitmap) bitmapCache.get(resId);
    }

    // Picks the direction arrow for an angle in degrees, one per 45-degree sector.
    public static int getIconResourceForKind(Context context, int kindId) {
        // Each sector is 45 degrees wide and centred on a multiple of 45. For example, 100 falls
        // in 68 to 112 and gets direction90, while 350, 10 and any negative value fall through to
        // direction0.
        boolean isSector45 = kindId >= 23 && kindId <= 67;
        boolean isSector90 = kindId >= 68 && kindId <= 112;
        boolean isSector135 = kindId >= 113 && kindId <= 157;
        boolean isSector180 = kindId >= 158 && kindId <= 202;
        boolean isSector225 = kindId >= 203 && kindId <= 247;
        boolean isSector270 = kindId >= 248 && kindId <= 292;
        boolean isSector315 = kindId >= 293 && kindId <= 337;

        if (isSector45) {
            return DrawableIds.direction45;
        } else if (isSector90) {
            return DrawableIds.direction90;
        } else if (isSector135) {
            return DrawableIds.direction135;
        } else if (isSector180) {
            return DrawableIds.direction180;
        } else if (isSector225) {
            return DrawableIds.direction225;
        } else if (isSector270) {
            return DrawableIds.direction270;
        } else if (isSector315) {
            return DrawableIds.direction315;
        } else {
            return DrawableIds.direction0;
        }
    }

    public static View inflateLayout(Context context, int layoutResId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null parent means the root's layout_ parameters from the XML are not applied.
        return inflater.inflate(layoutResId, null);
    }

    protected static void setDirectionIcon(Context context, ListItem item, ImageView directionIcon) {
        if (directionIcon == null) {
            return;
        }
        // A null bitmap leaves whatever image the recycled view already had.
        if (item.isHideDirect()) {
            directionIcon.setVisibility(View.GONE);
        } else {
            directionIcon.setVisibility(View.VISIBLE);
            Bitmap bitmap = getCachedBitmap(context, item.getDirectAngle());
            if (bitmap != null) {
                directionIcon.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * The extra data type decides the branch: 8 is parking, 7 is a gas station, and anything else
     * is read as a POI search entry. The parking branch hides the whole layout with GONE when it
     * has no text, while the gas branch uses INVISIBLE, which keeps the row's space.
     */
    protected static void bindStatusItem(Context context, boolean visible, ListItem item,
                                         LinearLayout statusLayout, ImageView labelIcon,
                                         TextView statusText, RatingBar ratingBar,
                                         ImageView stationCongestionIcon) {
        if (statusLayout == null) {
            return;
        }

        if (visible) {
            statusLayout.setVisibility(View.VISIBLE);
            int extraDataType = item.getExtraDataType();
            if (extraDataType == 8) {
                ParkingData parkingData = null;
                try {
                    parkingData = (ParkingData) item.getExtraData();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                if (ratingBar != null) {
                    ratingBar.setVisibility(View.GONE);
                }

                if (parkingData != null && statusText != null) {
                    String stallInfo = parkingData.getStallInfo(context);
                    if (AppUtils.isValidText(stallInfo)) {
                        Animation animation = AnimationUtils.loadAnimation(context, AnimIds.statusInfoAnimation);
                        statusText.setTextColor(context.getResources().getColor(ColorIds.statusInfoText));
                        statusText.setText(stallInfo);
                        statusText.setVisibility(View.VISIBLE);
                        statusText.startAnimation(animation);
                    } else {
                        statusLayout.setVisibility(View.GONE);
                    }
                }
            } else if (item.getExtraDataType() == 7) {
                GasStationData gasStationData = null;
                try {
                    gasStationData = (GasStationData) item.getExtraData();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                if (ratingBar != null) {
                    ratingBar.setVisibility(View.GONE);
                }

                if (gasStationData != null && statusText != null) {
                    String info = gasStationData.getBusinessInfoAndSelfInfo(context);
                    if (AppUtils.isValidText(info)) {
                        Animation animation = AnimationUtils.loadAnimation(context, AnimIds.statusInfoAnimation);
                        statusText.setTextColor(context.getResources().getColor(ColorIds.statusInfoText));
                        statusText.setText(info);
                        statusText.setVisibility(View.VISIBLE);
                        statusText.startAnimation(animation);
                    } else {
                        statusLayout.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                POISearchListResult.POISearchList poiListItem = null;
                try {
                    poiListItem = (POISearchListResult.POISearchList) item.getExtraData();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                if (poiListItem != null) {
                    if (reviewsVisible) {
                        // The review count is a string, and only the exact text "0" hides the
                        // layout.
                        if (poiListItem.getReviewsCount().equals("0")) {
                            statusLayout.setVisibility(View.GONE);
                        } else {
                            statusLayout.setVisibility(View.VISIBLE);
                        }

                        if (ratingBar != null) {
                            ratingBar.setVisibility(View.VISIBLE);
                            ratingBar.setRating(poiListItem.getRank());
                        }

                        if (statusText != null) {
                            // The text shown is the review count followed by a fixed suffix.
                            String reviewText = poiListItem.getReviewsCount() + "人評分";
                            statusText.setText(reviewText);
                        }
                    } else {
                        statusLayout.setVisibility(View.GONE);
                    }

                    if (labelIcon != null) {
                        // A coupon makes the label icon visible. Without one, the icon is
                        // INVISIBLE and still takes up its space.
                        int visibility = poiListItem.getCoupon() ? View.VISIBLE : View.INVISIBLE;
                        labelIcon.setVisibility(visibility);
                    }

                    if (stationCongestionIcon != null) {
                        // A level of 0 hides the icon, and levels 1 and 2 get their own drawables.
                        // Any other value, including negative ones, shows the level 3 drawable.
                        if (poiListItem.getCongestionLevel() == 0) {
                            stationCongestionIcon.setVisibility(View.GONE);
                        } else {
                            stationCongestionIcon.setVisibility(View.VISIBLE);
                            if (poiListItem.getCongestionLevel() == 1) {
                                stationCongestionIcon.setImageResource(DrawableIds.congestionLevel1);
                            } else if (poiListItem.getCongestionLevel() == 2) {
                                stationCongestionIcon.setImageResource(DrawableIds.congestionLevel2);
                            } else {
                                stationCongestionIcon.setImageResource(DrawableIds.congestionLevel3);
                            }
                        }
                    }
                } else {
                    statusLayout.setVisibility(View.GONE);
                }
            }
        } else {
            statusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Two modes. With a position and only the first keyword, the span starts at that position.
     * With a position of -1 and both keywords, the first occurrence of each is coloured. For
     * "1.Taipei Station" with "Taipei" and "Station", that colours 2 to 8 and 9 to 16. Any other
     * combination sets the text with no span.
     */
    static void highlightMatches(TextView textView, String text, int matchPosition, String matchText1, String matchText2, int color) {
        textView.setText(text, TextView.BufferType.SPANNABLE);
        Spannable spannable = (Spannable) textView.getText();

        if (matchPosition != -1 && matchText1 != null && matchText2 == null) {
            int startIdx = matchPosition;
            int endIdx = matchPosition + matchText1.length();
            setColorSpan(spannable, color, startIdx, endIdx);
        }

        if (matchPosition == -1 && matchText1 != null && matchText2 != null) {
            int startIdx1 = text.indexOf(matchText1);
            // If a keyword is absent, indexOf gives -1 and the computed range starts at -1, which
            // setColorSpan rejects.
            int endIdx1 = matchText1.length() + startIdx1;
            int startIdx2 = text.indexOf(matchText2);
            int endIdx2 = matchText2.length() + startIdx2;

            setColorSpan(spannable, color, startIdx1, endIdx1);
            setColorSpan(spannable, color, startIdx2, endIdx2);
        }
    }

    protected static void highlightList(ListItem item, int color, int position, TextView textView, ArrayList highlights) {
        // An empty or null list returns before the text is set, so the view keeps whatever it
        // showed before.
        if (highlights == null || highlights.size() == 0) {
            return;
        }

        String displayText = getDisplayText(item, position);
        textView.setText(displayText, TextView.BufferType.SPANNABLE);
        Spannable spannable = (Spannable) textView.getText();

        for (Object obj : highlights) {
            HightLight highlight = (HightLight) obj;
            boolean isValid = highlight != null && !highlight.isEmpty();
            if (isValid) {
                // The offsets are applied to the displayed text, which includes the "n." prefix
                // when list numbering is on.
                setColorSpan(spannable, color, highlight.mStartIdx, highlight.mEndIdx);
            }
        }
    }

    static void setColorSpan(Spannable spannable, int color, int startIdx, int endIdx) {
        // A start of -1 or an empty or reversed range is skipped silently. Out-of-bounds offsets,
        // such as an end past the text length or a negative start other than -1, throw inside
        // setSpan, and the exception is caught and logged without adding a span.
        boolean isValidRange = startIdx != -1 && endIdx > startIdx;
        if (isValidRange) {
            try {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                spannable.setSpan(colorSpan, startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    protected static void showSearchRange(ListItem item, int color, int position, TextView textView, String keyword1, String keyword2) {
        String displayText = getDisplayText(item, position);
        // This position chooses the highlightMatches mode: -1 selects the two-keyword search.
        int hightLightPosition = item.getHightLightPosition();
        highlightMatches(textView, displayText, hightLightPosition, keyword1, keyword2, color);
    }

    protected static void bindTelephone(ListItem item, TextView textView, boolean visible, String keyword, int color) {
        if (textView == null) {
            return;
        }

        if (visible) {
            textView.setVisibility(View.VISIBLE);
            // The view shows the number with its hyphens, while the keyword is matched against a
            // copy with the hyphens removed.
            textView.setText(item.getTelphone(), TextView.BufferType.SPANNABLE);
            Spannable spannable = (Spannable) textView.getText();

            String phoneNumber = item.getTelphone();
            boolean containsHyphen = phoneNumber.contains("-");
            if (containsHyphen) {
                phoneNumber = phoneNumber.replace("-", "");
            }

            // A null keyword still leaves the number shown, just without any highlight.
            if (keyword == null) {
                return;
            }

            // The match is found without hyphens, so its offsets are mapped back onto the shown text.
            int startIdx = phoneNumber.indexOf(keyword);
            int endIdx = keyword.length() + startIdx;

            // For example, "02-2345" with keyword "223": in "022345" the match spans 1 to 4, which
            // maps to 1 to 5 and colors "2-23" in the shown text.
            if (containsHyphen && startIdx != -1 && endIdx > startIdx) {
                // Without hyphens, the stripped offsets already match the shown text and are used
                // as they are.
                endIdx = toShownIndex(item.getTelphone(), endIdx - 1) + 1;
                startIdx = toShownIndex(item.getTelphone(), startIdx);
            }
            setColorSpan(spannable, color, startIdx, endIdx);

        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the shown text, counting only non-hyphen characters, until the count reaches the
     * stripped index. In "02-2345", stripped index 3 maps to shown index 4. An index past the last
     * digit returns the shown length.
     */
    private static int toShownIndex(String shown, int strippedIdx) {
        int count = 0;
        for (int i = 0; i < shown.length(); i++) {
            if (shown.charAt(i) != '-') {
                if (count == strippedIdx) {
                    return i;
                }
                count++;
            }
        }
        return shown.length();
    }

    public void disableReviews() {
        reviewsVisible = false;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0L;
    }

    /**
     * A reused convertView is cast straight to LinearLayout and searched for the title view, so it
     * must come from the listTitleItem layout.
     */
    public static LinearLayout getTitleLayout(Context context, int position, String title, View convertView) {
        LinearLayout layout;
        if (convertView == null) {
            layout = (LinearLayout) inflateLayout(context, LayoutIds.listTitleItem);
        } else {
            layout = (LinearLayout) convertView;
        }

        TextView titleText = (TextView) layout.findViewById(ViewIds.titleText);
        titleText.setText(title);
        return layout;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void enableReviews() {
        reviewsVisible = true;
    }

    /**
     * Same as the three-argument constructor, but keeps the given label.
     */
    public ItemBitmapHelper(Context context, ArrayList items, int layoutId, String label) {
        this(context, layoutId);
        this.items = items;
        this.label = label;
    }

    public static abstract class IconHelper {

        /**
         * Tries the brand first when the brand id is positive, then the kind when no bitmap came
         * back and the kind is non-zero; a kind of -1 is therefore still tried. Loader exceptions
         * are logged. The result is null when both attempts fail or neither runs.
         */
        public static Bitmap createBitmapByIds(int kindId, int brandId, int iconBasesize) {
            Bitmap stationBmp = null;

            if (brandId > 0) {
                try {
                    stationBmp = IconLoader.loadIcon(brandId, iconBasesize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (stationBmp == null && kindId != 0) {
                try {
                    stationBmp = IconLoader.loadIcon(kindId, iconBasesize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return stationBmp;
        }

        public static Bitmap loadIconBitmap(Context context, ListItem listItem, int baseSize) {
            int iconResId = getIconResourceId(listItem);
            Bitmap iconBitmap;

            // Only a positive id counts as a drawable; 0 and -1 mean the bitmap is loaded by brand
            // and kind instead.
            boolean hasIcon = iconResId > 0;
            if (hasIcon) {
                iconBitmap = BitmapFactory.decodeResource(context.getResources(), iconResId);
            } else {
                iconBitmap = loadBitmapFor(listItem, baseSize);
            }

            boolean isIconMissing = iconBitmap == null;
            if (isIconMissing) {
                iconBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.defaultPoiIcon);
            }
            return iconBitmap;
        }

        public static Bitmap getIconForPosition(Context context, ListView listView, int position, int baseSize) {
            ListAdapter adapter = listView.getAdapter();
            ListItem listItem = (ListItem) adapter.getItem(position);
            return loadIconBitmap(context, listItem, baseSize);
        }

        static Bitmap loadBitmapFor(ListItem listItem, int baseSize) {
            int kindId = listItem.getKindId();
            int brandId = listItem.getBrandId();
            return createBitmapByIds(kindId, brandId, baseSize);
        }

        /**
         * displayType 3 overrides everything with specialViewIcon. A brand of 0 together with a
         * kind of -1 and an icon of -1 gives defaultPoiIcon. Otherwise the item's own id is
         * returned as it is. For example, brand 12 with kind -1 and icon -1 returns -1, so callers
         * load the brand 12 icon.
         */
        static int getIconResourceId(ListItem listItem) {
            int kindId;
            int brandId;
            int iconResId;
            int displayType;
            boolean isSpecialView;

            kindId = listItem.getKindId();
            brandId = listItem.getBrandId();
            iconResId = listItem.getIconResourceId();
            displayType = listItem.getDisplayType();
            isSpecialView = displayType == 3;

            boolean noBrand = brandId == 0;
            boolean noKind = kindId == -1;
            boolean noIconRes = iconResId == -1;

            boolean useDefaultIcon = noBrand & noKind;
            useDefaultIcon = useDefaultIcon & noIconRes;


            if (isSpecialView) {
                iconResId = DrawableIds.specialViewIcon;
            } else if (useDefaultIcon) {
                iconResId = DrawableIds.defaultPoiIcon;
            }

            return iconResId;
        }

        /**
         * Follows the same order as loadIconBitmap, but sets the result on the view and falls back
         * to defaultPoiIcon when no bitmap is found.
         */
        public static void setIcon(ListItem listItem, ImageView imageView, int baseSize) {
            if (imageView == null) {
                return;
            }
            imageView.setVisibility(View.VISIBLE);
            int resourceId = getIconResourceId(listItem);
            boolean hasResource = resourceId > 0;
            if (hasResource) {
                imageView.setImageResource(resourceId);
            } else {
                Bitmap bitmap = loadBitmapFor(listItem, baseSize);
                boolean isBitmapValid = bitmap != null;
                if (isBitmapValid) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageResource(DrawableIds.defaultPoiIcon);
                }
            }
        }

    }
}
