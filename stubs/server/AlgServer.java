/*
 * Stand-in for the maker's app-list and config server (the addresses MyappClass's native library
 * gives). For each base path splash/, exit/, custom/ and store/ it answers ApiService's calls:
 *   GET  <base>/config?code=..   -> data/config.json
 *   GET  <base>/apps?code=..     -> data/<base>.json (the splash, exit or custom app list)
 *   POST <base>/register         -> {"status":"true"}, and logs the registration
 * and serves the images those files name from the data folder beside this file ("{server}" in the
 * files stands for this server's address). Run from the project root:
 *   java stubs/server/AlgServer.java [port]      (port 8089 unless given)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class AlgServer {
    static Path data = Files.isDirectory(Path.of("stubs/server/data")) ? Path.of("stubs/server/data") : Path.of("data");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", AlgServer::handle);
        server.start();
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/ with data from " + data.toAbsolutePath());
    }

    static void handle(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().replaceAll("^/+", "").split("/");
        String base = parts[0];
        String call = parts.length > 1 ? parts[1] : "";
        String name = parts[parts.length - 1];
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
        if (name.endsWith(".png") && Files.isRegularFile(data.resolve(name))) {
            send(ex, 200, "image/png", Files.readAllBytes(data.resolve(name)));
        } else if (!base.matches("splash|exit|custom|store")) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (call.equals("register")) {
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("Registration on " + base + "/: " + URLDecoder.decode(form, StandardCharsets.UTF_8));
            send(ex, 200, "application/json", "{\"status\":\"true\"}".getBytes(StandardCharsets.UTF_8));
        } else if (call.equals("config") || call.equals("apps")) {
            Path file = data.resolve(call.equals("config") ? "config.json" : base + ".json");
            if (!Files.isRegularFile(file)) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String json = Files.readString(file).replace("{server}", "http://" + host + "/");
            send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
