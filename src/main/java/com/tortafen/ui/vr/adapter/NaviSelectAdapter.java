/*
 * Lists navigation choices as buttons and forwards a tap to a NaviSelectCallback. The mode given
 * to the constructor fixes the option set: replace mode shows two labels, otherwise three. Each
 * button's handler maps its position to one callback method for that mode.
 */
package com.tortafen.ui.vr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import app.res.R;

public class NaviSelectAdapter extends BaseAdapter{

	String[] extendOptions = {"延伸目的地","取代目的地",
			   				  "設為中途點"};
	
	String[] replaceOptions = {"取代目的地","取代中途點"};

	Context context;
	
	LayoutInflater inflater;
	
	boolean replaceMode;
	
	private NaviSelectCallback callback;

	String[] options;

	public NaviSelectAdapter(Context context, boolean mode,NaviSelectCallback callback) {

		this.context = context;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		replaceMode = mode;
		
		this.callback = callback;
		
		if(replaceMode){
			options = replaceOptions;
		}else{
			options = extendOptions;
		}
	}

	@Override
	public int getCount() {

		return options.length;
	}

	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {

		ButtonHolder holder = null;

		// A new row inflates the layout and stores its Button in a holder kept in the view's tag.
		// A recycled row reuses that holder, so findViewById runs once per row view.
		if (view == null) {

			view = inflater.inflate(R.layout.vr_navi_select, null);

			holder = new ButtonHolder((Button) view
					.findViewById(R.id.navi_select));

			view.setTag(holder);

		} else {

			holder = (ButtonHolder) view.getTag();
		}

		holder.button.setText(options[position]);

		// The listener is replaced on every bind, so a recycled button acts for its current
		// position, which is captured as final.
		holder.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(replaceMode){
					
					// In replace mode, position 0 calls onReplaceDestination and position 1 calls
					// onSetWaypoint; tapping the second of the two buttons therefore triggers
					// onSetWaypoint.
					switch(position){
					case 0:
						notifyReplaceDestination();
						break;
					case 1:
						notifySetWaypoint();
					}
				}else{
					
					// In the other mode, positions 0, 1 and 2 call onExtendDestination,
					// onReplaceDestination and onSetWaypoint in that order.
					switch(position){
					case 0:
						notifyExtendDestination();
						break;
					case 1:
						notifyReplaceDestination();
						break;
					case 2:
						notifySetWaypoint();
					}
				}
			}
		});

		return view;
	}

	class ButtonHolder {

		Button button;

		public ButtonHolder(Button btn) {
			this.button = btn;
		}
	}
	
	private void notifyExtendDestination(){
		
		callback.onExtendDestination();
	}
	
	private void notifyReplaceDestination(){
		
		callback.onReplaceDestination();
	}
	
	private void notifySetWaypoint(){
		
		callback.onSetWaypoint();
	}
	
	public interface NaviSelectCallback{
		
		void onExtendDestination();
		
		void onReplaceDestination();
		
		void onSetWaypoint();
	}
}
