/*
 * Panel that shows a camera entry's title, speed text and snapshot, plus two buttons forwarded to
 * an optional listener. The constructor inflates the layout and binds the views, so every public
 * method can assume the views exist. showCctvInfo takes its text from a CctvManager and colours
 * the speed text through TmcSpeedView.speedColor. A missing or failing bitmap falls back to a
 * placeholder drawable. decodeWorking is a flag that callers set and read; this class never acts
 * on it.
 */
package com.tortafen.widget.navi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.tmc.CctvManager;

import app.res.ResDrawable;
import app.res.ResId;
import app.res.ResLayout;

public class CctvPanelView extends FrameLayout {


    public CctvPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout();
    }

    TextView titleView;
    TextView subtitleView;
    Button firstButton;
    Button secondButton;
    ImageView imageView;

    boolean decodeWorking;

    private final int placeholderRes = ResDrawable.cctv_placeholder;

    void bindViews(){
        titleView = findViewById(ResId.cctv_title);
        subtitleView = findViewById(ResId.cctv_subtitle);
        firstButton = findViewById(ResId.cctv_first_button);
        secondButton = findViewById(ResId.cctv_second_button);
        imageView = findViewById(ResId.cctv_image);

        // The listener is looked up at click time, not at bind time, so setOnCCTVClickListener can
        // be called after inflation. A null listener makes the click do nothing.
        firstButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CctvPanelView.getClickListener(CctvPanelView.this) != null){
                    getClickListener(CctvPanelView.this).onFirstButtonClick();
                }
            }
        });
        secondButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CctvPanelView.getClickListener(CctvPanelView.this) != null){
                    getClickListener(CctvPanelView.this).onSecondButtonClick();
                }
            }
        });
    }

    void inflateLayout(){
        inflate(getContext(), ResLayout.cctv_panel, this);

        bindViews();

    }

    public boolean isImageShown(){
        return imageView.isShown();
    }

    /**
     * The colour depends on both the camera type and the speed reported by the manager. The text
     * is set before the image, so if decoding the image fails the text is still updated.
     */
    public void showCctvInfo(CctvManager cctvManager, Bitmap bm)
    {
        String message = cctvManager.getMessage();
        String speedText = cctvManager.getSpeedText();
        int cctvType = cctvManager.getCctvType();
        int speed = cctvManager.getSpeed();
        int color = TmcSpeedView.speedColor(getContext(), cctvType, speed);

        try {
            titleView.setText(message);
            subtitleView.setText(speedText);
            subtitleView.setTextColor(color);

            // A null bitmap means there is no snapshot yet, so the placeholder is shown in its
            // place.
            if(bm == null)
                imageView.setImageResource(placeholderRes);
            else
                imageView.setImageBitmap(bm);
        } catch (OutOfMemoryError err)
        {
            imageView.setImageResource(placeholderRes);
            err.printStackTrace();
            System.gc();
        } catch (Resources.NotFoundException e1)
        {
            e1.printStackTrace();
        }
    }

    public void setTitleAndSubtitle(String title,String sub){
        titleView.setText(title);
        subtitleView.setText(sub);
    }

    public boolean getIsCctvDecodeWorking(){
        return decodeWorking;
    }

    public void setCctvDecodeWorking(boolean b){
        decodeWorking = b;
    }


    public interface OnCCTVClickListener{
        void onSecondButtonClick();
        void onFirstButtonClick();
    }

    private OnCCTVClickListener clickListener = null;
    public void setOnCCTVClickListener(OnCCTVClickListener listener){
        clickListener = listener;
    }

    /**
     * Static accessor used by the button listeners to reach the outer panel's listener field.
     */
    static OnCCTVClickListener getClickListener(CctvPanelView cctvPanelView)
    {
        return cctvPanelView.clickListener;
    }

}
