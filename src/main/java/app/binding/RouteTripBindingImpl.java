/*
 * Binds the route-trip layout to RouteTripBinding. A static table gives twenty-two view ids the
 * slots 1 to 22, and mapBindings fills a 23-slot array from the view tree. The private constructor
 * casts each slot into its parameter, passing slot 0 as the RelativeLayout rootLayout. The dirty
 * flag is set by invalidateAll and cleared by executeBindings, and no view values are written.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResId;

import com.tortafen.widget.CountDownView;
import com.tortafen.widget.RouteTripPanelLayout;

public class RouteTripBindingImpl extends RouteTripBinding
{
	private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
	/**
	 * The list view is found under ResId.listView in slot 19, not under a route-prefixed id like
	 * the other entries.
	 */
	private static final SparseIntArray VIEW_IDS;
	private long dirtyFlags;

	static {
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(ResId.routePanelC, 1);
		VIEW_IDS.put(ResId.routeButtonStart, 2);
		VIEW_IDS.put(ResId.routeButtonStop, 3);
		VIEW_IDS.put(ResId.routeButtonSkip, 4);
		VIEW_IDS.put(ResId.routeButtonMute, 5);
		VIEW_IDS.put(ResId.routePanelD, 6);
		VIEW_IDS.put(ResId.routePanelA, 7);
		VIEW_IDS.put(ResId.routePanelB, 8);
		VIEW_IDS.put(ResId.routeIconD, 9);
		VIEW_IDS.put(ResId.routeLabelA, 10);
		VIEW_IDS.put(ResId.routeIconA, 11);
		VIEW_IDS.put(ResId.routeLabelD, 12);
		VIEW_IDS.put(ResId.routeIconC, 13);
		VIEW_IDS.put(ResId.routeLabelB, 14);
		VIEW_IDS.put(ResId.routeIconB, 15);
		VIEW_IDS.put(ResId.routeLabelC, 16);
		VIEW_IDS.put(ResId.routeButtonClose, 17);
		VIEW_IDS.put(ResId.routePanelE, 18);
		VIEW_IDS.put(ResId.listView, 19);
		VIEW_IDS.put(ResId.routeTripPanel, 20);
		VIEW_IDS.put(ResId.routeMapSurface, 21);
		VIEW_IDS.put(ResId.routeCountDown, 22);
	}

	public RouteTripBindingImpl(DataBindingComponent bindingComponent, View root)
	{
		// There are 23 slots: the 22 mapped ids plus slot 0 for the root.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, INCLUDES, VIEW_IDS));
	}

	@Override
	protected void executeBindings()
	{
		synchronized(this) {
			dirtyFlags = 0;
		}
	}

	@Override
	public boolean hasPendingBindings()
	{
		synchronized(this) {
			// This returns true from invalidateAll until the next executeBindings.
			return dirtyFlags != 0;
		}
	}

	@Override
	public void invalidateAll()
	{
		synchronized(this) {
			dirtyFlags = 0x1L;
		}
		requestRebind();
	}

	private RouteTripBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		// Example trace: ResId.routePanelC maps to 1, and bindings[1] is the ninth view argument,
		// panelC. A slot holding a view of another type throws ClassCastException at its cast.
		super(bindingComponent,
				root,
				0,
				(Button) bindings[2],
				(Button) bindings[3],
				(Button) bindings[4],
				(Button) bindings[5],
				(Button) bindings[17],
				(CountDownView) bindings[22],
				(LinearLayout) bindings[7],
				(LinearLayout) bindings[8],
				(LinearLayout) bindings[1],
				(LinearLayout) bindings[6],
				(ImageView) bindings[11],
				(ImageView) bindings[15],
				(ImageView) bindings[13],
				(RouteTripPanelLayout) bindings[20],
				(ListView) bindings[19],
				(SurfaceView) bindings[21],
				(LinearLayout) bindings[18],
				(RelativeLayout) bindings[0],
				(TextView) bindings[10],
				(TextView) bindings[14],
				(TextView) bindings[16],
				(TextView) bindings[12],
				(ImageView) bindings[9]);
		// The -1 is replaced by 0x1 when invalidateAll runs at the end of the constructor.
		this.dirtyFlags = -1;
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
}
