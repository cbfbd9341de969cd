package style

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import theme.ThemeColors

/**
 * The text styles of the NaviKing typography: primary for body text, secondary for subtitles and
 * list headers, emphasis for buttons.
 */
object ColorTokens {
    fun primaryStyle(): TextStyle = TextStyle(color = Color.White, fontSize = 18.sp)

    fun secondaryStyle(): TextStyle = TextStyle(color = Color.Gray, fontSize = 16.sp)

    fun emphasisStyle(): TextStyle =
        TextStyle(color = Color(ThemeColors.getColorAccent().toULong()), fontSize = 18.sp, fontWeight = FontWeight.Bold)
}
