package webstub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Stand-in for the app's web servers (the *.example hosts, which can't be had): a small HTTP
 * server on loopback that keeps what the app sends and answers from it, in the servers' envelope
 * {"output_code", "output_msg", "output_data"} (output_code 1 is success).
 * <ul>
 * <li>Every request is kept (see {@link #requests()}).</li>
 * <li>The endpoint is the last path segment; its topic is the name without its leading verb
 * (UploadX, InsertX, UpdateX, SetX, BackupX, SyncX, ... and GetX all share topic X).</li>
 * <li>A request that sends data stores its body under its topic and answers with it; a request
 * that sends none (a Get, or a body whose input_datas is empty) answers with what its topic holds, or, for a topic never sent, no data
 * (output_code 0, an empty list; GetRoadInfo: one record with no road speeds,
 * [{"View_RoadSpeed":[]}]). RoadSpeedTime (the smart-road prediction) answers, for the roads it is
 * asked, the speeds published in the road info (UploadRoadInfo).</li>
 * <li>The member server: a device's API token (GetPassV2 with a device id only) is handed out;
 * CreatePhoneAccount keeps the phone and password it is sent; a member login (GetPassV2 with an
 * account and password) succeeds with a new token only for an account kept so, with its
 * password; Member/Account answers the member that the request's token was given to, after keeping
 * what an update (PATCH) sends. ClientUpdate
 * answers the published updates (UploadNaviKingUpdate) newer than the device's map data; files
 * published under /files/ are served for download. RegisterPhoneNumber (a new number),
 * SendRegisterCaptcha and SendForgetPasswordCaptcha (a member's number) send a four-digit code
 * (kept, see {@link #captcha}); the Check calls compare it; ChangeNewPassword sets a member's
 * password with the code; LogoutV2 drops the member's token. Activation
 * and the licence stay refused.</li>
 * <li>The weather server: reports published to it (UploadWeather: [{cityid, lat, lon, city, town,
 * hour: [...]}]) are kept; getweatherbycityid answers the report of the city id asked,
 * getweatherbylatlng the report nearest to the point asked (output_code 0 when none is kept).</li>
 * <li>The trip server: UploadPlan keeps the plan it is sent, under a new plan id when the app's id
 * is a local one, with the member who sent it (input_code), and answers its id and update time;
 * GetPlanList answers the plans kept for the member who asks (input_code) and
 * GetPlanDetail those asked for, with their stops; DeletePlan drops the member's plans asked for (answering, in del_error, those it could not) and
 * CopyPlan keeps a copy of each for the member, answering the copy's id and update time.</li>
 * <li>A member's backup (NaviKingOption_Upload: settings, NaviKingOption_HAC_Upload: home and
 * office) is kept for the member; GetUserOptionInfo answers it with the member's plans.</li>
 * <li>The favourites server: NaviKingFavoritesSync keeps a member's favourites by UUID; it drops
 * those the device deletes, keeps those it sends, and answers the sync time, the kept favourites
 * changed since the device's last sync (all of them when it asks for all), the UUIDs of all kept
 * favourites and the UUIDs it took.</li>
 * <li>The store: order records published to it (SetOrderMainByHardwarekey) are kept and
 * GetOrderMainByHardwarekey answers those of the device asked; VerifyBuyerSetting keeps a device's
 * invoice settings and IsExistInvoice answers them.</li>
 * <li>Reservations (ReservationCarNavi, kept as a topic) reported as set off (PUT
 * ReservationCarNavi/ID) are kept with status 1 and answered.</li>
 * <li>Sign-in, licence, activation, binding, billing and store calls are refused (output_code 0),
 * and so are the paid voices' privileges (the /TTS/ routes),
 * and so is any request that carries a device's hash data (the licence fetch): the licence and
 * activation server always refuses and billing stays unpaid.</li>
 * </ul>
 * {@link #start()} runs it and sets the setting that {@link WebHosts} reads, so the base URLs
 * point at it.
 */
public final class LoopbackWebServer {

    /** One request as the server received it. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String endpoint;
        public final String body;
        public final Map<String, String> headers;

        Request(String method, String host, String endpoint, String body, Map<String, String> headers) {
            this.method = method;
            this.host = host;
            this.endpoint = endpoint;
            this.body = body;
            this.headers = headers;
        }
    }

    private static final Pattern REFUSED = Pattern.compile(
            "(?i).*(licen[cs]e|activat|binding|passcode|getpass|login|token|purchase|billing|buyintent|sku|credit|card|order|invoice|payment).*");

    /** The order records: published (Set/Upload) and read (Get) like a topic; any other order call is a purchase. */
    private static final Pattern ORDERS = Pattern.compile("^(Get|Set|Upload)OrderMain.*");

    /** An activation route's sub-routes (CarNavi/Activate/Device) are activation calls too. */
    private static final Pattern ACTIVATION = Pattern.compile("(?i).*/activat[^/]*/.*");

    private static final Pattern VERB = Pattern.compile(
            "^(Get|Upload|Insert|Update|Set|Backup|Sync|Send|Add|Save|Create|Post|Put|Delete|Register|Check|Query)(?=[A-Z_])_?");

    private static LoopbackWebServer running;

    private final ServerSocket socket;

    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, String> topics = Collections.synchronizedMap(new HashMap<>());

    private final Map<String, JSONObject> members = Collections.synchronizedMap(new HashMap<>());

    private final Map<String, String> captchas = Collections.synchronizedMap(new HashMap<>());

    private final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<>());

    private final Map<String, String> memberTokens = Collections.synchronizedMap(new HashMap<>());

    private final Map<String, JSONObject> plans = Collections.synchronizedMap(new java.util.LinkedHashMap<>());

    private final Map<String, String> planMembers = Collections.synchronizedMap(new HashMap<>());

    private int planCount;

    private final Map<String, Map<String, JSONObject>> favorites = Collections.synchronizedMap(new HashMap<>());

    private LoopbackWebServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "LoopbackWebServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the server once per process and points the base URLs at it. */
    public static synchronized LoopbackWebServer start() {
        if (running == null) {
            try {
                running = new LoopbackWebServer();
            } catch (IOException e) {
                throw new IllegalStateException("loopback web server", e);
            }
            System.setProperty(WebHosts.BASE_PROPERTY, running.baseUrl());
        }
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    /** The code last sent by text message to a phone, as its owner reads it. */
    public String captcha(String phone) {
        return captchas.get(phone);
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread worker = new Thread(() -> serve(client), "LoopbackWebServer-conn");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = s.getInputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) return;
            Map<String, String> headers = new HashMap<>();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
            int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
            byte[] body = in.readNBytes(length);
            String[] parts = requestLine.split(" ");
            if (parts.length > 1 && parts[1].startsWith("/files/")) {
                file(parts[0], parts[1], body, headers.get("range"), s.getOutputStream());
                return;
            }
            String reply = answer(parts[0], parts.length > 1 ? parts[1] : "/", new String(body, StandardCharsets.UTF_8), headers);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            OutputStream os = s.getOutputStream();
            os.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                    + out.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            os.write(out);
            os.flush();
        } catch (IOException | RuntimeException ignored) {
            // A broken connection is the client's to report.
        }
    }

    /**
     * The download host: a file is published by a PUT or POST of its bytes to /files/NAME and
     * fetched by a GET, from an offset when the request carries a range.
     */
    private void file(String method, String target, byte[] body, String range, OutputStream os) throws IOException {
        String name = target.substring("/files/".length());
        requests.add(new Request(method, "files", name, "", Collections.emptyMap()));
        byte[] held = files.get(name);
        String status = "200 OK";
        if (!method.equals("GET")) {
            files.put(name, body);
            held = new byte[0];
        } else if (held == null) {
            status = "404 Not Found";
            held = new byte[0];
        } else if (range != null && range.matches("bytes=\\d+-")) {
            int from = Math.min(held.length, Integer.parseInt(range.substring(6, range.length() - 1)));
            held = java.util.Arrays.copyOfRange(held, from, held.length);
            status = "206 Partial Content";
        }
        os.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/octet-stream\r\nContent-Length: " + held.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        os.write(held);
        os.flush();
    }

    String answer(String method, String target, String body, Map<String, String> headers) {
        String path = target;
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);
        String[] segments = path.replaceAll("^/+|/+$", "").split("/");
        String host = segments.length > 0 ? segments[0] : "";
        String endpoint = segments.length > 0 ? segments[segments.length - 1] : "";
        requests.add(new Request(method, host, endpoint, body, headers));

        String member = member(path, endpoint, body, headers.get("authorization"));
        if (member != null) return member;
        if (endpoint.equals("ClientUpdate")) return clientUpdate(body);
        if (endpoint.equals("RoadSpeedTime")) return roadSpeedTime(body);
        if (endpoint.startsWith("getweatherby")) return weather(endpoint, body);
        if (endpoint.matches("UploadPlan|GetPlan.*|DeletePlan|CopyPlan")) return plan(endpoint, body);
        if (endpoint.startsWith("NaviKingOption_") || endpoint.equals("GetUserOptionInfo")) return userOptions(endpoint, body, headers.get("authorization"));
        if (endpoint.equals("NaviKingFavoritesSync")) return favorites(body, headers.get("authorization"));
        if (ORDERS.matcher(endpoint).matches()) return orders(endpoint, body);
        if (endpoint.equals("VerifyBuyerSetting") || endpoint.equals("IsExistInvoice")) return buyerSetting(endpoint, body);
        if (segments.length > 1 && segments[segments.length - 2].equals("ReservationCarNavi")) return reservationSetOff(endpoint);
        if (REFUSED.matcher(endpoint).matches() || body.contains("\"hashData\"") || path.contains("/TTS/")
                || ACTIVATION.matcher(path).matches()) {
            return envelope(0, "refused", new JSONArray());
        }
        String topic = VERB.matcher(endpoint).replaceFirst("");
        // A body whose input_datas is empty (a list asked for, e.g. CarBrandModelList) sends no data.
        Object sent = parse(body);
        JSONArray datas = sent instanceof JSONObject ? ((JSONObject) sent).optJSONArray("input_datas") : null;
        boolean sends = !body.isEmpty() && !endpoint.startsWith("Get") && (datas == null || datas.length() > 0);
        if (sends) topics.put(topic, body);
        String held = topics.get(topic);
        if (held == null && topic.equals("RoadInfo")) return envelope(1, "OK", new JSONArray().put(roadInfoNone()));
        // A Get for a topic never sent is answered as a server with no data answers: output_code 0.
        if (held == null && endpoint.startsWith("Get")) return envelope(0, "no data", new JSONArray());
        return envelope(1, "OK", held == null ? new JSONArray() : parse(held));
    }

    /**
     * The smart-road prediction: for each route asked ([{lsRoadSpeedAggregate: [{idx, roadid,
     * culmulativeSum}]}]), the roads that have a speed published in the road info (UploadRoadInfo:
     * View_RoadSpeed [{RoadID, Speed, TravelTime}]); a road's travel time is the published one, or
     * the time the app gives it (the step of its cumulative sum).
     */
    private String roadSpeedTime(String body) {
        Map<Integer, JSONObject> published = new HashMap<>();
        Object info = parse(topics.getOrDefault("RoadInfo", "[]"));
        JSONObject record = info instanceof JSONArray ? ((JSONArray) info).optJSONObject(0) : null;
        JSONArray speeds = record == null ? null : record.optJSONArray("View_RoadSpeed");
        for (int i = 0; speeds != null && i < speeds.length(); i++) {
            JSONObject speed = speeds.optJSONObject(i);
            if (speed != null) published.put(speed.optInt("RoadID"), speed);
        }
        try {
            JSONArray routes = new JSONArray();
            Object asked = parse(body);
            for (int r = 0; asked instanceof JSONArray && r < ((JSONArray) asked).length(); r++) {
                JSONObject route = ((JSONArray) asked).optJSONObject(r);
                JSONArray roads = route == null ? null : route.optJSONArray("lsRoadSpeedAggregate");
                JSONArray answered = new JSONArray();
                int before = 0;
                for (int i = 0; roads != null && i < roads.length(); i++) {
                    JSONObject road = roads.getJSONObject(i);
                    int sum = road.optInt("culmulativeSum");
                    JSONObject speed = published.get(road.optInt("roadid"));
                    if (speed != null) {
                        answered.put(new JSONObject().put("idx", road.optInt("idx")).put("roadid", road.optInt("roadid"))
                                .put("speed", speed.optInt("Speed")).put("travelTime", speed.optInt("TravelTime", sum - before)));
                    }
                    before = sum;
                }
                routes.put(new JSONObject().put("View_RoadSpeed", answered));
            }
            return envelope(1, "OK", new JSONObject().put("roadspeeds", routes));
        } catch (JSONException e) {
            return envelope(0, "bad request", new JSONArray());
        }
    }

    /** The road-info answer when none is published: one record that holds no road speeds. */
    private static JSONObject roadInfoNone() {
        try {
            return new JSONObject().put("View_RoadSpeed", new JSONArray());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The member server's answer to an account call, or null when the call is no account call. */
    private String member(String path, String endpoint, String body, String authorization) {
        if (path.endsWith("/Member/Account")) {
            String token = token(authorization);
            JSONObject account = members.get(memberTokens.get(token));
            if (account == null) return envelope(-4, "not logged in", new JSONArray());
            // An update (PATCH, {name, graphPath, email}) keeps what it sends.
            Object update = parse(body);
            JSONObject sent = update instanceof JSONObject ? (JSONObject) update : new JSONObject();
            for (java.util.Iterator<String> key = sent.keys(); key.hasNext(); ) {
                String name = key.next();
                try {
                    if (!name.equals("password")) account.put(name, sent.opt(name));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            JSONObject shown = parse(account.toString()) instanceof JSONObject ? (JSONObject) parse(account.toString()) : account;
            shown.remove("password");
            return envelope(1, "OK", new JSONArray().put(shown));
        }
        if (endpoint.equals("LogoutV2")) {
            memberTokens.remove(token(authorization));
            try {
                return envelope(1, "OK", new JSONObject().put("accessToken", java.util.UUID.randomUUID().toString())
                        .put("refreshToken", java.util.UUID.randomUUID().toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        Object request = parse(body);
        JSONObject json = request instanceof JSONObject ? (JSONObject) request : null;
        if (json == null) return null;
        String account = json.optString("account");
        switch (endpoint) {
            case "RegisterPhoneNumber":
                if (members.containsKey(account)) return refusal(-4003, "此號碼已註冊");
                // fall through: a new number gets its code
            case "SendRegisterCaptcha":
                captchas.put(account, String.format(Locale.ROOT, "%04d", new java.util.Random().nextInt(10_000)));
                return envelope(1, "OK", new JSONArray());
            case "SendForgetPasswordCaptcha":
                if (!members.containsKey(account)) return refusal(-4, "查無此帳號");
                captchas.put(account, String.format(Locale.ROOT, "%04d", new java.util.Random().nextInt(10_000)));
                return envelope(1, "OK", new JSONArray());
            case "CheckRegisterCaptcha":
            case "CheckForgetPasswordCaptcha":
                return json.optString("captcha").equals(captchas.get(account))
                        ? envelope(1, "OK", new JSONArray()) : refusal(0, "驗證碼錯誤");
            case "ChangeNewPassword":
                if (!members.containsKey(account) || !json.optString("captcha").equals(captchas.get(account))) {
                    return refusal(0, "驗證碼錯誤");
                }
                try {
                    members.get(account).put("password", decoded(json.optString("password")));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                captchas.remove(account);
                return envelope(1, "OK", new JSONArray());
            default:
                break;
        }
        if (endpoint.equals("CreatePhoneAccount") && json.has("phonenum")) {
            String phone = json.optString("phonenum");
            if (members.containsKey(phone)) return refusal(0, "此號碼已註冊");
            try {
                members.put(phone, new JSONObject().put("name", json.optString("username")).put("email", json.optString("email"))
                        .put("uId", phone).put("loginTypes", new JSONObject().put("account", phone))
                        .put("password", decoded(json.optString("password"))));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return envelope(1, "OK", new JSONArray());
        }
        if (!endpoint.equals("GetPassV2") || json.has("opid") || json.has("hashData")) return null;
        String code = json.optString("did");
        if (json.has("account")) {
            JSONObject member = members.get(json.optString("account"));
            if (member == null || !member.optString("password").equals(decoded(json.optString("password")))) {
                return envelope(-4, "wrong account or password", new JSONArray());
            }
            code = json.optString("account");
        }
        String token = java.util.UUID.randomUUID().toString();
        if (json.has("account")) memberTokens.put(token, code);
        try {
            return envelope(1, "OK", new JSONObject().put("accessToken", token)
                    .put("refreshToken", java.util.UUID.randomUUID().toString()).put("code", code));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The update check: of the published updates (kept under topic NaviKingUpdate, rows with Cate,
     * Version and Website), the map data (Cate 0) rows newer than the MapVersion the device sends,
     * and the other rows as published.
     */
    private String clientUpdate(String body) {
        Object sent = parse(body);
        JSONObject device = sent instanceof JSONObject ? ((JSONObject) sent).optJSONArray("NaviKingUpdate") == null ? null
                : ((JSONObject) sent).optJSONArray("NaviKingUpdate").optJSONObject(0) : null;
        String mapVersion = device == null ? "" : device.optString("MapVersion");
        String held = topics.get("NaviKingUpdate");
        Object published = held == null ? new JSONArray() : parse(held);
        JSONArray rows = new JSONArray();
        if (published instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) published).length(); i++) {
                JSONObject row = ((JSONArray) published).optJSONObject(i);
                if (row != null && (row.optInt("Cate") != 0 || row.optString("Version").compareTo(mapVersion) > 0)) rows.put(row);
            }
        }
        try {
            return envelope(1, "OK", new JSONArray().put(new JSONObject().put("NaviKingUpdate", rows).put("CheckNewCPInfo", 0)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The trip server's answer: an uploaded plan is kept with its id, time and member; the list answers the member's. */
    private String plan(String endpoint, String body) {
        Object sent = parse(body);
        String member = sent instanceof JSONObject ? ((JSONObject) sent).optString("input_code") : "";
        if (endpoint.equals("GetPlanList")) {
            return envelope(1, "OK", plansOf(member));
        }
        JSONArray datas = sent instanceof JSONObject ? ((JSONObject) sent).optJSONArray("input_datas") : null;
        if (endpoint.equals("GetPlanDetail")) {
            JSONArray asked = new JSONArray();
            for (int i = 0; datas != null && i < datas.length(); i++) {
                JSONObject plan = plans.get(datas.optJSONObject(i) == null ? "" : datas.optJSONObject(i).optString("planid"));
                if (plan != null) asked.put(plan);
            }
            return envelope(asked.length() > 0 ? 1 : 0, "OK", asked);
        }
        long now = System.currentTimeMillis() / 1000;
        if (endpoint.equals("DeletePlan") || endpoint.equals("CopyPlan")) try {
            JSONArray done = new JSONArray();
            JSONArray failed = new JSONArray();
            for (int i = 0; datas != null && i < datas.length(); i++) {
                String id = datas.optJSONObject(i) == null ? "" : datas.optJSONObject(i).optString("planid");
                JSONObject plan = plans.get(id);
                if (plan == null || (endpoint.equals("DeletePlan") && !member.equals(planMembers.get(id)))) {
                    failed.put(new JSONObject().put("error_planid", id));
                    continue;
                }
                if (endpoint.equals("DeletePlan")) {
                    plans.remove(id);
                    planMembers.remove(id);
                    continue;
                }
                String copy = "plan" + (++planCount);
                plans.put(copy, new JSONObject(plan.toString()).put("planid", copy).put("updatetime_utc", now));
                planMembers.put(copy, member);
                done.put(new JSONObject().put("planid", copy).put("updatetime_utc", now));
            }
            // a delete answers one entry whose del_error lists the plans it could not delete
            return envelope(1, "OK", endpoint.equals("DeletePlan") ? new JSONArray().put(new JSONObject().put("del_error", failed)) : done);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        JSONObject upload = datas == null ? null : datas.optJSONObject(0);
        if (upload == null) return envelope(0, "no plan", new JSONArray());
        String id = upload.optString("planid");
        if (id.isEmpty() || id.startsWith("temp")) id = "plan" + (++planCount);
        try {
            JSONObject kept = new JSONObject().put("planid", id).put("name", upload.optString("planname"))
                    .put("days", upload.optInt("days")).put("image", "").put("updatetime_utc", now)
                    .put("updatetime", new java.text.SimpleDateFormat("yyyy/MM/dd", Locale.ROOT).format(new java.util.Date(now * 1000)))
                    .put("pois", new JSONArray()).put("tags", new JSONArray());
            JSONArray points = upload.optJSONArray("points");
            for (int i = 0; points != null && i < points.length(); i++) {
                JSONObject point = points.getJSONObject(i);
                kept.getJSONArray("pois").put(new JSONObject(point.toString()).put("poiname", point.optString("name")));
            }
            plans.put(id, kept);
            planMembers.put(id, member);
            return envelope(1, "OK", new JSONArray().put(new JSONObject().put("planid", id).put("updatetime_utc", now)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The favourites sync ({server_last_sync_utc, delete: [UUID], update: [favourite], flag:
     * {require_all, server_remove_all}}) of the member that the request's token was given to.
     */
    private String favorites(String body, String authorization) {
        Object sent = parse(body);
        if (!(sent instanceof JSONObject)) return envelope(0, "bad request", new JSONArray());
        JSONObject sync = (JSONObject) sent;
        Map<String, JSONObject> kept = favorites.computeIfAbsent(memberOf(authorization), k -> new java.util.LinkedHashMap<>());
        JSONObject flag = sync.optJSONObject("flag");
        long last = sync.optLong("server_last_sync_utc");
        long now = System.currentTimeMillis() / 1000;
        JSONArray deleted = sync.optJSONArray("delete");
        JSONArray updated = sync.optJSONArray("update");
        List<String> doneUpdate = new ArrayList<>();
        JSONArray changed = new JSONArray();
        try {
            synchronized (kept) {
                if (flag != null && flag.optBoolean("server_remove_all")) kept.clear();
                for (int i = 0; deleted != null && i < deleted.length(); i++) kept.remove(deleted.optString(i));
                for (int i = 0; updated != null && i < updated.length(); i++) {
                    JSONObject fav = updated.optJSONObject(i);
                    if (fav == null || fav.optString("UUID").isEmpty()) continue;
                    kept.put(fav.optString("UUID"), fav.put("UpdateTime", now));
                    doneUpdate.add(fav.optString("UUID"));
                }
                boolean all = flag != null && flag.optBoolean("require_all");
                for (JSONObject fav : kept.values()) {
                    if (all || (fav.optLong("UpdateTime") > last && !doneUpdate.contains(fav.optString("UUID")))) changed.put(fav);
                }
                JSONObject done = new JSONObject().put("update", new JSONArray(doneUpdate)).put("delete", deleted == null ? new JSONArray() : deleted);
                return envelope(1, "OK", new JSONArray().put(new JSONObject().put("version", 1).put("server_last_sync_utc", now)
                        .put("update", changed).put("all_favorites", new JSONArray(kept.keySet())).put("done", done)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plans kept for a member (input_code). */
    private JSONArray plansOf(String member) {
        JSONArray mine = new JSONArray();
        synchronized (plans) {
            plans.forEach((id, plan) -> { if (member.equals(planMembers.get(id))) mine.put(plan); });
        }
        return mine;
    }

    /** The token of a request's Authorization header ("Bearer TOKEN"), or "" without one. */
    private static String token(String authorization) {
        return authorization == null ? "" : authorization.replaceFirst("(?i)^bearer\\s*", "");
    }

    /** The member that a request's token was given to, or the token itself for one not given out. */
    private String memberOf(String authorization) {
        return memberTokens.getOrDefault(token(authorization), token(authorization));
    }

    /**
     * A member's backup: NaviKingOption_Upload (the settings) and NaviKingOption_HAC_Upload (home and
     * office) are kept for the member that the request's token was given to; GetUserOptionInfo
     * answers them (as NaviKingOption_Download and NaviKingOption_HAC_Download) with the member's plans.
     */
    private String userOptions(String endpoint, String body, String authorization) {
        String member = memberOf(authorization);
        if (endpoint.endsWith("_Upload")) {
            topics.put(endpoint.replace("_Upload", "_Download") + "/" + member, body);
            return envelope(1, "OK", new JSONArray());
        }
        try {
            JSONObject options = new JSONObject().put("GetPlanList", plansOf(member));
            for (String kept : new String[] {"NaviKingOption_Download", "NaviKingOption_HAC_Download"}) {
                if (topics.containsKey(kept + "/" + member)) options.put(kept, parse(topics.get(kept + "/" + member)));
            }
            return envelope(1, "OK", new JSONArray().put(options));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The order records: published rows (SetOrderMainByHardwarekey: [{Hardwarekey, OrderId, Content,
     * Amount, EpochCreateTime, ...}]) are kept; a Get answers the rows of the Hardwarekey it asks for.
     */
    private String orders(String endpoint, String body) {
        Object held = parse(topics.getOrDefault("OrderMain", "[]"));
        JSONArray rows = held instanceof JSONArray ? (JSONArray) held : new JSONArray();
        if (!endpoint.startsWith("Get")) {
            Object sent = parse(body);
            JSONArray added = sent instanceof JSONArray ? (JSONArray) sent : new JSONArray().put(sent);
            for (int i = 0; i < added.length(); i++) rows.put(added.opt(i));
            topics.put("OrderMain", rows.toString());
            return envelope(1, "OK", added);
        }
        Object asked = parse(body);
        JSONArray datas = asked instanceof JSONObject ? ((JSONObject) asked).optJSONArray("input_datas") : null;
        String key = datas == null || datas.optJSONObject(0) == null ? "" : datas.optJSONObject(0).optString("Hardwarekey");
        JSONArray mine = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && row.optString("Hardwarekey").equals(key)) mine.put(row);
        }
        return envelope(1, "OK", mine);
    }

    /**
     * A reservation reported as set off (PUT ReservationCarNavi/ID): the kept reservation of that
     * id (ReservationCarNavi: [{id, name, ..., status, updateTime}]) gets status 1 (set off) and is
     * answered as kept; an id not kept is answered with no data.
     */
    private String reservationSetOff(String id) {
        Object held = parse(topics.getOrDefault("ReservationCarNavi", "[]"));
        JSONArray rows = held instanceof JSONArray ? (JSONArray) held : new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row == null || !row.optString("id").equals(id)) continue;
            try {
                row.put("status", 1);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            topics.put("ReservationCarNavi", rows.toString());
            return envelope(1, "OK", new JSONArray().put(row));
        }
        return envelope(0, "no data", new JSONArray());
    }

    /**
     * The buyer's invoice settings: VerifyBuyerSetting keeps the card user it is sent under the
     * device it names (invoicetype, the bind id the app sends there); IsExistInvoice answers the
     * settings kept for the device it asks (invoiceno), or none.
     */
    private String buyerSetting(String endpoint, String body) {
        Object sent = parse(body);
        JSONArray datas = sent instanceof JSONObject ? ((JSONObject) sent).optJSONArray("input_datas") : null;
        JSONObject data = datas == null ? null : datas.optJSONObject(0);
        if (data == null) return envelope(0, "no data", new JSONArray());
        if (endpoint.equals("VerifyBuyerSetting")) {
            JSONObject card = data.optJSONObject("carduser");
            if (card == null) return envelope(0, "no buyer", new JSONArray());
            topics.put("BuyerSetting/" + data.optString("invoicetype"), card.toString());
            return envelope(1, "OK", new JSONArray());
        }
        String kept = topics.get("BuyerSetting/" + data.optString("invoiceno"));
        return envelope(1, "OK", kept == null ? new JSONArray() : new JSONArray().put(parse(kept)));
    }

    /** The kept weather report for the city id or nearest to the point that the body asks for. */
    private String weather(String endpoint, String body) {
        Object asked = parse(body);
        JSONArray datas = asked instanceof JSONObject ? ((JSONObject) asked).optJSONArray("input_datas") : null;
        JSONObject ask = datas == null ? null : datas.optJSONObject(0);
        Object held = parse(topics.getOrDefault("Weather", "[]"));
        JSONArray reports = held instanceof JSONArray ? (JSONArray) held : new JSONArray();
        JSONObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; ask != null && i < reports.length(); i++) {
            JSONObject report = reports.optJSONObject(i);
            if (report == null) continue;
            double distance = endpoint.equals("getweatherbycityid")
                    ? (report.optInt("cityid") == ask.optInt("cityid") ? 0 : Double.MAX_VALUE)
                    : Math.hypot(report.optDouble("lat") - ask.optDouble("lat"), report.optDouble("lon") - ask.optDouble("lon"));
            if (distance < bestDistance) {
                best = report;
                bestDistance = distance;
            }
        }
        return best == null ? envelope(0, "no weather", new JSONArray()) : envelope(1, "OK", new JSONArray().put(best));
    }

    private static String decoded(String base64) {
        try {
            return new String(java.util.Base64.getMimeDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return base64;
        }
    }

    private static Object parse(String text) {
        try {
            Object value = new JSONTokener(text).nextValue();
            return value instanceof JSONObject || value instanceof JSONArray ? value : text;
        } catch (JSONException e) {
            return text;
        }
    }

    private static String envelope(int code, String message, Object data) {
        try {
            return new JSONObject().put("output_code", code).put("output_msg", message).put("output_data", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An account call's refusal: the app reads its reason from output_data's first "msg". */
    private static String refusal(int code, String message) {
        try {
            return envelope(code, message, new JSONArray().put(new JSONObject().put("msg", message)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') line.write(c);
        }
        if (c == -1 && line.size() == 0) return null;
        return line.toString(StandardCharsets.UTF_8.name());
    }
}
