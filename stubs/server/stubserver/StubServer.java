// Stand-in for the app's newsroom back-end server (WCM + MAS); test code only, not part of the app.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Serves the calls of API.md from the state in state.json, kept in memory; one lock for all calls. */
public class StubServer {
    /** One call: returns a JSON value, a String (sent as is) or a Res. */
    public interface H {
        Object call(Req r) throws Exception;
    }

    /** A raw answer. */
    public static class Res {
        final int status;
        final String type;
        final byte[] body;

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** An uploaded file part. */
    public static class Part {
        final String name, type;
        final byte[] data;

        Part(String name, String type, byte[] data) {
            this.name = name;
            this.type = type;
            this.data = data;
        }
    }

    /** A logged-in session. */
    public static class Sess {
        final String sid, token;
        final JSONObject user;
        int group;

        Sess(String sid, String token, JSONObject user) {
            this.sid = sid;
            this.token = token;
            this.user = user;
        }
    }

    /** One request: form, multipart and query fields (names case-insensitive), cookies, session. */
    public static class Req {
        final String path, base;
        final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, Part> files = new HashMap<>();
        final List<String> sids = new ArrayList<>();
        final Map<String, String> out = new HashMap<>();
        Sess sess;

        Req(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher m = ct == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
            if (m != null && ct.toLowerCase().startsWith("multipart/") && m.find()) multipart(body, m.group(1));
            else form(new String(body, StandardCharsets.UTF_8));
            List<String> cs = ex.getRequestHeaders().get("Cookie");
            if (cs != null) for (String c : cs) for (String kv : c.split(";")) {
                String[] x = kv.trim().split("=", 2);
                if (x.length == 2 && (x[0].equals("CSID") || x[0].equals("JSESSIONID"))) sids.add(x[1]);
            }
        }

        /** k=v&k=v, URL-encoded (UTF-8) or, from the raw variant, not encoded at all. */
        private void form(String s) {
            if (s == null) return;
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                String[] x = kv.split("=", 2);
                p.put(dec(x[0]), x.length > 1 ? dec(x[1]) : "");
            }
        }

        private static String dec(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void multipart(byte[] b, String boundary) {
            byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = find(b, d, 0);
            while (pos >= 0) {
                int start = pos + d.length;
                if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
                int next = find(b, d, start);
                int he = find(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || he < 0 || he > next) break;
                String head = new String(b, start, he - start, StandardCharsets.UTF_8);
                byte[] data = java.util.Arrays.copyOfRange(b, he + 4, Math.max(he + 4, next - 2));
                String name = attr(head, "name"), fn = attr(head, "filename");
                Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\s;]+)").matcher(head);
                if (name != null && fn != null) files.put(name, new Part(fn, ct.find() ? ct.group(1) : "", data));
                else if (name != null) p.put(name, new String(data, StandardCharsets.UTF_8));
                pos = next;
            }
        }

        private static String attr(String head, String a) {
            Matcher m = Pattern.compile("(?i)(?<![a-z])" + a + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int find(byte[] b, byte[] x, int from) {
            outer:
            for (int i = from; i <= b.length - x.length; i++) {
                for (int j = 0; j < x.length; j++) if (b[i + j] != x[j]) continue outer;
                return i;
            }
            return -1;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean has(String k) {
            return p.containsKey(k);
        }
    }

    final JSONObject d;
    final File dir;
    final Map<String, Sess> byToken = new HashMap<>(), bySid = new HashMap<>();
    private final Map<String, H> calls = new HashMap<>(), paths = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubServer(int port) throws IOException {
        String file = System.getProperty("stubserver.state", "stubs/server/state.json");
        d = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        dir = Files.createTempDirectory("stubserver").toFile();
        new People(this);
        new Drafts(this);
        new SignOff(this);
        new Resources(this);
        new Live(this);
        new Misc(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        File[] fs = dir.listFiles();
        if (fs != null) for (File f : fs) f.delete();
        dir.delete();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8155);
        System.out.println(s.baseUrl());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            s.stop();
        }
    }

    /** A call of /wcm/mlfappcenter.do, bigdata.do or imgappcenter.do, as "serviceid.methodname" (bigdata: modelid). */
    void on(String call, H h) {
        calls.put(call.toLowerCase(), h);
    }

    /** A fixed path; a path ending in "/" takes every path below it. No session needed. */
    void path(String p, H h) {
        paths.put(p, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        Req r = null;
        try {
            r = new Req(ex);
            synchronized (d) {
                out = route(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = new Res(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        Res res = out instanceof Res ? (Res) out : new Res(200, "application/json;charset=UTF-8",
                (out instanceof String ? (String) out
                        : JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect))
                        .getBytes(StandardCharsets.UTF_8));
        if (r != null) for (Map.Entry<String, String> h : r.out.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(res.body);
        }
    }

    private Object route(Req r) throws Exception {
        if (r.path.startsWith("/wcm/") && r.path.endsWith(".do") && !r.path.equals("/wcm/mlfcenter.do")) {
            String svc = r.s("serviceid"), m = r.has("methodname") ? r.s("methodname") : r.s("modelid");
            H h = calls.get((svc + "." + m).toLowerCase());
            if (h == null) return text(404, "unknown call " + svc + "." + m);
            if (!auth(r)) return Area.o("code", 99999, "message", "会话已过期，请重新登录");
            return h.call(r);
        }
        H h = paths.get(r.path);
        for (Map.Entry<String, H> e : paths.entrySet())
            if (h == null && e.getKey().endsWith("/") && r.path.startsWith(e.getKey())) h = e.getValue();
        return h == null ? text(404, "unknown path " + r.path) : h.call(r);
    }

    /** The token in field data, else (no data sent) the session id in the CSID/JSESSIONID cookie. */
    boolean auth(Req r) {
        String tok = r.p.get("data");
        if (tok != null && !tok.isEmpty()) r.sess = byToken.get(tok);
        else for (String sid : r.sids) if (r.sess == null) r.sess = bySid.get(sid);
        return r.sess != null;
    }

    static Res text(int status, String s) {
        return new Res(status, "text/plain;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }
}
