package speedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's speed-test server, for local runs and tests. It listens on localhost
 * (the loopback address) only.
 *
 * <p>GET /ping answers "pong", GET /download sends {@link #DOWNLOAD_SIZE} bytes, POST /upload
 * discards the body and answers its byte count, and GET /ip answers the caller's address. Run it
 * alone with {@code java stubs/speedserver/SpeedServer.java [port]} (default port 8765), or in a
 * test with {@link #start(int)} and {@link #stop()}.
 */
public class SpeedServer {

    public static final int DEFAULT_PORT = 8765;
    public static final int DOWNLOAD_SIZE = 4 * 1024 * 1024;

    private final HttpServer server;
    private final ExecutorService executor;

    private SpeedServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /**
     * Starts a server on the loopback address; port 0 picks a free port (see getPort).
     */
    public static SpeedServer start(int port) throws IOException {
        // Without TCP_NODELAY, Nagle plus delayed ACKs add about 40 ms to each keep-alive ping.
        // The JDK reads this once, so it works only before the first HttpServer in this JVM.
        System.setProperty("sun.net.httpserver.nodelay", "true");
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // A pool, so a ping is answered while a download is running.
        ExecutorService executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/ping", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, "pong");
            }
        });
        server.createContext("/download", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                    exchange.sendResponseHeaders(200, DOWNLOAD_SIZE);
                    OutputStream out = exchange.getResponseBody();
                    byte[] buffer = new byte[65536];
                    for (int sent = 0; sent < DOWNLOAD_SIZE; sent += buffer.length) {
                        out.write(buffer);
                    }
                } finally {
                    exchange.close();
                }
            }
        });
        server.createContext("/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                byte[] buffer = new byte[65536];
                long count = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    count += n;
                }
                send(exchange, String.valueOf(count));
            }
        });
        server.createContext("/ip", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, exchange.getRemoteAddress().getHostString());
            }
        });
        server.start();
        return new SpeedServer(server, executor);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // Answers 200 with body as plain text.
    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        try {
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        SpeedServer server = start(port);
        System.out.println("SpeedServer listening on http://localhost:" + server.getPort());
    }
}
