// Runs the stand-in servers (stubs/) in this process on 127.0.0.1 and points the JVM's HTTP proxy
// settings at them, so the hosts the app and the ad SDK name reach them unchanged. Requests are
// routed by their Host header.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandIn {
    public final ContentServer content;
    public final AdServer ads;
    private final HttpServer server;

    private StandIn(File dataDir) throws Exception {
        content = new ContentServer(dataDir);
        ads = new AdServer(dataDir);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
                if (host.equals("app.sampledaily.example") || host.equals("img.photoblog.example")) {
                    content.handle(exchange, host);
                } else if (host.equals("tad.doublemax.net") || host.equals("cf.doublemax.net") || host.equals("ad.adnetwork.example")) {
                    ads.handle(exchange, host);
                } else {
                    reply(exchange, 404, "text/plain", new byte[0]);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply(exchange, 500, "text/plain", new byte[0]);
            }
        });
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the stand-ins on a free port with the data in stubs/data and sets the proxy to them. */
    public static StandIn start() throws Exception {
        StandIn standIn = new StandIn(new File("stubs/data"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.server.getAddress().getPort()));
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }

    /** The query's and a form body's parameters, decoded. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        for (String part : ((query == null ? "" : query) + "&" + body.toString("UTF-8")).split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
        }
        return params;
    }
}
