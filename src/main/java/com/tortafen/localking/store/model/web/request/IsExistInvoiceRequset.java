package com.tortafen.localking.store.model.web.request;

import android.content.Context;

import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONStringer;

/** Asks the store for the invoice settings kept for a device (the IsExistInvoice call), naming the app that asks. */
public class IsExistInvoiceRequset extends WebPostImpl {
    private final String packageName;
    private final String invoiceNo;

    public IsExistInvoiceRequset(Context context, String invoiceNo) {
        this.packageName = context.getPackageName();
        this.invoiceNo = invoiceNo;
    }

    @Override
    public String getJSONResult() {
        try {
            JSONStringer jsNode = new JSONStringer();
            jsNode.object();
            jsNode.key("input_code").value(mPassCode);
            jsNode.key("input_datas");
            jsNode.array();
            jsNode.object();
            jsNode.key("packagename").value(packageName);
            jsNode.key("invoiceno").value(invoiceNo);
            jsNode.endObject();
            jsNode.endArray();
            jsNode.endObject();
            return jsNode.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
