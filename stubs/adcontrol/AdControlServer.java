package adcontrol;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad-control server: on a loopback port (0 takes a free one) it answers every
 * request with the JSON file it was given, read anew each time, and prints each request's query.
 * Usage: java adcontrol.AdControlServer PORT FILE
 */
public class AdControlServer {
    public final HttpServer server;
    public final List<String> queries = Collections.synchronizedList(new ArrayList<String>());

    public AdControlServer(int port, final Path json) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = Files.readAllBytes(json);
                String query = exchange.getRequestURI().getRawQuery();
                queries.add(query);
                System.out.println("query: " + query);
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        System.out.println("serving " + args[1] + " at " + new AdControlServer(Integer.parseInt(args[0]), Paths.get(args[1])).url());
    }
}
