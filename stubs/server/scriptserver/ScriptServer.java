/*
 * Replacement for the remote script server, which cannot be reached here: a small HTTP server on
 * loopback. POST /macros/s/{key}/exec with form field data = a sheet name answers
 * {"<sheet>": [one object a row]}, read from <sheet>.csv in the given folder (a header row, then
 * one row an object, no quoting). An unknown sheet, or any other request, answers 404.
 */
package scriptserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScriptServer {

    /**
     * Starts a server on a free loopback port, serving the sheets in dir; its base URL is
     * "http://127.0.0.1:" + server.getAddress().getPort() + "/".
     */
    public static HttpServer start(File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/macros/s/", exchange -> answer(exchange, dir));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File dir) throws IOException {
        String sheet = null;
        if ("POST".equals(exchange.getRequestMethod())
                && exchange.getRequestURI().getPath().matches("/macros/s/[^/]+/exec")) {
            try (InputStream in = exchange.getRequestBody()) {
                for (String field : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    if (field.startsWith("data=")) {
                        sheet = URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8);
                    }
                }
            }
        }
        File file = new File(dir, sheet + ".csv");
        if (sheet == null || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        String[] header = lines.get(0).split(",");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isEmpty()) continue;
            String[] cells = line.split(",", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], i < cells.length ? cells[i] : "");
            }
            rows.add(row);
        }
        byte[] body = new Gson().toJson(Collections.singletonMap(sheet, rows)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
