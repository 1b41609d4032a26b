// Stand-in for the app's server (which cannot be had): ride actions - the fare, pick-up points,
// one-time ride demands (timely / bespeak, pushed to drivers over the socket), the commute routes
// (fixed demands) and their matching with the seeded drivers.
package com.lanrono.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

final class RideActions {

    private RideActions() {
    }

    static void register(Map<String, Action> map) {
        map.put("getcarmoney", RideActions::carMoney);
        map.put("fixedjisuan", RideActions::fixedPrice);
        map.put("matchpoint", RideActions::matchPoint);
        map.put("timely", RideActions::timely);
        map.put("bespeak", RideActions::bespeak);
        map.put("AddDemandAddress", RideActions::addDemandAddress);
        map.put("adddriverdemand", RideActions::addFixedDemand);
        map.put("updatepassengerfixeddemand", RideActions::updateFixedDemand);
        map.put("querfixeddemand", RideActions::queryFixedDemand);
        map.put("queryfixeddemandlist", RideActions::fixedDemandList);
        map.put("modifyfixedisguanbi", RideActions::switchFixedDemand);
        map.put("newquerydrivertuisong_v4", RideActions::matchDrivers);
        map.put("getdrivercoordinate", RideActions::driverCoordinate);
        map.put("getfixedorderinfo", RideActions::fixedOrderInfo);
        map.put("getdemandpointlist", RideActions::demandPoints);
        map.put("passengerclickoncar", RideActions::fixedOnCar);
        map.put("passengercanceltravel", RideActions::cancelFixedTravel);
    }

    /** {province: city, h: km, county: district}: the fare of that distance, as text. */
    private static Object carMoney(Call call) {
        double km = call.number("h");
        call.msg = call.str("province").equals("") ? "按默认计价" : call.str("province") + "计价";
        return String.valueOf(call.store.fare(Math.max(0, km), 1));
    }

    /** {km, seat}: the commute price {"money"} (the one-time fare at the seed's fixed rate). */
    private static Object fixedPrice(Call call) {
        int seats = Math.max(1, call.integer("seat"));
        double money = call.store.fare(Math.max(0, call.number("km")), seats)
                * call.store.fare.getDoubleValue("fixedRate");
        JSONObject d = new JSONObject(true);
        d.put("money", String.valueOf(Store.round2(money)));
        return d;
    }

    /** {lat, lng}: the seeded pick-up points within matchKm, nearest first, in a nested envelope. */
    private static Object matchPoint(Call call) {
        double lat = call.number("lat");
        double lng = call.number("lng");
        JSONArray list = new JSONArray();
        for (Object o : call.store.seed.getJSONArray("matchPoints")) {
            JSONObject p = (JSONObject) o;
            double km = Store.km(lat, lng, p.getDoubleValue("lat"), p.getDoubleValue("lng"));
            if (km <= call.store.fare.getDoubleValue("matchKm")) {
                JSONObject m = new JSONObject(true);
                m.put("ID", p.getIntValue("id"));
                m.put("AddressID", p.getIntValue("id"));
                m.put("MemberID", 0);
                m.put("Name", p.getString("name"));
                m.put("Alias", p.getString("name"));
                m.put("Building", p.getString("building"));
                m.put("Address", p.getString("address"));
                m.put("Lat", p.getDoubleValue("lat"));
                m.put("Lng", p.getDoubleValue("lng"));
                m.put("PictureURL", "");
                m.put("Terminal", "");
                m.put("Enabled", 1);
                m.put("CreateTime", "");
                m.put("km", km);
                int at = 0;
                while (at < list.size() && list.getJSONObject(at).getDoubleValue("km") < km) {
                    at++;
                }
                list.add(at, m);
            }
        }
        for (Object o : list) {
            ((JSONObject) o).remove("km");
        }
        // the app reads a ReturnMode inside Data (SearchPlacePresenterImpl, AddRoutePresenterImpl)
        call.msg = list.isEmpty() ? "附近没有上车点" : "找到" + list.size() + "个上车点";
        return StubServer.envelope(true, call.msg, call.action, list);
    }

