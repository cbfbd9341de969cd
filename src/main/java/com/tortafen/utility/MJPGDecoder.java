/*
 * Pulls an MJPEG stream through a StreamConnection on its own thread and hands each frame to a
 * callback as a 480×360 bitmap. run calls startDecoding, which connects and records the calling
 * thread's id in a static field shared by all instances. readLoop then repeatedly finds a
 * Content-Length header, reads that many body bytes, decodes them and delivers the bitmap. The
 * loop ends once another thread has claimed the static id or any exception occurs; then the
 * connection is closed and, after a network error with stopRequested set, reopened. onStart fires
 * before the first delivered frame of each connection, and onFailure only when startDecoding
 * throws out of run.
 */
package com.tortafen.utility;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Locale;

public class MJPGDecoder extends Thread {
   private MjpegDecoderCallBack callback;
   private StreamConnection connection;
   private int contentLength = -1;
   private boolean notified = false;
   private boolean cancelled = false;
   boolean finished = false;
   private String url;
   private boolean stopRequested = false;
   /**
    * Static and volatile so that when a newer decoder connects, every older decoder sees at its
    * next isOwnerThread check that it no longer owns the stream, and exits its loop.
    */
   private static volatile long activeThreadId;
   
   private void deliverFrame(Bitmap bitmap) {
       // Null bitmaps are dropped silently; decodeFrame returns null for any frame it cannot
       // decode.
       boolean hasFrame = bitmap != null && bitmap.getHeight() != -1;
       if (!hasFrame) return;
       if (!notified) {
           notified = true;
           callback.onStart(url);
       }
       callback.onFrame(bitmap);
   }
   
