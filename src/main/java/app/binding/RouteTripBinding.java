/*
 * Exposes the views of a route-trip screen as final public fields. These are five buttons, a
 * CountDownView, five LinearLayout panels, four icons, four labels, a RouteTripPanelLayout, a
 * ListView, a SurfaceView and a RelativeLayout. A subclass locates each view and passes it in, and
 * the constructor copies every argument into its field. Nothing here binds values or reacts to the
 * views.
 */
package app.binding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortafen.widget.CountDownView;
import com.tortafen.widget.RouteTripPanelLayout;

public abstract class RouteTripBinding extends androidx.databinding.ViewDataBinding
{
	public final Button buttonStart;
	public final Button buttonStop;
	public final Button buttonSkip;
	public final Button buttonMute;
	public final Button buttonClose;
	public final CountDownView countDown;
	public final LinearLayout panelA;
	public final LinearLayout panelB;
	public final LinearLayout panelC;
	public final LinearLayout panelD;
	public final ImageView iconA;
	public final ImageView iconB;
	public final ImageView iconC;
	public final RouteTripPanelLayout tripPanel;
	public final ListView routeList;
	/**
	 * A SurfaceView draws on its own surface, apart from normal view drawing; this binding only
	 * keeps the reference.
	 */
	public final SurfaceView mapSurface;
	public final LinearLayout panelE;
	public final RelativeLayout rootLayout;
	public final TextView labelA;
	public final TextView labelB;
	public final TextView labelC;
	public final TextView labelD;
	public final ImageView iconD;

	/**
	 * Views are taken by position, so this order must match the subclass's argument list. Several
	 * parameters share a type, so a swap would still compile and just misplace views. iconD comes
	 * last, after the labels.
	 */
	protected RouteTripBinding(Object bindingComponent, View root, int localFieldCount
	        , Button buttonStart
							 , Button buttonStop
							 , Button buttonSkip
							 , Button buttonMute
							 , Button buttonClose
							 , CountDownView countDown
							 , LinearLayout panelA
							 , LinearLayout panelB
							 , LinearLayout panelC
							 , LinearLayout panelD
							 , ImageView iconA
							 , ImageView iconB
							 , ImageView iconC
							 , RouteTripPanelLayout tripPanel
							 , ListView routeList
							 , SurfaceView mapSurface
							 , LinearLayout panelE
							 , RelativeLayout rootLayout
							 , TextView labelA
							 , TextView labelB
							 , TextView labelC
							 , TextView labelD
							 , ImageView iconD)
	{
		super(bindingComponent, root, localFieldCount);
		this.buttonStart = buttonStart;
		this.buttonStop = buttonStop;
		this.buttonSkip = buttonSkip;
		this.buttonMute = buttonMute;
		this.buttonClose = buttonClose;
		this.countDown = countDown;
		this.panelA = panelA;
		this.panelB = panelB;
		this.panelC = panelC;
		this.panelD = panelD;
		this.iconA = iconA;
		this.iconB = iconB;
		this.iconC = iconC;
		this.tripPanel = tripPanel;
		this.routeList = routeList;
		this.mapSurface = mapSurface;
		this.panelE = panelE;
		this.rootLayout = rootLayout;
		this.labelA = labelA;
		this.labelB = labelB;
		this.labelC = labelC;
		this.labelD = labelD;
		this.iconD = iconD;
	}
}
