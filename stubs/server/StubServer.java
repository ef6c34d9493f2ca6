/*
 * Stand-in for the app's backend (the CMS, shop, takeaway, booking, info and chat-log services).
 * JDK only. It answers each call from a data folder:
 *   - a SOAP 1.1 call (what WebServicePool sends) with the file <data>/<url's last path part>/<method>.json
 *     or else <data>/<method>.json, wrapped in a SOAP reply;
 *   - any other POST (HttpPostRequestPool, HttpUploadFileRequestPool) with <data>/<path>.json or <data>/<path>;
 *   - a GET (image and page URLs) with the file <data>/<path> itself.
 * A call with no file gets HTTP 500. Each request is logged (path, method, JSON sent) to standard
 * output, to an optional log file and to requests(), so a run or a test can check what the app sent.
 * It listens on port 80 of the address each host of the code resolves to (a JVM hosts file points
 * them at this machine).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    public static final String[] HOSTS = {"www.appbuilder.example", "cms.appbuilder.example", "h5.formsite.example"};

    /** One logged request. */
    public static class Request {
        public final String path;
        public final String method;
        public final String json;

        Request(String path, String method, String json) {
            this.path = path;
            this.method = method;
            this.json = json;
        }

        @Override
        public String toString() {
            return path + " " + method + " " + json;
        }
    }

    private static final Pattern SOAP_METHOD = Pattern.compile("<soap:Body>\\s*<(?:\\w+:)?(\\w+)[^>]*>");
    private static final Pattern SOAP_ARG = Pattern.compile("<(\\w+)>(.*?)</\\1>", Pattern.DOTALL);

    private final File dataDir;
    private final List<HttpServer> servers = new ArrayList<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private PrintWriter logFile;

    public StubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static StubServer start(File dataDir) throws IOException {
        StubServer s = new StubServer(dataDir);
        s.listen(80);
        return s;
    }

    public void listen(int port) throws IOException {
        Set<InetAddress> addresses = new LinkedHashSet<>();
        for (String host : HOSTS) {
            addresses.add(InetAddress.getByName(host));
        }
        for (InetAddress address : addresses) {
            HttpServer server = HttpServer.create(new InetSocketAddress(address, port), 0);
            server.createContext("/", this::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            servers.add(server);
        }
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last logged request of a SOAP method or post path, or null. */
    public Request last(String method) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (method.equals(all.get(i).method)) {
                return all.get(i);
            }
        }
        return null;
    }

    public void clearLog() {
        requests.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
        byte[] body = readAll(ex.getRequestBody());
        String text = new String(body, StandardCharsets.UTF_8);
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        try {
            if ("POST".equals(ex.getRequestMethod()) && text.contains("Envelope")) {
                Matcher m = SOAP_METHOD.matcher(text);
                String method = m.find() ? m.group(1) : "";
                String json = "";
                Matcher a = SOAP_ARG.matcher(text.substring(m.end()));
                if (a.find()) {
                    json = unescape(a.group(2));
                }
                log(path, method, json);
                String segment = path.substring(path.lastIndexOf('/') + 1);
                File f = new File(dataDir, segment + "/" + method + ".json");
                if (!f.isFile()) {
                    f = new File(dataDir, method + ".json");
                }
                if (!f.isFile()) {
                    send(ex, 500, "text/plain", ("no data for " + method).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String reply = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
                String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                        + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                        + "<ns:" + method + "Response xmlns:ns=\"urn:stub\"><return>" + escape(reply) + "</return></ns:"
                        + method + "Response></soap:Body></soap:Envelope>";
                send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.startsWith("/") ? path.substring(1) : path;
            if ("POST".equals(ex.getRequestMethod())) {
                log(path, name, contentType.startsWith("multipart/") ? multipartFields(text, contentType) : text);
                File f = new File(dataDir, name + ".json");
                if (!f.isFile()) {
                    f = new File(dataDir, name);
                }
                if (!f.isFile()) {
                    send(ex, 500, "text/plain", ("no data for " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                send(ex, 200, "application/json; charset=utf-8", Files.readAllBytes(f.toPath()));
                return;
            }
            log(path, "GET", "");
            File f = new File(dataDir, name);
            if (!f.isFile()) {
                send(ex, 404, "text/plain", ("not found " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, contentType(name), Files.readAllBytes(f.toPath()));
        } finally {
            ex.close();
        }
    }

    /** The multipart form's fields as one JSON object: text fields by value, files by file name. */
    private static String multipartFields(String text, String contentType) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).trim();
        StringBuilder sb = new StringBuilder("{");
        for (String part : text.split(Pattern.quote(boundary))) {
            Matcher name = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?").matcher(part);
            if (!name.find()) {
                continue;
            }
            int start = part.indexOf("\r\n\r\n");
            String value = name.group(2) != null ? name.group(2)
                    : start < 0 ? "" : part.substring(start + 4).replaceAll("\r\n$", "");
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append('"').append(name.group(1)).append("\":\"").append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return sb.append('}').toString();
    }

    private synchronized void log(String path, String method, String json) {
        Request r = new Request(path, method, json);
        requests.add(r);
        System.out.println("[stub] " + r);
        if (logFile != null) {
            logFile.println(r);
            logFile.flush();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    /** Starts the stand-in: args are the data folder and an optional log file. */
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(new File(args.length > 0 ? args[0] : "stubs/server/data"));
        if (args.length > 1) {
            s.logFile = new PrintWriter(new FileWriter(args[1], true));
        }
        s.listen(80);
        System.out.println("[stub] serving " + s.dataDir.getAbsolutePath());
    }
}
