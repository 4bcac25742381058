// Stand-in for the app's own server (accounts, sticker and frame catalogue, AR photo-and-video
// uploads, print counts, firmware manifest) and for the AR cloud recognition service (targets and
// similar-image search): two small HTTP servers on this machine, built on com.sun.net.httpserver.
package com.zenretia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUrl;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's server listens on 127.0.0.1 at the port of AppUrl.SERVER_URL (system property
 * zenretia.server.url), the AR cloud on 127.0.0.1 at the port of AppConstant.CLOUD_CLIENT_END_URL
 * (8888; its host names reach this machine through stubs/server-data/hosts, used as
 * -Djdk.net.hosts.file). Shipped data comes from the folder named by the system property
 * zenretia.standin.data (default stubs/server-data). Everything else the servers answer comes from
 * the state below, which tests may read. Replies are HTTP 200 with the outcome in the JSON; an
 * unknown address gives 404, an unreadable request 400.
 */
public class StandInServers {

    private static final String DATA_DIR = System.getProperty("zenretia.standin.data", "stubs/server-data");

    /** data.json: sticker and frame events, event message, firmware and TMD versions; tests may change it. */
    public static JSONObject data;
    /** Accounts by lower-case e-mail: the sign-up request plus its insert_id. */
    public static final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    /** Last print count reported per printer MAC address. */
    public static final Map<String, String> printCounts = new ConcurrentHashMap<>();
    /** AR uploads by image id: the meta_data answered (image_id, user_id, image_url, video_url, Video_Is_Landscape). */
    public static final Map<String, JSONObject> uploads = new ConcurrentHashMap<>();
    /** Uploaded files by name ("<image id>-photo.<ext>", "<image id>-video.<ext>"), served under AR_BASE_URL + "media/". */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** AR cloud targets by targetId (as answered: targetId, name, meta, active, size, type, appKey, date, modified). */
    public static final Map<String, JSONObject> targets = new ConcurrentHashMap<>();
    /** The decoded image of each AR cloud target, by targetId. */
    public static final Map<String, byte[]> targetImages = new ConcurrentHashMap<>();

    private static final AtomicInteger ids = new AtomicInteger();
    /** Held while a request is answered (not the class lock: stop() waits for the server threads). */
    private static final Object LOCK = new Object();
    private static HttpServer api, cloud;

    /** One server's answer to a request: a JSONObject, file bytes, or null for "not found". */
    private interface Handler {
        Object handle(String method, String path, HttpExchange exchange, byte[] body) throws Exception;
    }

