/*
 * Abstract binding that holds one ComposeView, set once by the constructor and exposed as a final
 * public field.
 */
package app.binding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;

public abstract class ComposeBinding extends androidx.databinding.ViewDataBinding
{
	public final ComposeView composeView;

	protected ComposeBinding(Object bindingComponent, View root, int localFieldCount
	        , ComposeView composeView)
	{
		super(bindingComponent, root, localFieldCount);
		this.composeView = composeView;
	}
}
