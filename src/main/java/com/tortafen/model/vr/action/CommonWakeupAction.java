/*
 * Maps a fixed set of recognized phrases to head-unit actions: going home, camera views, screen on
 * or off, and launching the Google voice search activity. The return value tells the caller
 * whether the phrase was handled. A handled phrase comes back unchanged. Any other phrase comes
 * back as an empty string.
 */
package com.tortafen.model.vr.action;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import headunit.HeadUnitControl;

import remote.HomeLauncher;

public class CommonWakeupAction extends BaseWakeupAction {
    @Override
    public String getAction(Context context, String content) {
        // Stays empty unless the go-home phrase matched; the final else branch copies it into
        // content.
        String action = "";

        //回首頁
        if (content.equals("回首頁")){
            HomeLauncher.instance.goHome(context);
            action = content;
        }

        // content must be non-null because equals is called on it. Each camera phrase passes the
        // ordinal of the matching HeadUnitControl.CameraView constant.
        if (content.equals("打開環景")){
            HeadUnitControl.controller.setCameraView(context, HeadUnitControl.CameraView.OPEN.ordinal());
         } else if (content.equals("關閉環景")) {
            HeadUnitControl.controller.setCameraView(context, HeadUnitControl.CameraView.CLOSE.ordinal());
        } else if (content.equals("打開左視")) {
            HeadUnitControl.controller.setCameraView(context, HeadUnitControl.CameraView.LEFT.ordinal());
        } else if (content.equals("打開右視")) {
            HeadUnitControl.controller.setCameraView(context, HeadUnitControl.CameraView.RIGHT.ordinal());
        } else if (content.equals("打開前視")) {
            HeadUnitControl.controller.setCameraView(context, HeadUnitControl.CameraView.FRONT.ordinal());
        } else if (content.equals("打開後視")) {
            HeadUnitControl.controller.setCameraView(context, HeadUnitControl.CameraView.REAR.ordinal());
        } else if (content.equals("打開螢幕") || content.equals("螢幕打開")) {
            HeadUnitControl.controller.setScreen(context, true);
        } else if (content.equals("關閉螢幕") || content.equals("螢幕關閉")) {
            HeadUnitControl.controller.setScreen(context, false);
        } else if (content.equals("歐給股狗") || content.equals("Ok Google")) {
            // A failure to start the activity is only logged, so content is still returned as if
            // the phrase was handled.
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName("com.google.android.googlequicksearchbox",
                        "com.google.android.googlequicksearchbox.VoiceSearchActivity"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reached for unmatched text and for the go-home phrase. Unmatched text gets "" and
            // the go-home phrase gets itself back.
            content = action;
        }
        return content;
    }

}
