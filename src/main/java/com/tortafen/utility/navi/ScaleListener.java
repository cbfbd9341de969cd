package com.tortafen.utility.navi;

import android.view.ScaleGestureDetector;

import com.tortafen.navi.jni.EngineApi;

/**
 * 雙指縮放處理類，繼承 SimpleOnScaleGestureListener。
 * <p>
 * 職責：
 * <ul>
 *   <li>解析雙指捏合手勢的縮放因子（onScale）</li>
 *   <li>通知引擎執行地圖縮放（EngineApi.MV_OnScale）</li>
 *   <li>透過 {@link ScaleCheck} 回呼將縮放比例傳遞給外部</li>
 * </ul>
 * <p>
 * 生命週期：
 * <ul>
 *   <li>onScaleBegin：通知引擎開始平移與 3D 旋轉操作</li>
 *   <li>onScale：計算並執行地圖縮放</li>
 *   <li>onScaleEnd：通知引擎結束平移與 3D 旋轉操作</li>
 * </ul>
 * <p>
 * 使用方式：搭配 {@link android.view.ScaleGestureDetector} 使用，
 * 將本類實例傳入 ScaleGestureDetector 建構子。
 *
 * @see android.view.ScaleGestureDetector
 */
public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    /**
     * 縮放狀態回呼介面，用於通知外部縮放比例變化。
     */
    public interface ScaleCheck {

        /**
         * 縮放比例發生變化時被呼叫。
         *
         * @param scale 當前縮放因子（相對於上一幀的變化量，非絕對值）
         */
        public void onScaleChanged(float scale);
    }

    /** ScaleCheck 回呼實例，用於通知外部縮放狀態變化 */
    private final ScaleCheck sc;

    /** 縮放基準比例（初始值 1.0，傳給引擎作為縮放基準） */
    public float totalScale = 1.0f;

    /** 上一次縮放因子，用於計算相鄰兩幀之間的增量縮放 */
    private float lastScale = 1.0f;

    /**
     * 建構子。
     *
     * @param s ScaleCheck 回呼實例，用於在縮放比例變化時通知外部
     */
    public ScaleListener(ScaleCheck s) {
        sc = s;
    }

    /**
     * 手指操作結束時被呼叫。
     * <p>
     * 通知引擎結束平移與 3D 旋轉操作，並呼叫父類的 onScaleEnd。
     *
     * @param detector 手勢偵測器實例
     */
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Closes the panning and rotation that onScaleBegin opened. Keep these calls paired with
        // the two at the start.
        EngineApi.MV3D_SetPanning(false);
        EngineApi.MV3D_EndRotate();
        super.onScaleEnd(detector);
    }

    /**
     * 手指操作開始時被呼叫。
     * <p>
     * 通知引擎開始平移與 3D 旋轉操作，記錄初始縮放因子。
     *
     * @param detector 手勢偵測器實例
     * @return 父類別 onScaleBegin 的回傳值
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        EngineApi.MV3D_SetPanning(true);
        // The focus point is cut to whole pixels before it goes to the engine.
        EngineApi.MV3D_BeginRotate((int) detector.getFocusX(), (int) detector.getFocusY());
        // Seeds lastScale with the factor at gesture start, so the first onScale ratio is measured
        // from there and not from the 1.0 default.
        lastScale = detector.getScaleFactor();
        return super.onScaleBegin(detector);
    }

    /**
     * 縮放進行中被呼叫。
     * <p>
     * 計算相鄰兩幀之間的增量縮放（scaleGap = 當前因子 / 上一幀因子），
     * 呼叫 EngineApi.MV_OnScale 執行縮放，並透過 ScaleCheck 回呼通知外部。
     *
     * @param detector 手勢偵測器實例
     * @return 父類別 onScale 的回傳值
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float t = detector.getScaleFactor();
        // Example: lastScale 1.25 and t 1.5 give scaleGap 1.2, the change since the previous
        // event.
        float scaleGap = t / lastScale;
        EngineApi.MV_OnScale(scaleGap, totalScale);
        // Updated only after the engine call, so the next gap is relative to this event's factor.
        lastScale = t;
        sc.onScaleChanged(scaleGap);

        return super.onScale(detector);
    }
}