    private static Store.Demand demand(Call call, Store.User u, String fromTime) throws Action.Refused {
        Store.Order running = call.store.currentOrder(u.id);
        if (running != null && running.state == 1) {
            throw new Action.Refused("你还有未完成的订单！");
        }
        Store.Demand old = call.store.openDemand(u.id);
        if (old != null) {
            old.state = 2; // a new request replaces the one left open
        }
        Store.Demand d = new Store.Demand();
        d.id = call.store.nextId();
        d.userId = u.id;
        d.from = call.need("from", "请输入出发地");
        // a voice order (VoiceOrderPopup) names its destination in the recording
        d.to = call.uploads.containsKey("toAudio") ? "语音目的地" : call.need("to", "请输入目的地");
        d.city = call.str("city");
        d.fromLat = call.number("fromLat");
        d.fromLng = call.number("fromLng");
        d.toLat = call.number("endLat");
        d.toLng = call.number("endLng");
        if (d.fromLat == 0 || d.fromLng == 0) {
            throw new Action.Refused("出发地位置无效");
        }
        d.distance = call.number("distance") > 0 || d.toLat == 0 ? call.number("distance")
                : Store.round2(Store.km(d.fromLat, d.fromLng, d.toLat, d.toLng));
        d.peopleCount = Math.max(1, call.integer("peopleCount"));
        d.payType = call.integer("payType");
        double offered = call.number("taxiMoney");
        d.money = offered > 0 ? Store.round2(offered) : call.store.fare(d.distance, d.peopleCount);
        d.fromTime = fromTime;
        d.createTime = Store.now();
        call.store.demands.put(d.id, d);
        call.msg = "发布成功";
        return d;
    }

    /** A ride now: Data is the demand id (SendDemandPresenterImpl casts it to int). */
    private static Object timely(Call call) throws Action.Refused {
        return demand(call, call.user(), null).id;
    }

    /** A booked ride {fromTime}. */
    private static Object bespeak(Call call) throws Action.Refused {
        Store.User u = call.user();
        return demand(call, u, call.need("fromTime", "请选择出发时间")).id;
    }

    /** A start/end address of a commute route, geocoded by the app (NewMyData.getAddress). */
    private static Object addDemandAddress(Call call) throws Action.Refused {
        Store.User u = call.user();
        JSONObject a = new JSONObject(true);
        a.putAll(call.data);
        a.remove("Key");
        a.remove("user");
        u.routes.add(a);
        return "";
    }

    static JSONObject workLine(Store.User u, int type, int id, String from, String to, double fromLat,
            double fromLng, double toLat, double toLng, String start, String end, double distance,
            int people, int plan, String city, int startOwner, int endOwner) {
        JSONObject w = new JSONObject(true);
        w.put("ID", id);
        w.put("UserID", u.id);
        w.put("UserType", 2);
        w.put("DemandType", type);
        w.put("StartAddress", from);
        w.put("EndAddress", to);
        w.put("StartLat", fromLat);
        w.put("StartLng", fromLng);
        w.put("EndLat", toLat);
        w.put("EndLng", toLng);
        w.put("StartTime", start);
        w.put("EndTime", end);
        w.put("Distance", distance);
        w.put("PeopleCount", people);
        w.put("PlanNumber", plan);
        w.put("StartOwnerID", startOwner);
        w.put("EndOwnerID", endOwner);
        w.put("city", city);
        w.put("IsGuanBi", 0);
        w.put("IsGuoQi", 0);
        w.put("CreateTime", Store.now());
        w.put("GuoQiTime", Store.day(30L * 24 * 3600 * 1000));
        // the stand-in's own bookkeeping (read by MainActions.fixedState)
        w.put("isguanbi", 0);
        w.put("driverId", 0);
        w.put("toEvaluate", 0);
        return w;
    }

