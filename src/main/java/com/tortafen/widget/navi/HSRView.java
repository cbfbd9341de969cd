/*
 * Image view whose visibility follows the engine's current HSR guide info. updateVisibility
 * queries the engine through shouldShow and hides the view while an operation is active or the
 * info says not to show it. The guide struct is reused on every query.
 */
package com.tortafen.widget.navi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tortafen.engine.struct.HSR_GUIDEINFO;
import com.tortafen.navi.jni.EngineApiHelper;

public class HSRView
        extends ImageView {

    private final int threshold = 500;
    /**
     * Filled in place by the engine on every shouldShow call.
     */
    HSR_GUIDEINFO guideInfo = new HSR_GUIDEINFO();


    public HSRView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    private void initialize() {

    }

    // Shown unless the guide asks to return to the main road within the threshold distance
    private boolean shouldShow() {
        boolean gotHsrInfo = EngineApiHelper.HSR.INSTANCE.GUIDE_GetCurrHSRInfo(guideInfo);

        if (!gotHsrInfo) {
            return false;
        }

        // For example, distanceToEnd 300 with shouldReturnToMainRoad true gives false, so the view
        // is hidden. Distance 800, or the flag false, gives true.
        return guideInfo.distanceToEnd >= threshold || !guideInfo.shouldReturnToMainRoad;
    }


    public void updateVisibility(boolean operationActive) {

        if (shouldShow() && !operationActive) {
            setVisibility(VISIBLE);
        } else {
            // GONE is set only when the view is currently shown. A view already hidden, or one
            // inside a hidden parent, is left untouched.
            if (isShown()) {
                setVisibility(GONE);
            }
        }
    }


}
