/*
 * Places a phone call either by broadcasting an adapter intent or by dialing directly through
 * BtTelephony.
 */
package com.tortafen.model.vr.action;

import android.content.Context;
import android.content.Intent;

import com.tortafen.service.TouchService;
import com.ts.tsspeechlib.bt.BtTelephony;

public class PhoneAction {

    Context mContext;

    public PhoneAction(Context context) {
        mContext = context;
    }

    /**
     * Uses the passed Context c, not mContext. When TouchService.state is enabled it sends a
     * broadcast with key_type 1040 and the number; otherwise it dials through BtTelephony.
     */
    public void call(Context c , String number) {
        if(TouchService.state.isEnabled()){
            Intent intent = new Intent("com.txznet.adapter.send");
            intent.putExtra("key_type", 1040);
            intent.putExtra("action", "bluetooth.call");
            intent.putExtra("number", number);
            c.sendBroadcast(intent);

        } else {
            BtTelephony.getInstance().dial(number);
        }
    }
}
