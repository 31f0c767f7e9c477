// Stand-in for Google Drive's server, which can't be had here: keeps files in memory and answers,
// on 127.0.0.1 at a free port, the Drive v3 REST calls that DriveServiceHelper makes through the
// real google-api-services-drive client (list of the app-data folder, create, metadata, alt=media
// content, multipart update). Point the app at it with the preference "drive_root_url".
package localdrive;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public class LocalDriveServer {
    private static final String FILES = "/drive/v3/files";
    private static final String UPLOAD_FILES = "/upload/drive/v3/files";

    private static class StoredFile {
        String id;
        String name;
        String mimeType;
        List<String> parents = new ArrayList<>();
        byte[] content = new byte[0];
    }

    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                sendError(exchange, 400, e.toString());
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    /**
     * The root URL the Drive client takes, ending in a slash.
     */
    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Adds a file to the app-data folder, as another device of the user would, and gives its id.
     */
    public synchronized String putAppDataFile(String name, String content) {
        StoredFile file = newFile(name, "text/xml");
        file.parents.add("appDataFolder");
        file.content = content.getBytes(StandardCharsets.UTF_8);
        return file.id;
    }

    /**
     * The content of the first file of that name, null when there is none.
     */
    public synchronized String getContent(String name) {
        for (StoredFile file : files.values()) {
            if (file.name.equals(name))
                return new String(file.content, StandardCharsets.UTF_8);
        }
        return null;
    }

    public synchronized int getFileCount() {
        return files.size();
    }

    private StoredFile newFile(String name, String mimeType) {
        StoredFile file = new StoredFile();
        file.id = UUID.randomUUID().toString().replace("-", "");
        file.name = name;
        file.mimeType = mimeType;
        files.put(file.id, file);
        return file;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        // Unlike Drive, any Bearer token is accepted; only the header's prefix is checked, never
        // the token itself.
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            sendError(exchange, 401, "Login Required");
            return;
        }
        String method = exchange.getRequestMethod();
        String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (override != null)
            method = override;
        // Media downloads come under /download/drive/v3/files/{id}
        String path = exchange.getRequestURI().getPath().replaceFirst("^/download/", "/");
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        // The client gzips the bodies that it sends
        byte[] body = readAll("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))
                ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody());

        // Unlike Drive's files.list, the q, pageSize, orderBy and fields parameters are ignored
        // here. Without spaces=appDataFolder, every stored file is listed, app-data files
        // included.
        if (path.equals(FILES) && method.equals("GET")) {
            List<JsonObject> listed = new ArrayList<>();
            for (StoredFile file : files.values()) {
                if (!"appDataFolder".equals(query.get("spaces")) || file.parents.contains("appDataFolder"))
                    listed.add(toJson(file));
            }
            JsonObject fileList = new JsonObject();
            fileList.addProperty("kind", "drive#fileList");
            fileList.add("files", gson.toJsonTree(listed));
            send(exchange, 200, "application/json", gson.toJson(fileList).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals(FILES) && method.equals("POST")) {
            JsonObject metadata = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            StoredFile file = newFile(metadata.get("name").getAsString(),
                    metadata.has("mimeType") ? metadata.get("mimeType").getAsString() : "application/octet-stream");
            if (metadata.has("parents"))
                metadata.getAsJsonArray("parents").forEach(parent -> file.parents.add(parent.getAsString()));
            sendFile(exchange, file);
        } else if (path.startsWith(FILES + "/") && method.equals("GET")) {
            StoredFile file = files.get(path.substring(FILES.length() + 1));
            if (file == null)
                sendError(exchange, 404, "File not found");
            else if ("media".equals(query.get("alt")))
                send(exchange, 200, file.mimeType, file.content);
            else
                sendFile(exchange, file);
        } else if (path.startsWith(UPLOAD_FILES + "/") && method.equals("PATCH") && "multipart".equals(query.get("uploadType"))) {
            StoredFile file = files.get(path.substring(UPLOAD_FILES.length() + 1));
            if (file == null) {
                sendError(exchange, 404, "File not found");
                return;
            }
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            List<byte[]> parts = parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""));
            JsonObject metadata = gson.fromJson(new String(parts.get(0), StandardCharsets.UTF_8), JsonObject.class);
            if (metadata != null && metadata.has("name"))
                file.name = metadata.get("name").getAsString();
            file.content = parts.get(1);
            sendFile(exchange, file);
        } else {
            // Any other call gets 404 here, such as a metadata-only PATCH on /drive/v3/files/{id},
            // a media or resumable upload, or a delete, although Drive supports these.
            sendError(exchange, 404, "Not found: " + method + " " + path);
        }
    }

    /**
     * The bodies of the parts of a multipart/related body, in order.
     */
    private static List<byte[]> parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        List<byte[]> parts = new ArrayList<>();
        for (String part : text.split("--" + boundary)) {
            int bodyStart = part.indexOf("\r\n\r\n");
            if (bodyStart < 0)
                continue;
            String partBody = part.substring(bodyStart + 4);
            if (partBody.endsWith("\r\n"))
                partBody = partBody.substring(0, partBody.length() - 2);
            parts.add(partBody.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = inputStream.read(buffer)) > 0)
            outputStream.write(buffer, 0, read);
        return outputStream.toByteArray();
    }

    /**
     * Every response carries only kind, id, name and mimeType, whatever fields the request asks
     * for, whereas Drive returns the fields requested.
     */
    private JsonObject toJson(StoredFile file) {
        JsonObject json = new JsonObject();
        json.addProperty("kind", "drive#file");
        json.addProperty("id", file.id);
        json.addProperty("name", file.name);
        json.addProperty("mimeType", file.mimeType);
        return json;
    }

    private void sendFile(HttpExchange exchange, StoredFile file) throws IOException {
        send(exchange, 200, "application/json", gson.toJson(toJson(file)).getBytes(StandardCharsets.UTF_8));
    }

    private void sendError(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject json = new JsonObject();
        json.add("error", error);
        send(exchange, code, "application/json", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream outputStream = exchange.getResponseBody()) {
            outputStream.write(body);
        }
    }
}
