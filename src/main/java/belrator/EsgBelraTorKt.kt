/*
 * Shows an end-of-trip dialog in Compose: a stateless composable draws either a trip report
 * (distance, elapsed time, carbon saved) or an upload success message, and a route composable
 * feeds it from the view model and runs an auto-close timer. The route collects the view model's
 * arrival flow as the flag that switches the dialog to the success view. It keeps the remaining
 * seconds in remembered state and passes that count down for the close label. Button taps travel
 * back up as plain lambdas, which the route turns into calls on the dialog event and the view
 * model. Every colour and icon choice in the dialog is driven by isDark.
 */
@file:JvmName("EsgBelraTorKt")

package belrator

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.altavo.navigation.ui.esg.EsgBelraTorViewModel
import com.altavo.navigation.ui.esg.event.EsgComposeDialogEvent
import dialog.ButtonWith9Png
import button.ButtonState
import resource.ids.DrawableResources
import resources.DrawableIds
import resources.ColorIds
import kotlinx.coroutines.delay
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * Renders the dialog from its parameters alone and holds no state, so the caller must recompose it
 * with a new closeCountdown each second for the close label to count down. canUpload picks the
 * success view over the report. isUploaded decides whether the upload action is offered and
 * whether the close label carries the count. onCloseClick receives true from the close controls
 * and false from a dismiss request.
 */
