/*
 * Builds the JSON body that reports device details to the server. It holds the pass code under
 * "input_code" and one object inside the "input_datas" array with identifiers, build model and
 * maker, SDK level, app versions and a speech-recognition summary. Callers set the public imsi,
 * cid, launcher and autoking fields before calling getJSONResult, which sends a null launcher or
 * autoking as an empty string. The Context passed to the constructor is used for the package
 * lookups and the version name.
 */
package com.tortafen.model.accountinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.speech.SpeechRecognizer;

import com.tortafen.model.network.WebPostImpl;

import app.text.DeviceInfo2;

import app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONStringer;

public class DeviceInfoPost extends WebPostImpl {


    public String imsi;

    public String cid;

    public String launcher;

    public String autoking;

    private Context mContext;

    /**
     * Joins three parts with commas: the Google search app version, the Google TTS package
     * version, and whether speech recognition is available. A package that is not found puts 未安裝
     * ("not installed") in its slot, for example "Google App:未安裝,Google服務:<version>,支援VR".
     */
    private String getVrVersion(){
        PackageInfo googleAppInfo=AppUtils.getPackageInfo(mContext,"com.google.android.googlequicksearchbox");
        PackageInfo googleServiceInfo=AppUtils.getPackageInfo(mContext,"com.google.android.tts");
        boolean isVrAble=SpeechRecognizer.isRecognitionAvailable(mContext);
        String returnString="";

            if(googleAppInfo!=null){
                returnString+="Google App:"+googleAppInfo.versionName;
            }else {
                returnString+="Google App:未安裝";
            }

            if(googleServiceInfo!=null){
                returnString+=",Google服務:"+googleServiceInfo.versionName;
            }else {
                returnString+=",Google服務:未安裝";
            }

            if(isVrAble){
                returnString+=",支援VR";
            }else {
                returnString+=",不支援VR";
            }


        return returnString;
    }


    public DeviceInfoPost(Context context, String inputCode){
        mContext=context;
        // mPassCode comes from WebPostImpl and is written out under "input_code".
        this.mPassCode=inputCode;
    }


    @Override
    public String getJSONResult(){
        try {
            JSONStringer jstringer = new JSONStringer();

            jstringer.object();

            // Add Input_code
            jstringer.key("input_code").value(mPassCode);

            jstringer.key("input_datas").array().object();

            jstringer.key("imsi").value(imsi);
            // The cid field is sent under the key "imei".
            jstringer.key("imei").value(cid);

            jstringer.key("firmware").value(Build.MODEL);
            jstringer.key("software").value("");
            jstringer.key("media").value("");
            jstringer.key("bluetooth").value("");
            jstringer.key("core").value(Build.MANUFACTURER);

            // With SDK level 30 this starts "Android Ver:30, FID:", followed by
            // AppUtils.getSystemInfo for the context.
            String BLFID= "Android Ver:" + Build.VERSION.SDK_INT + ", FID:" + AppUtils.getSystemInfo(mContext);
            jstringer.key("system").value(BLFID);


            jstringer.key("launcher").value("");

            if(launcher == null){
                jstringer.key("launcher").value("");
            }else {
                jstringer.key("launcher").value(launcher);
            }
            if(autoking == null){
                jstringer.key("autoking").value("");
            }else {
                jstringer.key("autoking").value(autoking);
            }
            jstringer.key("naviking").value(DeviceInfo2.AppVersionInfo.getVersionName(mContext));
            jstringer.key("autokingvr").value(getVrVersion());
            jstringer.key("installer").value("");
            jstringer.key("ts3561").value("");

            // Closes the inner object, then the array, then the outer object, the reverse of the
            // order in which they were opened.
            jstringer.endObject();
            jstringer.endArray().endObject();

            return jstringer.toString();

        } catch (JSONException e) {
            // Returns null instead of a partial body, so callers must handle a missing result.
            e.printStackTrace();
            return null;
        }
    }
}
