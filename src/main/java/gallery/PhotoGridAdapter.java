package gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Square thumbnails of photo files for a grid. Each cell's tag is the photo's path, which the
 * grid's click handler reads; a photo that can't be decoded shows the placeholder.
 */
public class PhotoGridAdapter extends BaseAdapter {
    private final Context context;
    private final int placeholderRes;
    private ArrayList<File> items;
    private int itemSize = 200;

    public PhotoGridAdapter(Context context, ArrayList<File> items, int placeholderRes) {
        this.context = context;
        this.items = items;
        this.placeholderRes = placeholderRes;
    }

    /** The side of a cell in pixels. */
    public void setItemSize(int size) {
        itemSize = size;
    }

    public void setItems(ArrayList<File> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        image.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        File file = items.get(position);
        image.setTag(file.getPath());
        Bitmap thumb = decodeThumbnail(file.getPath(), itemSize);
        if (thumb != null) {
            image.setImageBitmap(thumb);
        } else {
            image.setImageResource(placeholderRes);
        }
        return image;
    }

    /** Decodes at the largest power-of-two reduction that still covers size pixels. */
    static Bitmap decodeThumbnail(String path, int size) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.min(bounds.outWidth, bounds.outHeight) / (sample * 2) >= size) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
