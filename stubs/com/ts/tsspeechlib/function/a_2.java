// Stand-in for the head unit speech SDK's SIM-card function (minified name a_2; a vendor service
// that can't be had): f() is its instance, a() the SIM card's ICCID. There is no SIM service on
// this machine, so the ICCID is empty.
package com.ts.tsspeechlib.function;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private a_2() {}

    public static a_2 f() {
        return INSTANCE;
    }

    public String a() {
        return "";
    }
}
