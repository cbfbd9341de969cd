/*
 * Voice-driven radio controls. Opening the radio and selecting a channel go either to a broadcast
 * adapter or to RadioControl, depending on TouchService.state. Skip and seek go straight to
 * HeadUnitControl, using the Context passed to the constructor.
 */
package com.tortafen.model.vr.action;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tortafen.service.TouchService;
import com.ts.tsspeechlib.radio.RadioControl;

import headunit.HeadUnitControl;

public class RadioAction {
    Context mContext;

    public RadioAction(Context context) {
        mContext = context;
    }

    /**
     * Writes debug output under the "mylog" tag.
     */
    private void log(String txt) {
        Log.d("mylog" , txt);
    }

    /**
     * When TouchService.state is enabled it broadcasts key_type 1050 with the radio.open action;
     * otherwise it calls RadioControl directly.
     */
    public void openRadio() {
        if(TouchService.state.isEnabled()) {
            Intent intent = new Intent("com.txznet.adapter.send");
            intent.putExtra("key_type", 1050);
            intent.putExtra("action", "radio.open");
            mContext.sendBroadcast(intent);

        } else {
            RadioControl.getInstance().open();
        }
    }

    /**
     * Previous and next both map to skip, with true for previous and false for next.
     */
    public void radioPrev() {
        HeadUnitControl.controller.skip(mContext, true);
    }

    public void radioNext() {
        HeadUnitControl.controller.skip(mContext, false);
    }

    /**
     * Forward and back map to seek with false and true, the reverse of the skip flags.
     */
    public void radioForward() {
        HeadUnitControl.controller.seek(mContext, false);
    }

    public void radioBack() {
        HeadUnitControl.controller.seek(mContext, true);
    }

    /**
     * If freq does not parse, d stays 0. The enabled path forwards the raw freq string, while the
     * other path passes the truncated number to tune with 4. For example, "1000" gives tune(4,
     * 1000).
     */
    public void radioSelectAMChannel(String channel , String freq) {
        double d = 0;
        try{
            d = Double.parseDouble(freq);
        } catch (NumberFormatException e){
            e.printStackTrace();
        }

        if(TouchService.state.isEnabled()) {
            HeadUnitControl.controller.setBand(mContext, false);
            HeadUnitControl.controller.setFrequency(mContext, false, freq);
        } else {
            HeadUnitControl.controller.setBand(mContext, false);
            RadioControl.getInstance().tune(4, (int)d);
        }
    }

    /**
     * A parsed frequency is multiplied by 100 when it is positive, so "98.5" becomes tuneFm(9850).
     * A frequency that does not parse or is not positive is used as is (0 when unparsable). Unlike
     * the AM path, the band is set after tuning.
     */
    public void radioSelectFMChannel(String channel , String freq) {
        double d = 0;
        try{
            d = Double.parseDouble(freq);
            if(d > 0){
                d = d*100;
            }
        } catch(NumberFormatException e) {
            e.printStackTrace();
        }

        if(TouchService.state.isEnabled()) {
            HeadUnitControl.controller.setBand(mContext, true);
            HeadUnitControl.controller.setFrequency(mContext, true, freq);
        } else {
            RadioControl.getInstance().tuneFm((int) d);
            HeadUnitControl.controller.setBand(mContext, true);
        }
    }
}
