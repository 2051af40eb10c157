// Test stand-in for the app maker's servers (they can't be had). The hosts file and trust store that
// scripts/stub-net.sh makes (pom.xml, surefire argLine) send the app's fixed host names here.
// It answers from the template folders a test puts under a root directory, <root>/<list>/<folder>/<files>,
// <list> being a package name (getvideostatus.php) or a category (the SOAP service):
//  - POST .../getvideostatus.php, form field package: {"data":{"posts":[{"file_name":"<folder URL>"},...]}},
//    one post per folder of <root>/<package>, its URL on the scheme and host asked; but a file
//    <root>/<package>.<status> (e.g. Birthday_Card.500) is answered as it is, with that HTTP status;
//  - POST .../*.asmx, SOAPAction ns_pipcameraeffect/get_url_as_asked (category, subcategory): the names of
//    the folders of <root>/<category> as a .NET string array; any other action: a soap:Fault;
//  - GET /<package>/<folder>/<file> (the folder URLs above) and /<category>/<subcategory>/<folder>/<file>
//    (the URLs the app builds from the SOAP names): <root>/<package or category>/<folder>/<file>.
package com.telmebex.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.conscrypt.Conscrypt;
import org.w3c.dom.Node;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    static final char[] PASSWORD = "changeit".toCharArray();

    private final File root;
    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService threads = Executors.newCachedThreadPool();
    /** The packages whose list was asked for over plain http. */
    public final List<String> plainLists = new CopyOnWriteArrayList<>();

    private StubServer(File root, HttpServer http, HttpsServer https) {
        this.root = root;
        this.http = http;
        this.https = https;
        // each exchange on its own thread: one that waits on its client (a TLS connection may wake the
        // server with no request in it) must not hold up the others
        http.setExecutor(threads);
        https.setExecutor(threads);
    }

    /** Starts http on 127.0.0.1:80 and https on 127.0.0.1:443, answering from the folders under root. */
    public static StubServer start(File root) throws Exception {
        // scripts/stub-net.sh made the key store beside the trust store that surefire's argLine names
        File keyStore = new File(new File(System.getProperty("javax.net.ssl.trustStore")).getParentFile(), "stub-server.p12");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASSWORD);
        }
        // TLS from Conscrypt: the JDK's own SunJSSE breaks under Robolectric
        Provider conscrypt = Conscrypt.newProvider();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("PKIX", conscrypt);
        keyManagers.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS", conscrypt);
        tls.init(keyManagers.getKeyManagers(), null, null);

        HttpServer http = null;
        HttpsServer https = null;
        // the ports are this machine's: while another test run holds them, try again (for at most 2 minutes)
        for (long deadline = System.currentTimeMillis() + 120000; https == null; ) {
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            } catch (BindException e) {
                if (http != null) {
                    http.stop(0);
                    http = null;
                }
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        StubServer server = new StubServer(root, http, https);
        http.createContext("/", server::handle);
        https.createContext("/", server::handle);
        http.start();
        https.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        threads.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            byte[] request = exchange.getRequestBody().readAllBytes();
            if (method.equals("POST") && path.endsWith("/getvideostatus.php")) {
                String packageName = form(request, "package");
                if (!(exchange instanceof HttpsExchange)) {
                    plainLists.add(packageName);
                }
                File[] answer = root.listFiles(f -> f.getName().matches(Pattern.quote(String.valueOf(packageName)) + "\\.\\d{3}"));
                if (answer != null && answer.length > 0) {
                    String status = answer[0].getName().substring(answer[0].getName().length() - 3);
                    send(exchange, Integer.parseInt(status), "application/json", Files.readAllBytes(answer[0].toPath()));
                } else {
                    send(exchange, 200, "application/json", videoStatus(exchange, packageName));
                }
            } else if (method.equals("POST") && path.endsWith(".asmx")) {
                String action = exchange.getRequestHeaders().getFirst("SOAPAction");
                if ("ns_pipcameraeffect/get_url_as_asked".equals(action == null ? null : action.replace("\"", ""))) {
                    send(exchange, 200, "text/xml; charset=utf-8", urlAsAsked(soapParameter(request, "category")));
                } else {
                    send(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode>"
                            + "<faultstring>Unknown SOAPAction " + escape(String.valueOf(action)) + "</faultstring></soap:Fault>"));
                }
            } else if (method.equals("GET")) {
                String[] parts = path.substring(1).split("/");
                // the SOAP names' URLs carry a subcategory level the folders don't have
                File file = parts.length == 4 ? new File(root, parts[0] + "/" + parts[2] + "/" + parts[3]) : new File(root, path);
                if (file.isFile()) {
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private byte[] videoStatus(HttpExchange exchange, String packageName) {
        String host = (exchange instanceof HttpsExchange ? "https://" : "http://") + exchange.getRequestHeaders().getFirst("Host");
        StringBuilder posts = new StringBuilder();
        for (String folder : folders(packageName)) {
            posts.append(posts.length() == 0 ? "" : ",").append("{\"file_name\":\"")
                    .append(host).append('/').append(encode(packageName)).append('/').append(encode(folder)).append("\"}");
        }
        return ("{\"data\":{\"posts\":[" + posts + "]}}").getBytes(UTF_8);
    }

    private byte[] urlAsAsked(String category) {
        StringBuilder names = new StringBuilder();
        for (String folder : folders(category)) {
            names.append("<string>").append(escape(folder)).append("</string>");
        }
        return envelope("<get_url_as_askedResponse xmlns=\"ns_pipcameraeffect\"><get_url_as_askedResult>" + names
                + "</get_url_as_askedResult></get_url_as_askedResponse>");
    }

    /** The names of the folders in root/list, sorted; none for a missing list. */
    private List<String> folders(String list) {
        List<String> names = new ArrayList<>();
        File[] folders = list == null || list.isEmpty() ? null : new File(root, list).listFiles(File::isDirectory);
        if (folders != null) {
            for (File folder : folders) {
                names.add(folder.getName());
            }
        }
        Collections.sort(names);
        return names;
    }

    private static String form(byte[] body, String field) {
        for (String pair : new String(body, UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2 && URLDecoder.decode(nameValue[0], UTF_8).equals(field)) {
                return URLDecoder.decode(nameValue[1], UTF_8);
            }
        }
        return null;
    }

    private static String soapParameter(byte[] body, String name) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Node parameter = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getElementsByTagNameNS("*", name).item(0);
        return parameter == null ? null : parameter.getTextContent();
    }

    private static byte[] envelope(String body) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    private static String encode(String segment) {
        return URLEncoder.encode(segment, UTF_8).replace("+", "%20");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
