/*
 * Shows a POI's photos in a grid. The launching intent supplies an initial photo list, a total
 * count and a ubCode, and onCreate builds the grid adapter from that list straight away. When the
 * count exceeds 10, a PhotoFetchTask fetches the full list and its callback rebuilds the adapter
 * from the result; onDestroy cancels that task. The grid has 4 columns in portrait and 6 in
 * landscape, with square cells sized from the screen width. Each cell shows a placeholder and
 * loads a small image while its position lies within the list, and a tap opens the full photo
 * viewer.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import app.base.BaseActivity;
import app.res.ResDrawable;
import app.res.ResId;
import app.res.ResLayout;
import app.support.PhotoCallback;
import app.support.PhotoFetchTask;
import app.text.DeviceInfo2;
import app.util.ImageTransformer;

import com.tortafen.model.POIPhotoResult;

import java.util.ArrayList;

// Shows all photos to the users in a grid view.

public class UiInfoPoiPhotoList extends BaseActivity {
    ArrayList photoDatas;
    String ubCode;
    int maxCount;
    int imageSize;
    GridView photoGrid;
    PhotoFetchTask loadTask;

    public UiInfoPoiPhotoList() {
        maxCount = 0;
        // Defaults kept until readExtras and computeImageSize overwrite them.
        imageSize = 50;
    }

    static void applyLoadedPhotos(UiInfoPoiPhotoList instance, ArrayList photos) {
        instance.setupGridAdapter(photos);
    }

    /**
     * Uses the extra keys that readExtras reads back.
     */
    public static Intent createIntent(Activity parent, ArrayList photos, String ubCode, int maxCount) {
        Intent intent = new Intent(parent, UiInfoPoiPhotoList.class);
        intent.putExtra("mPhotoDatas", photos);
        intent.putExtra("photo_max_count", maxCount);
        intent.putExtra("photo_ubcode", ubCode);
        return intent;
    }

    private void loadPhotoList() {
        try {
            if (this.ubCode == null) {
                return;
            }
            // Only a count above 10 triggers a full fetch. For example, maxCount 8 keeps the
            // intent's list, while 25 requests the full set for ubCode.
            if (this.maxCount > 10) {
                this.loadTask = new PhotoFetchTask(this, this.ubCode, this.maxCount, new PhotoCallback() {
                    @Override
                    public void onPhotosLoaded(ArrayList result) {
                        // Copies the result, and the new adapter is built from that copy.
                        UiInfoPoiPhotoList.this.photoDatas = new ArrayList(result);
                        UiInfoPoiPhotoList.applyLoadedPhotos(UiInfoPoiPhotoList.this, UiInfoPoiPhotoList.this.photoDatas);
                    }
                });
                this.loadTask.execute(new String[0]);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void setupGridAdapter(ArrayList photoDatas) {
        // Orientation 2 is landscape (6 columns) and 1 is portrait (4). Any other value keeps the
        // grid's current column count.
        if (getResources().getConfiguration().orientation == 2) {
            this.photoGrid.setNumColumns(6);
        } else if (getResources().getConfiguration().orientation == 1) {
            this.photoGrid.setNumColumns(4);
        }
        // The cell size is recomputed before each adapter is built, since it depends on the
        // current orientation.
        this.computeImageSize();
        PhotoAdapter adapter = new PhotoAdapter(this, photoDatas, this.ubCode, this.imageSize);
        this.photoGrid.setAdapter(adapter);
    }

    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();
        this.photoGrid = (GridView) this.findViewById(ResId.photoGrid);
    }

    @Override
    protected void readExtras(Bundle extras) {
        this.photoDatas = extras.getParcelableArrayList("mPhotoDatas");
        // maxCount falls back to -1 and ubCode to null when the extras lack them. A null ubCode
        // stops loadPhotoList before any fetch.
        this.maxCount = extras.getInt("photo_max_count", -1);
        this.ubCode = extras.getString("photo_ubcode", null);
    }

    @Override
    public int getLayoutId() {
        return ResLayout.poiPhotoList;
    }

    @Override
    public String getScreenName() {
        return "POI 所有照片";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resets only the column count on rotation. The cell size stays as it was when the adapter
        // was last built.
        if (this.getResources().getConfiguration().orientation == 2) {
            this.photoGrid.setNumColumns(6);
        } else if (this.getResources().getConfiguration().orientation == 1) {
            this.photoGrid.setNumColumns(4);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupGridAdapter(this.photoDatas);
        this.loadPhotoList();
    }

    @Override
    protected void onDestroy() {
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        super.onDestroy();
    }

    void computeImageSize() {
        DisplayMetrics metrics = DeviceInfo2.getDisplayMetrics2(this);
        int screenWidth = metrics.widthPixels;
        int orientation = this.getResources().getConfiguration().orientation;
        int cellSize = 1;
        if (orientation == cellSize) {
            cellSize = 4;
        } else {
            cellSize = 6;
        }
        // Divides the width by the column count plus 0.1, so the cells fit with a little room left
        // over. For example, 1080 px in portrait gives 1080 / 4.1 = 263 px per side.
        this.imageSize = (int) ((float) screenWidth / (cellSize + 0.1));
    }

    @Override
    public void isGuideUnavailable() {
    }

    public class PhotoAdapter extends BaseAdapter {
        private ArrayList photos;
        private int imageSize;
        private Context context;
        private String ubCode;

        public PhotoAdapter(Context context, ArrayList photoDatas, String ubCode, int imageSize) {
            this.context = context;
            this.photos = photoDatas;
            this.ubCode = ubCode;
            this.imageSize = imageSize;
        }

        static ArrayList getPhotos(UiInfoPoiPhotoList.PhotoAdapter instance) {
            return instance.photos;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            // The cell count comes from maxCount rather than the list size. Cells beyond the
            // loaded photos still appear, showing only the placeholder.
            return UiInfoPoiPhotoList.this.maxCount;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // Reuses convertView or makes a new ImageView with an imageSize square layout.
            View itemView = this.createImageView(convertView);
            if (itemView == null) {
                imageView = new ImageView(this.context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                imageView = (ImageView) itemView;
            }
            imageView.setImageResource(ResDrawable.photoPlaceholder);
            imageView.setVisibility(View.VISIBLE);
            // view detailed photo
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Checked at tap time against the adapter's list, so taps on placeholder cells
                    // past the list do nothing.
                    if (position < PhotoAdapter.getPhotos(PhotoAdapter.this).size()) {
                        PhotoAdapter.this.openPhotoViewer(position);
                    }
                }
            });
            // load small photo
            // The tag holds the url the cell wants; a task shows its photo only on a match, so a
            // cell past the list clears it and an earlier task leaves the placeholder.
            imageView.setTag(null);
            if (position < this.photos.size()) {
                String imgUrl = ((POIPhotoResult.PhotoData) this.photos.get(position)).getImgUrlSmall();
                // A new ImageTransformer starts on every getView call for an in-range position,
                // including for recycled views.
                new ImageTransformer(UiInfoPoiPhotoList.this, imageView, imgUrl).execute(new String[0]);
            }
            return imageView;
        }

        View createImageView(View convertView) {
            View imageView = null;
            if (convertView == null) {
                imageView = new ImageView(this.context);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(this.imageSize, this.imageSize);
                imageView.setLayoutParams(params);
            } else {
                imageView = convertView;
            }
            return imageView;
        }

        // view detailed photo
        public void openPhotoViewer(int pos) {
            // Passes the whole list, its size and the tapped index to UIPOIPhotoViewer.
            int count = this.photos.size();
            Intent intent = UIPOIPhotoViewer.createIntentWithPhotos((Activity) this.context, this.photos,
                    this.ubCode, count, pos);
            this.context.startActivity(intent);
        }
    }
}
