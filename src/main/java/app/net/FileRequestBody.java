package app.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okio.BufferedSink;

import kotlin.io.CloseableKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * OkHttp {@link RequestBody} implementation for streaming file uploads.
 * <p>
 * This custom {@code RequestBody} reads the contents of a {@link File} and writes them
 * directly to the network sink as a stream.
 * It allows uploading large files without loading them entirely into memory.
 * <p>
 * The {@code Content-Type} is explicitly specified by the caller.
 *
 * @property file Local file to upload
 * @property mediaType MIME type of the uploaded content, e.g. "audio/mpeg" or "application/octet-stream"
 */
public final class FileRequestBody extends RequestBody {

    public static final Defaults DEFAULTS = new Defaults(null);

    private final File file;

    private final String mediaType;

    public FileRequestBody( File file,  String mediaType) {
        super();
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(mediaType, "mediaType");
        this.file = file;
        this.mediaType = mediaType;
    }

    // Returns the file size.
    @Override
    public long contentLength() {
        // Read when called, so the file must not change before writeTo; the streamed bytes have to
        // match this length.
        return this.file.length();
    }

    @Override
    public MediaType contentType() {
        return MediaType.Companion.parse(this.mediaType);
    }

    // Streams the file contents directly to the OkHttp buffered sink.
    // This avoids loading large files into memory before upload.
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Intrinsics.checkNotNullParameter(sink, "sink");
        // Opened outside the try, so if opening fails there is no stream to close.
        FileInputStream input = new FileInputStream(file);
        try {
            // Copies in 8 KiB chunks, so memory use stays the same for any file size. Each call
            // opens a fresh stream, so a repeated write starts again from the first byte.
            byte[] buffer = new byte[8192];

            int bytesRead;
            // read returns -1 at end of file; an empty file writes no bytes.
            while((bytesRead = input.read(buffer)) != -1) {
                sink.write(buffer, 0, bytesRead);
            }
        } catch (Throwable error) {
            try {
                // The same throwable propagates, and the finally block hands the stream and that
                // error to CloseableKt.closeFinally.
                throw error;
            } finally {
                CloseableKt.closeFinally(input, error);
            }
        }

        // Reached only when the copy finished without an error.
        CloseableKt.closeFinally(input, (Throwable)null);
    }

    public static final class Defaults {
        private Defaults() {
        }

        public /* synthetic */ Defaults(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
