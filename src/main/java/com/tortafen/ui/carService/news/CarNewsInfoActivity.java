package com.tortafen.ui.carService.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortafen.a5i_3d.plus.R;
import com.tortafen.ui.WebViewActivity;
import carnews.CarNewsItem;
import imagesource.ImageSource;
import device.DeviceUtils;
import app.glide.ImageOptions;
import base.BaseActivity;

/**
 * Info layout for displaying
 * Car News Service info.
 * <p/>
 * Instantiate this activity with static method
 * {@link #createIntentWithExtras(Context,
 * String, String, int, String, long)}
 */
public class CarNewsInfoActivity extends BaseActivity {

    /**
     * Variables
     */
    TextView titleView, dateView, descView;
    Button urlButton;
    ImageView imageView;
    String title, description, url;
    long publishTime;
    /**
     * -1 means no type was passed, and showContentByType then shows nothing.
     */
    int urlType = -1;

    /**
     * No url or image
     */
    public final int TYPE_NONE = 0;
    /**
     * Image
     */
    public final int TYPE_IMAGE = 1;
    /**
     * Web link (used by button)
     */
    public final int TYPE_WEB_LINK = 2;
    /**
     * Web page (used by button)
     */
    public final int TYPE_PAGE = 3;
    /**
     * Other types
     */
    public final int TYPE_OTHER = 4;

    /**
     * Extras for passing info via Intent
     */
    private static String EXTRA_TITLE = "car_title", EXTRA_URL_TYPE = "car_url_type",
            EXTRA_URL = "car_url", EXTRA_DATE = "car_date", EXTRA_DESC = "car_desc";

    /**
     * Create an intent with newsItem as base
     */
    public static Intent createIntentFromItem(Context context, CarNewsItem newsItem) {
        Intent intent = createIntentWithExtras(context,
                newsItem.getTitle(),
                newsItem.getDescription(),
                newsItem.getUrlType(),
                newsItem.getUrl(),
                newsItem.getPublishTime());
        return intent;
    }

    /**
     * Creates an intent for this activity with basic info that is required
     */
    public static Intent createIntentWithExtras(Context context,
                                                String title,
                                                String description,
                                                int urlType,
                                                String url,
                                                long publishTime) {
        // readExtras reads these back with the same keys. A missing string becomes "", a missing
        // type -1 and a missing time -1.
        Intent intent = new Intent(context, CarNewsInfoActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_DESC, description);
        intent.putExtra(EXTRA_DATE, publishTime);
        intent.putExtra(EXTRA_URL_TYPE, urlType);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    /**
     * Opens the news url in WebViewActivity.
     */
    private void onUrlClick(View v) {
        // The news title is passed along as the title of the web page screen.
        startActivity(WebViewActivity.createIntent(this, url, title));
    }

    /**
     * Shows date.
     * Will use DateFormatter from CarNewsItem to set time
     */
    private void showDate() {
        // -1 is readExtras' default for a missing time, so the date view keeps its layout text.
        if (publishTime == -1L) {
            return;
        }
        String date = CarNewsItem.DateFormatter.format(publishTime);
        dateView.setText(date);
    }

    /**
     * Shows description
     */
    private void showDescription() {
        if (this.description == null || this.description.isEmpty()) {
            return;
        }
        descView.setText(this.description);
    }

    /**
     * Shows title
     */
    private void showTitle() {
        if (this.title == null || this.title.isEmpty()) {
            return;
        }
        titleView.setText(this.title);
    }

    /**
     * Shows the image or the link button (or nothing for other types).
     * Chooses one of the displays to use depending on urlType set by {@link #readExtras()}.
     */
    private void showContentByType() {
        // If no valid url type is set, content cannot
        // be loaded
        if (urlType == -1) {
            return;
        }

        // TYPE_NONE and unknown values match no case. The image and the button then both stay as
        // the layout sets them.
        switch (urlType) {
            case TYPE_IMAGE:
                loadImage();
                break;
            case TYPE_WEB_LINK:
            case TYPE_PAGE:
            case TYPE_OTHER:
                showLinkButton();
        }
    }

    /**
     * Loads image by url.
     * Shows image view only if image is successfully loaded,
     * otherwise image view is removed from layout.
     */
    private void loadImage() {
        String imageUrl = url;
        // With no url nothing is requested, and the image view keeps its layout state.
        if (imageUrl == null || imageUrl.isEmpty()) {
            return;
        }
        ImageOptions options = new ImageOptions();
        options.applyDefaults();
        options.setNoPictureDrawable(R.drawable.market_app_screen_nopic);
        Glide.with(this)
                .q(options)
                .n(url)
                .r(new RequestListener<Drawable>
                        () {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        // On failure the view is removed from the layout entirely, not just left
                        // empty.
                        imageView.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource,
                                                   Object model,
                                                   Target<Drawable> target,
                                                   ImageSource dataSource,
                                                   boolean isFirstResource) {
                        int screenHeight = DeviceUtils.getDisplayMetrics(CarNewsInfoActivity.this)
                                .heightPixels;
                        // The image gets one third of the screen height at full width. On a 1920
                        // px tall display it is 640 px tall.
                        int renderHeight = (screenHeight / 3);
                        // These are LinearLayout params, so imageView's parent must be a
                        // LinearLayout.
                        LinearLayout.LayoutParams params = new LinearLayout
                                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                renderHeight);
                        imageView.setLayoutParams(params);
                        imageView.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).p(imageView);
    }

    /**
     * Show webpage link button.
     * Only shows the button if valid url has been set.
     */
    private void showLinkButton() {
        if (url == null || url.isEmpty()) {
            return;
        }
        // The button is made visible only here, so it stays in its layout state when there is no
        // url.
        urlButton.setVisibility(View.VISIBLE);
        urlButton.setOnClickListener((v) -> onUrlClick(v));
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.text_car_info_title);
        dateView = (TextView) findViewById(R.id.text_car_info_date);
        descView = (TextView) findViewById(R.id.text_car_info_description);
        urlButton = (Button) findViewById(R.id.button_car_info_url_display_webpage_link);
        imageView = (ImageView) findViewById(R.id.image_car_info_url_display);

        // Obtain values
        readExtras();
    }

    /**
     * Reads each element from injected extras
     */
    public void readExtras() {
        Bundle bundle = getIntent().getExtras();
        // Without extras every field keeps its initial value. Title, description and url stay
        // null, which the show methods check for.
        if (bundle == null) {
            return;
        }
        // getString with a default returns "" both for a missing key and for a stored null.
        title = bundle.getString(EXTRA_TITLE, "");
        description = bundle.getString(EXTRA_DESC, "");
        urlType = bundle.getInt(EXTRA_URL_TYPE, -1);
        url = bundle.getString(EXTRA_URL, "");
        publishTime = bundle.getLong(EXTRA_DATE, -1L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showTitle();
        showDescription();
        showDate();

        showContentByType();
    }

    @Override
    protected void readBundle(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_new_info;
    }

    @Override
    public void setupActions() {

    }
}
