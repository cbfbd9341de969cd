/*
 * Adapter that shows each KmptNodeInfo as a row with the node name, two speed-limit buttons with
 * congestion arrows, an icon for a connecting road, and a camera button for each travel direction.
 * getView inflates a row, wraps it in a RowViewHolder and runs the bind steps in a fixed order;
 * the last row's arrow buttons are hidden. Shared state (the road, the selected position and the
 * direction mode) sets the row background, the arrow drawable and which direction's controls are
 * hidden. Road-icon and camera clicks go to the KmptSwitchRouteClick listener, and in a horizontal
 * layout names are stripped and split one character per line.
 */
package com.tortafen.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.model.webdata.response.kmpt.KmptOtherRoadInfo;
import com.tortafen.model.webdata.response.kmpt.KmptRoad;
import com.tortafen.widget.RoadCongestionUtils;

import app.res.ResDrawable;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;

import app.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

import kmpt.KmptNodeInfo;

public class KmptRouteNodeAdapter extends BaseAdapter
{
	private Context context;
	private KmptRoad road;
	private ArrayList<KmptNodeInfo> nodes = null;
	/**
	 * -1 means no row is selected; the setters only store values, so changes show once the list
	 * redraws its rows.
	 */
	private int selectedPosition = -1;
	private IListViewDirection layoutDirection;
	private KmptSwitchRouteClick switchListener;
	private DirectionMode directionMode = DirectionMode.TWO_WAY;

	public enum DirectionMode {
		TWO_WAY,
		POSITIVE,
		REVERSE
	}

	/**
	 * Filled on first lookup and shared by every adapter; raw maps from exact road names to
	 * Integer drawable ids.
	 */
	static HashMap	highwayIconMap = null;
	static HashMap	localIconMap = null;

	public KmptRouteNodeAdapter(Context context, KmptRoad r, ArrayList<KmptNodeInfo> data, IListViewDirection layoutDirection, KmptSwitchRouteClick listener)
	{
		this.context = context;
		road = r;
		nodes = data;
		switchListener = listener;
		this.layoutDirection = layoutDirection;
	}

	public ArrayList<KmptNodeInfo> getNodes()
	{
		return nodes;
	}

