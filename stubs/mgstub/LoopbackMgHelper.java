package mgstub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the dealer's MG helper (a program on the head unit that authorises the app, which
 * can't be had): a small server on loopback that reads one JSON object a line and answers one.
 * It answers the app's "are you ready" and "done" acknowledgements as ready (status 1), and
 * always refuses the licence request (the device id and hash data, status 0), as the licence
 * server does. {@link #start()} runs it on a free port and sets the setting that
 * {@link MgHelperHost} reads.
 */
public final class LoopbackMgHelper {

    private static LoopbackMgHelper running;

    private final ServerSocket socket;

    private final List<String> received = Collections.synchronizedList(new ArrayList<>());

    private LoopbackMgHelper() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "LoopbackMgHelper");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the helper once per process and points the MG client at it. */
    public static synchronized LoopbackMgHelper start() {
        if (running == null) {
            try {
                running = new LoopbackMgHelper();
            } catch (IOException e) {
                throw new IllegalStateException("loopback MG helper", e);
            }
            System.setProperty(MgHelperHost.ADDRESS_PROPERTY, "127.0.0.1:" + running.socket.getLocalPort());
        }
        return running;
    }

    /** The messages received, one JSON object each, in order. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread worker = new Thread(() -> serve(client), "LoopbackMgHelper-conn");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            String line = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
            if (line == null) return;
            received.add(line);
            Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            out.write(answer(new JSONObject(line)) + "\n");
            out.flush();
        } catch (IOException | JSONException | RuntimeException ignored) {
            // A broken connection is the client's to report.
        }
    }

    private static String answer(JSONObject message) throws JSONException {
        if (message.has("hashData")) {
            return new JSONObject().put("message", "refused").put("status", 0).toString();
        }
        return new JSONObject().put("message", message.optString("message")).put("status", 1).toString();
    }
}
