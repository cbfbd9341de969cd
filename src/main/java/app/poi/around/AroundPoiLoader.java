/*
 * Singleton that reads text assets. loadAroundPois opens around_a5i.txt, keeps the non-blank lines
 * through NonBlankPredicate, and returns them in a new ArrayList, or an empty one when the asset
 * cannot be read. readAssetText returns a whole asset decoded as UTF-8 and leaves any IOException
 * to its caller. getIgnoredFiles exposes a fixed one-entry list.
 */
package app.poi.around;

import android.content.Context;

import app.util.DebugLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;

public final class AroundPoiLoader {
    public static final AroundPoiLoader INSTANCE = new AroundPoiLoader();
    private static final List IGNORED_FILES = CollectionsKt.listOf("101.car");
    public static final int BUFFER_SIZE;

    static {
        BUFFER_SIZE = 8;
    }

    public final ArrayList loadAroundPois(Context context) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        List list = CollectionsKt.emptyList();
        try {
            // No charset is given here, so the text is decoded with the platform default, whereas
            // readAssetText fixes UTF-8.
            Reader inputStreamReader = new InputStreamReader(context.getAssets().open("around_a5i.txt"));
            // An InputStreamReader is never a BufferedReader, so this always wraps it in a buffer
            // of 8192 chars.
            BufferedReader reader = inputStreamReader instanceof BufferedReader
                    ? (BufferedReader) inputStreamReader
                    : new BufferedReader(inputStreamReader, 8192);
            try {
                // Keep only lines that are not blank.
                list = SequencesKt.toList(SequencesKt.filter(TextStreamsKt.lineSequence(reader), NonBlankPredicate.INSTANCE));
            } catch (Throwable e) {
                // The reader is closed and any failure on close is attached to e, then e is
                // rethrown. An IOException still reaches the catch below, while other errors leave
                // the method.
                CloseableKt.closeFinally(reader, e);
                throw e;
            }
            CloseableKt.closeFinally(reader, null);
        } catch (IOException e) {
            e.printStackTrace();
            DebugLog.logDebug(context, "[getPoiAroundData fail, no around_a5i.txt]");
        }
        // Copying gives the caller a mutable list of its own, even when list is the empty list.
        return new ArrayList<>((Collection) list);
    }

    public final List getIgnoredFiles() {
        return IGNORED_FILES;
    }

    public final String readAssetText(Context context, String fileName) throws IOException {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        InputStream open = context.getAssets().open(fileName);
        Intrinsics.checkNotNullExpressionValue(open, "ctx.assets.open(it)");
        // The charset is fixed to UTF-8 here, unlike loadAroundPois; a failing open throws before
        // any reader exists.
        Reader inputStreamReader = new InputStreamReader(open, Charsets.UTF_8);
        Closeable closeable = inputStreamReader;
        if (!(inputStreamReader instanceof BufferedReader)) {
            closeable = new BufferedReader(inputStreamReader, 8192);
        }
        try {
            return TextStreamsKt.readText((BufferedReader) closeable);
        } finally {
            closeable.close();
        }
    }

    private AroundPoiLoader() {
    }
}
