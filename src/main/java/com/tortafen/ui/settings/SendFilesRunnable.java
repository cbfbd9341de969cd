/*
 * Posted to the UI thread by UISelectGpsFiles once the background server check has finished. It
 * opens the mail composer addressed to the support address, attaching the chosen log URIs, with a
 * body built from resultCode.
 */
package com.tortafen.ui.settings;

import com.tortafen.a5i_3d.plus.R;

import java.util.ArrayList;

import util.ShareUtils;

class SendFilesRunnable implements Runnable {
    final ArrayList fileList;
    final UISelectGpsFiles owner;
    final int resultCode;

    SendFilesRunnable(UISelectGpsFiles owner, int i, ArrayList arrayList) {
        this.owner = owner;
        this.resultCode = i;
        this.fileList = arrayList;
    }

    public void run() {
        UISelectGpsFiles activity = this.owner;
        ShareUtils.sendMail(this.owner, new String[]{activity.getString(R.string.ui_tv_tortafen_e_mail)}, ShareUtils.getMailSubject(activity), ShareUtils.getMailBody(this.owner, this.resultCode), this.fileList, true);
    }
}
