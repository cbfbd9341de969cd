/*
 * Loads a drawable resource as a Compose ImageBitmap by casting it to BitmapDrawable, so any
 * non-bitmap drawable throws ClassCastException.
 */
package app.image

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

fun ImageBitmap.Companion.loadImageBitmap(res: Resources, resId: Int): ImageBitmap {
    return (res.getDrawable(resId, null) as BitmapDrawable).bitmap
        .asImageBitmap()
}
