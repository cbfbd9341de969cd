// Stand-in for the minified name of Compose's KeyframesSpec: b_2 is its KeyframesSpecConfig, as the
// keyframes builder (m.i_2.e) hands it to the app's setup lambda.
package m

import androidx.compose.animation.core.KeyframesSpec

class f0_2 {
    class b_2(val config: KeyframesSpec.KeyframesSpecConfig<Float>) {
        /** durationMillis = millis */
        fun e(millis: Int) {
            config.durationMillis = millis
        }
    }
}
