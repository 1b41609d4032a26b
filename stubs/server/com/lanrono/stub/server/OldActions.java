// Stand-in for the app's server (which cannot be had): the actions that only the old-version
// screens post (activity/CarWebViewActivity).
package com.lanrono.stub.server;

import java.util.Map;

final class OldActions {

    private OldActions() {
    }

    static void register(Map<String, Action> map) {
        map.put("getpincheurl", OldActions::pincheUrl);
    }

    /** {Key, userId, user}: the address of the user's carpool page on the web host. */
    private static Object pincheUrl(Call call) throws Action.Refused {
        Store.User u = call.user();
        return call.server.baseUrl() + "/service/pinche.html?user=" + u.id;
    }
}
