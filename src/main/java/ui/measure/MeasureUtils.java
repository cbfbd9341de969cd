/*
 * Stateless Android helpers that size text and drawables for layout. fitTextSize steps a font size
 * upward and measures the text at each step with getTextWidth, reserving a share of the width as
 * margin. The bitmap helpers decode a drawable only to read one dimension and then free it at
 * once.
 */
package ui.measure;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class MeasureUtils {

	// //////////////////////////////////////////////////////////////////
	// Static methods
	// //////////////////////////////////////////////////////////////////
	static public int fitTextSize(String text, int width, int count) {
		int nTextSize;
		Paint paint = new Paint();
		// The margin is the width of one of count equal slots: width 300 and count 10 give a
		// margin of 30. A count of zero throws ArithmeticException.
		int margin = width/count;
		// Sizes go 25, 30, 35 and so on. The loop returns the first size at which text width plus
		// margin reaches width, so the result is at least 25, and empty text returns 25.
		for (nTextSize = 20; true; ) {
			nTextSize += 5;
			paint.setTextSize(nTextSize);
			if (text.length() > 0 && MeasureUtils.getTextWidth(paint, text)+margin < width) {
				continue;
			} else {
				break;
			}
		}
		return nTextSize;
	}

	static public int getBitmapWidth(Context context, int drawableRes) {
		int width = 0;
		Bitmap bitmap = null;
		try {
			Resources res = context.getResources();
			// The whole bitmap is decoded only to read its size and is then recycled; if decoding
			// runs out of memory, 0 is returned.
			bitmap = BitmapFactory.decodeResource(res, drawableRes);
			width = bitmap.getWidth();
			bitmap.recycle();
			bitmap = null;

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}
		return width;

	}

	static public int getBitmapHeight(Context context, int drawableRes) {
		int height = 0;
		Bitmap bitmap = null;
		try {
			Resources res = context.getResources();
			// Uses the same decode-and-recycle path as getBitmapWidth and returns 0 on
			// OutOfMemoryError.
			bitmap = BitmapFactory.decodeResource(res, drawableRes);
			height = bitmap.getHeight();
			bitmap.recycle();
			bitmap = null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}

		return height;
	}

	static public int getTextHeight(Paint paint, String str) {

		int iRet = 0;
		int len = str.length();
		Rect bounds = new Rect();
		// getTextBounds gives the tight box around the drawn glyphs, so the height depends on the
		// characters themselves and not only on the font size.
		paint.getTextBounds(str, 0, len, bounds);

		iRet = bounds.height();

		return iRet;

	}

	static public int getTextWidth(Paint paint, String str) {
		int iRet = 0;
		float sum = 0;
		int len = str.length();
		float[] widths = new float[len];
		// There is one width per char, so empty text sums to 0.
		paint.getTextWidths(str, widths);

		for (int j = 0; j < len; j++) {
			// The running sum is kept as a float and rounded up once at the end: widths 10.6
			// and 10.6 give 22.
			sum += widths[j];
		}
		iRet = (int) Math.ceil(sum);
		return iRet;
	}

}
