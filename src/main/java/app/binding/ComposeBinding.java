package app.binding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;

/**
 * Holds the single ComposeView of its layout, set once at construction.
 */
public abstract class ComposeBinding extends androidx.databinding.ViewDataBinding
{
	public final ComposeView composeView;

	protected ComposeBinding(Object obj, View view, int i
	        , ComposeView composeView)
	{
		super(obj, view, i);
		this.composeView = composeView;
	}
}
