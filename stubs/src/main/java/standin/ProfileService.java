// Stand-in for the game's account profile service (not rebuilt here): a small HTTP service on
// 127.0.0.1 that answers GET /users/profiles/minecraft/<name> from a file of name=uuid lines, read at
// each request: 200 with {"id": <the uuid as 32 hex digits>, "name": <name>} for a listed name, 204
// for any other.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class ProfileService {

    private static final String PATH = "/users/profiles/minecraft/";

    public static void start(int port, File names) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, exchange -> {
            String name = exchange.getRequestURI().getPath().substring(PATH.length());
            Properties uuids = new Properties();
            if (names.isFile()) {
                try (Reader reader = new FileReader(names, StandardCharsets.UTF_8)) {
                    uuids.load(reader);
                }
            }
            String uuid = uuids.getProperty(name);
            if (uuid == null) {
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_NO_CONTENT, -1);
            } else {
                byte[] body = String.format("{\"id\": \"%s\", \"name\": \"%s\"}", uuid.replace("-", ""), name).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }
}
