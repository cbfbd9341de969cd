/*
 * A settings row with a volume seek bar that stores the chosen level and plays a sample cue for
 * it. Moving the bar maps progress to a value between minValue and maxValue. It saves the seek bar
 * level and the resulting volume fraction through AppSettings, and picks one of eight raw sounds
 * by percentage band. Each pick loads the sound into a SoundPool whose load-complete listener
 * plays it at the new volume. The pool is built in the constructor, and the owner frees it with
 * releaseSoundPool.
 */
package com.tortafen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import media.audio.SoundPlayer;
import app.res.StyleableIds;
import app.res.DimenIds;
import app.res.ResDrawable;
import app.res.ResId;
import app.res.ResLayout;
import app.res.RawIds;
import app.text.DeviceInfo2;
import app.util.AppSettings;
import app.util.DebugLog;

public class SettingsSeekBarWidget extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private Context context;
    RelativeLayout widgetLayout;
    ImageView leftIcon;
    TextView titleView;
    TextView subTitleView;
    SeekBar seekBar;
    //Sound Pool
    private SoundPool soundPool;
    private AudioManager audioManager;
    private int currentValue;
    /**
     * With minValue 0 the bar's max is 15, giving 16 positions; setProgressMax changes this and
     * the volume denominator.
     */
    private int maxValue = 15;
    private int minValue = 0;
    /**
     * At 1 no rounding happens; a larger step snaps values to its multiples.
     */
    private int step = 1;
    /**
     * Caps how many streams the pool plays at the same time.
     */
    private int maxStreams = 8;
    /**
     * Holds the id of the most recent load, which the load-complete listener reads when it plays.
     */
    private int soundId;
    /**
     * A fraction from 0 to 1 of maxValue, used as both the left and right playback volume.
     */
    private float volume = 1.0F;

    public SettingsSeekBarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        // Runs after init so the attribute setters find bound views.
        readAttributes(context, attrs);
    }

    /**
     * These static accessors let the anonymous load listener read the current fields when a load
     * completes.
     */
    static float getVolume(SettingsSeekBarWidget widget) {
        return widget.volume;
    }

    static int getSoundId(SettingsSeekBarWidget widget) {
        return widget.soundId;
    }

    private void bindViews() {
        widgetLayout = (RelativeLayout) findViewById(ResId.widgetLayout);
        leftIcon = (ImageView) findViewById(ResId.imageLeftIcon);
        titleView = (TextView) findViewById(ResId.textTitle);
        subTitleView = (TextView) findViewById(ResId.textSubTitle);
        seekBar = (SeekBar) findViewById(ResId.seekBar);

    }

    private void init() {
        inflateLayout();
        bindViews();
        audioManager = (AudioManager) getContext().getSystemService(
                Context.AUDIO_SERVICE);
        // Progress counts from 0, so the bar's max is the span rather than maxValue itself.
        seekBar.setMax(maxValue - minValue);
        seekBar.setOnSeekBarChangeListener(this);
        initSoundPool();
    }

    private void inflateLayout() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View widgetView = mInflater.inflate(ResLayout.settingsSeekBarWidget, null);
        widgetView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        addView(widgetView);
    }

    private void applyIconStyle(int iconResId, int marginLeft,
                                float transparentAlpha) {
        ImageView imageView = (ImageView) findViewById(ResId.imageDefaultIcon);
        LinearLayout.LayoutParams layoutParams = (LayoutParams) imageView
                .getLayoutParams();
        layoutParams.setMargins(marginLeft, 0, 0, 0);
        imageView.setBackgroundResource(iconResId);
        imageView.setLayoutParams(layoutParams);
        imageView.setAlpha(transparentAlpha);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableIds.SettingsWidget);
        String title = a.getString(StyleableIds.SettingsWidget_title);
        if (DeviceInfo2.isValid(title)) {
            setTitle(title);
        }
        String subTitle = a.getString(StyleableIds.SettingsWidget_subTitle);
        if (DeviceInfo2.isValid(subTitle)) {
            setSubTitle(subTitle);
        }
        int itemLeftIcon = a.getResourceId(StyleableIds.SettingsWidget_leftIcon, 0);
        if (itemLeftIcon != 0) {
            setLeftIcon(itemLeftIcon);
        }
        int bgResId = a.getResourceId(StyleableIds.SettingsWidget_background, 0);
        if (bgResId != 0) {
            setBackgroundResource(bgResId);
        }
        boolean setDefaultTheme = a.getBoolean(
                StyleableIds.SettingsWidget_defaultTheme, false);
        if (setDefaultTheme) {
            setDefaultLeftIcon();
        }
        a.recycle();
    }

    public void initSoundPool() {
        SoundPool.Builder builder = new SoundPool.Builder();
        builder.setMaxStreams(maxStreams);
        int streamType = SoundPlayer.getStreamType(getContext());
        AudioAttributes.Builder audioAttrBuilder = new AudioAttributes.Builder();
        // Uses notification usage when SoundPlayer reports the notification stream, and media
        // usage otherwise.
        audioAttrBuilder.setUsage(streamType != AudioManager.STREAM_NOTIFICATION ? AudioAttributes.USAGE_MEDIA : AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
        builder.setAudioAttributes(audioAttrBuilder.build());
        soundPool = builder.build();
    }

    public void loadSound(int soundfile) {
        // Each call replaces any earlier listener. The listener plays whatever soundId holds when
        // the load completes rather than sampleId, at priority 0, with no loop and normal rate.
        soundPool
                .setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

                    @Override
                    public void onLoadComplete(SoundPool soundPool,
                                               int sampleId, int status) {
                        soundPool.play(getSoundId(SettingsSeekBarWidget.this), getVolume(SettingsSeekBarWidget.this),
                                getVolume(SettingsSeekBarWidget.this), 0, 0, 1);
                    }
                });
        try {
            // Loads at priority 1, and each call adds another sample to the pool.
            soundId = soundPool.load(getContext(), soundfile, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void releaseSoundPool() {
        // After release the pool can no longer load or play, so call this only once the row is no
        // longer used.
        soundPool.release();
    }

    public void setDefaultLeftIcon() {
        int leftMargin = (int) getResources().getDimension(
                DimenIds.dimenSlotR);
        applyIconStyle(ResDrawable.settingsDefaultIcon, leftMargin, 0.4f);
    }

    @Override
    public void onProgressChanged(SeekBar seekBarV, int progressV, boolean touchOrNot) {


        // Progress 0 maps to minValue; progress 7 with minValue 0 gives 7.
        int newValue = minValue + progressV;
        try {
            //限制上下限
            if (newValue > maxValue) {
                newValue = maxValue;
            } else if (newValue < minValue) {
                newValue = minValue;
            } else if (step != 1 && newValue % step != 0) {
                // With step 5 and value 7, round(1.4) is 1, giving 5.
                newValue = Math.round(((float) newValue) / step) * step;
            }
        } catch (Exception mException) {
            // A step of 0 makes the modulo throw ArithmeticException, which lands here, and the
            // bar is set back to the last accepted value.
            seekBarV.setProgress(currentValue - minValue);
            mException.printStackTrace();
            return;
        }

        // The raw progress is written back, while currentValue keeps the clamped and stepped
        // value.
        seekBar.setProgress(progressV);
        currentValue = newValue;

        // The percentage is rounded to one decimal: 7 of 15 gives 466.67 plus 0.5, floored to 467,
        // which is 46.7.
        double Percent = Math.floor(((double) currentValue / maxValue * 1000) + 0.5) / 10;

        if (DebugLog.isEnabled()) {
            Log.d("SoundVolume", " newValue:" + newValue + "maxValue: " + maxValue + "Percent: " + Percent);
        }

        // The same ratio without rounding, so 7 / 15 is about 0.467; the casts avoid integer
        // division.
        final float newVolume = (float) currentValue / maxValue;
        // The raw progress is saved here, and setProgress reads it back.
        AppSettings.setCustomVoiceSeekBarLevel(getContext(), progressV);
        AppSettings.setCustomVoiceVolume(getContext(), newVolume);
        volume = newVolume;
        // Eight bands of 12.5 points each; 46.7 falls between 37.5 and 50 and loads volumeLevel4.
        // The conditions do not overlap, so each change loads one sound.
        if (Percent <= 12.5) {
            loadSound(RawIds.volumeLevel1);
        }
        if (Percent > 12.5 && Percent <= 25) {
            loadSound(RawIds.volumeLevel2);
        }
        if (Percent > 25 && Percent <= 37.5) {
            loadSound(RawIds.volumeLevel3);
        }
        if (Percent > 37.5 && Percent <= 50) {
            loadSound(RawIds.volumeLevel4);
        }
        if (Percent > 50 && Percent <= 62.5) {
            loadSound(RawIds.volumeLevel5);
        }
        if (Percent > 62.5 && Percent <= 75) {
            loadSound(RawIds.volumeLevel6);
        }
        if (Percent > 75 && Percent <= 87.5) {
            loadSound(RawIds.volumeLevel7);
        }
        if (Percent > 87.5) {
            loadSound(RawIds.volumeLevel8);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void setBackgroundResource(int resourceId) {
        // The background goes to the inner widgetLayout.
        widgetLayout.setBackgroundResource(resourceId);
    }

    public void setLeftIcon(int resourceId) {
        leftIcon.setImageResource(resourceId);
    }

    public void setProgress(int progress) {
        // Restores the bar from the level saved by onProgressChanged. If that moves the bar,
        // onProgressChanged runs again and plays a cue.
        int audioRising = AppSettings.getCustomVoiceSeekBarLevel(getContext());
        seekBar.setProgress(audioRising);
    }

    public void setProgressMax(int MaxRange) {
        // Updates only the range; currentValue and the saved volume are not recomputed until the
        // next progress change.
        maxValue = MaxRange;
        seekBar.setMax(maxValue - minValue);
    }

    public void setSubTitle(String subTitle) {
        if (DeviceInfo2.isValid(subTitle)) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
        } else {
            subTitleView.setVisibility(View.INVISIBLE);
        }
    }

    public void setSubTitleSize(float subTitleSize) {
        // The size is in scaled pixels (sp).
        subTitleView.setTextSize(subTitleSize);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleSize(float titleSize) {
        titleView.setTextSize(titleSize);
    }

    public void setWidgetLayoutParams(LayoutParams params) {
        widgetLayout.setLayoutParams(params);
    }
}
