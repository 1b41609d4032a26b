// Stand-in for the app's server (which cannot be had): the live line socket of conect/MySocket.
// One JSON object per line both ways; answers in the ReturnMode envelope with Action set. On accept
// it sends "connect"; GetUserIdByKey checks the session keys stored by login; "0xff" heartbeats are
// answered; the ride events (PushDriver and the seeded drivers' OnClickOrder offers, CheckDriver,
// CloseDemand, CloseOrder, CheckOnTheBus, CoordinateExchange, GetOrderState, ...) work on the
// demands and orders stored by the HTTP actions.
package com.lanrono.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SocketHub {

    /** delay between a PushDriver and each driver's offer, and of a trip once on the bus (ms) */
    public static long offerDelayMillis = 1200;
    public static long tripMillis = 8000;
    /** how many of the drivers near a demand answer it */
    static final int OFFERS = 3;

    /** One socket message handler: the client's dicparam in, the answer's Data out. */
    interface Handler {
        Object run(Link link, JSONObject dic) throws Action.Refused;
    }

    private final Store store;
    private final ServerSocket server;
    private final Map<String, Handler> handlers = new LinkedHashMap<String, Handler>();
    private final List<Link> links = new ArrayList<Link>();
    private final ScheduledExecutorService timer;
    private volatile boolean open = true;

    SocketHub(Store store, InetAddress host) throws IOException {
        this.store = store;
        this.server = new ServerSocket(0, 50, host);
        this.timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stub-server-socket-timer");
            t.setDaemon(true);
            return t;
        });
        handlers.put("GetUserIdByKey", this::getUserIdByKey);
        handlers.put("PushDriver", this::pushDriver);
        handlers.put("CheckDriver", this::checkDriver);
        handlers.put("CloseDemand", this::closeDemand);
        handlers.put("IsDemandClose", this::isDemandClose);
        handlers.put("CloseOrder", this::closeOrder);
        handlers.put("CheckOnTheBus", this::checkOnTheBus);
        handlers.put("CoordinateExchange", this::coordinateExchange);
        handlers.put("GetOrderState", this::getOrderState);
        handlers.put("OrderPaySuccess", this::getOrderState);
        Thread accept = new Thread(this::acceptLoop, "stub-server-socket");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return server.getLocalPort();
    }

    void close() {
        open = false;
        timer.shutdownNow();
        try {
            server.close();
        } catch (IOException e) {
        }
        List<Link> copy;
        synchronized (links) {
            copy = new ArrayList<Link>(links);
        }
        for (Link l : copy) {
            l.close();
        }
    }

    private void acceptLoop() {
        while (open) {
            try {
                Socket s = server.accept();
                Link link = new Link(s);
                synchronized (links) {
                    links.add(link);
                }
                Thread t = new Thread(link::readLoop, "stub-server-socket-link");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (open) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** One connected app. userId is 0 until GetUserIdByKey succeeds. */
    class Link {
        final Socket socket;
        final PrintWriter out;
        volatile int userId;

        Link(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            send(true, "connect", "连接成功", "");
        }

        synchronized void send(boolean ok, String action, String msg, Object data) {
            JSONObject env = StubServer.envelope(ok, msg, action, data);
            out.print(JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect) + "\n");
            out.flush();
        }

        void readLoop() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty()) {
                        continue;
                    }
                    if (line.equals("0xff")) {
                        send(true, "0xff", "0xff", "");
                        continue;
                    }
                    try {
                        onLine(this, line);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        send(false, "", "服务器错误: " + e, "");
                    }
                }
            } catch (IOException e) {
                // the app closed the link
            } finally {
                close();
            }
        }

        void close() {
            synchronized (links) {
                links.remove(this);
            }
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    private void onLine(Link link, String line) {
        JSONObject msg;
        try {
            msg = JSON.parseObject(line);
        } catch (Exception e) {
            link.send(false, "", "无法解析的消息", "");
            return;
        }
        // entity/ContectMode as fastjson writes it: lower-case keys from its getters
        String action = msg.containsKey("action") ? msg.getString("action") : msg.getString("Action");
        JSONObject data = msg.containsKey("data") ? msg.getJSONObject("data") : msg.getJSONObject("Data");
        JSONObject dic = data == null ? null : data.getJSONObject("dicparam");
        if (dic == null) {
            dic = new JSONObject();
        }
        Handler h = action == null ? null : handlers.get(action);
        if (h == null) {
            link.send(false, action, "未知的消息: " + action, "");
            return;
        }
        if (link.userId == 0 && !action.equals("GetUserIdByKey")) {
            link.send(false, action, "用户未验证", "");
            return;
        }
        try {
            Object result;
            synchronized (store) {
                result = h.run(link, dic);
            }
            link.send(true, action, "成功", result);
        } catch (Action.Refused r) {
            link.send(false, action, r.getMessage(), "");
        }
    }

    /** Sends to every link of that user. */
    private void toUser(int userId, boolean ok, String action, String msg, Object data) {
        List<Link> copy;
        synchronized (links) {
            copy = new ArrayList<Link>(links);
        }
        for (Link l : copy) {
            if (l.userId == userId) {
                l.send(ok, action, msg, data);
            }
        }
    }

    /* ---------------- handlers ---------------- */

    private Object getUserIdByKey(Link link, JSONObject dic) throws Action.Refused {
        Store.User u = store.userByKey(dic.getString("key"));
        if (u == null) {
            link.userId = 0;
            throw new Action.Refused("用户验证失败，请重新登录");
        }
        link.userId = u.id;
        JSONObject d = new JSONObject(true);
        d.put("userId", u.id);
        d.put("userType", 2);
        return d;
    }

    private Store.Demand myDemand(Link link, JSONObject dic) throws Action.Refused {
        Store.Demand d = store.demands.get(dic.getIntValue("demandId"));
        if (d == null || d.userId != link.userId) {
            throw new Action.Refused("需求不存在");
        }
        return d;
    }

    private Store.Order myOrder(Link link, JSONObject dic) throws Action.Refused {
        Store.Order o = store.orders.get(dic.getIntValue("orderId"));
        if (o == null || (o.passengerId != link.userId)) {
            throw new Action.Refused("订单不存在");
        }
        return o;
    }

    /** Tells the drivers near the demand's start; some of them answer a little later. */
    private Object pushDriver(Link link, JSONObject dic) throws Action.Refused {
        final Store.Demand d = myDemand(link, dic);
        if (d.state != 0) {
            throw new Action.Refused("需求已关闭");
        }
        List<Store.Driver> near = store.driversNear(d.fromLat, d.fromLng);
        int n = 0;
        for (final Store.Driver drv : near) {
            if (!d.pushed.contains(drv.id)) {
                d.pushed.add(drv.id);
            }
            if (n < OFFERS && drv.seats >= d.peopleCount && !d.offers.containsKey(drv.id)) {
                n++;
                final int userId = link.userId;
                timer.schedule(() -> offer(userId, d, drv), offerDelayMillis * n, TimeUnit.MILLISECONDS);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("count", near.size());
        return data;
    }

    /** A driver's offer for an open demand (DriveCilckMode). */
    private void offer(int userId, Store.Demand d, Store.Driver drv) {
        JSONObject o = new JSONObject(true);
        synchronized (store) {
            if (d.state != 0) {
                return;
            }
            o.put("DemandId", d.id);
            o.put("DemandType", d.fromTime == null ? 0 : 1);
            o.put("DriverId", drv.id);
            o.put("Name", drv.name);
            o.put("Mobile", drv.mobile);
            o.put("Money", String.valueOf(d.money));
            o.put("Car", drv.car);
            o.put("Carnumber", drv.plate);
            // half stars 0-10, read as an int (DemandidAdapter)
            o.put("Score", String.valueOf(Math.round(drv.score * 2)));
            o.put("Head", "");
            o.put("startlat", d.fromLat);
            o.put("startlng", d.fromLng);
            o.put("Distance", Store.round2(Store.km(d.fromLat, d.fromLng, drv.lat, drv.lng)));
            o.put("Lat", drv.lat);
            o.put("Lng", drv.lng);
            d.offers.put(drv.id, o);
        }
        toUser(userId, true, "OnClickOrder", drv.name + "接了您的单", o);
    }

    /** The passenger picks a driver who offered: the order is made. */
    private Object checkDriver(Link link, JSONObject dic) throws Action.Refused {
        Store.Demand d = myDemand(link, dic);
        if (d.state != 0) {
            throw new Action.Refused(d.state == 1 ? "该需求已下单" : "需求已关闭");
        }
        int driverId = dic.getIntValue("driverId");
        Store.Driver drv = store.driver(driverId);
        if (drv == null || !d.offers.containsKey(driverId)) {
            throw new Action.Refused("该司机未接此单");
        }
        Store.Order o = new Store.Order();
        o.id = store.nextId();
        o.demandId = d.id;
        o.passengerId = d.userId;
        o.driverId = driverId;
        o.peopleCount = d.peopleCount;
        o.money = d.money;
        o.distance = d.distance;
        o.from = d.from;
        o.to = d.to;
        o.fromLat = d.fromLat;
        o.fromLng = d.fromLng;
        o.toLat = d.toLat;
        o.toLng = d.toLng;
        o.state = 1;
        o.createTime = Store.now();
        store.orders.put(o.id, o);
        d.state = 1;
        Store.User u = store.users.get(d.userId);
        JSONObject data = new JSONObject(true);
        data.put("orderId", String.valueOf(o.id));
        data.put("passengerId", String.valueOf(d.userId));
        data.put("demandType", d.fromTime == null ? 0 : 1);
        data.put("startTime", d.fromTime == null ? o.createTime : d.fromTime);
        data.put("startAddress", d.from);
        data.put("endAddress", d.to);
        data.put("mobile", u == null ? "" : u.mobile);
        data.put("name", u == null ? "" : u.name);
        data.put("lat", String.valueOf(d.fromLat));
        data.put("lng", String.valueOf(d.fromLng));
        return data;
    }

    private Object closeDemand(Link link, JSONObject dic) throws Action.Refused {
        Store.Demand d = myDemand(link, dic);
        if (d.state == 1) {
            throw new Action.Refused("已有司机接单，请取消订单");
        }
        d.state = 2;
        JSONObject data = new JSONObject(true);
        data.put("demandId", d.id);
        return data;
    }

    private Object isDemandClose(Link link, JSONObject dic) throws Action.Refused {
        Store.Demand d = myDemand(link, dic);
        JSONObject data = new JSONObject(true);
        data.put("demandId", d.id);
        data.put("isClose", d.state != 0);
        return data;
    }

    private Object closeOrder(Link link, JSONObject dic) throws Action.Refused {
        Store.Order o = myOrder(link, dic);
        if (o.state != 1 || o.onBus) {
            throw new Action.Refused(o.onBus ? "已上车，不能取消订单" : "订单已结束");
        }
        o.state = 4;
        o.endTime = Store.now();
        return orderState(o);
    }

    /** The passenger is on board; the trip ends tripMillis later (the driver's side). */
    private Object checkOnTheBus(Link link, JSONObject dic) throws Action.Refused {
        final Store.Order o = myOrder(link, dic);
        if (o.state != 1) {
            throw new Action.Refused("订单已结束");
        }
        if (!o.onBus) {
            o.onBus = true;
            o.upTime = Store.now();
            final int userId = link.userId;
            timer.schedule(() -> {
                JSONObject data;
                synchronized (store) {
                    if (o.state != 1) {
                        return;
                    }
                    o.state = 2;
                    o.endTime = Store.now();
                    Store.Driver drv = store.driver(o.driverId);
                    if (drv != null) {
                        drv.lat = o.toLat;
                        drv.lng = o.toLng;
                    }
                    data = orderState(o);
                }
                toUser(userId, true, "GetOrderState", "行程已结束", data);
            }, tripMillis, TimeUnit.MILLISECONDS);
        }
        return orderState(o);
    }

    /**
     * The passenger's position goes to the driver; the answer is the driver's position, which
     * comes a third of the way nearer the pick-up point each time until the passenger is aboard.
     */
    private Object coordinateExchange(Link link, JSONObject dic) throws Action.Refused {
        Store.Order o = myOrder(link, dic);
        Store.Driver drv = store.driver(o.driverId);
        if (drv == null) {
            throw new Action.Refused("司机不存在");
        }
        if (o.state == 1 && !o.onBus) {
            drv.lat += (o.fromLat - drv.lat) / 3;
            drv.lng += (o.fromLng - drv.lng) / 3;
        }
        double lat = o.fromLat;
        double lng = o.fromLng;
        try {
            lat = Double.parseDouble(dic.getString("lat"));
            lng = Double.parseDouble(dic.getString("lng"));
        } catch (Exception e) {
            // no position sent: measure from the pick-up point
        }
        JSONObject data = new JSONObject(true);
        data.put("orderId", String.valueOf(o.id));
        data.put("sendUserId", drv.id);
        data.put("sendType", 1);
        data.put("receiveUserId", o.passengerId);
        data.put("receiveType", 2);
        data.put("lat", String.valueOf(drv.lat));
        data.put("lng", String.valueOf(drv.lng));
        data.put("distance", String.valueOf(Math.round(Store.km(lat, lng, drv.lat, drv.lng) * 1000)));
        return data;
    }

    private Object getOrderState(Link link, JSONObject dic) throws Action.Refused {
        return orderState(myOrder(link, dic));
    }

    static JSONObject orderState(Store.Order o) {
        JSONObject data = new JSONObject(true);
        data.put("orderId", String.valueOf(o.id));
        data.put("state", o.state);
        data.put("onBus", o.onBus);
        data.put("payType", o.payType);
        return data;
    }
}
