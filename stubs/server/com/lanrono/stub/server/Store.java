// Stand-in for the app's server (which cannot be had): the in-memory state of one run, seeded from
// stubs/server/seed.json (drivers, a company, notices, ads, coupon codes, fares) and grown by what
// the app sends (accounts, sessions, SMS codes, places, demands, orders, evaluations, money).
package com.lanrono.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {

    /** A passenger account. */
    public static class User {
        public int id;
        public String mobile;
        public String password = "";
        public String name = "";
        public String sex = "";
        public String city = "";
        public String occupation = "";
        public String education = "";
        public String emotionalStatus = "";
        public String yearArea = "";
        public String birthday = "";
        public String myLabels = "";
        public String head = "";
        public String openId = "";
        public String regTime;
        public double money;
        public int level = 1;
        public int score;
        /** 0 none, 1 submitted, 2 passed (real-name check) */
        public int realState;
        public String realName = "";
        public String realCard = "";
        /** enterprise certification: 0 none, 1 email to verify, 2/3 waiting for audit, 4 passed, 5 refused */
        public int enterpriseState;
        public String enterpriseEmail = "";
        public String enterpriseName = "";
        /** the proof photo of a certification by material (URL), "" if none */
        public String enterpriseImg = "";
        public String emailCode = "";
        public int enterpriseId;
        /** an invitation code must still be activated before the commute flow goes on (seed's needInvitation) */
        public boolean needInvitation;
        public String useCarTime = "";
        /** the last location point the app registered (addRegisterPoint) */
        public JSONObject registerPoint;
        /** home (1) and company (2) places as addhomecompany sent them */
        public final Map<Integer, JSONObject> places = new LinkedHashMap<Integer, JSONObject>();
        public final List<Coupon> coupons = new ArrayList<Coupon>();
        public final List<JSONObject> moneyLog = new ArrayList<JSONObject>();
        /** invoices asked for (InvoceMode rows) */
        public final List<JSONObject> invoices = new ArrayList<JSONObject>();
        public final List<Integer> readAds = new ArrayList<Integer>();
        public final Map<Integer, Integer> collects = new LinkedHashMap<Integer, Integer>();
        public final List<JSONObject> visits = new ArrayList<JSONObject>();
        public final Map<Integer, JSONObject> fixedDemands = new LinkedHashMap<Integer, JSONObject>();
        /** addresses of the commute routes (AddDemandAddress) */
        public final List<JSONObject> routes = new ArrayList<JSONObject>();
        /** company trips (addorupdateenterprisetraveinfo), AddUpdateTemporary rows */
        public final List<JSONObject> trips = new ArrayList<JSONObject>();
        /** signs outside the company (AddEnterprise_SignTempLog) */
        public final List<JSONObject> tempSigns = new ArrayList<JSONObject>();
        public final List<JSONObject> signs = new ArrayList<JSONObject>();
    }

    public static class Driver {
        public int id;
        public String name, sex, mobile, car, plate;
        public double lat, lng, score;
        public int seats;
    }

    public static class Coupon {
        public int id;
        public String code, name;
        public double money, minMoney;
        public String endTime;
        /** 0 usable, 1 used, 2 expired */
        public int state;
    }

    /** A ride request; state 0 open, 1 taken (order made), 2 closed */
    public static class Demand {
        public int id, userId, peopleCount, payType, state;
        public String from, to, city, fromTime, createTime;
        public double fromLat, fromLng, toLat, toLng, distance, money;
        public final List<Integer> pushed = new ArrayList<Integer>();
        public final Map<Integer, JSONObject> offers = new LinkedHashMap<Integer, JSONObject>();
    }

    /** An order; state 1 on the way, 2 arrived (pay then evaluate), 3 done, 4 cancelled */
    public static class Order {
        public int id, demandId, passengerId, driverId, peopleCount, state, payType;
        public double money, addMoney, distance;
        public String from, to, createTime, upTime = "", endTime = "";
        public double fromLat, fromLng, toLat, toLng;
        public boolean onBus, evaluated;
        public JSONObject evaluation;
        public int couponId;
    }

    public static class StoredFile {
        public final String type;
        public final byte[] bytes;

        StoredFile(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    public final JSONObject seed;
    public final JSONObject fare;
    public final JSONObject company;
    public final List<Driver> drivers = new ArrayList<Driver>();
    public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    public final Map<String, Integer> sessions = new LinkedHashMap<String, Integer>();
    public final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
    public final Map<Integer, Demand> demands = new LinkedHashMap<Integer, Demand>();
    public final Map<Integer, Order> orders = new LinkedHashMap<Integer, Order>();
    public final Map<String, StoredFile> files = new LinkedHashMap<String, StoredFile>();
    public final List<JSONObject> suggestions = new ArrayList<JSONObject>();
    public final List<String> usedCodes = new ArrayList<String>();
    /** phones whose last SMS code was sent for a password reset ({mobile, isExists}) */
    public final List<String> resetSms = new ArrayList<String>();

    private final AtomicInteger ids = new AtomicInteger(2000);
    private final Random random = new Random();

    public Store(JSONObject seed) {
        this.seed = seed;
        this.fare = seed.getJSONObject("fare");
        this.company = seed.getJSONObject("company");
        for (Object o : seed.getJSONArray("drivers")) {
            drivers.add(((JSONObject) o).toJavaObject(Driver.class));
        }
        for (Object o : seed.getJSONArray("passengers")) {
            JSONObject p = (JSONObject) o;
            User u = newUser(p.getString("mobile"));
            u.id = p.getIntValue("id");
            u.password = p.getString("password");
            u.name = p.getString("name");
            u.sex = p.getString("sex");
            u.city = p.getString("city");
            u.occupation = p.getString("occupation");
            u.money = p.getDoubleValue("money");
            u.enterpriseId = p.getIntValue("enterpriseId");
            u.needInvitation = p.getBooleanValue("needInvitation");
            if (p.containsKey("card")) {
                u.realName = p.getString("realName");
                u.realCard = p.getString("card");
                u.realState = 2;
            }
            if (u.enterpriseId != 0) {
                u.enterpriseState = 4;
                u.enterpriseName = company.getString("name");
            }
            users.put(u.id, u);
        }
    }

    /** Reads stubs/server/seed.json from the class path (or from the source tree). */
    public static Store load() {
        try {
            InputStream in = Store.class.getResourceAsStream("/seed.json");
            if (in == null) {
                in = new FileInputStream(new File("stubs/server/seed.json"));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return new Store(JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in: cannot read seed.json", e);
        }
    }

    public synchronized int nextId() {
        return ids.incrementAndGet();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String day(long offsetMillis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    public synchronized User newUser(String mobile) {
        User u = new User();
        u.id = nextId();
        u.mobile = mobile;
        u.regTime = now();
        return u;
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByKey(String key) {
        Integer id = key == null ? null : sessions.get(key);
        return id == null ? null : users.get(id);
    }

    /** The user's session key, a new one when the user has none. */
    public synchronized String sessionOf(User u) {
        for (Map.Entry<String, Integer> e : sessions.entrySet()) {
            if (e.getValue() == u.id) {
                return e.getKey();
            }
        }
        return openSession(u);
    }

    /** A new session key for the user (a login drops the user's older keys). */
    public synchronized String openSession(User u) {
        sessions.values().removeIf(id -> id == u.id);
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, u.id);
        return key;
    }

    /** A six-digit code, kept per phone and printed as the phone would receive it. */
    public synchronized String sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[SMS to " + mobile + "] 您的验证码是 " + code + "，请勿告诉他人。");
        return code;
    }

    public synchronized boolean checkSms(String mobile, String code) {
        return code != null && !code.equals("") && code.equals(smsCodes.get(mobile));
    }

    public Driver driver(int id) {
        for (Driver d : drivers) {
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    public synchronized StoredFile putFile(String name, String type, byte[] bytes) {
        files.put(name, new StoredFile(type, bytes));
        return files.get(name);
    }

    /** Great-circle distance in km. */
    public static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    public static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The fare of a ride of km kilometres for count people, from the seed's fare table. */
    public double fare(double kmValue, int count) {
        double money = fare.getDoubleValue("startMoney");
        double over = kmValue - fare.getDoubleValue("startKm");
        if (over > 0) {
            money += over * fare.getDoubleValue("perKm");
        }
        if (count > 1) {
            money += money * fare.getDoubleValue("seatRate") * (count - 1);
        }
        return round2(money);
    }

    /** Seeded drivers within the seed's near distance of a point, nearest first. */
    public List<Driver> driversNear(double lat, double lng) {
        List<Driver> near = new ArrayList<Driver>();
        for (Driver d : drivers) {
            if (km(lat, lng, d.lat, d.lng) <= fare.getDoubleValue("nearKm")) {
                near.add(d);
            }
        }
        near.sort((a, b) -> Double.compare(km(lat, lng, a.lat, a.lng), km(lat, lng, b.lat, b.lng)));
        return near;
    }

    /** The user's current order: on the way first, then one still to pay or evaluate. */
    public synchronized Order currentOrder(int userId) {
        Order found = null;
        for (Order o : orders.values()) {
            if (o.passengerId != userId) {
                continue;
            }
            if (o.state == 1) {
                return o;
            }
            if (o.state == 2 && found == null) {
                found = o;
            }
        }
        return found;
    }

    public synchronized Demand openDemand(int userId) {
        for (Demand d : demands.values()) {
            if (d.userId == userId && d.state == 0) {
                return d;
            }
        }
        return null;
    }

    /** The employee record of the company whose mobile is the user's, or null. */
    public JSONObject employee(User u) {
        for (Object dep : company.getJSONArray("departments")) {
            for (Object e : ((JSONObject) dep).getJSONArray("employees")) {
                JSONObject emp = (JSONObject) e;
                if (emp.getString("mobile").equals(u.mobile)) {
                    return emp;
                }
            }
        }
        return null;
    }

    public JSONArray departments() {
        return company.getJSONArray("departments");
    }
}
