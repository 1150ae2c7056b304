// Stand-in for the content server at content.example, which can't be reached here: serves the files of a folder
// over HTTP on 127.0.0.1 by their path, 404 for a file that isn't there.
// Start: java stubs/content/ContentServer.java [folder, default stubs/content] [port, default 8080]
package content;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class ContentServer {
    public static HttpServer start(Path folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Path folder = Path.of(args.length > 0 ? args[0] : "stubs/content");
        int port = start(folder, args.length > 1 ? Integer.parseInt(args[1]) : 8080).getAddress().getPort();
        System.out.println("Serving " + folder + " on http://127.0.0.1:" + port + "/");
    }
}
