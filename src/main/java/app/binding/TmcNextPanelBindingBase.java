/*
 * Holds typed references to a panel's views: five images, two text views, a TmcView and a
 * LinearLayout container. A subclass finds the views and passes them in, and the constructor
 * stores each in a final public field.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.widget.navi.TmcView;

public abstract class TmcNextPanelBindingBase extends androidx.databinding.ViewDataBinding
{
	public final ImageView imageLeft;
	public final ImageView imageCenter;
	public final ImageView imageRight;
	public final ImageView imageBottomLeft;
	public final LinearLayout containerLayout;
	public final ImageView iconTrailing;
	public final TextView titleText;
	public final TextView subtitleText;
	public final TmcView tmcView;

	/**
	 * Parameters are positional and several share the ImageView type, so argument order decides
	 * which image lands in which field.
	 */
	protected TmcNextPanelBindingBase(Object bindingComponent, View root, int localFieldCount
	        , ImageView imageLeft
							 , ImageView imageCenter
							 , ImageView imageRight
							 , ImageView imageBottomLeft
							 , LinearLayout containerLayout
							 , ImageView iconTrailing
							 , TextView titleText
							 , TextView subtitleText
							 , TmcView tmcView)
	{
		super(bindingComponent, root, localFieldCount);
		this.imageLeft = imageLeft;
		this.imageCenter = imageCenter;
		this.imageRight = imageRight;
		this.imageBottomLeft = imageBottomLeft;
		this.containerLayout = containerLayout;
		this.iconTrailing = iconTrailing;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.tmcView = tmcView;
	}
}
