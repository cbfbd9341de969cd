// Stand-in for the minified name of Compose's StringResources_androidKt: stringResource.
@file:JvmName("h_2")

package f1

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
@JvmName("a")
fun f1_h_2_a(id: Int): String = stringResource(id)