   private Bitmap decodeFrame(byte[] imageBytes) {
       if (imageBytes == null) return null;
       Bitmap decoded = null;
       try {
           // Any exception or OutOfMemoryError from decoding or scaling is caught and yields null.
           // The scale to 480×360 ignores the source aspect ratio and uses no filtering.
           decoded = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length), 480, 360, false);
           return decoded;
       } catch (OutOfMemoryError | Exception e) {
           e.printStackTrace();
       }
       return decoded;
   }
   
   public MJPGDecoder(Application application, String streamUrl, MjpegDecoderCallBack callback) {
       setName("MJPGDecoder");
       // The normalised url is only passed to onStart; the connection is still opened with the
       // unmodified streamUrl.
       url = normalizeUrl(streamUrl);
       this.callback = callback;
       connection = new StreamConnection(application, streamUrl);
   }
   
   private String normalizeUrl(String streamUrl) {
       if (streamUrl.contains("thb.gov.tw:443")) {
           return streamUrl.replace("https", "http").replace("thb.gov.tw:443", "thb.gov.tw");
       }
       return streamUrl;
   }
   
   /**
    * shouldSkip discards length bytes instead of returning them; shouldCheckEof selects the
    * looping variants. readLoop only uses (false, true), the chunked read path.
    */
   private byte[] readFrameData(DataInputStream input, int length, boolean shouldSkip, boolean shouldCheckEof) throws IOException {
       byte[] data = null;
       if (shouldSkip) {
           if (shouldCheckEof) {
               while (length > 0) length -= input.skipBytes(length);
           } else {
               input.skipBytes(length);
           }
       } else {
           if (shouldCheckEof) {
               ByteArrayOutputStream buffer = new ByteArrayOutputStream();
               byte[] chunk = new byte[8192];
               // Reads at most 8192 bytes per call, so a 20000-byte frame takes at least three
               // reads (8192, 8192, 3616). A negative read means the stream ended mid-frame; it
               // becomes an EOFException, which readLoop treats as a network error.
               while (length > 0 && !cancelled) {
                   int read = input.read(chunk, 0, Math.min(chunk.length, length));
                   if (read < 0) {
                       throw new EOFException();
                   }
                   buffer.write(chunk, 0, read);
                   length -= read;
               }
               data = buffer.toByteArray();
           } else {
               data = new byte[length];
               input.read(data);
           }
       }
       return data;
   }
   
   private int readContentLength(DataInputStream input) throws IOException {
       int lineCount = 0;
       String line = "";
       
       // Starting from "" forces at least one read. The loop keeps reading while the line is not a
       // Content-Length header, discarding boundary and other header lines. At end of stream
       // readLine keeps returning null, so the 10000-line cap is what ends the loop, with an
       // IOException.
       while (isContentLengthHeader(line)) {
           line = input.readLine();
           if (lineCount++ > 10000) {
               throw new IOException("Can't read length tag,or content is html body...");
           }
       }
       // Skips the two bytes after the length line before the body is read. This relies on the
       // part headers ending directly after Content-Length.
       input.skipBytes(2);
       return parseContentLength(line);
   }
   
   private boolean isContentLengthHeader(String line) {
       return line == null || !line.toLowerCase(Locale.TAIWAN).startsWith("content-length:");
   }
   
   /**
    * "Content-Length: 15320" gives 15320. A value that cannot be parsed gives 0, which readLoop
    * accepts. It then reads an empty frame that decodes to null and is not delivered.
    */
   private int parseContentLength(String line) {
       if (line == null) return 0;
       line = line.toLowerCase(Locale.TAIWAN);
       try {
           return Integer.parseInt(line.replace("content-length:", "").trim());
       } catch (NumberFormatException e) {
           e.printStackTrace();
       }
       return 0;
   }
   
   private boolean isOwnerThread() {
       return currentThread().getId() == activeThreadId;
   }

   public interface MjpegDecoderCallBack {
      void onFailure(boolean isDisconnect);

      void onStart(String url);

      void onFrame(Bitmap bitmap);
   }
   
   public void requestStop() {
       stopRequested = true;
   }
   
   public boolean isStopRequested() {
       return stopRequested;
   }
   
   public void markFinished() {
       finished = true;
   }
   
   /**
    * Connects only when no stream is open, which is always the case after disconnect. A fresh
    * connect claims ownership for this thread and resets per-stream state, so onStart fires again
    * on the new stream.
    */
   private void startDecoding() throws MalformedURLException {
       if (connection.getInputStream() == null) {
           activeThreadId = currentThread().getId();
           contentLength = -1;
           notified = false;
           connection.connect();
       }
        
       // Reached without connecting when the stream was already open; if another thread has
       // connected since, this decoder stops without reading.
       if (!isOwnerThread()) {
           markFinished();
           return;
       }
       readLoop();
   }
   
   private void readLoop() {
       boolean networkError = false;
       while (!finished) {
           try {
               int available = connection.getInputStream().available();
               // Ownership is checked both before and after the blocking frame read, because a
               // newer decoder may have connected while this one waited on the network.
               if (isOwnerThread()) {
                   contentLength = readContentLength(connection.getInputStream());
                   if (contentLength < 0) {
                       finished = true;
                       break;
                   }
                   byte[] imageBytes = readFrameData(connection.getInputStream(), contentLength, false, true);
                   if (isOwnerThread()) {
                       Bitmap bitmap = decodeFrame(imageBytes);
                       deliverFrame(bitmap);
                   } else {
                       finished = true;
                   }
               } else {
                   finished = true;
               }
               // The 100 ms pause happens only when available() reported -1 at the top of the
               // iteration.
               if (available == -1) {
                   sleep(100);
               }
           } catch (IOException e) {
               // IOException, which includes the EOFException from readFrameData and the header
               // line cap, is the only case that sets networkError and so permits reconnection
               // below.
               finished = true;
               networkError = true;
               e.printStackTrace();
           } catch (ArrayIndexOutOfBoundsException e) {
               finished = true;
               e.printStackTrace();
           } catch (IndexOutOfBoundsException | InterruptedException | NullPointerException e) {
               finished = true;
               e.printStackTrace();
           } catch (Exception e) {
               finished = true;
               e.printStackTrace();
           }
       }
       // The connection is closed after every loop exit. For a reconnect, finished is cleared and
       // startDecoding sees a null stream, reconnects and claims ownership again, recursing into a
       // new readLoop. Exceptions from that reconnect are caught here and never reach onFailure.
       try {
           connection.disconnect();
           // Reconnect after a network error when the flag is set.
           if (networkError && isStopRequested()) {
               finished = false;
               startDecoding();
           }
       } catch (Exception e) {
           e.printStackTrace();
       }
   }

   public void setCallback(MjpegDecoderCallBack callback) {
      this.callback = callback;
   }

   @Override
   public void run() {
      // readLoop catches its own exceptions, so onFailure(true) is mainly reached when the first
      // connect fails. StreamConnection rethrows such failures unchanged.
      try {
         startDecoding();
      } catch (Exception e) {
         callback.onFailure(true);
         e.printStackTrace();
      }
   }
}
