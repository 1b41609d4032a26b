// Stand-in for the app's server (which cannot be had): the message centre - the seeded ads as
// activities and the seeded notices, with what each user has read.
package com.lanrono.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class MessageActions {

    private MessageActions() {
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
            a.put("HrefUrl", ad.getString("href").equals("") ? null : ad.getString("href"));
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
        d.put("IsActive", ads.isEmpty() ? 0 : 1);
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