	// Horizontal list: put each character on its own line, keeping runs of digits together
	private String wrapText(String text)
	{
		if (text == null || text.isEmpty())
			return text;

		if (layoutDirection == null)
			return text;

		if (layoutDirection.isVerticalLayout())
			return text;

		// A newline follows every character except the last, unless that character and the next
		// are both digits; e.g. "A12B" becomes "A\n12\nB".
		StringBuilder builder = new StringBuilder();

		for (int i=0; i < text.length(); i++)
		{
			try
			{
				char ch = text.charAt(i);
				builder.append(ch);
				if (i != text.length() - 1 &&
						(Character.isDigit(ch) == false ||
								Character.isDigit(text.charAt(i + 1)) == false))
					builder.append("\n");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return builder.toString();
	}

	private String stripPrefix(String msg)
	{
		if (msg == null || msg.isEmpty())
			return msg;

		// Unlike wrapText, this assumes layoutDirection is non-null; replace removes every
		// occurrence of the resource string, not only a leading one.
		if (layoutDirection.isVerticalLayout())
			return msg;

		return msg.replace(context.getString(ResourceIds4.kmptNodeNameStripText), "");
	}

	public static int getHighwayIcon(String name)
	{
		if (name == null)
			return ResDrawable.roadIconDefault;

		// Keys must match exactly; a null name and an unknown name both get the default road icon.
		Integer obj = (Integer) getHighwayIconMap().get(name);
		if (obj == null)
			return ResDrawable.roadIconDefault;
		
		return obj.intValue();
	}

	static HashMap getHighwayIconMap()
	{
		if (highwayIconMap == null)
		{
			highwayIconMap = new HashMap();
			highwayIconMap.put("國道1號", ResDrawable.roadIconFreeway1);
			highwayIconMap.put("汐五高架", ResDrawable.roadIconXiwuViaduct);
			highwayIconMap.put("國道2號", ResDrawable.roadIconFreeway2);
			highwayIconMap.put("台2己", ResDrawable.roadIconProvincial2Ji);
			highwayIconMap.put("國道3號", ResDrawable.roadIconFreeway3);
			highwayIconMap.put("國道3甲", ResDrawable.roadIconFreeway3A);
			highwayIconMap.put("國道4號", ResDrawable.roadIconFreeway4);
			highwayIconMap.put("國道5號", ResDrawable.roadIconFreeway5);
			highwayIconMap.put("國道6號", ResDrawable.roadIconFreeway6);
			highwayIconMap.put("國道8號", ResDrawable.roadIconFreeway8);
			highwayIconMap.put("國道10號", ResDrawable.roadIconFreeway10);
			highwayIconMap.put("快速公路61號", ResDrawable.roadIconExpressway61);
			highwayIconMap.put("快速公路61號甲", ResDrawable.roadIconExpressway61A);
			highwayIconMap.put("快速公路62號", ResDrawable.roadIconExpressway62);
			highwayIconMap.put("快速公路64號", ResDrawable.roadIconExpressway64);
			highwayIconMap.put("快速公路65號", ResDrawable.roadIconExpressway65);
			highwayIconMap.put("快速公路66號", ResDrawable.roadIconExpressway66);
			highwayIconMap.put("快速公路68號", ResDrawable.roadIconExpressway68);
			highwayIconMap.put("快速公路72號", ResDrawable.roadIconExpressway72);
			highwayIconMap.put("快速公路74號", ResDrawable.roadIconExpressway74);
			highwayIconMap.put("快速公路74號甲", ResDrawable.roadIconExpressway74A);
			highwayIconMap.put("快速公路76號", ResDrawable.roadIconExpressway76);
			highwayIconMap.put("快速公路78號", ResDrawable.roadIconExpressway78);
			highwayIconMap.put("快速公路82號", ResDrawable.roadIconExpressway82);
			highwayIconMap.put("快速公路84號", ResDrawable.roadIconExpressway84);
			highwayIconMap.put("快速公路86號", ResDrawable.roadIconExpressway86);
			highwayIconMap.put("快速公路88號", ResDrawable.roadIconExpressway88);
			highwayIconMap.put("南港連絡道", ResDrawable.roadIconNangangConnector);
		}
		
		return highwayIconMap;
	}

	static HashMap getLocalIconMap()
	{
		if (localIconMap == null)
		{
			localIconMap = new HashMap();

			localIconMap.put("市民大道", ResDrawable.roadIconCivicBoulevard);
			localIconMap.put("建國高架", ResDrawable.roadIconJianguoViaduct);
			localIconMap.put("水源快速", ResDrawable.roadIconShuiyuanExpressway);
			localIconMap.put("環河快速", ResDrawable.roadIconHuanheExpressway);
			localIconMap.put("環東大道", ResDrawable.roadIconHuandongBoulevard);
			localIconMap.put("信義快速", ResDrawable.roadIconXinyiExpressway);
			localIconMap.put("新生高架", ResDrawable.roadIconXinshengViaduct);
		}
		
		return localIconMap;
	}

	public static int getLocalIcon(String name)
	{
		if (name == null)
			return ResDrawable.roadIconDefault;

		// Same lookup as getHighwayIcon, but against the local road map.
		Integer obj = (Integer) getLocalIconMap().get(name);
		if (obj == null)
			return ResDrawable.roadIconDefault;
		
		return obj.intValue();
	}

	@Override
	public int getCount()
	{
		// Null nodes gives an empty list rather than an error.
		if (nodes == null)
			return 0;

		return nodes.size();
	}

	@Override
	public Object getItem(int position)
	{
		return nodes.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new holder is built on every call instead of being kept on the row view.
		ViewGroup view = inflateRow(convertView);
		RowViewHolder holder = new RowViewHolder(view);
		KmptNodeInfo data = (KmptNodeInfo) getItem(position);

		bindName(holder, data);
		bindSelection(holder, position);
		bindArrows(holder, data);
		// Road info for the current node and the next one both go in; bindRoadInfo chooses between
		// them.
		bindRoadInfo(holder.roadIcon, holder.roadGroup, data.getOtherRoadInfo(), data.getNextOtherRoadInfo());
		bindCameraButton(holder.positiveCamera, data.hasCameras(), data.getNodeId(), DirectionMode.POSITIVE);
		// The positive camera reports the node id and the reverse camera reports the route node
		// id.
		bindCameraButton(holder.reverseCamera, data.hasOppositeCameras(), data.getRouteNodeId(), DirectionMode.REVERSE);
		// This must run after bindArrows because it overrides the arrow visibility that bindArrows
		// set.
		updateLastRowVisibility(holder, position);

		return view;
	}

	ViewGroup inflateRow(View convertView)
	{
		boolean isHorizontalRoadList = layoutDirection.isVerticalLayout() == false;

		// A horizontal layout always inflates a new row and ignores convertView; only a vertical
		// layout reuses it.
		if (convertView == null || isHorizontalRoadList)
			return (ViewGroup) View.inflate(context, ResLayout.kmptRouteNodeItem, null);
		else
			return (ViewGroup) convertView;
	}

	void bindName(RowViewHolder holder, KmptNodeInfo data)
	{
		// Stripping runs before wrapping so the removed text is matched before newlines are put
		// between its characters.
		String name = stripPrefix(data.getName());
		name = wrapText(name);
		holder.nameView.setText(name);
	}

	void bindSelection(RowViewHolder holder, int position)
	{
		if (selectedPosition == position)
			holder.nameView.setBackgroundResource(ResDrawable.nodeNameSelectedBackground);
		else
			holder.nameView.setBackgroundResource(ResDrawable.nodeNameBackground);
	}

	void bindArrows(RowViewHolder holder, KmptNodeInfo data)
	{
		// Labels are set first, so a direction hidden later by setArrowButton still has its text;
		// with a null layoutDirection no arrow background is set.
		setCountText(holder.positiveButton, data.getSpeedLimit());
		setCountText(holder.reverseButton, data.getNextSpeedLimit());

		if (this.layoutDirection != null)
		{
			if (this.layoutDirection.isVerticalLayout())
			{
				setArrowButton(holder.positiveButton, RoadCongestionUtils.Direction.DOWN, data.getSpeedLimit(), DirectionMode.POSITIVE);
				setArrowButton(holder.reverseButton, RoadCongestionUtils.Direction.UP, data.getNextSpeedLimit(), DirectionMode.REVERSE);
			}
			else
			{
				setArrowButton(holder.positiveButton, RoadCongestionUtils.Direction.RIGHT, data.getSpeedLimit(), DirectionMode.POSITIVE);
				setArrowButton(holder.reverseButton, RoadCongestionUtils.Direction.LEFT, data.getNextSpeedLimit(), DirectionMode.REVERSE);
			}
		}
	}

	boolean isDirectionHidden(DirectionMode mode)
	{
		// TWO_WAY hides nothing; POSITIVE hides only REVERSE controls, and REVERSE hides only
		// POSITIVE ones.
		if (directionMode != DirectionMode.TWO_WAY && directionMode != mode)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private void setArrowButton(Button btn, RoadCongestionUtils.Direction direction, int value, DirectionMode mode)
	{
		if (isDirectionHidden(mode))
		{
			btn.setVisibility(View.INVISIBLE);
			return;
		}

		btn.setVisibility(View.VISIBLE);

		// The current road's type and the speed value give a congestion level, and that level
		// together with the direction picks the arrow drawable.
		btn.setBackgroundResource(RoadCongestionUtils.arrowRes(RoadCongestionUtils.levelFor(RoadCongestionUtils.roadTypeOf(road), value), direction));
	}

	private void setCountText(Button btn, int count)
	{
		btn.setVisibility(View.VISIBLE);

		String text = String.valueOf(count);
		// -1 shows an empty label; any other value, including 0, shows its digits.
		text = (count == -1)? "": text;
		btn.setText(text);
	}

	private void bindRoadInfo(ImageView roadIcon, ViewGroup roadGroup, KmptOtherRoadInfo info, KmptOtherRoadInfo nextInfo)
	{
		String name = (info != null)? info.getRoadName(): null;
		KmptOtherRoadInfo selectedRoadInfo = info;

		// With neither info, the listener is cleared as well, so a reused row cannot keep an old
		// click target.
		if(info == null && nextInfo == null)
		{
			roadGroup.setVisibility(View.INVISIBLE);
			roadIcon.setVisibility(View.INVISIBLE);
			roadIcon.setOnClickListener(null);
		}
		else
		{
			// The current node's road takes priority; the next node's road is used only when the
			// current one is null.
			if(info == null)
			{
				selectedRoadInfo = nextInfo;
			}

			// Only the highway map is used here, so a road found only in the local map gets the
			// default icon.
			int resId = getHighwayIcon(selectedRoadInfo.getRoadName());
			roadIcon.setImageResource(resId);
			roadGroup.setVisibility(View.VISIBLE);
			roadIcon.setVisibility(View.VISIBLE);

			// A final copy so the anonymous listener can capture the chosen road info.
			final KmptOtherRoadInfo roadInfo = selectedRoadInfo;
			roadIcon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (switchListener != null)
						switchListener.onOtherRoadClick(roadInfo);
				}
			});
		}
	}

