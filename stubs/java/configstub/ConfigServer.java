/*
 * Stand-in for the app's config server (not the real one, which can't be had here): a small HTTP
 * server on 127.0.0.1 that serves the files of a data folder. In the JSON files "${base}" becomes
 * the server's own address, so the image addresses they list point back at it.
 * Run: java configstub.ConfigServer [dataDir]; the port comes from the property configstub.port
 * (0, the default, takes a free one).
 */
package configstub;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ConfigServer {

    private final HttpServer server;

    private ConfigServer(HttpServer server) {
        this.server = server;
    }

    public static ConfigServer start(int port, final File dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final ConfigServer config = new ConfigServer(http);
        http.createContext("/", exchange -> {
            File file = new File(dataDir, exchange.getRequestURI().getPath());
            byte[] body;
            int status = 200;
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                if (file.getName().endsWith(".json")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("${base}", config.base())
                            .getBytes(StandardCharsets.UTF_8);
                }
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        return config;
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 0 ? args[0] : "stubs/configserver/data");
        ConfigServer config = start(Integer.getInteger("configstub.port", 0), data);
        System.out.println("config server at " + config.base());
    }
}
