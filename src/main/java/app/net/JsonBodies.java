package app.net;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Builds JSON request bodies using JSONStringer.
 */
public abstract class JsonBodies {

    /**
     * Builds the login JSON body.
     * - did（did 不為 null 時才加）
     * - softVer（softVersion > 0 時才加）
     */
    public static String buildLoginJson( String account, String password, String did, int sourceId, int softVersion) {
        try {
            JSONStringer stringer = new JSONStringer();

            // JSONStringer writes keys in call order, so the optional keys come before the
            // required ones.
            stringer.object();

            // Only add if did is not null
            if ( null != did ) {
                stringer.key( "did" );
                stringer.value( did );
            }

            // Only add if softVersion > 0
            if ( softVersion > 0 ) {
                stringer.key( "softVer" );
                stringer.value( softVersion );
            }

            stringer.key( "account" );
            stringer.value( account );

            stringer.key( "password" );
            stringer.value( password );

            stringer.key( "sourceid" );
            // sourceid is sent as a JSON string, while softVer is a number; for example, sourceId
            // 3 gives "sourceid":"3".
            stringer.value( String.valueOf( sourceId ) );

            stringer.endObject();
            return stringer.toString();

        } catch ( JSONException e ) {
            // Returns null on failure, so callers must handle a missing body.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the opid JSON body.
     */
    public static String buildOpidJson( String opid, String did, int sourceId, int softVersion) {
        try {
            JSONStringer stringer = new JSONStringer();

            stringer.object();

            // Only add if opid is not null
            if ( null != opid ) {
                stringer.key( "opid" );
                stringer.value( opid );
            }

            // Only add if softVersion > 0
            if ( softVersion > 0 ) {
                stringer.key( "softVer" );
                stringer.value( softVersion );
            }

            stringer.key( "did" );
            // Unlike the login body, did is always written here.
            stringer.value( did );

            stringer.key( "sourceid" );
            stringer.value( String.valueOf( sourceId ) );

            stringer.endObject();
            return stringer.toString();

        } catch ( JSONException e ) {
            e.printStackTrace();
            return null;
        }
    }
}
