// Stand-in for the app's server (not served): a small HTTP server on this machine that answers
// api/queryConfigByKey?key=… and api/getPolicy?umengid=… from a data file, by default
// stubs/server/data.json. The file holds, under each API's name, the answer for each key; a key
// that it lacks gets {"code":404}, as the real server answers an unknown key.
// Run: java -cp <class path> server.AppServer [port, default 8088] [data file]
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class AppServer {
    private static final String[][] APIS = {{"queryConfigByKey", "key"}, {"getPolicy", "umengid"}};
    private final HttpServer server;
    private final JsonObject data;

    public AppServer(int port, String dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get(dataFile))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        for (String[] api : APIS) {
            server.createContext("/api/" + api[0], exchange -> answer(exchange, api[0], api[1]));
        }
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, String api, String keyName) throws IOException {
        String key = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals(keyName)) {
                key = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        JsonElement found = key == null || !data.has(api) ? null : data.getAsJsonObject(api).get(key);
        byte[] body = (found != null ? found.toString() : "{\"code\":404,\"msg\":\"no such key\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        AppServer server = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8088,
                args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("AppServer listening on http://localhost:" + server.getPort() + "/");
    }
}
