/*
 * Keeps one static pending destination shared by all instances and turns destinations into engine
 * target points. A GeoPoint is converted from WGS84 to map coordinates. A pending geo link comes
 * from the decoder, as an address search or a position. The pending destination is cleared when it
 * is converted and when any instance is destroyed.
 */
package app.navi.map;

import android.graphics.Point;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.KwPosition;
import com.tortafen.model.TargetPoint;
import com.tortafen.navi.NaviHelper;
import com.tortafen.navi.NaviSearch;
import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.ui.info.BaseNaviActivity;

import app.model.GeoPoint;
import app.navi.ui2.GeoSchemeDecoder;

public abstract class DestinationActivity extends BaseNaviActivity {
	
	/**
	 * Static, so it outlives the activity that set it until toMapTargetPoint or onDestroy clears
	 * it.
	 */
	protected static GeoPoint pendingDestination;
	
	/**
	 * @return the pending destination, or null
	 */
	public static GeoPoint getPendingDestination(){
		return pendingDestination;
	}

	public static void setPendingDestination(GeoPoint destination) {
		pendingDestination = destination;
	}

	/**
	 * Converts the given destination to a map target point and clears the pending one.
	 */
	protected TargetPoint toMapTargetPoint(GeoPoint point) {
		
	      double tmpLon = point.getLongitude(), tmpLat = point.getLatitude();
	      // The converter takes longitude first, then latitude.
	      Point mapPoint = EngineApiHelper.Converter.INSTANCE.convertWgs84LonLatToMap(tmpLon, tmpLat);
	      
	      // Mesh id -1, an empty label and node 0 are the defaults for a point given only by
	      // coordinates.
	      int m_TargetPt_X = mapPoint.x, m_TargetPt_Y = mapPoint.y, m_TragetPt_MeshId = -1;
	      String label = "";
	      int m_TargetPt_RdNodeNo = 0;
	      TargetPoint  targetPoint = new TargetPoint(m_TargetPt_X, m_TargetPt_Y, m_TragetPt_MeshId, label, m_TargetPt_RdNodeNo);
	      
	      // The pending destination is cleared even when the point given is a different one.
	      pendingDestination = null;
	      return targetPoint;
	}

	/**
	 * Returns null unless the decoder's source is an address or a WGS84 position; in either case
	 * the decoder is cleared after its value is read.
	 */
	protected TargetPoint resolveTargetPoint() {
		TargetPoint targetPoint = null;
	    NDB_RESULT curTarget = new NDB_RESULT();

	    GeoSchemeDecoder decoder = GeoSchemeDecoder.INSTANCE;
	    GeoSchemeDecoder.GeoType type = decoder.getSource();
	    if (type == GeoSchemeDecoder.GeoType.GEO_ADDRESS) {
	      curTarget = NaviSearch.findFirstResult(decoder.getAddress());
	      decoder.clear();
	      targetPoint = NaviHelper.TargetFactory.fromNdbResult(curTarget);
	    } else if (type == GeoSchemeDecoder.GeoType.GEO_WGS84) {
	      KwPosition position = decoder.getPosition();
	      decoder.clear();
	      targetPoint = NaviHelper.TargetFactory.fromPosition(position, position.toLatELonFormat(), 0);
	    }

	    return targetPoint;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any instance being destroyed drops the shared pending destination.
		DestinationActivity.pendingDestination = null;
	}	
	

}
