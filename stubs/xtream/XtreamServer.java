// Stand-in for the Xtream-style IPTV server the app talks to (player_api.php, xmltv.php and the live, movie,
// series and timeshift stream paths). It serves on 127.0.0.1 and builds every answer from catalogue.json and
// the request; the streams are a few bytes of fake MPEG-TS. Run: XtreamServer PORT [CATALOGUE].
package xtream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XtreamServer {
    private static final long MINUTE = 60_000L, HOUR = 60 * MINUTE;

    private final HttpServer http;
    private final JSONObject cat;

    private record Reply(int code, String type, byte[] body) {}

    /** One laid programme: its catalogue entry and its start/stop in millis. */
    private record Slot(JSONObject prog, long start, long stop) {}

    private XtreamServer(HttpServer http, JSONObject cat) {
        this.http = http;
        this.cat = cat;
    }

    public static void main(String[] args) throws Exception {
        XtreamServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/xtream/catalogue.json");
        System.out.println("Xtream stand-in serving on http://127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port (see port()). */
    public static XtreamServer start(int port, String cataloguePath) throws IOException {
        JSONObject cat;
        try {
            cat = new JSONObject(new String(Files.readAllBytes(Paths.get(cataloguePath)), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad catalogue " + cataloguePath, e);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        XtreamServer server = new XtreamServer(http, cat);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            r = route(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()),
                    "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/");
        } catch (Exception e) {
            r = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.code(), r.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body());
        }
    }

    private Reply route(String path, Map<String, String> q, String base) throws Exception {
        if (path.equals("/player_api.php")) return playerApi(q, base);
        if (path.equals("/xmltv.php")) return active(q) ? text(200, "application/xml", xmltv(base)) : unauthorized();
        if (path.startsWith("/images/")) return image(path);
        // Stream paths: [movie|series|timeshift]/user/pass/.../id[.ext]
        String[] p = path.substring(1).split("/");
        // Only the bare user/pass/id form is taken as live here, so /live/user/pass/id.ext gets a
        // 404; real Xtream servers also serve live streams under /live/.
        String kind = p.length == 3 ? "live" : p[0];
        int user = kind.equals("live") ? 0 : 1;
        int expected = switch (kind) { case "live" -> 3; case "movie", "series" -> 4; case "timeshift" -> 6; default -> -1; };
        if (p.length != expected) return text(404, "text/plain", "not found");
        Map<String, String> creds = new HashMap<>();
        creds.put("username", p[user]);
        creds.put("password", p[user + 1]);
        if (!active(creds)) return unauthorized();
        String id = p[p.length - 1].replaceFirst("\\..*$", "");
        boolean known = switch (kind) {
            case "movie" -> find("vod_streams", "stream_id", id) != null;
            case "series" -> episode(id) != null;
            case "timeshift" -> find("live_streams", "stream_id", id) != null && find("live_streams", "stream_id", id).optInt("tv_archive") == 1;
            default -> find("live_streams", "stream_id", id) != null;
        };
        return known ? new Reply(200, "video/mp2t", fakeTs(kind + " " + id)) : text(404, "text/plain", "no such stream");
    }

    private Reply playerApi(Map<String, String> q, String base) throws Exception {
        JSONObject acc = account(q);
        String action = q.get("action");
        if (action == null) {
            return acc == null ? json(new JSONObject().put("user_info", new JSONObject().put("auth", 0))) : json(login(acc, base));
        }
        if (!active(q)) return unauthorized();
        switch (action) {
            case "get_live_categories": return json(cat.getJSONArray("live_categories"));
            case "get_vod_categories": return json(cat.getJSONArray("vod_categories"));
            case "get_series_categories": return json(cat.getJSONArray("series_categories"));
            case "get_live_streams": return json(listing("live_streams", "live", base));
            case "get_vod_streams": return json(listing("vod_streams", "movie", base));
            case "get_series": return json(listing("series", "series", base));
            case "get_vod_info": return json(vodInfo(q.get("vod_id"), base));
            case "get_series_info": return json(seriesInfo(q.get("series_id"), base));
            case "get_simple_data_table": return json(dataTable(q.get("stream_id")));
            default: return text(400, "application/json", "[]");
        }
    }

    private JSONObject login(JSONObject acc, String base) throws JSONException {
        long now = System.currentTimeMillis();
        // is_trial is always "0" and ts is the only output format offered, whatever the account; a
        // real server reports the account's own settings.
        JSONObject user = new JSONObject()
                .put("username", acc.getString("username")).put("password", acc.getString("password"))
                .put("message", "").put("auth", 1).put("status", status(acc))
                .put("exp_date", acc.isNull("exp_date") ? JSONObject.NULL : acc.getString("exp_date"))
                .put("is_trial", "0").put("active_cons", acc.getString("active_cons"))
                .put("created_at", acc.getString("created_at")).put("max_connections", acc.getString("max_connections"))
                .put("allowed_output_formats", new JSONArray().put("ts"));
        JSONObject server = new JSONObject().put("url", "127.0.0.1").put("port", String.valueOf(port()))
                .put("server_protocol", "http").put("timezone", TimeZone.getDefault().getID())
                .put("timestamp_now", now / 1000)
                .put("time_now", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        return new JSONObject().put("user_info", user).put("server_info", server);
    }

    /** The catalogue list as the app's parsers read it: nested data left out, num added, paths made URLs. */
    private JSONArray listing(String key, String type, String base) throws JSONException {
        JSONArray src = cat.getJSONArray(key), out = new JSONArray();
        for (int i = 0; i < src.length(); i++) {
            JSONObject e = new JSONObject(src.getJSONObject(i).toString());
            e.remove("programmes");
            e.remove("info");
            e.remove("seasons");
            e.put("num", i + 1);
            if (!type.equals("series")) e.put("stream_type", type);
            for (String k : new String[] {"stream_icon", "cover"}) {
                if (e.has(k)) e.put(k, url(base, e.getString(k)));
            }
            out.put(e);
        }
        return out;
    }

    private JSONObject vodInfo(String id, String base) throws JSONException {
        JSONObject m = find("vod_streams", "stream_id", id);
        if (m == null) return new JSONObject().put("info", new JSONObject()).put("movie_data", new JSONObject());
        JSONObject info = new JSONObject(m.getJSONObject("info").toString())
                .put("name", m.getString("name")).put("rating", m.getString("rating"))
                .put("movie_image", url(base, m.getString("stream_icon")))
                .put("duration_secs", seconds(m.getJSONObject("info").getString("duration")));
        JSONObject data = new JSONObject().put("stream_id", m.getInt("stream_id")).put("name", m.getString("name"))
                .put("added", m.getString("added")).put("category_id", m.getString("category_id"))
                .put("container_extension", m.getString("container_extension"));
        return new JSONObject().put("info", info).put("movie_data", data);
    }

    private JSONObject seriesInfo(String id, String base) throws JSONException {
        JSONObject s = find("series", "series_id", id);
        JSONArray seasonList = new JSONArray();
        JSONObject episodes = new JSONObject();
        if (s == null) return new JSONObject().put("seasons", seasonList).put("info", new JSONObject()).put("episodes", episodes);
        JSONObject seasons = s.getJSONObject("seasons");
        for (Iterator<String> it = seasons.keys(); it.hasNext(); ) {
            String season = it.next();
            JSONArray src = seasons.getJSONArray(season), eps = new JSONArray();
            for (int i = 0; i < src.length(); i++) {
                JSONObject e = src.getJSONObject(i);
                int minutes = e.getInt("minutes");
                eps.put(new JSONObject().put("id", e.getString("id")).put("episode_num", i + 1)
                        .put("title", String.format("%s - S%02dE%02d - %s", s.getString("name"), Integer.parseInt(season), i + 1, e.getString("title")))
                        .put("container_extension", e.getString("container_extension")).put("season", Integer.parseInt(season))
                        .put("info", new JSONObject().put("duration_secs", minutes * 60)
                                .put("duration", String.format("00:%02d:00", minutes)).put("movie_image", url(base, s.getString("cover")))));
            }
            episodes.put(season, eps);
            seasonList.put(new JSONObject().put("season_number", Integer.parseInt(season)).put("name", "Season " + season)
                    .put("episode_count", src.length()).put("cover", url(base, s.getString("cover"))));
        }
        JSONObject info = new JSONObject(s.toString());
        info.remove("seasons");
        info.put("cover", url(base, s.getString("cover")));
        return new JSONObject().put("seasons", seasonList).put("info", info).put("episodes", episodes);
    }

    /** The channel's listings from local midnight three days ago to the end of today, as the catch-up screen reads them. */
    private JSONObject dataTable(String streamId) throws JSONException {
        JSONArray listings = new JSONArray();
        JSONObject ch = find("live_streams", "stream_id", streamId);
        if (ch != null) {
            long now = System.currentTimeMillis(), from = midnight(-3);
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Base64.Encoder b64 = Base64.getEncoder();
            for (Slot s : lay(ch, from, midnight(1))) {
                listings.put(new JSONObject().put("id", String.valueOf(s.start() / MINUTE))
                        .put("epg_id", ch.getString("epg_channel_id")).put("channel_id", ch.getString("epg_channel_id"))
                        .put("title", b64.encodeToString(s.prog().getString("title").getBytes(StandardCharsets.UTF_8)))
                        .put("description", b64.encodeToString(s.prog().getString("desc").getBytes(StandardCharsets.UTF_8)))
                        .put("lang", "en").put("start", f.format(new Date(s.start()))).put("end", f.format(new Date(s.stop())))
                        .put("start_timestamp", String.valueOf(s.start() / 1000)).put("stop_timestamp", String.valueOf(s.stop() / 1000))
                        .put("now_playing", s.start() <= now && now < s.stop() ? 1 : 0)
                        .put("has_archive", ch.getInt("tv_archive") == 1 && s.stop() <= now ? 1 : 0));
            }
        }
        return new JSONObject().put("epg_listings", listings);
    }

    /** XMLTV guide from six hours ago to a day ahead; times are America/New_York wall-clock text with its offset. */
    private String xmltv(String base) throws JSONException {
        long now = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss Z");
        f.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        StringBuilder channels = new StringBuilder(), programmes = new StringBuilder();
        JSONArray live = cat.getJSONArray("live_streams");
        for (int i = 0; i < live.length(); i++) {
            JSONObject ch = live.getJSONObject(i);
            String epg = ch.getString("epg_channel_id");
            if (epg.isEmpty()) continue;
            channels.append("  <channel id=\"").append(esc(epg)).append("\"><display-name>").append(esc(ch.getString("name")))
                    .append("</display-name><icon src=\"").append(esc(url(base, ch.getString("stream_icon")))).append("\"/></channel>\n");
            for (Slot s : lay(ch, now - 6 * HOUR, now + 24 * HOUR)) {
                programmes.append("  <programme start=\"").append(f.format(new Date(s.start()))).append("\" stop=\"")
                        .append(f.format(new Date(s.stop()))).append("\" channel=\"").append(esc(epg)).append("\"><title>")
                        .append(esc(s.prog().getString("title"))).append("</title><desc>").append(esc(s.prog().getString("desc")))
                        .append("</desc></programme>\n");
            }
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"xtream stand-in\">\n"
                + channels + programmes + "</tv>\n";
    }

    /** The channel's programme list repeated back to back from local midnight three days ago; the slots ending after from and starting before to. */
    private List<Slot> lay(JSONObject ch, long from, long to) throws JSONException {
        List<Slot> out = new ArrayList<>();
        JSONArray progs = ch.optJSONArray("programmes");
        if (progs == null || progs.length() == 0) return out;
        // Every day's schedule is the catalogue's programme list looped from three days ago, where
        // a real server's guide comes from its EPG data.
        long t = midnight(-3);
        for (int i = 0; t < to; i = (i + 1) % progs.length()) {
            JSONObject p = progs.getJSONObject(i);
            long stop = t + p.getInt("minutes") * MINUTE;
            if (stop > from) out.add(new Slot(p, t, stop));
            t = stop;
        }
        return out;
    }

    /** Local midnight, days away from today. */
    private static long midnight(int days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_YEAR, days);
        return c.getTimeInMillis();
    }

    private JSONObject account(Map<String, String> q) {
        JSONArray accounts = cat.optJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.optJSONObject(i);
            if (a.optString("username").equals(q.get("username")) && a.optString("password").equals(q.get("password"))) return a;
        }
        return null;
    }

    /** The catalogue's status, or "Expired" once exp_date (seconds) has passed. */
    private static String status(JSONObject acc) {
        if (!acc.isNull("exp_date") && Long.parseLong(acc.optString("exp_date")) * 1000 < System.currentTimeMillis()) return "Expired";
        return acc.optString("status");
    }

    private boolean active(Map<String, String> q) {
        JSONObject acc = account(q);
        return acc != null && status(acc).equals("Active");
    }

    private JSONObject find(String list, String key, String id) {
        JSONArray a = cat.optJSONArray(list);
        for (int i = 0; id != null && i < a.length(); i++) {
            if (a.optJSONObject(i).optString(key).equals(id)) return a.optJSONObject(i);
        }
        return null;
    }

    private JSONObject episode(String id) {
        JSONArray series = cat.optJSONArray("series");
        for (int i = 0; i < series.length(); i++) {
            JSONObject seasons = series.optJSONObject(i).optJSONObject("seasons");
            for (Iterator<String> it = seasons.keys(); it.hasNext(); ) {
                JSONArray eps = seasons.optJSONArray(it.next());
                for (int j = 0; j < eps.length(); j++) {
                    if (eps.optJSONObject(j).optString("id").equals(id)) return eps.optJSONObject(j);
                }
            }
        }
        return null;
    }

    /** Three 188-byte MPEG-TS null packets; the first carries the stream's kind and id in its payload. */
    private static byte[] fakeTs(String label) {
        // Every stream is these 564 bytes of null packets, where a real server sends the actual
        // video.
        byte[] ts = new byte[188 * 3];
        Arrays.fill(ts, (byte) 0xFF);
        for (int i = 0; i < ts.length; i += 188) {
            ts[i] = 0x47;
            ts[i + 1] = 0x1F;
            ts[i + 3] = 0x10;
        }
        byte[] p = label.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(p, 0, ts, 4, Math.min(p.length, 184));
        return ts;
    }

    /** A 64x64 PNG in a colour taken from the name, for logos and posters. */
    private static Reply image(String path) throws IOException {
        // Logos and posters are flat squares whose colour comes from the path's hash, where a real
        // server returns the stored images.
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(path.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    private static int seconds(String hhmmss) {
        String[] p = hhmmss.split(":");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
    }

    private static String url(String base, String path) {
        return path.startsWith("/") ? base + path.substring(1) : path;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static Reply json(Object body) {
        return text(200, "application/json", body.toString());
    }

    private static Reply text(int code, String type, String body) {
        return new Reply(code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply unauthorized() {
        return text(401, "application/json", "{\"user_info\":{\"auth\":0}}");
    }
}
