// Stand-in for the head unit speech SDK's Bluetooth listener interface (a vendor AIDL that can't
// be had): the phone's contact list and connection state as the service reports them.
package com.ts.tsspeechlib.bt;

import java.util.List;

public interface ITsSpeechBtListener {
    void onContactListChanged(List list);

    void onBtStateChanged(int state);

    void onCallStatusChanged(int status, String number);

    abstract class Stub implements ITsSpeechBtListener {
    }
}