    /** Starts both servers unless they run already; returns once they listen. */
    public static synchronized void start() throws IOException {
        if (api != null) {
            return;
        }
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_DIR, "data.json")), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        HttpServer server = serve(new URL(AppUrl.SERVER_URL).getPort(), StandInServers::api);
        try {
            cloud = serve(new URL(AppConstant.CLOUD_CLIENT_END_URL).getPort(), StandInServers::cloud);
        } catch (IOException e) {
            server.stop(0);
            throw e;
        }
        api = server;
    }

    /** Stops both servers and forgets all state. */
    public static synchronized void stop() {
        if (api != null) {
            api.stop(0);
            cloud.stop(0);
            api = cloud = null;
        }
        for (Map<?, ?> map : Arrays.asList(accounts, printCounts, uploads, files, targets, targetImages)) {
            map.clear();
        }
    }

    private static HttpServer serve(int port, Handler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port < 0 ? 80 : port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            int code = 200;
            String type = "application/json";
            byte[] out;
            try {
                byte[] body = exchange.getRequestBody().readAllBytes();
                Object answer;
                synchronized (LOCK) {
                    answer = handler.handle(exchange.getRequestMethod(), path, exchange, body);
                }
                if (answer instanceof byte[]) {
                    out = (byte[]) answer;
                    type = URLConnection.guessContentTypeFromName(path);
                    type = type == null ? "application/octet-stream" : type;
                } else {
                    code = answer == null ? 404 : 200;
                    out = String.valueOf(answer == null ? "{\"message\":\"Not found\"}" : answer).getBytes(StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                code = e instanceof JSONException || e instanceof IllegalArgumentException ? 400 : 500;
                out = ("{\"message\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The path part of an address of the app, e.g. "/api/login". */
    private static String path(String url) {
        return URI.create(url).getPath();
    }

    // ---- The app's server ----

    private static Object api(String method, String path, HttpExchange exchange, byte[] body) throws Exception {
        String catalog = AppUrl.BASE_URL_STICKER_FRAME;
        String fwDir = Global.getFwUrl().substring(0, Global.getFwUrl().lastIndexOf('/') + 1);
        String dir = path.substring(0, path.lastIndexOf('/') + 1);
        String name = path.substring(dir.length());
        if (method.equals("GET")) {
            if (path.equals(path(catalog + "stickers")) || path.equals(path(catalog + "frames"))) {
                return events(name);
            } else if (path.equals(path(catalog + "event-message"))) {
                JSONObject message = data.optJSONObject("event_message");
                return message == null ? new JSONObject().put("status_code", 404).put("message", "No event message")
                        : new JSONObject().put("status_code", 200).put("message", "OK").put("event_message", new JSONObject(message.toString())
                        .put("thumbnail", catalog + "images/" + message.getString("thumbnail")));
            } else if (dir.equals(path(catalog + "images/")) && name.matches("[\\w.-]+")
                    && Files.isRegularFile(Paths.get(DATA_DIR, "images", name))) {
                return Files.readAllBytes(Paths.get(DATA_DIR, "images", name));
            } else if (dir.equals(path(AppUrl.AR_BASE_URL + "media/"))) {
                return files.get(name);
            } else if (path.equals(path(Global.getFwUrl())) || path.equals(path(AppUrl.SERVER_URL + "snaptouch/dev/get_file_version2.php"))) {
                // the firmware manifest, and the older version feed of FirmwareUpgradeBoundService (same answer)
                JSONObject firmware = firmwareEntry("firmware", fwDir), tmd = firmwareEntry("tmd", fwDir);
                return new JSONObject().put("data", new JSONObject().put("firmware", firmware).put("tmd", tmd));
            } else if (dir.equals(path(fwDir)) && name.matches("(firmware|tmd)-.+\\.bin")) {
                // The binary of the version the manifest names: a header line, then bytes seeded by it.
                String kind = name.substring(0, name.indexOf('-'));
                if (!name.equals(firmwareEntry(kind, fwDir).getString("filename"))) {
                    return null;
                }
                byte[] bytes = new byte[4096];
                byte[] header = (kind + " " + data.getJSONObject(kind).getString("version") + "\n").getBytes(StandardCharsets.UTF_8);
                new Random(Arrays.hashCode(header)).nextBytes(bytes);
                System.arraycopy(header, 0, bytes, 0, header.length);
                return bytes;
            }
            return null;
        }
        if (path.equals(path(AppUrl.AR_BASE_URL + AppUrl.UPLOAD_PHOTO_URL))) {
            return upload(exchange.getRequestHeaders().getFirst("Content-Type"), body);
        }
        JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
        String email = request.optString("email").trim().toLowerCase(Locale.ROOT);
        JSONObject account = accounts.get(email);
        if (path.equals(path(AppUrl.BASE_URL_2 + AppUrl.SIGN_UP_URL))) {
            // The first sign-up of an e-mail creates its account; later ones sign in to it.
            if (email.isEmpty()) {
                return new JSONObject().put("response_code", 400).put("status", AppConstant.SIGN_STATUS).put("message", "E-mail is required");
            }
            if (account == null) {
                accounts.put(email, account = request.put("insert_id", String.valueOf(ids.incrementAndGet())));
            }
            return new JSONObject().put("response_code", 200).put("status", "1").put("message", "Signed in")
                    .put("data", new JSONObject().put("insert_id", account.getString("insert_id")));
        } else if (path.equals(path(AppUrl.BASE_URL_2 + AppUrl.LOGIN_URL))) {
            String password = request.optString("password");
            boolean ok = account != null && !password.isEmpty() && password.equals(account.optString("password"));
            return new JSONObject().put("status", ok ? "1" : AppConstant.SIGN_STATUS).put("message", ok ? "Signed in" : "Wrong e-mail or password");
        } else if (path.equals(path(AppUrl.BASE_URL_2 + AppUrl.FORGET_PWD))) {
            if (account == null) {
                return new JSONObject().put("status", AppConstant.SIGN_STATUS).put("message", "No account with this e-mail");
            }
            return new JSONObject().put("status", "1").put("message", "Password reset instructions were sent to " + email);
        } else if (path.equals(path(Constants.urlSchema + "mac_insert.php"))) {
            printCounts.put(request.getString("macadd"), request.getString("count"));
            return new JSONObject().put("status", 200).put("macadd", request.getString("macadd")).put("count", request.getString("count"));
        }
        return null;
    }

    /** The sticker or frame events of data.json, with image addresses on this server. */
    private static JSONObject events(String kind) throws JSONException {
        JSONArray events = new JSONArray();
        JSONArray shipped = data.getJSONArray(kind);
        for (int i = 0; i < shipped.length(); i++) {
            JSONObject event = shipped.getJSONObject(i);
            JSONArray items = new JSONArray();
            JSONArray shippedItems = event.getJSONArray("items");
            for (int j = 0; j < shippedItems.length(); j++) {
                JSONObject item = shippedItems.getJSONObject(j);
                items.put(new JSONObject().put("id", item.getString("id")).put("event_id", event.getString("id"))
                        .put("name", item.getString("name"))
                        .put("image", AppUrl.BASE_URL_STICKER_FRAME + "images/" + item.getString("image"))
                        .put("thumbnail", AppUrl.BASE_URL_STICKER_FRAME + "images/" + item.getString("thumbnail")));
            }
            events.put(new JSONObject().put("id", event.getString("id")).put("name", event.getString("name")).put(kind, items));
        }
        return new JSONObject().put("status_code", 200).put("message", "OK").put("events", events);
    }

    /** The manifest entry of "firmware" or "tmd": its data.json object plus filename and url. */
    private static JSONObject firmwareEntry(String kind, String fwDir) throws JSONException {
        JSONObject entry = new JSONObject(data.getJSONObject(kind).toString());
        String filename = kind + "-" + entry.getString("version") + ".bin";
        return entry.put("filename", filename).put("url", fwDir + filename);
    }

    /**
     * Stores a photo and its video. A photo already stored under another id is refused with
     * status 409 and that id, unless the request updates an image id (update_photo "1").
     */
    private static JSONObject upload(String contentType, byte[] body) throws JSONException {
        Map<String, String[]> names = new HashMap<>();
        Map<String, byte[]> parts = multipart(contentType, body, names);
        byte[] photo = parts.get(AppConstant.FORM_DATA_PHOTO);
        byte[] video = parts.get(AppConstant.FORM_DATA_VIDEO);
        if (photo == null || video == null) {
            return new JSONObject().put("status", 400).put("msg", "photo and video are required");
        }
        String id = text(parts, AppConstant.FORM_DATA_IMAGE_ID);
        boolean update = "1".equals(text(parts, AppConstant.FORM_DATA_UPDATE_PHOTO));
        if (update && (id == null || !uploads.containsKey(id))) {
            return new JSONObject().put("status", 404).put("msg", "No image " + id);
        } else if (!update) {
            for (JSONObject stored : uploads.values()) {
                String url = stored.getString("image_url");
                if (Arrays.equals(photo, files.get(url.substring(url.lastIndexOf('/') + 1)))) {
                    return new JSONObject().put("status", 409).put("_id", stored.getString("image_id")).put("msg", "This photo has a video already");
                }
            }
            id = String.valueOf(ids.incrementAndGet());
        }
        String prefix = id + "-";
        files.keySet().removeIf(name -> name.startsWith(prefix));
        String photoName = prefix + "photo" + extension(names.get(AppConstant.FORM_DATA_PHOTO)[0]);
        String videoName = prefix + "video" + extension(names.get(AppConstant.FORM_DATA_VIDEO)[0]);
        files.put(photoName, photo);
        files.put(videoName, video);
        String landscape = text(parts, AppConstant.FORM_DATA_VIDEO_IS_LANDSCAPE);
        JSONObject meta = new JSONObject().put("image_id", id).put("user_id", text(parts, AppConstant.FORM_DATA_USER_ID))
                .put("image_url", AppUrl.AR_BASE_URL + "media/" + photoName).put("video_url", AppUrl.AR_BASE_URL + "media/" + videoName)
                .put("Video_Is_Landscape", "1".equals(landscape) ? 1 : 0);
        uploads.put(id, meta);
        String message = update ? "Photo and video updated" : "Photo and video uploaded";
        return new JSONObject().put("status", 200).put("msg", message).put("message", message).put("meta_data", meta);
    }

    /** The parts of a multipart/form-data body by field name; names receives each part's file name. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body, Map<String, String[]> names) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(contentType));
        if (!boundary.find()) {
            throw new IllegalArgumentException("Not a multipart body");
        }
        byte[] separator = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        Map<String, byte[]> parts = new HashMap<>();
        for (int at = indexOf(all, separator, 0); at >= 0 && all[at + separator.length] != '-'; ) {
            int headEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            String head = new String(all, at + separator.length, headEnd - at - separator.length, StandardCharsets.ISO_8859_1);
            int next = indexOf(all, separator, headEnd + 4);
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("\\bfilename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(all, headEnd + 4, next));
                names.put(name.group(1), new String[]{file.find() ? file.group(1) : ""});
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] bytes, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= bytes.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (bytes[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String text(Map<String, byte[]> parts, String name) {
        return parts.containsKey(name) ? new String(parts.get(name), StandardCharsets.UTF_8) : null;
    }

    /** ".jpg" for "IMG_1.jpg"; "" when the file name has no plain extension. */
    private static String extension(String fileName) {
        return fileName.replaceAll("^.*?(\\.\\w{1,5})?$", "$1");
    }

    // ---- The AR cloud ----

    private static Object cloud(String method, String path, HttpExchange exchange, byte[] body) throws Exception {
        if (path.equals("/ping")) {
            return new JSONObject().put("statusCode", AppConstant.API_OK_STATUS).put("timestamp", String.valueOf(System.currentTimeMillis()));
        }
        JSONObject request = method.equals("POST") || method.equals("PUT") ? new JSONObject(new String(body, StandardCharsets.UTF_8)) : null;
        if (method.equals("POST") && path.equals("/targets")) {
            byte[] image = Base64.getMimeDecoder().decode(request.optString("image"));
            if (image.length == 0) {
                return new JSONObject().put("statusCode", 400).put("msg", "image is required");
            } else if (!similar(image).isEmpty()) {
                return new JSONObject().put("statusCode", AppConstant.API_SIMILAR_TARGET_STATUS).put("msg", "A similar target exists");
            }
            String id = UUID.randomUUID().toString();
            String now = Instant.now().toString();
            JSONObject target = new JSONObject().put("targetId", id).put("date", now).put("modified", now);
            for (String key : new String[]{"name", "meta", "active", "size", "type", "appKey"}) {
                target.put(key, request.optString(key));
            }
            targets.put(id, target);
            targetImages.put(id, image);
            return new JSONObject().put("statusCode", AppConstant.API_OK_STATUS).put("result", target);
        } else if (method.equals("POST") && path.equals("/similar")) {
            JSONArray results = new JSONArray();
            for (String id : similar(Base64.getMimeDecoder().decode(request.getString("image")))) {
                results.put(targets.get(id));
            }
            return new JSONObject().put("statusCode", AppConstant.API_OK_STATUS).put("result", new JSONObject().put("results", results));
        } else if (!path.startsWith("/target/")) {
            return null;
        }
        // The delete call's address has "/target//<id>".
        String id = path.substring("/target/".length()).replace("/", "");
        JSONObject target = targets.get(id);
        if (target == null) {
            return new JSONObject().put("statusCode", 404).put("msg", "No target " + id);
        } else if (method.equals("DELETE")) {
            targets.remove(id);
            targetImages.remove(id);
        } else if (method.equals("PUT")) {
            for (String key : new String[]{"name", "meta", "active", "size", "type"}) {
                if (request.has(key)) {
                    target.put(key, request.getString(key));
                }
            }
            if (request.has("image")) {
                targetImages.put(id, Base64.getMimeDecoder().decode(request.getString("image")));
            }
            target.put("modified", Instant.now().toString());
        }
        return new JSONObject().put("statusCode", AppConstant.API_OK_STATUS).put("result", target);
    }

    /** The ids of the targets whose image has exactly these bytes. */
    private static List<String> similar(byte[] image) {
        List<String> found = new ArrayList<>();
        targetImages.forEach((id, stored) -> {
            if (Arrays.equals(stored, image)) {
                found.add(id);
            }
        });
        return found;
    }
}
