/*
 * Abstract base for handlers that turn recognized text into an action and return a result string.
 */
package com.tortafen.model.vr.action;

import android.content.Context;

public abstract class BaseWakeupAction {
    public abstract String getAction(Context context, String content);
}
