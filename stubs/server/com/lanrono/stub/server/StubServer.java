// Stand-in for the app's server, which cannot be had: a carpool backend that answers the app's two
// protocols inside the test JVM - HTTP form posts of one "action" each (net/ParamRequest) and the
// line socket of conect/MySocket - from state seeded by stubs/server/seed.json. Not a rebuilt
// dispatcher: each answer is computed from what the app sent and what earlier calls stored.
//
// Usage (a test or the start command):
//   StubServer server = StubServer.start();
//   AppConfig.setUrlHead(server.httpUrl());            // every POST goes there
//   AppConfig.setURL_HTTP(server.baseUrl());           // web host (files served back live here)
//   AppConfig.setSOCKET(server.socketHost()); AppConfig.setSOCKETCOM(server.socketPort());
//   ... server.lastSms("13800000001") ... server.stop();
package com.lanrono.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {

    /** the sign secret, the same constant net/ParamRequest signs with */
    static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
    static final String API_PATH = "/api";
    static final String FILE_PATH = "/files/";

    private final Store store;
    private final Map<String, Action> actions = new LinkedHashMap<String, Action>();
    private HttpServer http;
    private ExecutorService pool;
    private SocketHub socket;

    private StubServer(Store store) {
        this.store = store;
        AccountActions.register(actions);
        MainActions.register(actions);
        RideActions.register(actions);
        OrderActions.register(actions);
        WalletActions.register(actions);
        UserActions.register(actions);
        EnterpriseActions.register(actions);
        MessageActions.register(actions);
        OldActions.register(actions);
    }

    /** Boots HTTP and the socket on free loopback ports, state seeded from seed.json. */
    public static StubServer start() {
        StubServer s = new StubServer(Store.load());
        try {
            InetAddress lo = InetAddress.getByName("127.0.0.1");
            s.http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
            s.http.createContext(API_PATH, s::onApi);
            s.http.createContext(FILE_PATH, s::onFile);
            s.http.createContext("/", MessageActions::page);
            s.pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server-http");
                t.setDaemon(true);
                return t;
            });
            s.http.setExecutor(s.pool);
            s.http.start();
            s.socket = new SocketHub(s.store, lo);
            s.drawAdPictures();
        } catch (IOException e) {
            s.stop();
            throw new IllegalStateException("server stand-in: cannot bind", e);
        }
        return s;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (pool != null) {
            pool.shutdownNow();
        }
        if (socket != null) {
            socket.close();
        }
    }

    /** The URL head the app posts every action to (AppConfig's URL head setting). */
    public String httpUrl() {
        return baseUrl() + API_PATH;
    }

    /** http://127.0.0.1:port, the host of the files served back. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String socketHost() {
        return "127.0.0.1";
    }

    public int socketPort() {
        return socket.port();
    }

    public Store store() {
        return store;
    }

    /** The last SMS code the server "sent" to a phone (null if none), for a test's own call. */
    public String lastSms(String mobile) {
        synchronized (store) {
            return store.smsCodes.get(mobile);
        }
    }

    /**
     * For a test or the start command that begins with a stored session: the session key of the
     * account of that phone (the seed has 13800000001), opened when it has none; null if no such
     * account. Only a log in through the app drops the older keys.
     */
    public String sessionKey(String mobile) {
        Store.User u = store.userByMobile(mobile);
        return u == null ? null : store.sessionOf(u);
    }

    /** The user id of the account of a phone, 0 if none. */
    public int userId(String mobile) {
        Store.User u = store.userByMobile(mobile);
        return u == null ? 0 : u.id;
    }

    String fileUrl(String name) {
        return baseUrl() + FILE_PATH + name;
    }

    /* ---------------- HTTP ---------------- */

    private void onApi(HttpExchange ex) throws IOException {
        JSONObject answer;
        try {
            if (!ex.getRequestMethod().equalsIgnoreCase("POST")) {
                answer = envelope(false, "只接受POST请求", "", null);
            } else {
                Map<String, String> form = new LinkedHashMap<String, String>();
                Map<String, Store.StoredFile> uploads = new LinkedHashMap<String, Store.StoredFile>();
                byte[] body = readAll(ex.getRequestBody());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.toLowerCase().startsWith("multipart/")) {
                    Multipart.parse(body, type, form, uploads);
                } else {
                    parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
                }
                answer = handle(form, uploads);
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = envelope(false, "服务器错误: " + e, "", null);
        }
        byte[] out = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** Checks the sign and runs the action; the JSON envelope entity/ReturnMode reads. */
    JSONObject handle(Map<String, String> form, Map<String, Store.StoredFile> uploads) {
        String action = form.get("action");
        if (action == null || action.equals("")) {
            return envelope(false, "缺少action参数", "", null);
        }
        String data = form.get("data");
        String sign = md5(action + data + form.get("vision") + form.get("source")
                + form.get("timestamp") + SIGN_SECRET);
        if (!sign.equals(form.get("sign"))) {
            return envelope(false, "签名错误", action, null);
        }
        Action handler = actions.get(action);
        if (handler == null) {
            handler = actions.get(action.toLowerCase());
        }
        if (handler == null) {
            return envelope(false, "未知的接口: " + action, action, null);
        }
        Call call = new Call(this, action, form, uploads);
        try {
            Object result;
            synchronized (store) {
                result = handler.run(call);
            }
            return envelope(true, call.msg, action, result);
        } catch (Action.Refused r) {
            return envelope(false, r.getMessage(), action, null);
        }
    }

    static JSONObject envelope(boolean ok, String msg, String action, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("Success", ok);
        o.put("Msg", msg == null ? "" : msg);
        o.put("MessageID", Long.toString(System.nanoTime(), 36));
        o.put("Action", action);
        o.put("Data", data == null ? "" : data);
        return o;
    }

    private void onFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(FILE_PATH.length());
        Store.StoredFile f;
        synchronized (store) {
            f = store.files.get(name);
        }
        if (f == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", f.type);
        ex.sendResponseHeaders(200, f.bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(f.bytes);
        os.close();
    }

    /** The seeded ads' pictures: a plain picture of each ad's colour, served like uploads. */
    private void drawAdPictures() throws IOException {
        for (Object o : store.seed.getJSONArray("ads")) {
            JSONObject ad = (JSONObject) o;
            BufferedImage img = new BufferedImage(64, 24, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(Integer.parseInt(ad.getString("color"), 16)));
            g.fillRect(0, 0, 64, 24);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            store.putFile("ad-" + ad.getIntValue("id") + ".png", "image/png", png.toByteArray());
        }
    }

    static void parseUrlEncoded(String body, Map<String, String> form) throws IOException {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            form.put(k, v);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** lowercase, zero-padded md5 hex, as ParamRequest.encryption */
    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the stand-in alone until the process is stopped (for trying it with curl). */
    public static void main(String[] args) throws Exception {
        StubServer s = start();
        System.out.println("server stand-in: HTTP " + s.httpUrl() + "  socket " + s.socketHost() + ":"
                + s.socketPort());
        Thread.currentThread().join();
    }
}
