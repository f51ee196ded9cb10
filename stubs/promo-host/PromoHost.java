// Stand-in for the promo host (promo-host.example), which can't be had here: serves the notification.xml
// beside this file at /homeadsystem/notification/notification.xml on 127.0.0.1, to requests sent to it
// as an HTTP proxy (the app's JVM started with http.proxyHost=127.0.0.1 and http.proxyPort=PORT).
// Run from the project's folder: java stubs/promo-host/PromoHost.java [PORT]   (PORT defaults to 8080)
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class PromoHost {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path xml = Path.of("stubs/promo-host/notification.xml");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/homeadsystem/notification/notification.xml", exchange -> {
            byte[] body = Files.readAllBytes(xml);
            exchange.getResponseHeaders().set("Content-Type", "text/xml");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            System.out.println("served " + exchange.getRequestURI());
        });
        server.start();
        System.out.println("promo host on 127.0.0.1:" + port);
    }
}
