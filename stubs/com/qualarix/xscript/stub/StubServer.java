/*
 * Stand-in for the outside web servers the app names: http://stats.example:88 (a script's version
 * list), http://analytic.example:88 (release downloads) and http://logs.example (log upload).
 * stubs/hosts maps those names to 127.0.0.1; this server listens there on ports 88 and 80 and
 * answers from the releases it holds in its data folder (one .zip and one .properties each), so
 * that a server started by another test sandbox of the same JVM serves the same data.
 * A route is one line in ROUTES, keyed "host/path".
 */
package com.qualarix.xscript.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StubServer {

    /** Answers one request; null means 404. */
    public interface Route {
        byte[] answer(Map<String, String> query, byte[] body) throws IOException;
    }

    /** One release of a script: its zip holds the script file at the root. */
    public static final class Release {
        public int id;
        public String scriptName;
        public String userName;
        public String version;
        public long time;
        public String md5;

        /** Writes the release's fields beside its zip. */
        public void save() throws IOException {
            Properties props = new Properties();
            props.setProperty("scriptName", scriptName);
            props.setProperty("userName", userName);
            props.setProperty("version", version);
            props.setProperty("time", String.valueOf(time));
            props.setProperty("md5", md5);
            try (OutputStream out = new FileOutputStream(new File(DATA, id + ".properties"))) {
                props.store(out, null);
            }
        }
    }

    public static final File DATA = new File(System.getProperty("java.io.tmpdir"), "xscript-stub-server");

    /** The bodies posted to http://logs.example/logger.php, one file each, named by arrival: 0.log, 1.log, ... */
    public static final File LOGS = new File(System.getProperty("java.io.tmpdir"), "xscript-stub-logs");

    private static final int[] PORTS = {88, 80};

    public static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();

    private static final List<HttpServer> servers = new ArrayList<>();

    static {
        ROUTES.put("stats.example/account/api.php", StubServer::scriptList);
        ROUTES.put("analytic.example/account/download.php", StubServer::download);
        ROUTES.put("logs.example/logger.php", StubServer::log);
    }

    /**
     * Starts the listeners once. A port already bound (by this server in another sandbox) is left
     * to that listener.
     */
    public static synchronized void start() throws IOException {
        if (!servers.isEmpty()) {
            return;
        }
        for (int port : PORTS) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                server.createContext("/", StubServer::handle);
                server.start();
                servers.add(server);
            } catch (BindException e) {
                System.out.println("StubServer: port " + port + " is already bound, that listener serves it");
            }
        }
    }

    /**
     * Holds a new release of scriptName for userName whose zip carries fileName with content; its
     * md5 is the script file's.
     */
    public static synchronized Release addRelease(String scriptName, String userName, String version, long timeSeconds, String fileName, byte[] content) throws IOException {
        DATA.mkdirs();
        Release release = new Release();
        release.id = DATA.list().length;
        release.scriptName = scriptName;
        release.userName = userName;
        release.version = version;
        release.time = timeSeconds;
        release.md5 = md5(content);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(DATA, release.id + ".zip")))) {
            zip.putNextEntry(new ZipEntry(fileName));
            zip.write(content);
            zip.closeEntry();
        }
        release.save();
        return release;
    }

    public static synchronized void clear() {
        File[] files = DATA.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static byte[] scriptList(Map<String, String> query, byte[] body) throws IOException {
        if (!"script_list".equals(query.get("func"))) {
            return null;
        }
        List<Properties> matching = new ArrayList<>();
        File[] files = DATA.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().endsWith(".properties")) {
                Properties props = new Properties();
                try (InputStream in = new FileInputStream(file)) {
                    props.load(in);
                }
                if (props.getProperty("scriptName").equals(query.get("script_name")) && props.getProperty("userName").equals(query.get("username"))) {
                    props.setProperty("id", file.getName().replace(".properties", ""));
                    matching.add(props);
                }
            }
        }
        // newest first: the app takes the first entry as the latest release
        matching.sort((a, b) -> Long.compare(Long.parseLong(b.getProperty("time")), Long.parseLong(a.getProperty("time"))));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Properties props : matching) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", props.getProperty("scriptName"));
            item.put("time", Long.parseLong(props.getProperty("time")));
            item.put("version", props.getProperty("version"));
            item.put("url", "./download.php?id=" + props.getProperty("id"));
            item.put("size", new File(DATA, props.getProperty("id") + ".zip").length());
            item.put("md5", props.getProperty("md5"));
            list.add(item);
        }
        return new Gson().toJson(list).getBytes("UTF-8");
    }

    private static byte[] download(Map<String, String> query, byte[] body) throws IOException {
        File zip = new File(DATA, query.get("id") + ".zip");
        return query.get("id") != null && zip.isFile() ? Files.readAllBytes(zip.toPath()) : null;
    }

    private static synchronized byte[] log(Map<String, String> query, byte[] body) throws IOException {
        LOGS.mkdirs();
        Files.write(new File(LOGS, LOGS.list().length + ".log").toPath(), body);
        return new byte[0];
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            Route route = ROUTES.get(host + path);
            byte[] answer = route == null ? null : route.answer(parseQuery(exchange.getRequestURI().getRawQuery()), readAll(exchange.getRequestBody()));
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] content) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
