package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/**
 * Text styles shared by the dialogs: messageStyle is the loading dialog's message.
 */
object AppTextStyles {
    val messageStyle: TextStyle = TextStyle(color = Color.White, fontSize = 18.sp)
}
