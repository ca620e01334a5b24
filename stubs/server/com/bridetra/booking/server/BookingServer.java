/*
 * Stand-in for the booking server (api.booking.example, img.booking.example), a game's server that is not
 * rebuilt here: on 127.0.0.1, behind the JVM's proxy settings, it answers by the request's Host and path
 * from the files in stubs/server/files, keeping the gifts that each signed-in user has claimed. The api host
 * is served over TLS alone, with the self-signed files/booking.p12 that start() has the JVM trust.
 */
package com.bridetra.booking.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class BookingServer implements HttpHandler {
    public static final File FILES = new File("stubs/server/files");
    public static final byte[] APK = new byte[300 * 1024];
    private static BookingServer running;
    /** Whether the APK is resumed from a Range; a test may turn it off, as some servers do. */
    public static volatile boolean acceptRanges = true;

    /** uid -> the gifts that the user has claimed */
    private final Map<String, JsonArray> awards = new HashMap<>();

    static {
        new Random(98).nextBytes(APK);
    }

    public static synchronized BookingServer start() throws Exception {
        if (running == null) {
            running = new BookingServer();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", running);
            server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

            char[] password = "booking".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(FILES, "booking.p12"))) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keys);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", running);
            https.start();
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            daemon(() -> {
                while (true) {
                    Socket client = proxy.accept();
                    daemon(() -> tunnel(client, https.getAddress().getPort()));
                }
            });
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        }
        return running;
    }

    private interface Job {
        void run() throws IOException;
    }

    private static void daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (IOException e) {
                // the other side has closed
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** Answers a CONNECT, then carries the bytes both ways between the client and the HTTPS server. */
    private static void tunnel(Socket client, int port) throws IOException {
        Socket server = new Socket(InetAddress.getLoopbackAddress(), port);
        InputStream in = client.getInputStream();
        for (int last = 0, c; (c = in.read()) != -1 && !(c == '\n' && last == '\n'); ) {
            last = c == '\r' ? last : c;
        }
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        daemon(() -> server.getInputStream().transferTo(client.getOutputStream()));
        in.transferTo(server.getOutputStream());
        server.close();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            String path = exchange.getRequestURI().getPath();
            if (host.startsWith("img.")) {
                serveFile(exchange, path);
            } else if (!(exchange instanceof HttpsExchange)) {
                send(exchange, 403, "text/plain", "https only".getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                send(exchange, 200, "application/json", api(path, request,
                        exchange.getRequestHeaders().getFirst("auth")).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JsonObject api(String path, JsonObject request, String auth) throws IOException {
        String uid = auth == null || auth.isEmpty() ? null : auth.split("_")[1];
        JsonArray claimed = uid == null || !awards.containsKey(uid) ? new JsonArray() : awards.get(uid);
        switch (path) {
            case "/api/booking/download/info":
                return ok(json("download_info.json").get(request.get("channel").getAsString()));
            case "/api/booking/home/data":
                return ok(json("home_data.json"));
            case "/api/booking/activity/home":
                JsonObject active = json("activity_home.json");
                active.addProperty("finishFlag", claimed.size() > 0);
                return ok(active);
        }
        if (uid == null) {
            JsonObject refused = new JsonObject();
            refused.addProperty("code", 401);
            refused.addProperty("message", "请先登录");
            return refused;
        }
        switch (path) {
            case "/api/booking/login/receive/award":
                JsonObject award = json("award.json");
                award.addProperty("packageCode", "SKY" + uid + "-" + (claimed.size() + 1));
                claimed.add(award);
                awards.put(uid, claimed);
                return ok(award);
            case "/api/booking/user/reward/list":
                return ok(claimed);
        }
        throw new IOException("no such api: " + path);
    }

    private static JsonObject ok(JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "ok");
        answer.add("result", result);
        return answer;
    }

    private static JsonObject json(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(FILES, name).toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Pictures are files under files/img; the .apk is the game, resumed from a Range. */
    private static void serveFile(HttpExchange exchange, String path) throws IOException {
        if (path.endsWith(".apk")) {
            String range = acceptRanges ? exchange.getRequestHeaders().getFirst("Range") : null;
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            send(exchange, range == null ? 200 : 206, "application/vnd.android.package-archive",
                    Arrays.copyOfRange(APK, from, APK.length));
            return;
        }
        File file = new File(FILES, path);
        if (file.isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
