/*
 * Shows news settings as a vertical list of labelled checkboxes. NewsSettingRoute passes the view
 * model's default settings to NewsSettingScreen. NewsSettingScreen keeps them in remembered state
 * and draws one checkBox per entry, using its type title and isCheck flag.
 */
package app.address

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.compose.style.checkBox
import ui.login.NewsSetting
import ui.login.NewsSettingsViewModel

@Composable
fun NewsSettingRoute(
    viewModel: NewsSettingsViewModel,
) {
    NewsSettingScreen(viewModel.defaultSettings)
}

@Composable
fun NewsSettingScreen(
    newsSettings: List<NewsSetting>
) {
    // Because remember has no key, the first list passed in is kept across recompositions, and a
    // different newsSettings argument later does not replace it.
    val newsSettingsState = remember {
        mutableStateOf(newsSettings)
    }

    Column (
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LazyColumn {
            items(newsSettingsState.value.size) { index ->
                val newsSetting = newsSettingsState.value[index]
                checkBox(
                    text = newsSetting.type.title,
                    isCheck = newsSetting.isCheck
                ) {
                }
            }
        }
    }
}
