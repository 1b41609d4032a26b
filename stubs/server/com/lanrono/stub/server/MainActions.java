// Stand-in for the app's server (which cannot be had): what the main page, the user centre and the
// push receiver post when they open - passengerinit(_v4), getpassengercurrentstate, getadvert,
// getcenterinit, home/company places, the registered location point.
package com.lanrono.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class MainActions {

    private MainActions() {
    }

    static void register(Map<String, Action> map) {
        map.put("passengerinit_v4", MainActions::passengerInit);
        map.put("passengerinit", MainActions::passengerInit);
        map.put("getpassengercurrentstate", MainActions::currentState);
        map.put("getadvert", MainActions::advert);
        map.put("getcenterinit", MainActions::centerInit);
        map.put("gethomecompany", MainActions::getHomeCompany);
        map.put("addhomecompany", MainActions::addHomeCompany);
        map.put("addRegisterPoint", MainActions::addRegisterPoint);
    }

    /**
     * The fixed-route (commute) state the main page and the user page route by
     * (PassengerMainPresenterImpl.getStartFixedActivity): 9 company not certified, 8 no real name
     * yet, 10 an invitation code to activate, 4 no route yet,
     * 3 a fixed ride to evaluate, 2 matched with a driver, 1 matching, 6 every route switched off.
     */
    static int fixedState(Store store, Store.User u) {
        if (u.enterpriseState != 4) {
            return 9;
        }
        if (u.realState != 2) {
            return 8;
        }
        if (u.needInvitation) {
            return 10;
        }
        if (u.fixedDemands.isEmpty()) {
            return 4;
        }
        boolean allOff = true;
        int state = 1;
        for (JSONObject d : u.fixedDemands.values()) {
            if (d.getIntValue("isguanbi") == 1) {
                continue;
            }
            allOff = false;
            if (d.getIntValue("toEvaluate") == 1) {
                return 3;
            }
            if (d.getIntValue("driverId") != 0) {
                state = 2;
            }
        }
        return allOff ? 6 : state;
    }

    static String fixedMessage(int state) {
        switch (state) {
            case 9:
                return "完成企业认证后即可使用上下班拼车";
            case 8:
                return "完成实名认证后即可使用上下班拼车";
            case 10:
                return "请输入邀请码";
            case 4:
                return "请先添加上下班路线";
            case 3:
                return "您有未评价的上下班行程";
            case 2:
                return "已为您匹配到司机";
            case 6:
                return "您的上下班路线已关闭";
            default:
                return "正在为您匹配司机";
        }
    }

    private static Object currentState(Call call) throws Action.Refused {
        Store.User u = call.user();
        int state = fixedState(call.store, u);
        call.msg = fixedMessage(state);
        JSONObject d = new JSONObject(true);
        d.put("state", state);
        return d;
    }

    /** The newest default notice, else the first one (PassengerInitData.Board). */
    static JSONObject board(Store store) {
        JSONArray notices = store.seed.getJSONArray("notices");
        JSONObject n = notices.getJSONObject(0);
        for (int i = 0; i < notices.size(); i++) {
            if (notices.getJSONObject(i).getIntValue("isDefault") == 1) {
                n = notices.getJSONObject(i);
            }
        }
        JSONObject b = new JSONObject(true);
        b.put("ID", n.getIntValue("id"));
        b.put("BulletinContent", n.getString("content"));
        b.put("Link", n.getString("link"));
        b.put("Type", n.getIntValue("type"));
        b.put("IsDefault", n.getIntValue("isDefault"));
        b.put("ClientSource", 2);
        return b;
    }

    /** PassengerInitData: the fixed-route row, the booked rides, the current order, the board. */
    private static Object passengerInit(Call call) throws Action.Refused {
        Store store = call.store;
        Store.User u = call.user();
        int state = fixedState(store, u);
        JSONObject d = new JSONObject(true);
        d.put("IsEnterprise", u.enterpriseState == 4);
        d.put("IsEnterpriseEmp", store.employee(u) != null);
        d.put("IsHaveSignRule", store.employee(u) != null && store.company.containsKey("signRule") ? 1 : 0);
        d.put("IsPostCoordinate", u.registerPoint == null);
        // true shows the red "unread" dot (MainPageActivity.setIsReadMessage)
        d.put("IsReadMessage", MessageActions.unread(store, u) > 0);
        // the first row: a banner tip while the company or the real name is not certified
        d.put("GuDingMessage", state == 9 || state == 8 ? fixedMessage(state) : "");
        d.put("GuDingState", fixedMessage(state));
        JSONObject on = u.fixedDemands.get(1);
        if (on == null && !u.fixedDemands.isEmpty()) {
            on = u.fixedDemands.values().iterator().next();
        }
        d.put("GuDingTime", on == null ? "" : on.getString("StartTime"));
        d.put("GuDingStartAddress", on == null ? "" : on.getString("StartAddress"));
        d.put("GuDingEndAddress", on == null ? "" : on.getString("EndAddress"));
        JSONArray booked = new JSONArray();
        for (Store.Order o : store.orders.values()) {
            if (o.passengerId == u.id && o.state == 1) {
                JSONObject m = new JSONObject(true);
                Store.Driver drv = store.driver(o.driverId);
                m.put("ID", o.id);
                m.put("Name", drv == null ? "" : drv.name);
                m.put("State", o.onBus ? 2 : 1);
                m.put("Money", o.money);
                m.put("CreateTime", o.createTime);
                m.put("StartTime", o.createTime);
                m.put("StartAddress", o.from);
                m.put("EndAddress", o.to);
                m.put("DriverId", o.driverId);
                m.put("Type", OrderActions.demandType(store, o));
                m.put("DemandType", OrderActions.demandType(store, o));
                m.put("messageTip", "");
                m.put("stateTip", "");
                booked.add(m);
            }
        }
        d.put("YuYueList", booked.toJSONString());
        Store.Order current = store.currentOrder(u.id);
        JSONObject order = current == null ? OrderActions.noOrder(u) : OrderActions.detail(store, current);
        d.put("OrderData", order.toJSONString());
        d.put("Board", board(store));
        call.msg = "加载成功";
        return d;
    }

    /** Ads of the city the app is in (AdMode list); all cities when none is named. */
    private static Object advert(Call call) {
        String city = call.str("city");
        JSONArray list = new JSONArray();
        for (Object o : call.store.seed.getJSONArray("ads")) {
            JSONObject ad = (JSONObject) o;
            if (city.equals("") || city.startsWith(ad.getString("city").replace("市", ""))) {
                JSONObject a = new JSONObject(true);
                a.put("ID", ad.getIntValue("id"));
                a.put("ImgUrl", call.server.fileUrl("ad-" + ad.getIntValue("id") + ".png"));
                a.put("HrefUrl", MessageActions.href(call.server, ad));
                list.add(a);
            }
        }
        return list;
    }

    /** PersonInfo of the user centre. */
    private static Object centerInit(Call call) throws Action.Refused {
        Store.User u = call.user();
        JSONObject d = new JSONObject(true);
        d.put("UserName", u.name);
        d.put("Head", u.head);
        d.put("Mobile", u.mobile);
        d.put("Time", u.regTime);
        d.put("Level", UserActions.level(u));
        d.put("EnterPriseName", u.enterpriseState == 4 ? u.enterpriseName : "");
        d.put("IsReadMessage", MessageActions.unread(call.store, u) > 0);
        d.put("Board", board(call.store));
        return d;
    }

    /** The stored home and company places (HomeCompany list: addresstype 1 home, 2 company). */
    private static Object getHomeCompany(Call call) throws Action.Refused {
        Store.User u = call.user();
        return new JSONArray(new java.util.ArrayList<Object>(u.places.values()));
    }

    private static Object addHomeCompany(Call call) throws Action.Refused {
        Store.User u = call.user();
        int type = call.integer("addresstype");
        if (type != 1 && type != 2) {
            throw new Action.Refused("地址类型错误");
        }
        JSONObject p = new JSONObject(true);
        p.put("addresstype", type);
        p.put("city", call.str("city"));
        p.put("address", call.need("address", "请选择地址"));
        p.put("smalladdress", call.str("smalladdress"));
        p.put("lat", call.str("lat"));
        p.put("lng", call.str("lng"));
        u.places.put(type, p);
        call.msg = type == 1 ? "家的地址已保存" : "公司地址已保存";
        return JSON.parseObject(p.toJSONString());
    }

    private static Object addRegisterPoint(Call call) throws Action.Refused {
        Store.User u = call.user();
        JSONObject p = new JSONObject(true);
        p.put("lat", call.number("lat"));
        p.put("lng", call.number("lng"));
        p.put("city", call.str("city"));
        p.put("time", Store.now());
        u.registerPoint = p;
        return "";
    }
}
