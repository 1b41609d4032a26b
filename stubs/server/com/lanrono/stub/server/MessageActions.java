// Stand-in for the app's server (which cannot be had): the message centre - the seeded ads as
// activities and the seeded notices, with what each user has read - and the web host's pages
// (net/URLs, WebLoadView.WebUrl: about, agreement, rules, download page, apks; the carpool page of
// getpincheurl) served by GET.
package com.lanrono.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class MessageActions {

    /** The web host's pages: path -> title (WebLoadView.WebUrl's paths, OldActions.pincheUrl's page). */
    private static final Map<String, String> PAGES = new LinkedHashMap<String, String>();

    static {
        PAGES.put("/more/about.aspx", "关于我们");
        PAGES.put("/more/agreement.aspx", "用户协议");
        PAGES.put("/service/award.html", "奖励规则");
        PAGES.put("/service/money.html", "计价规则");
        PAGES.put("/download.aspx", "下载App");
        PAGES.put("/app/page/template/together.aspx", "拼车协议");
        PAGES.put("/service/pinche.html", "拼车");
    }

    private MessageActions() {
    }

    /** A seeded ad's link as the app gets it: a path on the web host becomes its address, "" none. */
    static String href(StubServer server, JSONObject ad) {
        String h = ad.getString("href");
        return h == null || h.equals("") ? null : h.startsWith("/") ? server.baseUrl() + h : h;
    }

    /**
     * GET of the web host: a page of PAGES (its title, the query the app sent, the download link on
     * the download page), or /download/NAME.apk, the package of the version NAME names; else 404.
     */
    static void page(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        byte[] out;
        String type;
        if (path.startsWith("/download/") && path.endsWith(".apk")) {
            out = ("apk " + path.substring("/download/".length())).getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.android.package-archive";
        } else if (PAGES.containsKey(path) && ex.getRequestMethod().equalsIgnoreCase("GET")) {
            String title = PAGES.get(path);
            out = ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>" + (query == null ? "" : query) + "</p>"
                    + (path.equals("/download.aspx") ? "<a href=\"/download/passenger.apk\">下载</a>" : "")
                    + "</body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    static void register(Map<String, Action> map) {
        map.put("getadbypassenger", MessageActions::messages);
        map.put("readadbypassenger", MessageActions::read);
        map.put("getnoticebypassenger", MessageActions::messages);
    }

    /** How many seeded ads (activities) the user has not read yet. */
    static int unread(Store store, Store.User u) {
        int n = 0;
        for (Object o : store.seed.getJSONArray("ads")) {
            if (!u.readAds.contains(((JSONObject) o).getIntValue("id"))) {
                n++;
            }
        }
        return n;
    }

    /** {pageIndex, pageSize}: MessageAdEntity - a page of activities and of notices, the unread count. */
    private static Object messages(Call call) throws Action.Refused {
        Store.User u = call.user();
        int size = call.integer("pageSize") > 0 ? call.integer("pageSize") : 10;
        int page = Math.max(1, call.integer("pageIndex"));
        JSONArray ads = call.store.seed.getJSONArray("ads");
        JSONArray active = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(ads.size(), page * size); i++) {
            JSONObject ad = ads.getJSONObject(i);
            JSONObject a = new JSONObject(true);
            a.put("ID", ad.getIntValue("id"));
            a.put("Title", ad.getString("title"));
            a.put("Description", ad.getString("title") + "（" + ad.getString("city") + "）");
            a.put("HrefUrl", href(call.server, ad));
            a.put("ActivityImg", call.server.fileUrl("ad-" + ad.getIntValue("id") + ".png"));
            a.put("CreateTime", u.regTime);
            // the app marks an entry read only when IsRead != 0, i.e. 1 = not read yet
            a.put("IsRead", u.readAds.contains(ad.getIntValue("id")) ? 0 : 1);
            active.add(a);
        }
        JSONArray seeded = call.store.seed.getJSONArray("notices");
        JSONArray notices = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(seeded.size(), page * size); i++) {
            JSONObject n = seeded.getJSONObject(i);
            JSONObject m = new JSONObject(true);
            m.put("ID", n.getIntValue("id"));
            m.put("UserId", u.id);
            m.put("Type", n.getIntValue("type"));
            m.put("IsRead", 0);
            m.put("Content", n.getString("content"));
            m.put("CreateTime", u.regTime);
            notices.add(m);
        }
        JSONObject d = new JSONObject(true);
        d.put("IsNotReaderMsg", unread(call.store, u));
        // the app counts unread activities from IsActive
        d.put("IsActive", unread(call.store, u));
        d.put("ActiveList", active);
        d.put("NoticeList", notices);
        return d;
    }

    /** {adID}: an activity read. */
    private static Object read(Call call) throws Action.Refused {
        Store.User u = call.user();
        int id = call.integer("adID");
        boolean known = false;
        for (Object o : call.store.seed.getJSONArray("ads")) {
            known |= ((JSONObject) o).getIntValue("id") == id;
        }
        if (!known) {
            throw new Action.Refused("消息不存在");
        }
        if (!u.readAds.contains(id)) {
            u.readAds.add(id);
        }
        JSONObject d = new JSONObject(true);
        d.put("IsNotReaderMsg", unread(call.store, u));
        return d;
    }
}
