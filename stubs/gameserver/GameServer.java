/*
 * Stand-in for the game's server: answers the client_env.php path on loopback with {"is_check_version_2": N}.
 * Run: java stubs/gameserver/GameServer.java N   (the port is the one in res/values/strings.xml's domain_host)
 */
package gameserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class GameServer {
    public static final int PORT = 18931;

    public static HttpServer start(int checkVersion) throws IOException {
        HttpServer server = start("{\"is_check_version_2\": " + checkVersion + "}");
        System.out.println("game server on " + server.getAddress() + ", is_check_version_2 = " + checkVersion);
        return server;
    }

    /** Answers client_env.php with this text. */
    public static HttpServer start(String answer) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        server.createContext("/p4_publish/webPub/manager/web/api/2y9y/client_env.php", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
