// Stand-in for the app's server (which cannot be had): one HTTP call as an action handler sees it -
// the form fields, the parsed data JSON, the uploaded file parts and the session user.
package com.lanrono.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class Call {

    public final StubServer server;
    public final Store store;
    public final String action;
    public final Map<String, String> form;
    public final JSONObject data;
    /** uploaded parts by part name */
    public final Map<String, Store.StoredFile> uploads;
    /** Msg of a successful answer; a handler may set its own */
    public String msg = "操作成功";

    Call(StubServer server, String action, Map<String, String> form, Map<String, Store.StoredFile> uploads) {
        this.server = server;
        this.store = server.store();
        this.action = action;
        this.form = form;
        JSONObject parsed;
        try {
            parsed = JSON.parseObject(form.get("data"));
        } catch (Exception e) {
            parsed = null;
        }
        this.data = parsed == null ? new JSONObject() : parsed;
        this.uploads = uploads;
    }

    /** The user of the session key "Key" of the data; refuses when there is none. */
    public Store.User user() throws Action.Refused {
        String key = data.getString("Key");
        if (key == null || key.equals("")) {
            throw new Action.Refused("请先登录");
        }
        Store.User u = store.userByKey(key);
        if (u == null) {
            // the app logs out on exactly this text (net/ParamRequest)
            throw new Action.Refused("AppKey错误");
        }
        return u;
    }

    /** The session user, or null when the data carries no valid key. */
    public Store.User userOrNull() {
        return store.userByKey(data.getString("Key"));
    }

    public String str(String name) {
        String s = data.getString(name);
        return s == null ? "" : s;
    }

    /** A string field that must be given. */
    public String need(String name, String msgIfMissing) throws Action.Refused {
        String s = str(name).trim();
        if (s.equals("")) {
            throw new Action.Refused(msgIfMissing);
        }
        return s;
    }

    public int integer(String name) {
        try {
            return (int) Double.parseDouble(str(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double number(String name) {
        try {
            return Double.parseDouble(str(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Stores an uploaded part and returns the URL that serves it back, or null if none came. */
    public String keepUpload(String part) {
        Store.StoredFile f = uploads.get(part);
        if (f == null) {
            return null;
        }
        String name = part + "-" + store.nextId() + (f.type.contains("png") ? ".png" : ".jpg");
        store.files.put(name, f);
        return server.fileUrl(name);
    }
}
