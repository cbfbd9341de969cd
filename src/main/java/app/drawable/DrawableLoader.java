/*
 * Turns a drawable resource ID into a Drawable, trying AppCompat's lookup first. It falls back to
 * the ResourcesCompat lookup when AppCompat is missing or cannot find the resource. Both public
 * entry points go through loadDrawableInternal. Once the shared static flag useAppCompat is
 * cleared, every later call skips AppCompat for the rest of the process.
 */
package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.content.res.AppCompatResources;

public abstract class DrawableLoader {
    /**
     * Volatile, so a clearing made on one thread is seen by loads on other threads.
     */
    private static volatile boolean useAppCompat = true;

    public static Drawable loadDrawable(Context context, int resId, Resources.Theme theme) {
        // The same context is passed as both caller and target, so an IllegalStateException from
        // AppCompat is always rethrown here, because the package names match.
        return loadDrawableInternal(context, context, resId, theme);
    }

    public static Drawable loadDrawableForContext(Context context, Context targetContext, int resId) {
        // No theme is passed. AppCompat then uses targetContext unwrapped, and the fallback uses
        // targetContext's own theme.
        return loadDrawableInternal(context, targetContext, resId, null);
    }

    private static Drawable loadDrawableInternal(Context context, Context targetContext, int resId, Resources.Theme theme) {
        try {
            if (useAppCompat) {
                return loadFromAppCompat(targetContext, resId, theme);
            }
        } catch (NoClassDefFoundError e) {
            // AppCompat is not available; use the framework lookup from now on
            useAppCompat = false;
        } catch (IllegalStateException e) {
            // A failure against a context of another package is not rethrown. Instead it is
            // retried with ContextCompat against that context.
            if (context.getPackageName().equals(targetContext.getPackageName())) {
                throw e;
            }
            return ContextCompat.getDrawable(targetContext, resId);
        } catch (Resources.NotFoundException e) {
            // fall through to the framework lookup
        }
        // Only the fallback lookup needs a theme, so it defaults to the target context's theme.
        if (theme == null) {
            theme = targetContext.getTheme();
        }
        return loadFromResources(targetContext, resId, theme);
    }

    private static Drawable loadFromResources(Context context, int resId, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), resId, theme);
    }

    private static Drawable loadFromAppCompat(Context context, int resId, Resources.Theme theme) {
        if (theme != null) {
            // The wrapper makes the caller's theme resolve theme attributes during the AppCompat
            // lookup.
            context = new ContextThemeWrapper(context, theme);
        }
        return AppCompatResources.getDrawable(context, resId);
    }
}
