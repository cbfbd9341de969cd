package app.network;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/** Writes text files for the debug and GPS logs. */
public final class CsvWriter {

    private CsvWriter() {
    }

    /**
     * Writes text and a line break to path, after what the file holds when append is true.
     * Returns false when the file can't be written.
     */
    public static boolean writeText(String path, String text, boolean append) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(path, append), StandardCharsets.UTF_8)) {
            writer.write(text);
            writer.write("\n");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
