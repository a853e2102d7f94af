/*
 * Stand-in for the ad server, on loopback. It answers POST /ad with the ad of the form's posKey,
 * read from a data file (stubs/ads.properties), serves the files its ads name under /files/ from
 * stubs/files, and logs each report that POST /report brings.
 * Start: AdServer <port> [data file]
 */
package com.dormelor.sdk.stub;

import com.dormelor.sdk.library.AdResponse;
import com.google.protobuf.TextFormat;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class AdServer {
    public final List<Map<String, String>> adRequests = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    public final HttpServer server;
    private final Properties ads = new Properties();
    private final Path files;

    public AdServer(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            ads.load(reader);
        }
        files = dataFile.resolveSibling("files");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ad", this::ad);
        server.createContext("/report", this::report);
        server.createContext("/files/", this::file);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void ad(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        adRequests.add(form);
        System.out.println("ad request " + form);
        String ad = ads.getProperty(String.valueOf(form.get("posKey")));
        if (ad == null) {
            send(exchange, 404, new byte[0]);
            return;
        }
        if (ad.trim().isEmpty()) {
            send(exchange, 200, new byte[0]);
            return;
        }
        AdResponse.ResponseData.Builder builder = AdResponse.ResponseData.newBuilder();
        TextFormat.merge(ad.replace("{server}", address()), builder);
        if (builder.getRequestId().isEmpty()) {
            builder.setRequestId(UUID.randomUUID().toString());
        }
        send(exchange, 200, builder.build().toByteArray());
    }

    private void report(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        reports.add(form);
        System.out.println("report " + form);
        send(exchange, 200, new byte[0]);
    }

    private void file(HttpExchange exchange) throws IOException {
        Path file = files.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
        if (Files.isRegularFile(file)) {
            send(exchange, 200, Files.readAllBytes(file));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        AdServer server = new AdServer(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/ads.properties"));
        System.out.println("ad server on " + server.address());
    }
}
