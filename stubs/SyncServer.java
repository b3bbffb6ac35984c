/*
 * STAND-IN, not part of the app: a small sync server for trying and testing Sync (sync/Sync.kt)
 * here, speaking the contract the app calls. The vault, key and device-list endpoints do the real
 * work (store the sealed vault, count its versions, answer 409 with the current version to a stale
 * base version, delete). Sign-in is a plain stand-in: an unknown username is created with the
 * password hash it came with, a known one opens only with that hash, and each sign-in gets a token
 * that the later calls carry. Everything lives in memory. It never asks for a proof of work (428).
 *
 * Start (JDK 17, no build step), on a loopback port (0 = any free port):
 *     java stubs/SyncServer.java 8787
 * It prints "listening on http://127.0.0.1:<port>"; point the app's sync server setting there.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SyncServer {
    static final long DAY = 86_400_000L;

    static class Account {
        String id, username, hash;
        Map<String, Object> vault; // ver, kid, kdf, wrapped, blob, device, size; null = none
        int lastVer;
    }

    static class Session {
        String id, token, ua;
        Account account;
        long lastUsed;
    }

    static final Map<String, Account> accounts = new HashMap<>();
    static final Map<String, Session> sessions = new LinkedHashMap<>();
    static final SecureRandom rng = new SecureRandom();
    static int nextId = 1;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // No executor: one thread answers every request in turn, so the maps need no locks.
        http.createContext("/", SyncServer::handle);
        http.start();
        System.out.println("listening on http://127.0.0.1:" + http.getAddress().getPort());
        System.out.flush();
    }

    static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object reply;
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, Object> in = body.isBlank() ? new HashMap<>() : obj(new Json(body).value());
            if (method.equals("POST") && path.equals("/v1/auth/login")) {
                reply = login(ex, in);
            } else {
                Session s = sessions.get(bearer(ex));
                if (s == null) throw new Fail(401, "Signed out");
                s.lastUsed = System.currentTimeMillis();
                reply = route(s, method, path, ex.getRequestURI().getQuery(), in);
            }
        } catch (Fail f) {
            status = f.status;
            reply = f.body;
        } catch (RuntimeException e) {
            status = 400;
            reply = map("error", "Bad request: " + e);
        }
        byte[] out = Json.write(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("content-type", "application/json");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    static Object login(HttpExchange ex, Map<String, Object> in) {
        String username = str(in.get("username")), hash = str(in.get("passwordHash"));
        if (username == null || username.isBlank() || hash == null || hash.isBlank()) throw new Fail(400, "Enter your username and password");
        Account a = accounts.get(username);
        if (a == null) {
            a = new Account();
            a.id = "u" + nextId++;
            a.username = username;
            a.hash = hash;
            accounts.put(username, a);
        } else if (!a.hash.equals(hash)) {
            throw new Fail(401, "Wrong username or password");
        }
        Session s = new Session();
        s.id = "s" + nextId++;
        s.token = token();
        s.ua = ex.getRequestHeaders().getFirst("user-agent");
        s.account = a;
        s.lastUsed = System.currentTimeMillis();
        sessions.put(s.token, s);
        return map("token", s.token, "user", map("id", a.id, "displayName", a.username),
            "expiresAt", System.currentTimeMillis() + 365 * DAY, "newDevice", false);
    }

    static Object route(Session s, String method, String path, String query, Map<String, Object> in) {
        Account a = s.account;
        switch (method + " " + path) {
            case "POST /v1/auth/logout":
                sessions.remove(s.token);
                return map();
            case "POST /v1/auth/rotate":
                sessions.remove(s.token);
                s.token = token();
                sessions.put(s.token, s);
                return map("token", s.token, "expiresAt", System.currentTimeMillis() + 365 * DAY);
            case "GET /v1/cobalt/vault": {
                if (a.vault == null) return map("exists", false, "ver", 0);
                Map<String, Object> head = new LinkedHashMap<>(a.vault);
                head.put("exists", true);
                String since = query != null && query.startsWith("since=") ? query.substring(6) : null;
                boolean unchanged = since != null && since.equals(String.valueOf(a.vault.get("ver")));
                head.put("unchanged", unchanged);
                if (unchanged) head.remove("blob");
                return head;
            }
            case "PUT /v1/cobalt/vault": {
                int current = a.vault == null ? 0 : (Integer) a.vault.get("ver");
                int base = ((Number) in.getOrDefault("baseVer", 0)).intValue();
                if (base != current) throw new Fail(409, map("error", "The synced copy changed on another device", "ver", current));
                String blob = str(in.get("blob"));
                if (blob == null) throw new Fail(400, "No blob");
                boolean keyed = in.containsKey("kid");
                if (a.vault == null && !keyed) throw new Fail(400, "A new vault needs its key");
                if (a.vault != null && keyed && !Boolean.TRUE.equals(in.get("reset"))) throw new Fail(409, map("error", "A vault exists already", "ver", current));
                if (a.vault == null) a.vault = new LinkedHashMap<>();
                if (keyed) for (String k : new String[]{"kid", "kdf", "wrapped"}) a.vault.put(k, in.get(k));
                // Versions keep counting after a delete, so a device holding an old one is never in step by chance.
                a.lastVer = Math.max(a.lastVer, current) + 1;
                a.vault.put("ver", a.lastVer);
                a.vault.put("blob", blob);
                a.vault.put("device", str(in.get("device")));
                a.vault.put("size", blob.length());
                return map("ver", a.lastVer, "size", blob.length());
            }
            case "DELETE /v1/cobalt/vault":
                a.vault = null;
                return map();
            case "PUT /v1/cobalt/key":
                if (a.vault == null || !a.vault.get("kid").equals(in.get("kid"))) throw new Fail(409, "That key is not the vault's key");
                a.vault.put("kdf", in.get("kdf"));
                a.vault.put("wrapped", in.get("wrapped"));
                return map();
            case "GET /v1/account/sessions": {
                List<Object> items = new ArrayList<>();
                for (Session o : sessions.values()) {
                    if (o.account != a) continue;
                    items.add(map("id", o.id, "name", o.ua == null ? "Session " + o.id : o.ua, "device", null,
                        "country", null, "lastUsed", o.lastUsed, "current", o == s, "newDevice", false));
                }
                return map("items", items);
            }
            case "DELETE /v1/account/sessions":
                sessions.values().removeIf(o -> o.account == a && o != s);
                return map();
            default:
                if (method.equals("DELETE") && path.startsWith("/v1/account/sessions/")) {
                    String id = path.substring("/v1/account/sessions/".length());
                    if (!sessions.values().removeIf(o -> o.account == a && o.id.equals(id))) throw new Fail(404, "No such session");
                    return map();
                }
                throw new Fail(404, "Not found: " + method + " " + path);
        }
    }

    static String bearer(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("authorization");
        return h != null && h.startsWith("Bearer ") ? h.substring(7) : "";
    }

    static String token() {
        byte[] b = new byte[24];
        rng.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static String str(Object o) { return o instanceof String ? (String) o : null; }

    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(Object o) {
        if (!(o instanceof Map)) throw new IllegalArgumentException("expected a JSON object");
        return (Map<String, Object>) o;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static class Fail extends RuntimeException {
        final int status;
        final Object body;
        Fail(int status, String error) { this(status, map("error", error)); }
        Fail(int status, Map<String, Object> body) { super(String.valueOf(body.get("error"))); this.status = status; this.body = body; }
    }

    /** Just enough JSON: objects, arrays, strings, integers, booleans and null. */
    static class Json {
        final String s;
        int i;
        Json(String s) { this.s = s; }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') { i++; return m; }
                do {
                    skip();
                    String k = (String) value();
                    skip();
                    expect(':');
                    m.put(k, value());
                    skip();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') throw new IllegalArgumentException("bad object");
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') { i++; return l; }
                do { l.add(value()); skip(); } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') throw new IllegalArgumentException("bad array");
                return l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                i++;
                while ((c = s.charAt(i++)) != '"') {
                    if (c != '\\') { b.append(c); continue; }
                    c = s.charAt(i++);
                    switch (c) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(c);
                    }
                }
                return b.toString();
            }
            for (String w : new String[]{"true", "false", "null"}) {
                if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : w.equals("true"); }
            }
            int start = i;
            while (i < s.length() && "-0123456789".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            long l = Long.parseLong(n);
            return l == (int) l ? (Object) (int) l : (Object) l;
        }

        void skip() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        void expect(char c) { if (s.charAt(i++) != c) throw new IllegalArgumentException("expected " + c); }

        static String write(Object o) {
            if (o == null) return "null";
            if (o instanceof String) {
                StringBuilder b = new StringBuilder("\"");
                for (char c : ((String) o).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                return b.append('"').toString();
            }
            if (o instanceof Map) {
                StringBuilder b = new StringBuilder("{");
                Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) o).entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<?, ?> e = it.next();
                    b.append(write(e.getKey())).append(':').append(write(e.getValue()));
                    if (it.hasNext()) b.append(',');
                }
                return b.append('}').toString();
            }
            if (o instanceof List) {
                StringBuilder b = new StringBuilder("[");
                for (Object e : (List<?>) o) b.append(b.length() > 1 ? "," : "").append(write(e));
                return b.append(']').toString();
            }
            return String.valueOf(o);
        }
    }
}
