/*
 * Image loading task whose transform step reshapes the decoded bitmap according to flags set
 * before loading: fitting the screen width, cropping to a circle, or fitting the screen minus a
 * margin. The nested BitmapOps does the scaling and drawing, catching OutOfMemoryError and
 * returning null when a step fails.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import app.image3.ImageLoadTask;
import trip.TripManager;

public class ImageTransformer extends ImageLoadTask {

	boolean fitWidth = false;
	boolean fitMargin = false;
	boolean circular = false;
	boolean cropEnabled = false;

	public ImageTransformer(Context act, ImageView img, String url) {
		super(act, img, url);
	}

	@Override
	public String getCachePath(Context act) {
		return act.getCacheDir().getAbsolutePath();
	}

	@Override
	public Bitmap transform(Bitmap bm) {
		// Only one transform applies, checked in the order fit width, circle, margin, so enabling
		// fit width overrides the circle.
		if (fitWidth) {
			bm = BitmapOps.fitToScreenWidth(context, bm);
		} else if (circular) {
			bm = BitmapOps.toCircle(bm);
		} else if (fitMargin) {
			bm = BitmapOps.fitToScreenWithMargin(context, bm);
		}

		return bm;
	}

	public void enableCircle() {
		circular = true;
	}

	public void enableFitWidth() {
		fitWidth = true;
	}

	private static abstract class BitmapOps {
		static Bitmap fitToScreenWidth(Context ctx, Bitmap bm) {
			return scaleToScreenWidth(ctx, bm);
		}

		static Bitmap fitToScreenWithMargin(Context ctx, Bitmap bm) {
			return scaleWithMargin(ctx, bm);
		}

		public static Bitmap toCircle(Bitmap bm) {
			Bitmap circleBm = null;

			try {
				if (bm != null) {
					// The image is stretched to 300 by 300 so the circle fills a square; a null
					// input reaches getWidth below, throws, and yields null.
					bm = resize(bm, 300, 300);
				}

				circleBm = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
						Bitmap.Config.ARGB_8888);
				BitmapShader shader = new BitmapShader(bm, Shader.TileMode.CLAMP,
						Shader.TileMode.CLAMP);
				Paint paint = new Paint();
				paint.setShader(shader);
				Canvas c = new Canvas(circleBm);
				c.drawCircle(bm.getWidth() / 2, bm.getHeight() / 2,
						bm.getWidth() / 2, paint);
			} catch (OutOfMemoryError err) {
				err.printStackTrace();
				System.gc();
			} catch (Exception err) {
				err.printStackTrace();
			}

			return circleBm;
		}

		private static Bitmap scaleToScreenWidth(Context ctx, Bitmap bmp) {
			Bitmap newbm = null;

			try {
				int srcWidth = bmp.getWidth();
				int srcHeight = bmp.getHeight();

				// The context must be an Activity; any other context fails the cast and the method
				// returns null.
				Point screen = AppUtils.getDisplaySize((Activity) ctx);
				int dstWidth = screen.x;

				// Height keeps the aspect ratio: a 540 by 300 image on a 1080-pixel-wide screen
				// scales by 2 to 1080 by 600.
				float ratio = (float) dstWidth / srcWidth;
				int dstHeight = (int) (ratio * srcHeight);
				newbm = Bitmap.createScaledBitmap(bmp, dstWidth, dstHeight,
						false);
			} catch (OutOfMemoryError err) {
				err.printStackTrace();
				System.gc();
			} catch (Exception err) {
				err.printStackTrace();
			}

			return newbm;
		}

		private static Bitmap scaleWithMargin(Context ctx, Bitmap bmp) {
			Bitmap newbm = null;

			try {
				Point screen = AppUtils.getDisplaySize((Activity) ctx);
				DisplayMetrics dm = ((Activity) ctx).getResources()
						.getDisplayMetrics();

				int dstWidth = 0;

				if (AppUtils.getOrientation((Activity) ctx) == Configuration.ORIENTATION_LANDSCAPE) {
					dstWidth = screen.x / 2;
				} else {
					dstWidth = screen.x;
				}

				// 80 density-independent pixels are subtracted, in landscape from half the screen
				// width: a 1080-pixel portrait screen at density 3 gives 1080 - 240 = 840.
				dstWidth = (int) (dstWidth - 80 * dm.density);
				// Height comes from the width alone, scaled by the ratio of the two TripManager
				// constants with multiplication before integer division, so the source's aspect
				// ratio is ignored.
				int dstHeight = (dstWidth * TripManager.TYPE_SUGGEST_PLAN)
						/ TripManager.TYPE_MEMBER_PLAN;

				newbm = Bitmap.createScaledBitmap(bmp, dstWidth, dstHeight,
						false);
			} catch (OutOfMemoryError err) {
				err.printStackTrace();
				System.gc();
			} catch (Exception err) {
				err.printStackTrace();
			}

			return newbm;
		}

		public static Bitmap resize(Bitmap image, int maxHeight, int maxWidth) {
			int bitmapWidth = image.getWidth();
			int bitmapHeight = image.getHeight();

			Matrix m = new Matrix();
			// Scales each axis separately to exactly maxWidth by maxHeight, so aspect ratio is not
			// kept; height comes first in the parameter list.
			m.postScale(maxWidth / (float) bitmapWidth, maxHeight
					/ (float) bitmapHeight);

			Bitmap out = null;

			try {
				out = Bitmap.createBitmap(image, 0, 0, bitmapWidth,
						bitmapHeight, m, true);
			} catch (OutOfMemoryError err) {
				err.printStackTrace();
				System.gc();
			}

			return out;
		}
	}
}