    /** The on-work line and the off-work line (its reverse) in one body. */
    private static Object addFixedDemand(Call call) throws Action.Refused {
        Store.User u = call.user();
        if (u.enterpriseState != 4) {
            throw new Action.Refused("请先完成企业认证");
        }
        if (u.realState != 2) {
            throw new Action.Refused("请先完成实名认证");
        }
        String from = call.need("startaddress", "请输入出发地");
        String to = call.need("endaddress", "请输入目的地");
        double sLat = call.number("startlat"), sLng = call.number("startlng");
        double eLat = call.number("endlat"), eLng = call.number("endlng");
        double distance = call.number("distance");
        if (distance <= 0) {
            distance = Store.round2(Store.km(sLat, sLng, eLat, eLng));
        }
        int people = Math.max(1, call.integer("peoplecount"));
        String city = call.str("city");
        JSONObject on = workLine(u, 1, call.store.nextId(), from, to, sLat, sLng, eLat, eLng,
                call.str("starttime"), call.str("endtime"), distance, people, call.integer("shangbannumber"),
                city, call.integer("startownerid"), call.integer("endownerid"));
        double offDistance = call.number("xiabandistance") > 0 ? call.number("xiabandistance") : distance;
        JSONObject off = workLine(u, 2, call.store.nextId(), to, from, eLat, eLng, sLat, sLng,
                call.str("xiabanstartime"), call.str("xiabanendtime"), offDistance, people,
                call.integer("xiabannumber"), city, call.integer("endownerid"), call.integer("startownerid"));
        u.fixedDemands.put(1, on);
        u.fixedDemands.put(2, off);
        match(call.store, on);
        match(call.store, off);
        call.msg = "路线添加成功";
        // "state": the next step of the commute flow (AddRouteActivity -> UIHelper.startFixedActivity)
        JSONObject d = new JSONObject(true);
        d.put("state", MainActions.fixedState(call.store, u));
        d.put("OnWork", on);
        d.put("OffWork", off);
        return d;
    }

    /** One line of the given demandtype replaced (NewMyData.updatePassengerFixedDemand). */
    private static Object updateFixedDemand(Call call) throws Action.Refused {
        Store.User u = call.user();
        int type = call.integer("demandtype");
        if (type != 1 && type != 2) {
            throw new Action.Refused("请添加上下班");
        }
        // the app's route screen (states 4 and 5) saves a line it has not yet added this way too
        JSONObject old = u.fixedDemands.get(type);
        double sLat = call.number("startlat"), sLng = call.number("startlng");
        double eLat = call.number("endlat"), eLng = call.number("endlng");
        double distance = call.number("distance");
        if (distance <= 0) {
            distance = Store.round2(Store.km(sLat, sLng, eLat, eLng));
        }
        JSONObject w = workLine(u, type, old == null ? call.store.nextId() : old.getIntValue("ID"), call.need("startaddress", "请输入出发地"),
                call.need("endaddress", "请输入目的地"), sLat, sLng, eLat, eLng, call.str("starttime"),
                call.str("endtime"), distance, Math.max(1, call.integer("peoplecount")),
                call.integer("planmumber"), call.str("city"), call.integer("startownerid"),
                call.integer("endownerid"));
        u.fixedDemands.put(type, w);
        match(call.store, w);
        call.msg = old == null ? "添加成功" : "修改成功";
        JSONObject d = (JSONObject) w.clone();
        d.put("state", MainActions.fixedState(call.store, u));
        return d;
    }

    /** The nearest seeded driver within nearKm of the line's start becomes its driver. */
    static void match(Store store, JSONObject line) {
        List<Store.Driver> near = store.driversNear(line.getDoubleValue("StartLat"), line.getDoubleValue("StartLng"));
        line.put("driverId", near.isEmpty() ? 0 : near.get(0).id);
    }

