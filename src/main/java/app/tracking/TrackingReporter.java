/*
 * Sends two navigation tracking events: the time saved, and whether a detour was used. Each event
 * is a one-key JSON body labelled by a string resource. Each public report call starts a new
 * thread, which builds the body and posts it with a fresh TripApi that uses an access-token
 * executor, so the caller doesn't wait on the network.
 */
package app.tracking;

import android.content.Context;

import app.mg.client.TripApi;

import app.res.ResourceIds4;

import com.tortafen.model.json.InsertNavikingTrackingInfo;
import com.tortafen.web.AccessTokenManager;

import org.json.JSONException;
import org.json.JSONStringer;

public class TrackingReporter {

    private Context context;

    public TrackingReporter( Context context)
    {
        this.context = context;
    }

    public void reportTimeSaving(int timeSaving)
    {
        // One thread is started per call; reports run independently, so their order of arrival
        // isn't fixed.
        new Thread(() ->
                sendTimeSavingTracking( timeSaving )).start();
    }

    private void sendTimeSavingTracking(int timeSaving) {

        String body = null;
        try {
            JSONStringer stringer = new JSONStringer();
            stringer.object();
            stringer.key( "time_saving" );
            stringer.value( timeSaving );
            stringer.endObject();
            // For a timeSaving of 120 the body is {"time_saving":120}.
            body = stringer.toString();
        }
        catch ( JSONException e )
        {
            e.printStackTrace();
        }

        // If building the body failed, body is still null here and the event is sent with it.
        InsertNavikingTrackingInfo params = new InsertNavikingTrackingInfo(
                context.getString( ResourceIds4.item_value_navi_timesaving ),
                body );

        TripApi api = new TripApi( new AccessTokenManager.TokenRequestExecutor() );
        api.insertNaviKingTracking( context, params );
    }

    public void reportDetour(boolean isUsed)
    {
        new Thread(() ->
                sendDetourTracking( isUsed )).start();
    }

    private void sendDetourTracking(boolean isUsed) {
        String body = null;
        try {
            JSONStringer stringer = new JSONStringer();
            stringer.object();
            stringer.key( "use_detour" );
            stringer.value( isUsed );
            stringer.endObject();
            // An isUsed of true gives {"use_detour":true}.
            body = stringer.toString();
        }
        catch ( JSONException e )
        {
            e.printStackTrace();
        }

        InsertNavikingTrackingInfo params = new InsertNavikingTrackingInfo(
                context.getString( ResourceIds4.item_value_navi_detour_used ),
                body );

        TripApi api = new TripApi( new AccessTokenManager.TokenRequestExecutor() );
        api.insertNaviKingTracking( context, params );
    }
}
