// Stands in for the maker's server (http://apps.example/...) and the store's app page (https://play.google.com/...).
// A proxy-style HTTP/1.1 server, one request per connection: the app keeps its URLs and reaches it through the JVM's
// http(s).proxyHost/Port settings. Plain JDK only: java stubs/server/StubServer.java [port] [dataDir] [outboxDir]
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Answers HTTP on the loopback address for two hosts: plain requests to apps.example, and CONNECT
 * tunnels to play.google.com, where it ends TLS itself and reads one request inside. start binds
 * the socket and gives each accepted connection its own daemon thread; serve reads the request,
 * handle picks a reply by host, method and path, and respond writes it with Connection: close.
 * Other apps.example routes get 404, and other store paths get a plain page naming the host and
 * path.
 */
public class StubServer {
    static final String APPS_HOST = "apps.example", STORE_HOST = "play.google.com";
    static final File STORE_KEYS = new File("stubs/server/store.p12");
    static final char[] STORE_PASSWORD = "changeit".toCharArray();

    private final int port;
    private final File dataDir, outboxDir;
    private final AtomicInteger mailCount = new AtomicInteger();
    private volatile ServerSocket serverSocket;
    private Thread acceptThread;
    private SSLContext sslContext;

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/server/data"),
                new File(args.length > 2 ? args[2] : "target/outbox"));
        server.start();
        System.out.println("StubServer listening on 127.0.0.1:" + server.getPort());
        server.acceptThread.join();
    }

    public StubServer(int port, File dataDir, File outboxDir) {
        this.port = port;
        this.dataDir = dataDir;
        this.outboxDir = outboxDir;
    }

    public synchronized void start() throws IOException {
        System.setProperty("java.awt.headless", "true");
        final ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        serverSocket = socket;
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        Thread worker = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        }, "StubServer-connection");
                        worker.setDaemon(true);
                        worker.start();
                    } catch (IOException e) {
                        if (!socket.isClosed()) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, "StubServer-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public synchronized void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
    }

    private void serve(Socket socket) {
        try {
            socket.setSoTimeout(30000);
            Request request = Request.read(socket.getInputStream());
            if (request == null) {
                return;
            }
            System.out.println(request.line);
            OutputStream out = socket.getOutputStream();
            if ("CONNECT".equals(request.method)) {
                int colon = request.target.lastIndexOf(':');
                String host = colon < 0 ? request.target : request.target.substring(0, colon);
                // A CONNECT to any host but the store is refused with 404, so no other HTTPS site
                // can be reached through this proxy.
                if (!STORE_HOST.equalsIgnoreCase(host)) {
                    respond(out, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                // Unlike the real store, whose certificate chains to a public authority, TLS here
                // uses the key in store.p12, so the client must be set to trust that key before
                // the handshake can succeed.
                SSLSocket tls = (SSLSocket) sslContext().getSocketFactory().createSocket(socket, host, socket.getPort(), true);
                tls.setUseClientMode(false);
                tls.startHandshake();
                Request inner = Request.read(tls.getInputStream());
                if (inner != null) {
                    System.out.println(inner.line + " (https://" + host + ")");
                    handle(inner, host, true, tls.getOutputStream());
                }
                tls.close();
            } else {
                handle(request, null, false, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void handle(Request request, String tunnelHost, boolean https, OutputStream out) throws Exception {
        URI uri = new URI(request.target);
        String host = uri.getHost() != null ? uri.getHost() : tunnelHost != null ? tunnelHost : request.hostHeader();
        String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
        Map<String, String> query = parseForm(uri.getRawQuery());
        if (APPS_HOST.equalsIgnoreCase(host)) {
            if ("GET".equals(request.method) && path.equals("/json_data/destiny_12.php")) {
                File file = new File(dataDir, "destiny_12.json");
                if (file.isFile()) {
                    respond(out, 200, "application/json; charset=utf-8", Files.readAllBytes(file.toPath()));
                    return;
                }
            } else if ("GET".equals(request.method) && path.startsWith("/icons/") && path.endsWith(".png")) {
                // Icons are drawn, not stored: one 96-by-96 square in a single colour whose hue
                // comes from the name's hash, so a name always gets the same colour and any name
                // gets 200.
                respond(out, 200, "image/png", icon(path.substring("/icons/".length(), path.length() - 4)));
                return;
            } else if ("POST".equals(request.method) && path.equals("/mail/send_password.php")) {
                Map<String, String> form = parseForm(new String(request.body, StandardCharsets.UTF_8));
                String to = form.get("to");
                if (to == null || to.isEmpty()) {
                    respond(out, 400, "text/plain; charset=utf-8", "Missing recipient".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                outboxDir.mkdirs();
                String mail = "To: " + to + "\nSubject: " + value(form.get("subject")) + "\n\n" + value(form.get("message"));
                File file = new File(outboxDir, "mail-" + System.currentTimeMillis() + "-" + mailCount.incrementAndGet() + ".txt");
                // The mail is only written to a file in outboxDir, not sent, though the reply says
                // it was sent; the counter keeps file names apart when two mails share a
                // millisecond.
                Files.write(file.toPath(), mail.getBytes(StandardCharsets.UTF_8));
                respond(out, 200, "text/plain; charset=utf-8", ("Mail sent to " + to).getBytes(StandardCharsets.UTF_8));
                return;
            }
        } else if (https && "GET".equals(request.method)) {
            String html;
            if (STORE_HOST.equalsIgnoreCase(host) && path.equals("/store/apps/details")) {
                // The version on the page is whatever store_version.txt holds, trimmed; if the
                // file is missing this throws, and the connection closes with no reply.
                String version = new String(Files.readAllBytes(new File(dataDir, "store_version.txt").toPath()), StandardCharsets.UTF_8).trim();
                String id = escape(value(query.get("id")));
                html = "<!DOCTYPE html><html><head><title>" + id + "</title></head><body><h1>" + id + "</h1>"
                        + "<div class=\"details\"><div class=\"info\">Current Version<span class=\"value\">" + escape(version)
                        + "</span></div></div></body></html>";
            } else {
                html = "<!DOCTYPE html><html><head><title>" + escape(host) + "</title></head><body><p>" + escape(host + path) + "</p></body></html>";
            }
            respond(out, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        respond(out, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private synchronized SSLContext sslContext() throws Exception {
        if (sslContext == null) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            FileInputStream in = new FileInputStream(STORE_KEYS);
            try {
                keys.load(in, STORE_PASSWORD);
            } finally {
                in.close();
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, STORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(factory.getKeyManagers(), null, null);
            sslContext = context;
        }
        return sslContext;
    }

    static byte[] icon(String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xFF) / 255f, 0.6f, 0.9f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    static void respond(OutputStream out, int code, String type, byte[] body) throws IOException {
        String reason = code == 200 ? "OK" : code == 400 ? "Bad Request" : "Not Found";
        String head = "HTTP/1.1 " + code + " " + reason + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    static Map<String, String> parseForm(String encoded) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        if (encoded == null || encoded.isEmpty()) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    static String value(String s) {
        return s == null ? "" : s;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static final class Request {
        String line, method, target;
        final Map<String, String> headers = new HashMap<String, String>();
        byte[] body = new byte[0];

        // Reads the head byte by byte, so nothing after it (such as a TLS hello after CONNECT) is consumed.
        static Request read(InputStream in) throws IOException {
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return null;
            }
            Request request = new Request();
            request.line = line;
            String[] parts = line.split(" ");
            request.method = parts[0];
            request.target = parts.length > 1 ? parts[1] : "/";
            for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
                int colon = header.indexOf(':');
                if (colon > 0) {
                    request.headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
                }
            }
            String length = request.headers.get("content-length");
            if (length != null) {
                request.body = new byte[Integer.parseInt(length)];
                int read = 0;
                while (read < request.body.length) {
                    int n = in.read(request.body, read, request.body.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            }
            return request;
        }

        String hostHeader() {
            String host = value(headers.get("host"));
            return host.indexOf(':') < 0 ? host : host.substring(0, host.indexOf(':'));
        }

        static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) >= 0 && c != '\n') {
                if (c != '\r') {
                    line.write(c);
                }
            }
            return c < 0 && line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
        }
    }
}