@Composable
fun EsgBelraTor(
    isUploaded: Boolean = true,
    isDark: Boolean = true,
    canUpload: Boolean = false,
    closeCountdown: Int = 0,
    distance: String = "",
    distanceUnit: String = "",
    co2Saved: String = "",
    unit: String = "",
    onCloseClick: (Boolean) -> Unit,
    onUploadClick: () -> Unit
) {
    // Back press and outside taps are both turned off, so those gestures do not reach
    // onDismissRequest; closing goes through the close button, the clickable close text or the
    // caller's timer.
    Dialog(
        onDismissRequest = { onCloseClick.invoke(false) },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        // The 3 dp border uses the accent colour on dark and the primary colour on light, while
        // the fill follows the same flag with black or white.
        Surface(
            modifier = Modifier.border(
                3.dp,
                colorResource(if (isDark) ColorIds.accent else ColorIds.primary),
                RoundedCornerShape(8.dp)
            ),
            shape = RoundedCornerShape(16.dp),
            color = if (isDark) Color.Black else Color.White
        ) {
            Box(
                contentAlignment = Alignment.Center
            ) {
                // While this is true, the report and all its buttons are replaced, so the user
                // sees only the icon and two lines of text and has no control here to close the
                // dialog.
                if (canUpload) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        Image(
                            painter = painterResource(
                                if (isDark) DrawableIds.iconDark else DrawableIds.iconLight
                            ),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(16.dp)
                                .size(64.dp)
                        )

                        // The success heading is 30 sp bold and the thank-you line below is 16 sp;
                        // both are light grey on dark and black on light.
                        Text(
                            "上傳成功!",
                            modifier = Modifier.padding(16.dp),
                            color = if (isDark) Color.LightGray else Color.Black,
                            fontSize = 30.sp,
                            fontWeight = FontWeight.Bold
                        )

                        Text(
                            "感謝您為節能永續盡一份力!",
                            modifier = Modifier.padding(16.dp),
                            color = if (isDark) Color.LightGray else Color.Black,
                            fontSize = 16.sp,
                        )
                    }
                } else {
                    // The 400 dp cap bounds how far the SpaceBetween rows below can push their
                    // children apart on wide screens.
                    Column(
                        modifier = Modifier
                            .background(if (isDark) Color.Black else Color.White)
                            .widthIn(max = 400.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        // Header row with the theme icon beside the bold title, coloured
                        // textOnDark on dark and primary on light.
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(8.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(
                                    if (isDark) DrawableIds.iconDark else DrawableIds.iconLight
                                ),
                                contentDescription = "",
                                modifier = Modifier.size(64.dp)
                            )

                            Text(
                                text = "旅程報告",
                                color = colorResource(if (isDark) ColorIds.textOnDark else ColorIds.primary),
                                fontSize = 30.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }

                        // Divider shown only in light mode
                        if (!isDark) {
                            Image(
                                painter = painterResource(DrawableIds.divider),
                                contentDescription = ""
                            )
                        }

                        // Distance and elapsed time share one row, pushed to opposite edges by
                        // SpaceBetween. Each is a single Text built from styled spans, so label,
                        // value and unit wrap and align as one run.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                buildAnnotatedString {
                                    withStyle(
                                        SpanStyle(
                                            color = colorResource(if (isDark) ColorIds.textOnDark else ColorIds.textOnLight),
                                            fontSize = 16.sp
                                        )
                                    ) {
                                        append("里程")
                                    }
                                    // The value span is 32 sp against 16 sp labels. distanceUnit
                                    // is padded with a space on each side, so distanceUnit "5.2"
                                    // with unit "km" reads as 里程 5.2 km.
                                    withStyle(
                                        SpanStyle(
                                            color = colorResource(if (isDark) ColorIds.valueOnDark else ColorIds.accent),
                                            fontSize = 32.sp
                                        )
                                    ) {
                                        // EsgBelraTorFragment passes the trip distance as distanceUnit and
                                        // the elapsed time as distance.
                                        append(" $distanceUnit ")
                                    }
                                    withStyle(
                                        SpanStyle(
                                            color = colorResource(if (isDark) ColorIds.textOnDark else ColorIds.textOnLight),
                                            fontSize = 16.sp
                                        )
                                    ) {
                                        // unit defaults to an empty string here but to "km" in the
                                        // route, so direct callers get no suffix unless they pass
                                        // one.
                                        append(unit)
                                    }
                                }
                            )

                            Text(
                                buildAnnotatedString {
                                    withStyle(
                                        SpanStyle(
                                            color = colorResource(if (isDark) ColorIds.textOnDark else ColorIds.textOnLight),
                                            fontSize = 16.sp
                                        )
                                    ) {
                                        append("耗時")
                                    }
                                    withStyle(
                                        SpanStyle(
                                            color = colorResource(if (isDark) ColorIds.valueOnDark else ColorIds.accent),
                                            fontSize = 32.sp
                                        )
                                    ) {
                                        // Only a leading space is added, and this row has no unit
                                        // span, so any unit must already be part of distance.
                                        append(" $distance")
                                    }
                                }
                            )
                        }

                        // Carbon row: two stacked label lines on the left, the large co2Saved
                        // figure in the middle and the fixed kgCO₂ unit on the right.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Stacking the two labels lets them sit vertically centred against the
                            // single large figure beside them.
                            Column {
                                // This label is the only text that uses the highlight colour in
                                // both themes.
                                Text(
                                    text = "節省",
                                    color = colorResource(ColorIds.highlight)
                                )
                                Text(
                                    text = "碳排量",
                                    color = colorResource(if (isDark) ColorIds.textOnDark else ColorIds.textOnLight)
                                )
                            }

                            // co2Saved is shown exactly as passed, with no formatting, at 48 sp,
                            // the largest text in the dialog.
                            Text(
                                text = co2Saved,
                                modifier = Modifier.padding(8.dp),
                                color = colorResource(if (isDark) ColorIds.valueOnDark else ColorIds.accent),
                                fontSize = 48.sp
                            )

                            Text(
                                text = "kgCO₂",
                                color = colorResource(if (isDark) ColorIds.textOnDark else ColorIds.textOnLight),
                                fontSize = 30.sp,
                                textAlign = TextAlign.End
                            )
                        }

                        // Same light-mode-only divider, separating the carbon figure from the
                        // action row.
                        if (!isDark) {
                            Image(
                                painter = painterResource(DrawableIds.divider),
                                contentDescription = ""
                            )
                        }

                        // Dark mode draws image buttons that share the width through weight(1f),
                        // while light mode draws plain clickable text.
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(4.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            if (isDark) {

                                // Close button; onClick reports true to onCloseClick. The label
                                // shows the remaining count only while isUploaded is false, so
                                // closeCountdown 7 gives 關閉(7), and with isUploaded true it is the
                                // bare 關閉.
                                ButtonWith9Png(
                                    modifier = Modifier.padding(16.dp).weight(1f),
                                    state = ButtonState(
                                        DrawableResources.iconFirst,
                                        DrawableResources.iconSecond,
                                        DrawableResources.iconSecond
                                    ),
                                    enabled = true,
                                    onClick = {
                                        onCloseClick.invoke(true)
                                    },
                                    content = {
                                        Text(
                                            text = if (isUploaded) "關閉" else "關閉($closeCountdown)",
                                            color = Color.Black
                                        )
                                    }
                                )

                                // The upload button exists only when isUploaded is true. Otherwise
                                // the close button is the only weighted child and takes the whole
                                // row.
                                if (isUploaded) {
                                    ButtonWith9Png(
                                        modifier = Modifier.padding(4.dp).weight(1f),
                                        state = ButtonState(
                                            DrawableResources.iconFourth,
                                            DrawableResources.iconThird,
                                            DrawableResources.iconThird
                                        ),
                                        enabled = true,
                                        onClick = {
                                            onUploadClick.invoke()
                                        },
                                        content = {
                                            Text(
                                                text = "回報上傳",
                                                fontSize = 24.sp
                                            )
                                        }
                                    )
                                }

                            } else {
                                // Light-mode close text follows the dark button: the same
                                // countdown label rule and the same onCloseClick(true).
                                Text(
                                    text = if (isUploaded) "關閉" else "關閉($closeCountdown)",
                                    modifier = Modifier.padding(16.dp).clickable(onClick = { onCloseClick.invoke(true) }),
                                    color = colorResource(ColorIds.primary),
                                    fontSize = 24.sp
                                )

                                if (isUploaded) {
                                    // Light-mode upload text, likewise shown only when isUploaded
                                    // is true, invokes onUploadClick with no argument.
                                    Text(
                                        text = "回報上傳",
                                        modifier = Modifier.padding(16.dp).clickable(onClick = { onUploadClick.invoke() }),
                                        color = colorResource(ColorIds.primary),
                                        fontSize = 24.sp
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}


/**
 * Wraps EsgBelraTor with the arrival state from the view model and an auto-close countdown.
 * The arrival state starts as false until the flow emits, and it is collected only while the
 * lifecycle is at least STARTED. With a null event every callback is skipped, so neither the
 * buttons nor the countdown can close the dialog. Upload calls onConfirm first and then
 * triggerArrival.
 */
@Composable
fun EsgBelraTorRoute(
    isUploaded: Boolean = true,
    isDark: Boolean = true,
    distance: String = "",
    distanceUnit: String = "",
    co2Saved: String = "",
    unit: String = "km",
    model: EsgBelraTorViewModel = viewModel(),
    event: EsgComposeDialogEvent? = null
) {
    // 從 ViewModel 獲取到達狀態及提交狀態
    val state by model.arrivalFlow.collectAsStateWithLifecycle(false)
    // remember has no keys, so the starting value is fixed on first composition: 3 seconds when
    // isUploaded is true, 10 when false. A later change to isUploaded does not reset it.
    var countdown by remember { mutableStateOf(if (isUploaded) 3 else 10) }
    // With isUploaded false the timer starts at once. With isUploaded true it waits until the
    // arrival flow emits true, which also sets canUpload and shows the success view, so that view
    // closes about 3 seconds later. If the condition turns false again, the effect leaves
    // composition and its coroutine is cancelled. Re-entering starts a fresh loop that resumes
    // from the remembered count.
    if (state || !isUploaded) { // 到達或不同意情況
        // The effect is keyed on Unit, so a single run ticks once per second until the count
        // reaches zero. Starting from 10, the dialog closes about 10 seconds later.
        LaunchedEffect(Unit) {
            // Each write to countdown recomposes the route, which passes the new value as
            // closeCountdown, so the close label ticks down with the loop. If countdown is already
            // 0, the loop is skipped and the dialog closes at once.
            while (countdown > 0) {
                delay(1000L)
                countdown -= 1
            }
            // On expiry the event gets onCheckedChange(false), the same value a dismiss request
            // would produce, and then onDismiss. A manual close calls only onCheckedChange(true),
            // and this code never calls onDismiss for it.
            event?.onCheckedChange(false)
            event?.onDismiss()
        }
    }

    // 呼叫主要的 compose 函式
    EsgBelraTor(
        isUploaded = isUploaded,
        isDark = isDark,
        canUpload = state,
        closeCountdown = countdown,
        distance = distance,
        distanceUnit = distanceUnit,
        co2Saved = co2Saved,
        unit = unit,
        onCloseClick = {
            event?.onCheckedChange(it)
        },
        onUploadClick = {
            // 當點擊提交鈕時，呼叫 onConfirm
            event?.onConfirm()
            // 啟動 ViewModel 的 arrival 函式
            model.triggerArrival()
        }
    )
}
