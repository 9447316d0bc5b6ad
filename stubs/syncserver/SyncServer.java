package syncserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the sync server the app's FeedBabyServerBroker talks to (its hosts are outside
 * this project). Keeps each family's backup in memory, keyed by PassPhrase and baby's date of
 * birth, and serves the broker's calls under /feedbabysync_v12/: ping, merge, checkversion,
 * registerDeviceToken and backdoorregistration (always refused).
 *
 * A merge settles the uploaded backup against the stored one, CSV entry by CSV entry, rows keyed
 * by their id (first column). The copy a device got at its last finished sync tells which side
 * changed a row; where both did, or the device has no such copy, the server's row wins
 * (PREFER_SERVER_DATA). Rows new on the device whose id the server has meanwhile given to another
 * row are renumbered, and the rows that refer to them follow.
 *
 * Run: java -cp target/classes syncserver.SyncServer [port] (default 8080), then point the app
 * at it with the system property babysync.host=localhost:port.
 */
public class SyncServer {

    private static final String BASE = "/feedbabysync_v12/";
    private static final String[] REQUIRED = {"feeds.csv", "excretions.csv", "sleeps.csv", "pauses.csv"};
    /** Files merged first, because other files refer to their ids. */
    private static final List<String> REFERRED = Arrays.asList("feeds.csv", "medicines.csv", "babies.csv");
    /** file -> {column, referred file}. */
    private static final Map<String, Object[]> REFERENCES = new HashMap<String, Object[]>();

    static {
        REFERENCES.put("pauses.csv", new Object[]{3, "feeds.csv"});
        REFERENCES.put("pumpings.csv", new Object[]{6, "feeds.csv"});
        REFERENCES.put("medicine_records.csv", new Object[]{1, "medicines.csv"});
        REFERENCES.put("medication_records_notification_triggers.csv", new Object[]{2, "medicines.csv"});
        REFERENCES.put("medication_records_time_of_day_notification_triggers.csv", new Object[]{4, "medicines.csv"});
        REFERENCES.put("baby_images.csv", new Object[]{3, "babies.csv"});
    }

    private static class Family {
        Map<String, byte[]> data;
        long version;
        final Map<String, Map<String, byte[]>> lastSentTo = new HashMap<String, Map<String, byte[]>>();
        final Map<String, String> tokens = new HashMap<String, String>();
    }

    private final HttpServer server;
    private final Map<String, Family> families = new HashMap<String, Family>();

