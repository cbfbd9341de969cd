/*
 * Reads a shop's name, contact and link fields from a JSON object. Each getter returns its value
 * through DeviceInfo2.validOrEmpty, and the link getters also rewrite the scheme to https.
 */
package app.store2;

import app.text.DeviceInfo2;

import org.json.JSONObject;

public class ShopInfo {
    String name;
    String url;
    String tel;
    String type;
    String note;
    String logo;

    public ShopInfo( JSONObject obj) {
        parse(obj);
    }

    private void parse(JSONObject obj)
    {
        // A null object is rejected at construction, so no ShopInfo exists without parsed fields.
        if ( null == obj ) {
            throw new IllegalArgumentException( "JsonObject is null." );
        }
        String id = obj.optString( "id", "" );
        // A missing key becomes an empty string rather than null.
        this.name = obj.optString( "name", "" );
        this.tel = obj.optString( "tel", "" );
        this.url = obj.optString( "url", "" );
        this.type = obj.optString( "type", "" );
        this.note = obj.optString( "note", "" );
        this.logo = obj.optString( "logo", "" );
    }

    public String getLogoUrl() {
        return DeviceInfo2.validOrEmpty( this.logo ).replace( "http://", "https://" );
    }

    public String getTel() {
        return DeviceInfo2.validOrEmpty( this.tel );
    }

    public String getName() {
        return DeviceInfo2.validOrEmpty( this.name );
    }

    public String getUrl() {
        return DeviceInfo2.validOrEmpty( this.url ).replace( "http://", "https://" );
    }
}
