/*
 * Supplies the HTTPS base URL that every StoreApi request uses.
 */
package app.store;

/**
 * Store api endpoints
 */
public abstract class StoreEndpoints {

    public static String getBaseUrl() {
        return "https://" + "shop.example" + "/api/";
    }

}
