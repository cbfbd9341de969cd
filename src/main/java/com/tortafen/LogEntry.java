/*
 * Holds one log record of time, output code, action and message, plus a buffer of comma-separated
 * lines. The constructor writes the record's own line first, and log appends further lines that
 * each carry the record time. Equality, hash and text form use the four fields only, not the
 * buffer.
 */
package com.tortafen;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LogEntry {
    private final long time;
    private final int outputCode;
    private final String action;
    private final String message;
    private final StringBuilder builder;
    public LogEntry(long t, int outputCode, String action, String message) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(message, "message");
        this.time = t;
        this.outputCode = outputCode;
        this.action = action;
        this.message = message;
        this.builder = new StringBuilder();
        // Example: time 1000, code 2, action "a", message "m" gives "1000,2,a,m", stored as
        // "<now>,1000,2,a,m" because saveTime is false.
        appendLine(builder, format(), false);
    }

    // Appends "[time,]now,line" followed by a newline.
    private void appendLine(StringBuilder builder, String line, boolean saveTime) {
        if (saveTime) {
            builder.append(time + ",");
        }
        builder.append(System.currentTimeMillis() + "," + line);
        builder.append("\n");
    }

    static void appendLine$default(LogEntry logEntry, StringBuilder builder, String line, boolean saveTime, int mask, Object unused) {
        // Bit 2 of mask forces saveTime to true; otherwise the given value is used.
        logEntry.appendLine(builder, line, (mask & 2) != 0 ? true : saveTime);
    }

    private String format() {
        return time + "," + outputCode + "," + action + "," + message;
    }
    public final void log(String message) {
        Intrinsics.checkNotNullParameter(message, "it");
        // Mask 2 forces the time prefix, so with time 1000 and message "x" logged at 1500 the
        // buffer gains "1000,1500,x".
        appendLine$default(this, builder, message, false, 2, null);
    }

    /**
     * When bit 1 of mask is set, t is ignored and the current time is used.
     */
    public /* synthetic */ LogEntry(long t, int outputCode, String action, String message, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? System.currentTimeMillis() : t, outputCode, action, message);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof LogEntry)) {
            return false;
        }
        LogEntry logEntry = (LogEntry)object;
        if (this.time != logEntry.time) {
            return false;
        }
        if (this.outputCode != logEntry.outputCode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.action, logEntry.action)) {
            return false;
        }
        return Intrinsics.areEqual(this.message, logEntry.message);
    }

    @Override
    public int hashCode() {
        // Folds the four fields with multiplier 31 in the same order equals compares them, so
        // equal records hash alike.
        int result = Long.hashCode(this.time);
        result = result * 31 + Integer.hashCode(this.outputCode);
        result = result * 31 + this.action.hashCode();
        result = result * 31 + this.message.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Log(time=" + this.time + ", outputCode=" + this.outputCode + ", action=" + this.action + ", message=" + this.message + ")";
    }
}