    public SyncServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        SyncServer syncServer = new SyncServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Sync server on localhost:" + syncServer.getPort() + " (run the app with -Dbabysync.host=localhost:" + syncServer.getPort() + ")");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (!path.startsWith(BASE)) {
                reply(exchange, 404, text("errorMessage,Sync is not available."));
                return;
            }
            String call = path.substring(BASE.length());
            if ("ping".equals(call)) {
                reply(exchange, 200, text("success"));
            } else if ("backdoorregistration".equals(call)) {
                reply(exchange, 403, text("errorMessage,Registration keys are not accepted."));
            } else if (query.get("passphrase") == null || query.get("passphrase").isEmpty()) {
                reply(exchange, 400, text("errorMessage,A PassPhrase is required."));
            } else if ("checkversion".equals(call)) {
                Family family = families.get(familyKey(query));
                if (family == null) {
                    reply(exchange, 404, text("errorMessage,No data is stored for this PassPhrase and date of birth."));
                } else {
                    reply(exchange, 200, text(String.valueOf(family.version)));
                }
            } else if ("registerDeviceToken".equals(call)) {
                family(query).tokens.put(String.valueOf(query.get("sync_device_id")), query.get("deviceToken"));
                reply(exchange, 200, text("success"));
            } else if ("merge".equals(call) && "POST".equals(exchange.getRequestMethod())) {
                merge(exchange, query);
            } else {
                reply(exchange, 404, text("errorMessage,Unknown request."));
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, text("errorMessage,The server could not handle the request."));
        }
    }

    private void merge(HttpExchange exchange, Map<String, String> query) throws IOException {
        byte[] upload = formPart(readAll(exchange.getRequestBody()), exchange.getRequestHeaders().getFirst("Content-Type"), "newZip");
        Map<String, byte[]> client = upload == null ? null : unzip(upload);
        if (client == null || !client.keySet().containsAll(Arrays.asList(REQUIRED))) {
            reply(exchange, 400, text("errorMessage,The uploaded data could not be read."));
            return;
        }
        client.remove("sync_device_id.csv");
        Family family = family(query);
        String deviceId = String.valueOf(query.get("sync_device_id"));
        Map<String, byte[]> base = "FINISHED".equals(query.get("lastSyncFinishedStatus")) ? family.lastSentTo.get(deviceId) : null;
        family.data = family.data == null ? client : merge(family.data, base, client);
        family.version = Math.max(System.currentTimeMillis(), family.version + 1);
        family.lastSentTo.put(deviceId, family.data);
        reply(exchange, 200, zip(family.data));
    }

    static Map<String, byte[]> merge(Map<String, byte[]> server, Map<String, byte[]> base, Map<String, byte[]> client) {
        Map<String, Map<String, String>> renumbered = new HashMap<String, Map<String, String>>();
        List<String> names = new ArrayList<String>(REFERRED);
        for (String name : server.keySet()) {
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        for (String name : client.keySet()) {
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        Map<String, byte[]> merged = new LinkedHashMap<String, byte[]>();
        for (String name : names) {
            byte[] ours = server.get(name);
            byte[] theirs = client.get(name);
            if (!name.endsWith(".csv") || theirs == null) {
                continue;
            }
            if (ours == null) {
                merged.put(name, theirs);
                continue;
            }
            Object[] reference = REFERENCES.get(name);
            Map<String, String> ids = new HashMap<String, String>();
            renumbered.put(name, ids);
            merged.put(name, mergeCsv(ours, base == null ? null : base.get(name), theirs, reference == null ? -1 : (Integer) reference[0],
                    reference == null ? null : renumbered.get(reference[1]), ids));
        }
        for (String name : names) {
            if (server.containsKey(name)) {
                if (!merged.containsKey(name)) {
                    merged.put(name, server.get(name));
                }
            } else if (!name.endsWith(".csv")) {
                // a baby image file is named after its baby_images row, so it follows that row's id
                Map<String, String> images = renumbered.get("baby_images.csv");
                String id = name.substring(name.lastIndexOf('_') + 1);
                String renamed = name.startsWith("baby_images_image_") && images != null && images.containsKey(id) ? "baby_images_image_" + images.get(id) : name;
                if (!server.containsKey(renamed)) {
                    merged.put(renamed, client.get(name));
                }
            }
        }
        return merged;
    }

    /**
     * Settles one CSV entry. Ids of device rows that had to move go into renumbered with their new
     * id, those of device rows the server's won over with null; rows referring to those are dropped.
     */
    private static byte[] mergeCsv(byte[] serverCsv, byte[] baseCsv, byte[] clientCsv, int referenceColumn, Map<String, String> referredIds, Map<String, String> renumbered) {
        List<String> serverLines = lines(serverCsv);
        Map<String, String> server = rows(serverLines);
        Map<String, String> base = baseCsv == null ? null : rows(lines(baseCsv));
        Map<String, String> client = rows(lines(clientCsv));
        Map<String, String> result = new LinkedHashMap<String, String>(server);
        long maxId = Math.min(maxId(server), maxId(client)) < 0 ? -1 : Math.max(maxId(server), maxId(client));
        for (Map.Entry<String, String> entry : client.entrySet()) {
            String id = entry.getKey();
            String row = withReference(entry.getValue(), referenceColumn, referredIds);
            String ours = server.get(id);
            if (row == null) {
                continue;
            }
            String before = base == null ? null : base.get(id);
            if (ours == null) {
                if (before == null) {
                    result.put(id, row);
                }
            } else if (!ours.equals(row)) {
                if (before != null && before.equals(ours)) {
                    result.put(id, row);
                } else if (base != null && before == null && maxId >= 0 && isNumber(id)) {
                    String newId = String.valueOf(++maxId);
                    renumbered.put(id, newId);
                    result.put(newId, newId + row.substring(id.length()));
                } else if (before == null) {
                    renumbered.put(id, null);
                }
            }
        }
        if (base != null) {
            for (Map.Entry<String, String> entry : base.entrySet()) {
                if (!client.containsKey(entry.getKey()) && entry.getValue().equals(server.get(entry.getKey()))) {
                    result.remove(entry.getKey());
                }
            }
        }
        StringBuilder csv = new StringBuilder(serverLines.isEmpty() ? lines(clientCsv).get(0) : serverLines.get(0)).append("\r\n");
        for (String row : result.values()) {
            csv.append(row).append("\r\n");
        }
        return csv.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String withReference(String row, int column, Map<String, String> referredIds) {
        if (column < 0 || referredIds == null || referredIds.isEmpty()) {
            return row;
        }
        String[] values = row.split(",", -1);
        if (values.length > column && referredIds.containsKey(values[column])) {
            if (referredIds.get(values[column]) == null) {
                return null;
            }
            values[column] = referredIds.get(values[column]);
        }
        return String.join(",", values);
    }

    private static List<String> lines(byte[] csv) {
        List<String> lines = new ArrayList<String>(Arrays.asList(new String(csv, StandardCharsets.ISO_8859_1).split("\r?\n", -1)));
        while (!lines.isEmpty() && lines.get(lines.size() - 1).isEmpty()) {
            lines.remove(lines.size() - 1);
        }
        return lines;
    }

    private static Map<String, String> rows(List<String> lines) {
        Map<String, String> rows = new LinkedHashMap<String, String>();
        for (String line : lines.subList(Math.min(1, lines.size()), lines.size())) {
            int comma = line.indexOf(',');
            rows.put(comma < 0 ? line : line.substring(0, comma), line);
        }
        return rows;
    }

    private static long maxId(Map<String, String> rows) {
        long max = 0;
        for (String id : rows.keySet()) {
            if (!isNumber(id)) {
                return -1;
            }
            max = Math.max(max, Long.parseLong(id));
        }
        return max;
    }

    private static boolean isNumber(String id) {
        return id.matches("\\d{1,18}");
    }

    private Family family(Map<String, String> query) {
        String key = familyKey(query);
        Family family = families.get(key);
        if (family == null) {
            family = new Family();
            families.put(key, family);
        }
        return family;
    }

    private static String familyKey(Map<String, String> query) {
        return query.get("passphrase") + "\n" + query.get("dob_year") + "-" + query.get("dob_month") + "-" + query.get("dob_day");
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /**
     * The content of the multipart/form-data part with the given name, or null.
     */
    private static byte[] formPart(byte[] body, String contentType, String name) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] delimiter = ("\r\n--" + contentType.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = new String(delimiter, StandardCharsets.ISO_8859_1);
        int start = text.startsWith(boundary.substring(2)) ? boundary.length() - 2 : text.indexOf(boundary);
        while (start >= 0) {
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int end = text.indexOf(boundary, headersEnd < 0 ? start : headersEnd);
            if (headersEnd < 0 || end < 0) {
                return null;
            }
            if (text.substring(start, headersEnd).contains("name=\"" + name + "\"")) {
                return Arrays.copyOfRange(body, headersEnd + 4, end);
            }
            start = end + boundary.length();
        }
        return null;
    }

    private static Map<String, byte[]> unzip(byte[] zip) {
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                entries.put(entry.getName(), readAll(in));
            }
        } catch (IOException e) {
            return null;
        }
        return entries;
    }

    private static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                out.putNextEntry(new ZipEntry(entry.getKey()));
                out.write(entry.getValue());
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static byte[] text(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
