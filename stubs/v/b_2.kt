// Stand-in for the minified name of foundation's BasicTextFieldKt: BasicTextField for a String,
// called the way the Compose compiler writes it, with the KeyboardOptions and cursor-brush
// stand-ins unwrapped.
@file:JvmName("b_2")

package v

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import o0.w2_2

@Composable
@JvmName("a")
fun b_2_a(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = TextStyle.Default,
    keyboardOptions: v_2? = null,
    keyboardActions: KeyboardActions? = null,
    singleLine: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    visualTransformation: VisualTransformation? = null,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    interactionSource: MutableInteractionSource? = null,
    cursorBrush: w2_2? = null,
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit
) {
    BasicTextField(
        value = value, onValueChange = onValueChange, modifier = modifier, enabled = enabled, readOnly = readOnly,
        textStyle = textStyle, keyboardOptions = keyboardOptions?.options ?: KeyboardOptions.Default,
        keyboardActions = keyboardActions ?: KeyboardActions.Default, singleLine = singleLine,
        maxLines = if (singleLine) 1 else maxLines, minLines = minLines,
        visualTransformation = visualTransformation ?: VisualTransformation.None,
        onTextLayout = onTextLayout ?: {}, interactionSource = interactionSource,
        cursorBrush = cursorBrush?.brush ?: SolidColor(Color.Black), decorationBox = decorationBox
    )
}
