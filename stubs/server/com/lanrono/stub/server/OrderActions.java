// Stand-in for the app's server (which cannot be had): order actions - the order detail, the order
// lists, location dots, cancelling with a complaint, adding money, evaluations. Orders are the ones
// the socket's CheckDriver made from the app's demands.
package com.lanrono.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class OrderActions {

    private OrderActions() {
    }

    static void register(Map<String, Action> map) {
        map.put("order", OrderActions::order);
        map.put("getfixedpassengerorderlist", OrderActions::orderList);
        map.put("orderdadianbypassenger", OrderActions::dot);
        map.put("complaint", OrderActions::complaint);
        map.put("orderaddmoney", OrderActions::addMoney);
        map.put("newgetfixedpassengerpingjiamsg", OrderActions::evaluationPage);
        map.put("newevaluation", OrderActions::evaluate);
        map.put("newfixedpassengersubmitpingjia", OrderActions::evaluate);
        map.put("getpassengertodriverevaluationdata", OrderActions::evaluationInfo);
    }

    /** OrderDetail of "no current order" (ID 0), as the main page expects when there is none. */
    static JSONObject noOrder(Store.User u) {
        JSONObject d = new JSONObject(true);
        d.put("ID", 0);
        d.put("State", 0);
        d.put("PassengerID", u.id);
        d.put("IsEnterprise", u.enterpriseState == 4);
        return d;
    }

    /** Type and DemandType of an order: 0 a ride asked for now (timely), 1 a booked one (bespeak). */
    static int demandType(Store store, Store.Order o) {
        Store.Demand d = store.demands.get(o.demandId);
        return d == null || d.fromTime == null ? 0 : 1;
    }

    /** entity/OrderDetail of an order. */
    static JSONObject detail(Store store, Store.Order o) {
        Store.Driver drv = store.driver(o.driverId);
        Store.User u = store.users.get(o.passengerId);
        JSONObject d = new JSONObject(true);
        d.put("ID", o.id);
        d.put("OrderID", o.id);
        d.put("State", o.state);
        d.put("PayType", o.payType);
        d.put("Money", Store.round2(o.money + o.addMoney));
        d.put("PeopleCount", o.peopleCount);
        d.put("StartAddress", o.from);
        d.put("EndAddress", o.to);
        d.put("Lat", String.valueOf(o.fromLat));
        d.put("Lng", String.valueOf(o.fromLng));
        d.put("UpTime", o.upTime);
        d.put("EndTime", o.endTime);
        d.put("PassengerID", o.passengerId);
        d.put("PassengerMobile", u == null ? "" : u.mobile);
        d.put("IsEnterprise", u != null && u.enterpriseState == 4);
        d.put("IsName", u != null && u.realState == 2);
        d.put("DriverID", o.driverId);
        d.put("Name", drv == null ? "" : drv.name);
        d.put("Sex", drv == null ? "" : drv.sex);
        d.put("Mobile", drv == null ? "" : drv.mobile);
        d.put("Car", drv == null ? "" : drv.car);
        d.put("CarNumber", drv == null ? "" : drv.plate);
        d.put("DriverScore", drv == null ? 0 : (int) Math.round(drv.score));
        d.put("AvgScore", drv == null ? 0 : (int) Math.round(drv.score));
        d.put("Score", o.evaluation == null ? 0 : o.evaluation.getIntValue("score"));
        d.put("DriverLat", drv == null ? "" : String.valueOf(drv.lat));
        d.put("DriverLng", drv == null ? "" : String.valueOf(drv.lng));
        d.put("Head", "");
        d.put("VoiceFile", "");
        d.put("Type", demandType(store, o));
        d.put("DemandType", demandType(store, o));
        d.put("PinCheType", 0);
        d.put("SubsidyCostMoney", 0);
        return d;
    }

    static Store.Order mine(Call call, Store.User u, String field) throws Action.Refused {
        Store.Order o = call.store.orders.get(call.integer(field));
        if (o == null || o.passengerId != u.id) {
            throw new Action.Refused("订单不存在");
        }
        return o;
    }

    /** {order}: the order's detail. */
    private static Object order(Call call) throws Action.Refused {
        Store.User u = call.user();
        return detail(call.store, mine(call, u, "order"));
    }

    /** status 1: rides not finished; 2: the others. Pages of pageSize (entity/Order). */
    private static Object orderList(Call call) throws Action.Refused {
        Store.User u = call.user();
        int status = call.integer("status");
        int size = Math.max(1, call.integer("pageSize"));
        int page = Math.max(1, call.integer("pageIndex"));
        List<Store.Order> mine = new ArrayList<Store.Order>();
        for (Store.Order o : call.store.orders.values()) {
            if (o.passengerId == u.id && ((status == 1) == (o.state == 1))) {
                mine.add(0, o);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            Store.Order o = mine.get(i);
            Store.Driver drv = call.store.driver(o.driverId);
            JSONObject r = new JSONObject(true);
            r.put("ID", o.id);
            r.put("State", o.state);
            r.put("Name", drv == null ? "" : drv.name);
            r.put("DriverId", o.driverId);
            r.put("DriverMobile", drv == null ? "" : drv.mobile);
            r.put("CarNumber", drv == null ? "" : drv.plate);
            r.put("PassengerId", String.valueOf(u.id));
            r.put("PassengerMobile", u.mobile);
            r.put("StartAddress", o.from);
            r.put("EndAddress", o.to);
            r.put("Lat", String.valueOf(o.fromLat));
            r.put("Lng", String.valueOf(o.fromLng));
            r.put("CreateTime", o.createTime);
            r.put("StartTime", o.createTime);
            r.put("Money", Store.round2(o.money + o.addMoney));
            r.put("Type", demandType(call.store, o));
            // 1: a one-time ride (the list labels its state with UtilTypes.getState)
            r.put("TravelType", 1);
            r.put("DemandType", demandType(call.store, o));
            r.put("IsFirstOrder", 0);
            r.put("VoiceFile", "");
            list.add(r);
        }
        return list;
    }

    /** {orderId, logType, lat, lng}: a location dot of the passenger on an order. */
    private static Object dot(Call call) throws Action.Refused {
        Store.User u = call.user();
        Store.Order o = mine(call, u, "orderId");
        Store.Driver drv = call.store.driver(o.driverId);
        JSONObject d = new JSONObject(true);
        d.put("orderId", o.id);
        d.put("logType", call.integer("logType"));
        if (drv != null) {
            d.put("distance", Math.round(Store.km(call.number("lat"), call.number("lng"), drv.lat, drv.lng) * 1000));
        }
        return d;
    }

    /** {order, content}: cancelling an order that has not started, with the reason. */
    private static Object complaint(Call call) throws Action.Refused {
        Store.User u = call.user();
        Store.Order o = mine(call, u, "order");
        String reason = call.need("content", "请选择取消原因");
        if (o.state != 1 || o.onBus) {
            throw new Action.Refused(o.onBus ? "已上车，不能取消订单" : "订单已结束");
        }
        o.state = 4;
        o.endTime = Store.now();
        JSONObject c = new JSONObject(true);
        c.put("user", u.id);
        c.put("order", o.id);
        c.put("content", reason);
        c.put("time", o.endTime);
        call.store.suggestions.add(c);
        call.msg = "订单已取消";
        return "";
    }

    /** {orderId, money}: a tip added to a running order. */
    private static Object addMoney(Call call) throws Action.Refused {
        Store.User u = call.user();
        Store.Order o = mine(call, u, "orderId");
        double add = call.number("money");
        if (add <= 0) {
            throw new Action.Refused("请输入加价金额");
        }
        if (o.state != 1) {
            throw new Action.Refused("订单已结束");
        }
        o.addMoney = Store.round2(o.addMoney + add);
        call.msg = "加价成功";
        return detail(call.store, o);
    }

    static JSONObject driverPart(Store store, Store.Order o) {
        Store.Driver drv = store.driver(o.driverId);
        JSONObject p = new JSONObject(true);
        p.put("OrderID", o.id);
        p.put("ChildTravelID", 0);
        p.put("DriverID", o.driverId);
        p.put("Name", drv == null ? "" : drv.name);
        p.put("Sex", drv == null ? "" : drv.sex);
        p.put("Mobile", drv == null ? "" : drv.mobile);
        p.put("Car", drv == null ? "" : drv.car);
        p.put("CarNumber", drv == null ? "" : drv.plate);
        p.put("DriverScore", drv == null ? 0 : (int) Math.round(drv.score));
        p.put("Head", "");
        p.put("Money", Store.round2(o.money + o.addMoney));
        return p;
    }

    /** {orderId}: FixedEvaluation - the driver, the labels to pick, the collect state. */
    private static Object evaluationPage(Call call) throws Action.Refused {
        Store.User u = call.user();
        Store.Order o = call.store.orders.get(call.integer("orderId"));
        if (o == null || o.passengerId != u.id) {
            o = fixedAsOrder(u, call.integer("orderId"));
        }
        JSONObject d = new JSONObject(true);
        Integer collect = u.collects.get(o.driverId);
        d.put("CollectType", collect == null ? 2 : collect);
        d.put("PassengerToDriverEvaluation", driverPart(call.store, o));
        JSONArray labels = new JSONArray();
        JSONArray seeded = call.store.seed.getJSONArray("labels");
        for (int i = 0; i < seeded.size(); i++) {
            JSONObject l = new JSONObject(true);
            l.put("LabelStar", i < 4 ? 5 : 3);
            l.put("Content", seeded.getString(i));
            l.put("isCheck", false);
            l.put("isDelete", false);
            labels.add(l);
        }
        d.put("GetLabelDataList", labels);
        return d;
    }

    /** {orderid/orderID, score, content, labels}: once per ended order; the driver's score moves. */
    private static Object evaluate(Call call) throws Action.Refused {
        Store.User u = call.user();
        int id = call.integer("orderID") != 0 ? call.integer("orderID") : call.integer("orderid");
        Store.Order o = call.store.orders.get(id);
        if (o == null || o.passengerId != u.id) {
            // a commute ride: evaluated once the passenger was aboard
            o = fixedAsOrder(u, id);
            JSONObject w = RideActions.line(u, id);
            double score = call.number("score");
            if (score <= 0 || score > 5) {
                throw new Action.Refused("请选择评分");
            }
            if (w.getIntValue("paid") != 1) {
                throw new Action.Refused("请先支付车费");
            }
            w.put("toEvaluate", 0);
            Store.Driver drv = call.store.driver(o.driverId);
            if (drv != null) {
                drv.score = Store.round2((drv.score * 9 + score) / 10);
            }
            u.score += 2;
            call.msg = "评价成功";
            return "";
        }
        if (o.state != 2) {
            throw new Action.Refused(o.state == 3 ? "该订单已评价" : "行程未结束，不能评价");
        }
        if (o.payType == 0) {
            throw new Action.Refused("请先支付车费");
        }
        double score = call.number("score");
        if (score <= 0 || score > 5) {
            throw new Action.Refused("请选择评分");
        }
        JSONObject e = new JSONObject(true);
        e.put("ID", call.store.nextId());
        e.put("OrderID", o.id);
        e.put("DriverID", o.driverId);
        e.put("PassengerID", u.id);
        e.put("Score", (int) Math.round(score));
        e.put("score", (int) Math.round(score));
        e.put("EvaluationContent", call.str("content"));
        e.put("EvaluationLabels", call.str("labels"));
        e.put("EvaluationType", 2);
        e.put("CreateTime", Store.now());
        o.evaluation = e;
        o.evaluated = true;
        o.state = 3;
        Store.Driver drv = call.store.driver(o.driverId);
        if (drv != null) {
            drv.score = Store.round2((drv.score * 9 + score) / 10);
        }
        u.score += 2;
        call.msg = "评价成功";
        return "";
    }

    /** {orderId}: OrderEvaluation - what the passenger said (WoDuiTa) and the driver part. */
    private static Object evaluationInfo(Call call) throws Action.Refused {
        Store.User u = call.user();
        Store.Order o = mine(call, u, "orderId");
        JSONObject d = new JSONObject(true);
        Integer collect = u.collects.get(o.driverId);
        d.put("CollectType", collect == null ? 2 : collect);
        d.put("PassengerToDriverEvaluation", driverPart(call.store, o));
        d.put("WoDuiTa", o.evaluation == null ? new JSONObject() : o.evaluation);
        d.put("TaDuiWo", new JSONObject());
        return d;
    }

    /** A commute ride waiting for its evaluation, seen as an order (its id is the line's). */
    static Store.Order fixedAsOrder(Store.User u, int id) throws Action.Refused {
        JSONObject w = RideActions.line(u, id);
        if (w == null || w.getIntValue("toEvaluate") != 1) {
            throw new Action.Refused("订单不存在");
        }
        Store.Order o = new Store.Order();
        o.id = id;
        o.passengerId = u.id;
        o.driverId = w.getIntValue("driverId");
        o.money = w.getDoubleValue("money");
        o.from = w.getString("StartAddress");
        o.to = w.getString("EndAddress");
        o.state = 2;
        return o;
    }
}
