/*
 * Shows or hides a blinking roadkill warning icon from a ROADKILL_GUIDEINFO. update hides the
 * image when the info is null or its ID is zero or below. Otherwise it makes the image visible,
 * starts the blinking and picks the drawable by info.type. One alpha animation is created on first
 * use and shared by every image shown this way.
 */
package com.tortafen.navi;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import app.res.ResDrawable;

import com.tortafen.engine.struct.ROADKILL_GUIDEINFO;

public abstract class GuideImageHelper {

    public static void hide(ImageView image) {
        // An already hidden image is left alone. Otherwise it is hidden, and clearAnimation stops
        // the blinking.
        if (image.getVisibility() != View.GONE) {
            image.setVisibility(View.GONE);
            image.clearAnimation();
        }
    }

    private static void setGuideImage(ROADKILL_GUIDEINFO info, ImageView image) {
        switch (info.type) {
            // Type 0 and any type outside 1 to 5 get the default icon.
            default:
            case 0:
                image.setImageResource(ResDrawable.roadkillDefaultIcon);
                break;
            case 1:
                image.setImageResource(ResDrawable.roadkillType1Icon);
                break;
            case 2:
                image.setImageResource(ResDrawable.roadkillType2Icon);
                break;
            case 3:
                image.setImageResource(ResDrawable.roadkillType3Icon);
                break;
            case 4:
                image.setImageResource(ResDrawable.roadkillType4Icon);
                break;
            case 5:
                image.setImageResource(ResDrawable.roadkillType5Icon);
                break;
        }
    }

    private static Animation guideAnimation;

    private static void showBlinking(ImageView image) {
        image.setVisibility(View.VISIBLE);
        if (guideAnimation == null) {
            // Fades from opaque to transparent over one second and then back, without end, so one
            // full blink lasts two seconds.
            guideAnimation = new AlphaAnimation(1.0f, 0.0f);
            guideAnimation.setDuration(1000L);
            guideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            guideAnimation.setRepeatCount(Animation.INFINITE);
            guideAnimation.setRepeatMode(Animation.REVERSE);
        }
        image.startAnimation(guideAnimation);
    }

    public static void update(ROADKILL_GUIDEINFO info, ImageView imageView) {
        if (info == null || info.ID <= 0) {
            hide(imageView);
        } else {
            showBlinking(imageView);
            setGuideImage(info, imageView);
        }
    }
}
