// Stand-in for the ad network's servers (an ad service, not rebuilt; a plain stand-in of it).
// It registers clients with a session key, answers ad requests per placement id from
// stubs/data/ads.json with a banner or an interstitial, serves their material, impression, click
// and tracking URLs and the delivery page of a zone, and records the reports and tracking hits it
// gets so tests can read them. It does not decrypt the encrypted fields.
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdServer {
    private static final String HOST = "http://ad.adnetwork.example";
    private final JSONObject data;
    private final byte[] image;
    private final Set<String> sessions = new HashSet<String>();
    private String newPublicKey;
    private volatile boolean failReports, failTracking;

    /** Registrations, ad requests (their parameters), report entries, tracking hits, downloads. */
    public final List<Map<String, String>> registrations = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<Map<String, String>> adRequests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> trackingHits = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> downloads = Collections.synchronizedList(new ArrayList<String>());

    public AdServer(File dir) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(new File(dir, "ads.json").toPath()), "UTF-8"));
        image = Files.readAllBytes(new File(dir, "photo.png").toPath());
    }

    /** Every session key given out so far stops working. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    /** The next registration is refused with this new public key to install. */
    public synchronized void rotatePublicKey(String key) {
        newPublicKey = key;
    }

    public void setFailReports(boolean fail) {
        failReports = fail;
    }

    public void setFailTracking(boolean fail) {
        failTracking = fail;
    }

    synchronized void handle(HttpExchange exchange, String host) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String url = exchange.getRequestURI().isAbsolute() ? exchange.getRequestURI().toString()
                : "http://" + host + exchange.getRequestURI();
        Map<String, String> params = StandIn.params(exchange);
        try {
            if (path.equals("/tosinit.htm")) {
                registrations.add(params);
                JSONObject answer;
                if (newPublicKey != null) {
                    answer = new JSONObject().put("status", "fail").put("errcode", 1001).put("pubk", newPublicKey);
                    newPublicKey = null;
                } else {
                    String key = "pk-" + (registrations.size());
                    sessions.add(key);
                    answer = new JSONObject().put("status", "success").put("pk", key);
                }
                json(exchange, answer);
            } else if (path.equals("/tosad.htm")) {
                adRequests.add(params);
                json(exchange, ad(params));
            } else if (path.equals("/tostrack.htm")) {
                if (failReports) {
                    StandIn.reply(exchange, 500, "text/plain", new byte[0]);
                    return;
                }
                Collections.addAll(reports, params.get("trks").split(";"));
                json(exchange, new JSONObject().put("status", "success"));
            } else if (path.equals("/delivery/")) {
                String zone = exchange.getRequestURI().getQuery().replaceAll(".*z=", "");
                String page = data.getJSONObject("zones").optString(zone, null);
                StandIn.reply(exchange, page == null ? 404 : 200, "text/html; charset=utf-8",
                        page == null ? new byte[0] : page.getBytes("UTF-8"));
            } else if (path.startsWith("/m/")) {
                downloads.add(url);
                String html = data.getJSONObject("materials").optString(path, null);
                if (html != null) StandIn.reply(exchange, 200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
                else StandIn.reply(exchange, path.endsWith(".png") ? 200 : 404, "image/png", path.endsWith(".png") ? image : new byte[0]);
            } else if (path.equals("/imp") || path.equals("/clk") || path.equals("/trk")) {
                trackingHits.add(url);
                StandIn.reply(exchange, failTracking ? 500 : 200, "image/png", failTracking ? new byte[0] : image);
            } else {
                StandIn.reply(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONObject ad(Map<String, String> params) throws JSONException {
        if (!sessions.contains(params.get("pk"))) return new JSONObject().put("status", "fail").put("errcode", 1003);
        JSONObject placement = data.getJSONObject("placements").optJSONObject(params.get("aid"));
        if (placement == null) return new JSONObject().put("status", "fail").put("errcode", 2001);
        int aid = placement.getInt("aid");
        String ad = "?aid=" + aid;
        JSONArray tracking = new JSONArray();
        for (int event : new int[]{10, 11, 34, 35, 36, 37, 103}) {
            tracking.put(new JSONObject().put("et", event).put("tku", new JSONArray().put(HOST + "/trk" + ad + "&et=" + event)));
        }
        JSONObject creative = new JSONObject().put("cid", placement.getLong("cid"))
                .put("adformat", placement.getString("adformat"))
                .put("mediafiles", new JSONArray().put(placement.getJSONObject("mediafile")))
                .put("impression", new JSONArray().put(HOST + "/imp" + ad))
                .put("click", new JSONArray().put(HOST + "/clk" + ad))
                .put("tracking", tracking);
        return new JSONObject().put("status", "success").put("errcode", 0)
                .put("ad", new JSONArray().put(new JSONObject().put("aid", aid).put("creative", new JSONArray().put(creative))));
    }

    private static void json(HttpExchange exchange, JSONObject answer) throws IOException {
        StandIn.reply(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
    }
}
