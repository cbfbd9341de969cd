/*
 * Makes width-bound thumbnail bitmaps from image files and sizes an ImageView to fit one.
 * decodeThumbnail reads the image bounds, decodes the full image and crops it to the requested
 * width and a height that keeps the aspect ratio. If that yields nothing, it falls back to the
 * thumbnail embedded in the image's EXIF data. setThumbnailAfterLayout waits for the first layout
 * pass so the view's width is known before it scales the height.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.io.IOException;

public abstract class ThumbnailLoader {

    /**
     * size is the target width in pixels; the height comes from the image's aspect ratio.
     */
    static Bitmap loadThumbnail(String path,int size)
    {
        return  decodeThumbnail(path,size);
    }

    ;

    private static Bitmap decodeThumbnail(String path,int width)
    {
        Bitmap bitmap = null;
        try{
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels
            // are allocated.
            BitmapFactory.decodeFile(path, options);

            // 依原圖長寬比算出縮圖高度
            float scale = (float)(width / ((float)options.outWidth / (float)options.outHeight));

            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;

            // Decodes at full resolution with no sampling. RGB_565 uses 2 bytes per pixel instead
            // of 4, which halves the memory a large image needs.
            Bitmap fullImage = BitmapFactory.decodeFile(path, options);

            Bitmap thumbnail = null;
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // Centre-crops to width × height, and OPTIONS_RECYCLE_INPUT frees the full-size bitmap
            // once the thumbnail is made.
            thumbnail = ThumbnailUtils.extractThumbnail(fullImage, width,(int) scale, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

            bitmap = thumbnail;

        }catch(OutOfMemoryError e)
        {
            e.printStackTrace();
            System.gc();
        }catch(NullPointerException e)
        {
            e.printStackTrace();
        }

        // A null result from any cause, including a caught error, falls back to the EXIF
        // thumbnail.
        if(bitmap == null) {

            bitmap = extractExifThumbnail(path);
        }

        return bitmap;
    }

    /**
     * Returns null when the file has no embedded thumbnail, cannot be read, or the bytes fail to
     * decode.
     */
    public static Bitmap extractExifThumbnail(String imagePath) {
        // Extract thumbnail from image
        Bitmap bitmap = null;
        ExifInterface ei = null;
        try
        {
            ei = new ExifInterface(imagePath);
            byte[] thumbnail = null;
            boolean hasThumbnail = ei.hasThumbnail();
            if (hasThumbnail)
            {
                thumbnail= ei.getThumbnail();
            }
            // Create Bitmap from thumbnail bytearray
            if (thumbnail != null)
            {
                try
                {
                    bitmap= BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length);
                }
                catch (OutOfMemoryError e)
                {
                    e.printStackTrace();
                    System.gc();
                }
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }catch(OutOfMemoryError e2)
        {
            e2.printStackTrace();
            System.gc();
        }

        return  bitmap;
    }

    public static void setThumbnailAfterLayout(final ImageView imageView, final String path, final int size)
    {
        try{
            // The listener removes itself on its first call, so the image is decoded once. The
            // view height becomes its width times the image's height/width ratio: width 600 with a
            // 400×300 thumbnail gives 450. A null bitmap is caught and leaves the view unchanged.
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    try{
                        Bitmap bitmap= ThumbnailLoader.loadThumbnail(path,size);
                        float ratio = (float)bitmap.getHeight()/(float)bitmap.getWidth();
                        float newHeight = imageView.getWidth() * ratio;
                        imageView.getLayoutParams().height = (int) newHeight;
                        imageView.setImageBitmap(bitmap);
                    }catch(NullPointerException e)
                    {
                        e.printStackTrace();
                    }

                }

            });
        }catch(NullPointerException e)
        {
            e.printStackTrace();
        }

    }
}