    private static Object queryFixedDemand(Call call) throws Action.Refused {
        Store.User u = call.user();
        JSONObject w = u.fixedDemands.get(call.integer("demandtype"));
        if (w == null) {
            throw new Action.Refused("请添加上下班");
        }
        return w;
    }

    private static Object fixedDemandList(Call call) throws Action.Refused {
        Store.User u = call.user();
        if (u.fixedDemands.isEmpty()) {
            throw new Action.Refused("请添加上下班");
        }
        return new JSONArray(new java.util.ArrayList<Object>(u.fixedDemands.values()));
    }

    /** {demandtype, isguanbi 0/1}: a line switched off or on. */
    private static Object switchFixedDemand(Call call) throws Action.Refused {
        Store.User u = call.user();
        JSONObject w = u.fixedDemands.get(call.integer("demandtype"));
        if (w == null) {
            throw new Action.Refused("请添加上下班");
        }
        int off = call.integer("isguanbi") == 1 ? 1 : 0;
        w.put("IsGuanBi", off);
        w.put("isguanbi", off);
        call.msg = off == 1 ? "已关闭" : "已开启";
        return w;
    }

    /**
     * WorkMathData of the line of the time of day (on work before noon): KaiTong when seeded
     * drivers serve the line's city, and the drivers near its start as PushDriverInfo.
     */
    private static Object matchDrivers(Call call) throws Action.Refused {
        Store.User u = call.user();
        int type = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? 1 : 2;
        JSONObject w = u.fixedDemands.get(type);
        if (w == null) {
            w = u.fixedDemands.get(3 - type);
        }
        if (w == null) {
            throw new Action.Refused("请添加上下班");
        }
        type = w.getIntValue("DemandType");
        JSONObject d = new JSONObject(true);
        d.put("DemandType", type);
        String city = w.getString("city") == null ? "" : w.getString("city");
        d.put("CityName", city);
        int users = 0;
        for (Store.User other : call.store.users.values()) {
            if (!other.fixedDemands.isEmpty()) {
                users++;
            }
        }
        d.put("CityUserCount", users);
        int finished = 0;
        for (Store.Order o : call.store.orders.values()) {
            if (o.state == 3) {
                finished++;
            }
        }
        d.put("Finishers", finished);
        List<Store.Driver> near = call.store.driversNear(w.getDoubleValue("StartLat"), w.getDoubleValue("StartLng"));
        d.put("KaiTong", near.isEmpty() ? 0 : 1);
        JSONArray list = new JSONArray();
        if (w.getIntValue("isguanbi") == 0) {
            for (Store.Driver drv : near) {
                list.add(pushDriverInfo(call.store, u, w, drv));
            }
        }
        d.put("list", list);
        return d;
    }

