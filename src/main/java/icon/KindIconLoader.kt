package icon

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import app.search.IconLoader

/**
 * Icons of the kind buttons on the category search screen: the engine's icon for the kind code,
 * at the screen's icon size.
 */
object KindIconLoader {
    /** Null when the engine holds no icon for the code or memory runs out. */
    @JvmStatic
    fun loadKindIcon(context: Context, kindName: String, kindCode: Int, iconSize: Int): BitmapDrawable? =
        try {
            IconLoader.loadIcon(kindCode, iconSize)?.let { BitmapDrawable(context.resources, it) }
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            System.gc()
            null
        }
}
