/*
 * Stand-in for the app's own upload and hot-patch servers (cmsales/http/BaseUrl.kt, FileModule.kt), which can't
 * be had here: an HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver). GET serves the files given to serve();
 * a multipart POST keeps its file parts, which are then served under /uploads/<filename>, and answers
 * {"code":"0","message":"上传成功","data":{"videoUrl":<url of the file>}}; the form's other fields are kept for field().
 */
package com.cyvilor.cmsales.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okio.Buffer;
import okio.ByteString;

/**
 * Listens on an ephemeral loopback port with one handler for every path: POST goes to the
 * multipart parser, and any other method gets the stored bytes for the path or an empty 404. The
 * parser splits on the boundary from Content-Type, stores parts with a filename under /uploads/
 * and other named parts as UTF-8 fields, and answers 400 when there is no boundary, a parse error
 * or no file part; the last file part names the videoUrl.
 */
public class AppServer implements Closeable {
    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> fields = new ConcurrentHashMap<>();

    public AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            try {
                if ("POST".equals(exchange.getRequestMethod())) {
                    upload(exchange);
                } else {
                    byte[] body = files.get(exchange.getRequestURI().getPath());
                    respond(exchange, body == null ? 404 : 200, body == null ? new byte[0] : body);
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + (path.startsWith("/") ? path : "/" + path);
    }

    public void serve(String path, byte[] body) {
        files.put(path.startsWith("/") ? path : "/" + path, body);
    }

    public byte[] uploaded(String fileName) {
        return files.get("/uploads/" + fileName);
    }

    public String field(String name) {
        return fields.get(name);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private static void respond(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            respond(exchange, 400, new byte[0]);
            return;
        }
        ByteString delimiter = ByteString.encodeUtf8("\r\n--" + type.substring(at + 9));
        Buffer body = new Buffer().writeUtf8("\r\n").readFrom(exchange.getRequestBody());
        String stored = null;
        try {
            body.skip(body.indexOf(delimiter) + delimiter.size());
            while (!body.exhausted() && !body.readUtf8Line().startsWith("--")) {
                String name = null;
                String fileName = null;
                String line;
                while (!(line = body.readUtf8LineStrict()).isEmpty()) {
                    if (line.toLowerCase().startsWith("content-disposition")) {
                        name = param(line, "name");
                        fileName = param(line, "filename");
                    }
                }
                byte[] content = body.readByteArray(body.indexOf(delimiter));
                body.skip(delimiter.size());
                if (fileName != null) {
                    files.put("/uploads/" + fileName, content);
                    stored = fileName;
                } else if (name != null) {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            stored = null;
        }
        if (stored == null) {
            respond(exchange, 400, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        respond(exchange, 200, ("{\"code\":\"0\",\"message\":\"上传成功\",\"data\":{\"videoUrl\":\""
                + url("/uploads/" + stored) + "\"}}").getBytes(StandardCharsets.UTF_8));
    }

    private static String param(String header, String key) {
        int at = header.indexOf("; " + key + "=\"");
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 4;
        return header.substring(start, header.indexOf('"', start));
    }
}
