package com.tortafen.ui.navi

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.FunctionAdapter
import app.viewmodel.UpdateViewModel

class MapViewActivity {
    class FunctionObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
        override fun getFunctionDelegate(): Function<*> = function

        override fun onChanged(value: Any?) {
            function(value)
        }

        // Two adapters are equal when they wrap the same function.
        override fun equals(other: Any?): Boolean =
            if (other is Observer<*> && other is FunctionAdapter) {
                // Comparing the wrapped functions lets a new adapter around the same function
                // match one that is already registered, so it can be found and removed.
                getFunctionDelegate() == other.getFunctionDelegate()
            } else {
                false
            }

        /**
         * The hash comes from the same delegate as equals, so equal adapters always hash alike.
         */
        override fun hashCode(): Int = getFunctionDelegate().hashCode()
    }

    class IndexCallback(private val host: MapViewActivity) : (Int) -> Unit {
        fun applyIndex(index: Int) {
            host.updateNavigationMode(index)
        }

        override fun invoke(index: Int) {
            applyIndex(index)
        }
    }

    class ViewModelInitJob(private val host: MapViewActivity) {
        suspend operator fun invoke() {
            host.viewModel.onGotoButtonClicked(ViewModelReadyCallback(host))
        }
    }

    class ViewModelReadyCallback(private val host: MapViewActivity) : () -> Unit {
        override fun invoke() {
            // The flag is set before openTarget runs, so it is already true inside that call.
            host.routing = true
            host.openTarget()
        }
    }

    class CctvFrameUpdateJob(private val host: MapViewActivity, private val bitmap: Bitmap) {
        operator fun invoke() {
            // If there are no panels or no CCTV panel, the frame is dropped without error.
            host.getUiPanels()?.cctvPanel?.showCctvInfo(
                host.app.cctvManager.currentCctv,
                bitmap
            )
        }
    }

    class AppStateLifecycleJob(
        private val host: MapViewActivity,
        private val lifecycleOwner: LifecycleOwner,
        private val state: Lifecycle.State,
        private val stateFlow: Flow<Pair<Boolean, UpdateViewModel.UpdateTarget>>
    ) {
        private class AppStateCollector(private val host: MapViewActivity) :
            FlowCollector<Pair<Boolean, UpdateViewModel.UpdateTarget>> {
            override suspend fun emit(value: Pair<Boolean, UpdateViewModel.UpdateTarget>) {
                when (value.second) {
                    UpdateViewModel.UpdateTarget.APP -> {
                        // Only a false first value for the APP target triggers the HUD check.
                        // Other targets are ignored.
                        if (!value.first) {
                            host.updateAppViewModel.checkHudUpdate(host)
                        }
                    }
                    else -> Unit
                }
            }
        }

        // Collects only while the owner is at least in the given state.
        suspend operator fun invoke() {
            // Collection restarts with a fresh collector each time the state is re-entered. This
            // call suspends until the owner is destroyed.
            lifecycleOwner.repeatOnLifecycle(state) {
                stateFlow.collect(AppStateCollector(host))
            }
        }
    }

    class LifecycleFlowJob(
        private val host: MapViewActivity,
        private val lifecycleOwner: LifecycleOwner,
        private val state: Lifecycle.State,
        private val flow: Flow<Unit>
    ) {
        private class FlowSinkCollector(private val host: MapViewActivity) : FlowCollector<Unit> {
            override suspend fun emit(value: Unit) {
                // Every emission resets the view. The Unit value carries no data.
                host.resetNavigationView()
            }
        }

        // Collects only while the owner is at least in the given state.
        suspend operator fun invoke() {
            lifecycleOwner.repeatOnLifecycle(state) {
                flow.collect(FlowSinkCollector(host))
            }
        }
    }
}
