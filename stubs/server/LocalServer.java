/*
 * Stand-in for the app's servers, which can't be had. One small HTTP server on 127.0.0.1 (JDK
 * com.sun.net.httpserver) answers, by request path:
 *   /motoo.txt, /mtg.txt      -> "127.0.0.1:<port>" (no newline), so baseUrl/mirrorUrl point here;
 *   /mf/base/<file>           -> data/base/<file> ("{host}" in .txt replaced by 127.0.0.1:<port>);
 *                                apk/MtgFinder.apk is a generated placeholder;
 *   /mf/base/advice.php?...   -> "ok", keeping the decoded fields for lastAdvice();
 *   /mtg/<set>.zip            -> zip of data/sets/<set>/ (entries at the root) plus generated
 *                                placeholder pictures; /mtg/data.zip = the offline pack (one folder
 *                                per set);
 *   /x3/phl.asmx/p?s=&p=      -> price XML from data/prices.txt, "<products />" if unknown;
 *   /d/quotes.html            -> USDCNY=X line with the rate of data/rate.txt;
 *   anything else             -> 404.
 * put(path, body) overrides one path (null: 404), reset() drops the overrides.
 * start() sets the JVM's HTTP proxy (http.proxyHost/http.proxyPort) to this server, so every
 * http:// URL the app opens, whatever its host, reaches it.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

public final class LocalServer {
    private static HttpServer server;
    private static int port;
    private static Path data;
    private static final Map<String, String> overrides = new ConcurrentHashMap<>();
    /**
     * Compared by identity in handle, so a body put as the text "404" is still served as text, and
     * only a null body, stored as this very object, answers 404.
     */
    private static final String MISSING = new String("404");
    private static volatile Map<String, String> lastAdvice = Collections.emptyMap();

    private LocalServer() {
    }

    /** Starts the server once (later calls return the same port) and sets the HTTP proxy to it. */
    public static synchronized int start() {
        if (server == null) {
            try {
                data = findData();
                // Port 0 lets the system pick a free port, which start then reads back from the
                // bound address.
                HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                s.createContext("/", LocalServer::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "LocalServer");
                    t.setDaemon(true);
                    return t;
                }));
                // The dispatcher thread takes its daemon flag from the thread that starts it, so
                // start it from a daemon thread: the server never keeps the JVM alive.
                Thread starter = new Thread(s::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                server = s;
                port = s.getAddress().getPort();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("LocalServer could not start", e);
            }
        }
        // Set on every call, not only the first, so a caller that changed these properties gets
        // them pointed back at this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    /**
     * Serves body (UTF-8 text) for this exact path, e.g. put("/mf/base/version.txt", "1.1");
     * a null body makes the path answer 404, as a failed fetch.
     */
    public static void put(String path, String body) {
        overrides.put(path, body == null ? MISSING : body);
    }

    /** Drops every override set with put. */
    public static void reset() {
        overrides.clear();
    }

    /** The decoded query fields (data, name, sn, contact) of the last advice.php request. */
    public static Map<String, String> lastAdvice() {
        return lastAdvice;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            String host = "127.0.0.1:" + port;
            if (path == null || path.isEmpty()) path = "/";
            // This identity check must come before containsKey, since a null-body override is also
            // a key and would otherwise be served as the text "404".
            if (overrides.get(path) == MISSING) {
                notFound(ex);
            } else if (overrides.containsKey(path)) {
                send(ex, 200, "text/plain; charset=utf-8", text(overrides.get(path)));
            } else if (path.equals("/motoo.txt") || path.equals("/mtg.txt")) {
                send(ex, 200, "text/plain; charset=utf-8", text(host));
            } else if (path.equals("/mf/base/advice.php")) {
                Map<String, String> fields = parseQuery(query);
                lastAdvice = Collections.unmodifiableMap(fields);
                send(ex, 200, "text/plain; charset=utf-8", text("ok"));
            } else if (path.equals("/mf/base/apk/MtgFinder.apk") && !Files.exists(data.resolve("base/apk/MtgFinder.apk"))) {
                send(ex, 200, "application/vnd.android.package-archive", placeholderApk());
            } else if (path.startsWith("/mf/base/")) {
                // 9 is the length of "/mf/base/", so "/mf/base/version.txt" gives "version.txt".
                String name = path.substring(9);
                Path f = data.resolve("base").resolve(name).normalize();
                // After normalize, a name with ".." that climbs out of data/base no longer starts
                // with that folder and gets 404.
                if (!f.startsWith(data.resolve("base")) || !Files.isRegularFile(f)) {
                    notFound(ex);
                } else if (name.endsWith(".txt")) {
                    String body = Files.readString(f, StandardCharsets.UTF_8).replace("{host}", host);
                    send(ex, 200, "text/plain; charset=utf-8", text(body));
                } else {
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(f));
                }
            } else if (path.matches("/mtg/[A-Za-z0-9_-]+\\.zip")) {
                // Strips "/mtg/" and ".zip": "/mtg/M10.zip" gives "M10", and "data" picks the
                // offline pack instead of one set.
                String set = path.substring(5, path.length() - 4);
                byte[] zip = set.equals("data") ? offlinePack() : setZip(set, "");
                if (zip == null) notFound(ex);
                else send(ex, 200, "application/zip", zip);
            } else if (path.equals("/x3/phl.asmx/p")) {
                Map<String, String> q = parseQuery(query);
                send(ex, 200, "text/xml; charset=utf-8", text(price(q.get("s"), q.get("p"))));
            } else if (path.equals("/d/quotes.html")) {
                String r = Files.readString(data.resolve("rate.txt"), StandardCharsets.UTF_8).trim();
                send(ex, 200, "text/html; charset=utf-8",
                        text("\"USDCNY=X\"," + r + ",\"12/15/2026\",\"8:00am\"," + r + "," + r + "\n"));
            } else {
                notFound(ex);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", text("error: " + e));
        } finally {
            ex.close();
        }
    }

    /** The price table line "set|card|low|avg|high" as the XML PriceFetcher reads. */
    private static String price(String set, String card) throws IOException {
        for (String line : Files.readAllLines(data.resolve("prices.txt"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            // Comment lines, lines with under five fields and a missing s or p are skipped, so a
            // request lacking either field always gets "<products />"; the first matching line
            // wins.
            if (line.startsWith("#") || f.length < 5 || set == null || card == null) continue;
            if (f[0].trim().equalsIgnoreCase(set.trim()) && f[1].trim().equalsIgnoreCase(card.trim())) {
                return "<products><product><lowprice>" + f[2].trim() + "</lowprice><avgprice>" + f[3].trim()
                        + "</avgprice><hiprice>" + f[4].trim() + "</hiprice></product></products>";
            }
        }
        return "<products />";
    }

    /** A zip of data/sets/<set>/ plus one generated picture per cpic/pic name; null if unknown. */
    private static byte[] setZip(String set, String prefix) throws IOException {
        Path dir = data.resolve("sets").resolve(set);
        if (!Files.isRegularFile(dir.resolve("info.csv"))) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addSet(zip, dir, prefix);
        }
        return bytes.toByteArray();
    }

    /** The offline pack named by import.txt: every set in its own folder, as the help text says. */
    private static byte[] offlinePack() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] sets = data.resolve("sets").toFile().listFiles(File::isDirectory);
            if (sets != null) for (File d : sets) addSet(zip, d.toPath(), d.getName() + "/");
        }
        return bytes.toByteArray();
    }

    private static void addSet(ZipOutputStream zip, Path dir, String prefix) throws IOException {
        File[] files = dir.toFile().listFiles(File::isFile);
        if (files != null) for (File f : files) entry(zip, prefix + f.getName(), Files.readAllBytes(f.toPath()));
        List<String> lines = Files.readAllLines(dir.resolve("info.csv"), StandardCharsets.UTF_8);
        // Starts at 1 to skip the CSV header line; columns 11 and 12 name the two pictures of each
        // row.
        for (int i = 1; i < lines.size(); i++) {
            String[] f = lines.get(i).split(",");
            if (f.length < 29) continue;
            entry(zip, prefix + f[11], picture(f[11], 0.95f)); // Chinese picture: lighter
            entry(zip, prefix + f[12], picture(f[12], 0.60f)); // English picture: darker
        }
    }

    private static void entry(ZipOutputStream zip, String name, byte[] body) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(body);
        zip.closeEntry();
    }

    /** A small card-shaped PNG (named .jpg like the CSV says): one solid colour from the name. */
    private static byte[] picture(String name, float brightness) throws IOException {
        BufferedImage img = new BufferedImage(63, 88, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // The low 16 bits of the name's hash divided by 65536 give a hue in [0, 1), so the same
        // name always gets the same colour.
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.7f, brightness));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Not a real APK: a small zip holding one text entry, enough for a download to finish. */
    private static byte[] placeholderApk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            entry(zip, "README.txt", text("Placeholder for MtgFinder.apk served by the local server stand-in.\n"));
        }
        return bytes.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // e.g. an unencoded '%' in sn: keep it as sent
        }
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain", text("not found"));
    }

    /** Always sends Content-Length (never chunked, never gzip). */
    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // HttpExchange reads a length of 0 as chunked, so an empty body is sent as -1, which means
        // no body at all.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** -Dlocalserver.data=<dir>, else stubs/server/data found above the working or class folder. */
    private static Path findData() {
        String p = System.getProperty("localserver.data");
        if (p != null) return Path.of(p).toAbsolutePath();
        Path[] starts = {Path.of(System.getProperty("user.dir")), classFolder()};
        for (Path start : starts) {
            // Walks up from each start to the root; a null classFolder fails the loop test at once
            // and is skipped.
            for (Path d = start; d != null; d = d.getParent()) {
                if (Files.isDirectory(d.resolve("stubs/server/data"))) return d.resolve("stubs/server/data");
                if (d.endsWith("server") && Files.isDirectory(d.resolve("data/base"))) return d.resolve("data");
            }
        }
        throw new IllegalStateException("LocalServer: no stubs/server/data found; set -Dlocalserver.data");
    }

    private static Path classFolder() {
        try {
            return Path.of(LocalServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception e) {
            return null;
        }
    }
}
