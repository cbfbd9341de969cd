package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The view model of the in-app browser pages (the SIM binding web page): it holds the
 * application for the page's lifetime; the page keeps its state in its WebView.
 */
class BrowserViewModel(app: Application) : AndroidViewModel(app) {

    class Factory(private val app: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = BrowserViewModel(app) as T
    }
}
