// Stand-in for the app's server (which cannot be had): the actions that only the old-version
// screens post (activity/CarWebViewActivity, activity/UserInfoItemActivity).
package com.lanrono.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class OldActions {

    private OldActions() {
    }

    static void register(Map<String, Action> map) {
        map.put("getpincheurl", OldActions::pincheUrl);
        map.put("getinfo", OldActions::info);
    }

    /** {Key, userId, user}: the address of the user's carpool page on the web host. */
    private static Object pincheUrl(Call call) throws Action.Refused {
        Store.User u = call.user();
        return call.server.baseUrl() + "/service/pinche.html?user=" + u.id;
    }

    /** {Key, user}: the session user's account, in the shape of the app's entity/User. */
    private static Object info(Call call) throws Action.Refused {
        Store.User u = call.user();
        JSONObject d = new JSONObject(true);
        d.put("ID", String.valueOf(u.id));
        d.put("Name", u.name);
        d.put("Mobile", u.mobile);
        d.put("Sex", u.sex);
        d.put("Head", u.head);
        d.put("Occupation", u.occupation);
        d.put("Education", u.education);
        d.put("EmotionalStatus", u.emotionalStatus);
        d.put("IsRenZheng", u.realState == 2);
        return d;
    }
}
