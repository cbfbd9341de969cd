/*
 * Exposes a one-shot arrival event: triggerArrival emits true on the view model scope, and
 * collectors of arrivalFlow receive it.
 */
package com.altavo.navigation.ui.esg

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

@HiltViewModel
class EsgBelraTorViewModel @Inject constructor() : ViewModel() {
    /**
     * With no replay, an emission reaches only collectors active at that moment, and later
     * subscribers miss it.
     */
    private val arrivalEvents = MutableSharedFlow<Boolean>()
    val arrivalFlow: SharedFlow<Boolean> = arrivalEvents.asSharedFlow()

    fun triggerArrival() {
        viewModelScope.launch {
            arrivalEvents.emit(true)
        }
    }
}
