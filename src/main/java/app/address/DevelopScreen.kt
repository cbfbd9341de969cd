/*
 * Renders strings from the view model's event flow as a scrolling list of dark gray rows, each
 * drawn with KwText. MainLayout collects the flow as Compose state, so each new emission
 * recomposes the list with the latest values.
 */
package app.address

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.viewmodel.NetworkCheckViewModel

@Composable
fun KwText(
    text: String
) {
    // The fixed white 26sp text contrasts with the dark gray surfaces that MainLayout wraps around
    // each entry.
    Text(text = text, color = Color.White, fontSize = 26.sp)
}

@Composable
fun MainLayout(
    uiDevelopViewModel: NetworkCheckViewModel,
    modifier: Modifier = Modifier // Allow for a modifier to be passed in
) {
    // The initial empty list means the LazyColumn shows zero rows until the flow first emits.
    val results by uiDevelopViewModel.eventFlow.collectAsState(initial = arrayListOf())
    rememberScrollState()
    Column (
        modifier = modifier, // Use the passed in modifier or default to Modifier
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LazyColumn {
            // Rows are addressed by position, so a three-item list produces indices 0 to 2, each
            // read back from results.
            items(results.size) { index ->
                Surface(modifier = Modifier.fillMaxWidth().padding(2.dp).background(Color.DarkGray), color = Color.DarkGray, elevation = 0.dp) {
                    KwText(results[index])
                }
            }
        }
    }
}
