/*
 * Lane guidance bar that shows up to ten lane images from the engine's current lane codes, plus
 * left and right turn arrows. The constructor inflates a child layout, binds the ten image views
 * into an ordered list, and sizes the lane bar from a sample drawable. setLanesVisible pulls lane
 * codes from the engine and hands them to setDisplayLands. That method hides every lane, then maps
 * each code to a drawable and shows the first slots in order. The measured lane height is cached
 * until resetLaneHeight clears it.
 */
package com.tortafen.widget.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortafen.navi.jni.EngineApi;

import app.util.AppUtils;

import java.util.ArrayList;

import app.res.ResDrawable;
import app.res.ResId;
import app.res.ResLayout;

public class MultiLanesWidget
        extends LinearLayout {

    ViewGroup rootView;

    ImageView laneImage1;
    ImageView laneImage2;
    ImageView laneImage3;
    ImageView laneImage4;
    ImageView laneImage5;
    ImageView laneImage6;
    ImageView laneImage7;
    ImageView laneImage8;
    ImageView laneImage9;
    ImageView laneImage10;
    LinearLayout lanesLayout;
    LinearLayout laneListLayout;
    LinearLayout leftTurnArrow;
    LinearLayout rightTurnArrow;

    /**
     * Ordered slots: index i displays the i-th lane code, so its size caps how many lanes can
     * show.
     */
    ArrayList laneViews = new ArrayList();

    /**
     * A value of -1 means the sample height has not been measured yet.
     */
    int laneImageHeight = -1;
    Context context;

    public MultiLanesWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        inflateLayout();
    }


    private void bindViews(View rootView) {
        laneImage1 = rootView.findViewById(ResId.lane_image_1);
        laneImage2 = rootView.findViewById(ResId.lane_image_2);
        laneImage3 = rootView.findViewById(ResId.lane_image_3);
        laneImage4 = rootView.findViewById(ResId.lane_image_4);
        laneImage5 = rootView.findViewById(ResId.lane_image_5);
        laneImage6 = rootView.findViewById(ResId.lane_image_6);
        laneImage7 = rootView.findViewById(ResId.lane_image_7);
        laneImage8 = rootView.findViewById(ResId.lane_image_8);
        laneImage9 = rootView.findViewById(ResId.lane_image_9);
        laneImage10 = rootView.findViewById(ResId.lane_image_10);
        lanesLayout = rootView.findViewById(ResId.lanes_layout);
        laneListLayout = rootView.findViewById(ResId.lane_list_layout);
        leftTurnArrow = rootView.findViewById(ResId.left_turn_arrow);
        rightTurnArrow = rootView.findViewById(ResId.right_turn_arrow);

        // Cleared first so that binding again does not append the ten images a second time.
        laneViews.clear();
        laneViews.add(laneImage1);
        laneViews.add(laneImage2);
        laneViews.add(laneImage3);
        laneViews.add(laneImage4);
        laneViews.add(laneImage5);
        laneViews.add(laneImage6);
        laneViews.add(laneImage7);
        laneViews.add(laneImage8);
        laneViews.add(laneImage9);
        laneViews.add(laneImage10);

        // Requires lanesLayout to be bound, which is why it runs last.
        updateLaneHeight();
    }

    // Maps an engine lane code to its drawable; unknown codes use the default lane image
    private int getLaneResId(int laneInfo) {
        int laneResId = ResDrawable.lane_default;
        // Codes 18 through 38 each map to their own drawable. For example, 25 gives lane_25, while
        // 17 or 39 keep lane_default.
        switch (laneInfo) {
            case 18: {
                laneResId = ResDrawable.lane_18;
                break;
            }
            case 19: {
                laneResId = ResDrawable.lane_19;
                break;
            }
            case 20: {
                laneResId = ResDrawable.lane_20;
                break;
            }
            case 21: {
                laneResId = ResDrawable.lane_21;
                break;
            }
            case 22: {
                laneResId = ResDrawable.lane_22;
                break;
            }
            case 23: {
                laneResId = ResDrawable.lane_23;
                break;
            }
            case 24: {
                laneResId = ResDrawable.lane_24;
                break;
            }
            case 25: {
                laneResId = ResDrawable.lane_25;
                break;
            }
            case 26: {
                laneResId = ResDrawable.lane_26;
                break;
            }
            case 27: {
                laneResId = ResDrawable.lane_27;
                break;
            }
            case 28: {
                laneResId = ResDrawable.lane_28;
                break;
            }
            case 29: {
                laneResId = ResDrawable.lane_29;
                break;
            }
            case 30: {
                laneResId = ResDrawable.lane_30;
                break;
            }
            case 31: {
                laneResId = ResDrawable.lane_31;
                break;
            }
            case 32: {
                laneResId = ResDrawable.lane_32;
                break;
            }
            case 33: {
                laneResId = ResDrawable.lane_33;
                break;
            }
            case 34: {
                laneResId = ResDrawable.lane_34;
                break;
            }
            case 35: {
                laneResId = ResDrawable.lane_35;
                break;
            }
            case 36: {
                laneResId = ResDrawable.lane_36;
                break;
            }
            case 37: {
                laneResId = ResDrawable.lane_37;
                break;
            }
            case 38: {
                laneResId = ResDrawable.lane_38;
                break;
            }
            default: {
                break;
            }
        }
        return laneResId;
    }

    private void hideAllLanes() {
        laneListLayout.setVisibility(GONE);

        for (Object laneView : laneViews) {
            final ImageView imageView = (ImageView) laneView;

            // Null slots, for example ids missing from the layout, are skipped rather than
            // dereferenced.
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    private void inflateLayout() {

        // Inflated without a parent and then added as a child, so the root gets this
        // LinearLayout's default layout params, not the ones declared on it.
        rootView = (ViewGroup) View.inflate(getContext(), ResLayout.multi_lanes, null);
        addView(rootView);

        bindViews(rootView);
    }

    private void setViewHeight(View v, int height) {
        if (v == null) {
            return;
        }

        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.height = height;


        // The width is always forced to the full screen width, whatever the view's declared width.
        params.width = AppUtils.getScreenWidth(getContext());

        v.setLayoutParams(params);
    }

    private void setDisplayLands(int[] lane) {
        hideAllLanes();

        // An empty or null array leaves everything hidden after hideAllLanes.
        if (lane == null || lane.length <= 0) {
            // Nothing to update. Just return...
            return;
        }

        for (int i = 0; i < lane.length; i++) {
            // Codes beyond the slot count are ignored. For example, 12 codes show only the first
            // 10.
            if (i < laneViews.size()) {
                int laneResId = getLaneResId(lane[i]);
                ((ImageView) laneViews.get(i)).setImageResource(laneResId);
                ((ImageView) laneViews.get(i)).setVisibility(View.VISIBLE);
            }
        }
        // The list is made visible only after at least one lane has been set.
        laneListLayout.setVisibility(VISIBLE);
    }

    public void updateLaneHeight() {
        // The sample drawable is decoded only while the height is unmeasured, so later calls reuse
        // the cached value.
        if (laneImageHeight < 0) {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), ResDrawable.lane_height_sample);
            laneImageHeight = bm.getHeight();

            bm.isRecycled();
        }

        // The bar is 4 pixels shorter than the sample. For example, a 60 px sample gives a height
        // of 56.
        setViewHeight(lanesLayout, laneImageHeight - 4);
    }

    public void setTurnArrow(int direction) {
        // -1 shows the left arrow and 1 the right; any other value hides both.
        if (direction == -1) {
            leftTurnArrow.setVisibility(VISIBLE);
            rightTurnArrow.setVisibility(GONE);
        } else if (direction == 1) {
            leftTurnArrow.setVisibility(GONE);
            rightTurnArrow.setVisibility(VISIBLE);
        } else {
            leftTurnArrow.setVisibility(GONE);
            rightTurnArrow.setVisibility(GONE);
        }
    }

    /**
     * Only clears the cache. The bar keeps its size until updateLaneHeight runs again.
     */
    public void resetLaneHeight() {
        laneImageHeight = -1;
    }

    public void setLanesVisible(boolean visible) {
        if (visible) {
            int[] laneInfos = EngineApi.GUIDE_GetCurrentLaneInfo();

            // With no lane codes, the lane list is hidden but the bar itself still becomes
            // visible.
            if (laneInfos != null && laneInfos.length > 0) {
                setDisplayLands(laneInfos);
            } else {
                laneListLayout.setVisibility(GONE);
            }
            lanesLayout.setVisibility(VISIBLE);
        } else {
            laneListLayout.setVisibility(GONE);
            // INVISIBLE rather than GONE keeps the bar's space in the parent layout.
            lanesLayout.setVisibility(INVISIBLE);

        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