    static JSONObject pushDriverInfo(Store store, Store.User u, JSONObject w, Store.Driver drv) {
        JSONObject p = new JSONObject(true);
        double money = store.fare(w.getDoubleValue("Distance"), w.getIntValue("PeopleCount"))
                * store.fare.getDoubleValue("fixedRate");
        p.put("ID", w.getIntValue("ID"));
        p.put("DemandID", w.getIntValue("ID"));
        p.put("DemandType", w.getIntValue("DemandType"));
        p.put("DriverID", drv.id);
        p.put("DriverDemandID", drv.id * 10 + w.getIntValue("DemandType"));
        p.put("DrName", drv.name);
        p.put("Name", drv.name);
        p.put("DrSex", drv.sex);
        p.put("Sex", drv.sex);
        p.put("DrMobile", drv.mobile);
        p.put("Mobile", drv.mobile);
        p.put("DrHead", "");
        p.put("Head", "");
        p.put("Car", drv.car);
        p.put("DriverCarMsg", drv.car);
        p.put("CarNumber", drv.plate);
        p.put("DcCarNumber", drv.plate);
        p.put("DriverScore", (int) Math.round(drv.score));
        p.put("FixedMoney", Store.round2(money));
        p.put("PayMoney", Store.round2(money));
        p.put("IsEnterprise", u.enterpriseState == 4);
        p.put("PassengerStarTime", w.getString("StartTime"));
        p.put("PassengerEndTime", w.getString("EndTime"));
        p.put("ChildStarTime", w.getString("StartTime"));
        p.put("PlanNumber", w.getIntValue("PlanNumber"));
        p.put("PeopleCount", w.getIntValue("PeopleCount"));
        p.put("StartAddress", w.getString("StartAddress"));
        p.put("EndAddress", w.getString("EndAddress"));
        p.put("OldPassengerStarLat", w.getDoubleValue("StartLat"));
        p.put("OldPassengerStarLng", w.getDoubleValue("StartLng"));
        p.put("OldPassengerEndLat", w.getDoubleValue("EndLat"));
        p.put("OldPassengerEndLng", w.getDoubleValue("EndLng"));
        p.put("UpdatePassengerStarLat", w.getDoubleValue("StartLat"));
        p.put("UpdatePassengerStarLng", w.getDoubleValue("StartLng"));
        p.put("UpdatePassengerEndLat", w.getDoubleValue("EndLat"));
        p.put("UpdatePassengerEndLng", w.getDoubleValue("EndLng"));
        p.put("DriverStarLat", drv.lat);
        p.put("DriverStarLng", drv.lng);
        p.put("DriverEndLat", w.getDoubleValue("EndLat"));
        p.put("DriverEndLng", w.getDoubleValue("EndLng"));
        p.put("Lat", drv.lat);
        p.put("Lng", drv.lng);
        p.put("Distance", String.valueOf(Store.round2(Store.km(w.getDoubleValue("StartLat"),
                w.getDoubleValue("StartLng"), drv.lat, drv.lng))));
        p.put("PointName", w.getString("StartAddress"));
        p.put("PointList", new JSONArray());
        // the driver's ride the passenger can join (passengerclickoncar books it): its DriverDemandID
        p.put("ChildTravelID", drv.id * 10 + w.getIntValue("DemandType"));
        p.put("OrderID", 0);
        return p;
    }

    /** {driverId}: the driver's position. */
    private static Object driverCoordinate(Call call) throws Action.Refused {
        Store.Driver drv = call.store.driver(call.integer("driverId"));
        if (drv == null) {
            throw new Action.Refused("司机不存在");
        }
        JSONObject d = new JSONObject(true);
        d.put("DriverID", drv.id);
        d.put("Lat", drv.lat);
        d.put("Lng", drv.lng);
        return d;
    }

    /** The user's commute line of that id (its id is also the ride's ChildTravelID), or null. */
    static JSONObject line(Store.User u, int id) {
        for (JSONObject w : u.fixedDemands.values()) {
            if (w.getIntValue("ID") == id) {
                return w;
            }
        }
        return null;
    }

    /** The line a listed driver's ride (its DriverDemandID) goes along, or null. */
    static JSONObject driverLine(Store store, Store.User u, int id) {
        JSONObject w = u.fixedDemands.get(id % 10);
        return w == null || !store.driversNear(w.getDoubleValue("StartLat"), w.getDoubleValue("StartLng"))
                .contains(store.driver(id / 10)) ? null : w;
    }

    /** The matched line of the time of day (else the other one), or null. */
    static JSONObject matchedLine(Store.User u) {
        int type = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? 1 : 2;
        for (int t : new int[]{type, 3 - type}) {
            JSONObject w = u.fixedDemands.get(t);
            if (w != null && w.getIntValue("isguanbi") == 0 && w.getIntValue("driverId") != 0) {
                return w;
            }
        }
        return null;
    }

