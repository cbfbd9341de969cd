/*
 * Gives a ViewModel factory for an owner inside composition. An owner that exposes a default
 * factory has it passed, with the composition's local Context, to FactoryHelper.create, and that
 * result is returned. Any other owner gets null.
 */
package app.viewmodel2;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.lifecycle.FactoryHelper;

public abstract class ViewModelFactoryProvider {
    public static final ViewModelProvider.Factory viewModelFactory(ViewModelStoreOwner viewModelStoreOwner, Composer composer, int changed) {
        composer.x(1770922558);
        // Callers must handle a null factory for owners that offer no default factory.
        ViewModelProvider.Factory factory = viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory ? FactoryHelper.create((Context) composer.q(AndroidCompositionLocals_androidKt.getLocalContext()), ((HasDefaultViewModelProviderFactory) viewModelStoreOwner).getDefaultViewModelProviderFactory()) : null;
        composer.P();
        return factory;
    }
}
