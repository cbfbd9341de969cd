// Stand-in for Compose's Modifier.graphicsLayer with the generated default-argument mask, in the
// form the Java callers use (GraphicsLayerModifierKt's is not callable from Java): a set mask bit
// keeps that default.
@file:JvmName("GraphicsLayerJava")

package androidx.compose.ui.graphics

import androidx.compose.ui.Modifier

@JvmName("e")
fun graphicsLayerJava(
    modifier: Modifier, scaleX: Float, scaleY: Float, alpha: Float, translationX: Float, translationY: Float,
    shadowElevation: Float, rotationX: Float, rotationY: Float, rotationZ: Float, cameraDistance: Float,
    transformOrigin: TransformOrigin, shape: Shape?, clip: Boolean, renderEffect: RenderEffect?,
    ambientShadowColor: Color, spotShadowColor: Color, compositingStrategy: Int, mask: Int,
    @Suppress("UNUSED_PARAMETER") marker: Any?
): Modifier {
    fun given(bit: Int) = mask and (1 shl bit) == 0
    return modifier.graphicsLayer(
        scaleX = if (given(0)) scaleX else 1f, scaleY = if (given(1)) scaleY else 1f,
        alpha = if (given(2)) alpha else 1f, translationX = if (given(3)) translationX else 0f,
        translationY = if (given(4)) translationY else 0f, shadowElevation = if (given(5)) shadowElevation else 0f,
        rotationX = if (given(6)) rotationX else 0f, rotationY = if (given(7)) rotationY else 0f,
        rotationZ = if (given(8)) rotationZ else 0f, cameraDistance = if (given(9)) cameraDistance else DefaultCameraDistance,
        transformOrigin = if (given(10)) transformOrigin else TransformOrigin.Center,
        shape = if (given(11) && shape != null) shape else RectangleShape, clip = given(12) && clip,
        renderEffect = if (given(13)) renderEffect else null,
        ambientShadowColor = if (given(14)) ambientShadowColor else DefaultShadowColor,
        spotShadowColor = if (given(15)) spotShadowColor else DefaultShadowColor,
        compositingStrategy = CompositingStrategy.Auto
    )
}
