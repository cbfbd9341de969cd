/*
 * Abstract binding that exposes a DrawableButton, a SurfaceView and a nested binding for an
 * included panel, each stored once by the constructor in a final public field.
 */
package app.binding;

import android.view.SurfaceView;
import android.view.View;

import com.tortafen.widget.button.DrawableButton;

public abstract class DrawableButtonBinding extends androidx.databinding.ViewDataBinding
{
	public final DrawableButton drawableButton;
	/**
	 * This field holds a binding object, not a view.
	 */
	public final BarrierPanelBinding includedPanel;
	public final SurfaceView surfaceView;

	protected DrawableButtonBinding(Object bindingComponent, View root, int localFieldCount
	        , DrawableButton drawableButton
							 , BarrierPanelBinding includedPanel
							 , SurfaceView surfaceView)
	{
		super(bindingComponent, root, localFieldCount);
		this.drawableButton = drawableButton;
		this.includedPanel = includedPanel;
		this.surfaceView = surfaceView;
	}
}