    /** PushDriverInfo of the commute ride with its matched driver. */
    private static Object fixedOrderInfo(Call call) throws Action.Refused {
        Store.User u = call.user();
        JSONObject w = matchedLine(u);
        if (w == null) {
            throw new Action.Refused("暂无匹配成功的行程");
        }
        JSONObject p = pushDriverInfo(call.store, u, w, call.store.driver(w.getIntValue("driverId")));
        p.put("ChildTravelID", w.getIntValue("ID"));
        p.put("OrderID", w.getIntValue("ID"));
        p.put("PointList", demandPoints(call.store, w));
        return p;
    }

    static JSONArray demandPoints(Store store, JSONObject w) {
        JSONArray list = new JSONArray();
        for (Object o : store.seed.getJSONArray("matchPoints")) {
            JSONObject p = (JSONObject) o;
            if (Store.km(w.getDoubleValue("StartLat"), w.getDoubleValue("StartLng"), p.getDoubleValue("lat"),
                    p.getDoubleValue("lng")) <= store.fare.getDoubleValue("matchKm")) {
                JSONObject e = new JSONObject(true);
                e.put("DemandID", w.getIntValue("ID"));
                e.put("ID", p.getIntValue("id"));
                e.put("Lat", p.getDoubleValue("lat"));
                e.put("Lng", p.getDoubleValue("lng"));
                e.put("PointName", p.getString("name"));
                list.add(e);
            }
        }
        return list;
    }

    /**
     * {demandId}: a listed driver's demand (DriverDemandID, as PinCheSuccessActivity sends) or the
     * line's id; the pick-up points near the line's start (PushDriverInfo.PointListEntity).
     */
    private static Object demandPoints(Call call) throws Action.Refused {
        Store.User u = call.user();
        int id = call.integer("demandId");
        JSONObject w = line(u, id);
        if (w == null) {
            w = driverLine(call.store, u, id);
        }
        if (w == null) {
            throw new Action.Refused("行程不存在");
        }
        return demandPoints(call.store, w);
    }

    /**
     * {childTravelID}: a listed driver's ride chosen on WorkMatchingActivity books the passenger onto
     * it; the booked ride's id: the passenger is aboard; the ride is then to pay and evaluate.
     */
    private static Object fixedOnCar(Call call) throws Action.Refused {
        Store.User u = call.user();
        int id = call.integer("childTravelID");
        JSONObject w = line(u, id);
        boolean chosen = w == null && (w = driverLine(call.store, u, id)) != null;
        if (w == null || !chosen && w.getIntValue("driverId") == 0) {
            throw new Action.Refused("行程不存在");
        }
        if (w.getIntValue("toEvaluate") == 1) {
            throw new Action.Refused("已确认上车");
        }
        if (chosen && w.getIntValue("driverId") != id / 10) {
            w.put("driverId", id / 10);
            call.msg = "拼车成功";
            return w;
        }
        double money = call.store.fare(w.getDoubleValue("Distance"), w.getIntValue("PeopleCount"))
                * call.store.fare.getDoubleValue("fixedRate");
        w.put("money", Store.round2(money));
        w.put("paid", 0);
        w.put("toEvaluate", 1);
        call.msg = "上车成功";
        return w;
    }

    /** {mainTravelID, childtravalID}: the ride with the matched driver cancelled; matching again. */
    private static Object cancelFixedTravel(Call call) throws Action.Refused {
        Store.User u = call.user();
        JSONObject w = line(u, call.integer("childtravalID"));
        if (w == null) {
            w = driverLine(call.store, u, call.integer("childtravalID"));
        }
        if (w == null || w.getIntValue("driverId") == 0) {
            throw new Action.Refused("行程不存在");
        }
        if (w.getIntValue("toEvaluate") == 1) {
            throw new Action.Refused("已上车，不能取消");
        }
        w.put("driverId", 0);
        call.msg = "已取消本次行程";
        return w;
    }
}
