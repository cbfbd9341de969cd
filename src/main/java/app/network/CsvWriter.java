package app.network;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes lines of text (the debug and GPS logs) to a file.
 */
public abstract class CsvWriter {

    /**
     * Writes text and a line break to path, after what is there when append is true. A failure
     * is printed and returns false.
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