	private void updateLastRowVisibility(RowViewHolder holder, int position)
	{
		// getCount is read again here, so a row is treated as last only against the current size
		// of nodes.
		boolean isLastRow = (position == getCount() - 1);

		if (isLastRow)
		{
			holder.positiveButton.setVisibility(View.INVISIBLE);
			holder.reverseButton.setVisibility(View.INVISIBLE);
			if(holder.lastDivider != null)
				holder.lastDivider.setVisibility(View.GONE);
		}
		else
		{
			if(holder.lastDivider != null)
				holder.lastDivider.setVisibility(View.INVISIBLE);
		}
	}

	private void bindCameraButton(ImageView btn, boolean showCameraButton, final int nodeId, DirectionMode mode)
	{
		if (isDirectionHidden(mode))
		{
			btn.setVisibility(View.INVISIBLE);
			return;
		}

		// The node id is captured by the click listener, so a click reports the id bound during
		// this getView call.
		btn.setVisibility(showCameraButton? View.VISIBLE: View.INVISIBLE);
		DebugLog.logIfEnabled("KmptRouteNodeAdaper", "showCameraButton nodeId:" + nodeId);

		if (showCameraButton)
		{
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					switchListener.onCameraClick(nodeId);
				}
			});
		}
	}

	public void clearSelection() {
		this.selectedPosition = -1;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	/**
	 * Looks up each child view by id once per row; lastDivider may be absent from the layout, so
	 * it is null-checked wherever it is used.
	 */
	class RowViewHolder
	{
		TextView nameView;
		Button positiveButton;
		Button reverseButton;
		ImageView roadIcon;
		ImageView extraIcon;
		ImageView positiveCamera;
		ImageView reverseCamera;
		ViewGroup roadGroup;
		ViewGroup arrowGroup;
		ViewGroup lastDivider;

		public RowViewHolder(ViewGroup view)
		{
			nameView = (TextView) view.findViewById(ResId.nodeName);
			positiveButton = (Button) view.findViewById(ResId.positiveButton);
			reverseButton = (Button) view.findViewById(ResId.reverseButton);
			roadIcon = (ImageView) view.findViewById(ResId.roadIcon);
			extraIcon = (ImageView) view.findViewById(ResId.extraIcon);
			positiveCamera = (ImageView) view.findViewById(ResId.positiveCamera);
			reverseCamera = (ImageView) view.findViewById(ResId.reverseCamera);
			lastDivider = (ViewGroup) view.findViewById(ResId.lastDivider);
			roadGroup = (ViewGroup) view.findViewById(ResId.roadGroup);
			arrowGroup = (ViewGroup) view.findViewById(ResId.arrowGroup);
		}
	}
	
	/**
	 * Tells the adapter whether the list is vertical; a horizontal list gets wrapped, stripped
	 * names and new rows on every getView.
	 */
	public interface IListViewDirection
	{
		boolean isVerticalLayout();
	}

	/**
	 * Receives camera clicks with a node id, and road-icon clicks with the road info that
	 * bindRoadInfo chose.
	 */
	public interface KmptSwitchRouteClick
	{
		void onCameraClick(int nodeId);
		void onOtherRoadClick(KmptOtherRoadInfo roadInfo);
	}

	public void setNodes(ArrayList nodes) {
		this.nodes = nodes;
	}

	public void setRoad(KmptRoad road) {
		this.road = road;
	}

	public void setDirectionMode(DirectionMode mode) {
		this.directionMode = mode;
	}
}
