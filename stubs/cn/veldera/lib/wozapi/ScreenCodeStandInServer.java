// Stand-in for the screen-code server that DSCHttpClient.GetByPjCode asks (the real one is an outside service).
// Plain JVM code (com.sun.net.httpserver): answers GET /pjcode?code=<digits> from a code -> "ip:port" table given
// at start with 200 {"ip":"..","port":".."}, and 404 {"msg":"not found"} for any other code.
package cn.veldera.lib.wozapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ScreenCodeStandInServer {
    private final HttpServer server;
    private final Map<String, String> table;

    private ScreenCodeStandInServer(HttpServer server, Map<String, String> table) {
        this.server = server;
        this.table = table;
    }

    /**
     * Starts on 127.0.0.1:port (0 picks a free port); table maps a code to "ip:port".
     */
    public static ScreenCodeStandInServer start(int port, Map<String, String> table) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ScreenCodeStandInServer s = new ScreenCodeStandInServer(http, new HashMap<>(table));
        http.createContext("/pjcode", s::handle);
        http.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The value for the "wozapi.dsc.url" setting.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String code = null;
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("code=")) code = URLDecoder.decode(pair.substring(5), "UTF-8");
        }
        String address = code == null ? null : table.get(code);
        int colon = address == null ? -1 : address.lastIndexOf(':');
        if (colon < 0) {
            LicenseStandInServer.reply(ex, 404, "{\"msg\":\"not found\"}");
        } else {
            LicenseStandInServer.reply(ex, 200, "{\"ip\":\"" + address.substring(0, colon) + "\",\"port\":\"" + address.substring(colon + 1) + "\"}");
        }
    }

    /**
     * Usage: ScreenCodeStandInServer <port> [code=ip:port ...]
     */
    public static void main(String[] args) throws IOException {
        Map<String, String> table = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            table.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        ScreenCodeStandInServer s = start(Integer.parseInt(args[0]), table);
        System.out.println("screen-code stand-in at " + s.getUrl() + " " + table);
    }
}
