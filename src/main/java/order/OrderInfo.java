/*
 * Reads one order record from a JSONObject into fields at construction. Getters return the stored
 * fields, except the serial number, which passes through DeviceInfo2.validOrEmpty on each read.
 */
package order;

import app.text.DeviceInfo2;

import org.json.JSONObject;

public class OrderInfo {

    String orderId;
    int orderStatus;

    String trustType;

    int amount;

    int epochCreateTime;

    String content;

    String iconUrl;
    String iconUrl2;

    String serialNumber;

    public OrderInfo(JSONObject jsonObject) {
        parseFields(jsonObject);
    }

    /**
     * A null object throws IllegalArgumentException. optString and optInt return "" and 0 for
     * missing keys, so absent fields never throw. Keys are matched case-sensitively, so the
     * differently cased icon keys must be spelled exactly as they appear.
     */
    private void parseFields(JSONObject jsonObject) {
        if (jsonObject == null) throw new IllegalArgumentException("jsonObject is null");

        orderId = jsonObject.optString("OrderId");
        orderStatus = jsonObject.optInt("OrderStatus");

        amount = jsonObject.optInt("Amount");

        epochCreateTime = jsonObject.optInt("EpochCreateTime");

        content = jsonObject.optString("Content");

        iconUrl = jsonObject.optString("icon_Url");
        iconUrl2 = jsonObject.optString("icon_Url2");

        serialNumber = jsonObject.optString("SerialNumber");

        trustType = jsonObject.optString("TrustType");
    }

    public int getAmount() {
        return amount;
    }

    public String getContent() {
        return content;
    }

    public int getEpochCreateTime() {
        return epochCreateTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSerialNumber() {
        return DeviceInfo2.validOrEmpty(serialNumber);
    }

    public String getTrustType() {
        return trustType;
    }
}
