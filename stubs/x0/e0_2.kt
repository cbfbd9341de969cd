// Stand-in for the minified name of Compose's PointerInteropFilter_androidKt:
// Modifier.pointerInteropFilter with the generated default-argument mask.
@file:JvmName("e0_2")

package x0

import android.view.MotionEvent
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.RequestDisallowInterceptTouchEvent
import androidx.compose.ui.input.pointer.pointerInteropFilter

@OptIn(ExperimentalComposeUiApi::class)
@JvmName("b")
fun e0_2_b(
    modifier: Modifier,
    requestDisallowInterceptTouchEvent: RequestDisallowInterceptTouchEvent?,
    onTouchEvent: (MotionEvent) -> Boolean,
    @Suppress("UNUSED_PARAMETER") mask: Int,
    @Suppress("UNUSED_PARAMETER") marker: Any?
): Modifier = modifier.pointerInteropFilter(requestDisallowInterceptTouchEvent, onTouchEvent)
