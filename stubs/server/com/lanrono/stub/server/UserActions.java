// Stand-in for the app's server (which cannot be had): the profile - user info and head picture,
// labels, likes and blacklist of drivers, real-name check, rank and scores, feedback.
package com.lanrono.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class UserActions {

    private UserActions() {
    }

    /** collectType as the app sends it (EvaluationActivity): 0 like, 1 blacklist, 2 neither */
    static final int LIKE = 0;
    static final int BLACK = 1;
    /** CO2 saved per shared km in kg: one car's emission that the shared ride spares (TanPaiLiang). */
    static final double CARBON_PER_KM = 0.2;

    static void register(Map<String, Action> map) {
        map.put("getpassengerusermsg", UserActions::userInfo);
        map.put("subpassengerusermsg", UserActions::saveUserInfo);
        map.put("gettuijianlabel", UserActions::recommendedLabels);
        map.put("getpassengerlike", UserActions::likeInfo);
        map.put("UpdateUseCarTime", UserActions::useCarTime);
        map.put("addcollect", UserActions::collect);
        map.put("getpassengerfindcollectmodel", UserActions::collectList);
        map.put("getpassengerreal", UserActions::realName);
        map.put("passengerrealname", UserActions::submitRealName);
        map.put("loadmyleveltaskscorebypassenger", UserActions::rank);
        map.put("getsinceritypage", UserActions::sincerity);
        map.put("getcontributionpage", UserActions::contribution);
        map.put("getcharmpage", UserActions::contribution);
        map.put("suggestion", UserActions::suggestion);
        map.put("passengervisit", UserActions::visit);
        map.put("getcooperatepage", UserActions::cooperation);
        map.put("getshare", UserActions::share);
    }

    static JSONArray labels(String joined) {
        JSONArray list = new JSONArray();
        for (String s : joined.split(",")) {
            if (!s.trim().equals("")) {
                list.add(s.trim());
            }
        }
        return list;
    }

    /** UserInfoEntity of the user. */
    private static Object userInfo(Call call) throws Action.Refused {
        Store.User u = call.user();
        JSONObject d = new JSONObject(true);
        d.put("ID", u.id);
        d.put("Name", u.name);
        d.put("Sex", u.sex);
        d.put("Mobile", u.mobile);
        d.put("Head", u.head);
        d.put("Occupation", u.occupation);
        d.put("Education", u.education);
        d.put("EmotionalStatus", u.emotionalStatus);
        d.put("YearArea", u.yearArea);
        d.put("Birthday", u.birthday);
        d.put("IsName", u.realState == 2);
        d.put("lab", u.myLabels);
        d.put("MyLabelList", labels(u.myLabels));
        d.put("TuiJianLabelList", call.store.seed.getJSONArray("labels"));
        return d;
    }

    /** NewMyData.getSaveUserInfo, with an optional "head" picture part. */
    private static Object saveUserInfo(Call call) throws Action.Refused {
        Store.User u = call.user();
        String name = call.str("name").trim();
        if (name.equals("")) {
            throw new Action.Refused("请输入昵称");
        }
        u.name = name;
        u.sex = call.str("sex");
        u.yearArea = call.str("yearArea");
        u.birthday = call.str("birthday");
        u.education = call.str("education");
        u.occupation = call.str("occupation");
        u.emotionalStatus = call.str("emotionalStatus");
        u.myLabels = call.str("myLabels");
        String head = call.keepUpload("head");
        if (head != null) {
            u.head = head;
        }
        call.msg = "保存成功";
        return userInfo(call);
    }

    /** {pageIndex}: RecommendedEntity - four seeded labels a page, comma-joined, and the page count. */
    private static Object recommendedLabels(Call call) {
        JSONArray all = call.store.seed.getJSONArray("labels");
        int per = 4;
        int pages = (all.size() + per - 1) / per;
        int page = Math.min(Math.max(1, call.integer("pageIndex")), Math.max(1, pages));
        StringBuilder sb = new StringBuilder();
        for (int i = (page - 1) * per; i < Math.min(all.size(), page * per); i++) {
            sb.append(sb.length() == 0 ? "" : ",").append(all.getString(i));
        }
        JSONObject d = new JSONObject(true);
        d.put("Data", sb.toString());
        d.put("PageIndex", page);
        d.put("PageCount", pages);
        return d;
    }

    private static int count(Store.User u, int type) {
        int n = 0;
        for (int t : u.collects.values()) {
            if (t == type) {
                n++;
            }
        }
        return n;
    }

    /** UserLikeInfo: how many drivers liked and blacklisted, the usual ride time. */
    private static Object likeInfo(Call call) throws Action.Refused {
        Store.User u = call.user();
        JSONObject d = new JSONObject(true);
        d.put("ShouChangCount", count(u, LIKE));
        d.put("LaHeiCount", count(u, BLACK));
        d.put("UseCarTime", u.useCarTime);
        return d;
    }

    private static Object useCarTime(Call call) throws Action.Refused {
        Store.User u = call.user();
        u.useCarTime = call.str("useCarTime");
        call.msg = "修改成功";
        return likeInfo(call);
    }

    /** {beCollectId, collectType}: like, blacklist, or (2) neither. */
    private static Object collect(Call call) throws Action.Refused {
        Store.User u = call.user();
        int driverId = call.integer("beCollectId");
        if (call.store.driver(driverId) == null) {
            throw new Action.Refused("司机不存在");
        }
        int type = call.integer("collectType");
        if (type == LIKE || type == BLACK) {
            u.collects.put(driverId, type);
            call.msg = type == LIKE ? "收藏成功" : "已拉黑";
        } else {
            u.collects.remove(driverId);
            call.msg = "已取消";
        }
        return likeInfo(call);
    }

    /** {collectState 0 liked / 1 blacklisted, pageIndex}: LikeBlackInfo list. */
    private static Object collectList(Call call) throws Action.Refused {
        Store.User u = call.user();
        int want = call.integer("collectState") == 0 ? LIKE : BLACK;
        int page = Math.max(1, call.integer("pageIndex"));
        JSONArray all = new JSONArray();
        for (Map.Entry<Integer, Integer> e : u.collects.entrySet()) {
            Store.Driver drv = call.store.driver(e.getKey());
            if (e.getValue() == want && drv != null) {
                JSONObject d = new JSONObject(true);
                d.put("UserId", drv.id);
                d.put("Name", drv.name);
                d.put("Sex", drv.sex);
                d.put("Car", drv.car);
                d.put("CarNumber", drv.plate);
                d.put("Star", (int) Math.round(drv.score));
                d.put("Head", "");
                all.add(d);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
            list.add(all.get(i));
        }
        return list;
    }

    /** AuthentricationEntity: the real name on record. */
    private static Object realName(Call call) throws Action.Refused {
        Store.User u = call.user();
        JSONObject d = new JSONObject(true);
        d.put("Name", u.realName);
        d.put("CardID", u.realCard);
        d.put("IsReal", u.realState == 2);
        return d;
    }

    /** {name, card}: an identity number checked by its form and (18 digits) check digit (GB 11643). */
    private static Object submitRealName(Call call) throws Action.Refused {
        Store.User u = call.user();
        String name = call.need("name", "请输入真实姓名");
        String card = call.need("card", "请输入身份证号").toUpperCase();
        if (!card.matches("\\d{17}[\\dX]") && !card.matches("\\d{15}")) {
            throw new Action.Refused("身份证号格式不正确");
        }
        if (card.length() == 18) {
            int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (card.charAt(i) - '0') * w[i];
            }
            if ("10X98765432".charAt(sum % 11) != card.charAt(17)) {
                throw new Action.Refused("身份证号不正确");
            }
        }
        u.realName = name;
        u.realCard = card;
        u.realState = 2;
        call.msg = "实名认证成功";
        // the app goes on to the next step of the commute flow (UIHelper.startFixedActivity)
        JSONObject d = (JSONObject) realName(call);
        d.put("state", MainActions.fixedState(call.store, u));
        return d;
    }

    /** The rank score from rides and profile steps. */
    private static int score(Store.User u) {
        boolean head = !u.head.equals("");
        boolean info = !u.name.equals("") && !u.sex.equals("");
        return u.score + (head ? 10 : 0) + (info ? 10 : 0) + (u.enterpriseState == 4 ? 20 : 0)
                + (u.realState == 2 ? 20 : 0);
    }

    /** The level the rank score gives (the rank page and the user centre). */
    static int level(Store.User u) {
        return 1 + score(u) / 50;
    }

    /** RankLevel: the score from rides and profile steps, the level it gives. */
    private static Object rank(Call call) throws Action.Refused {
        Store.User u = call.user();
        boolean head = !u.head.equals("");
        boolean info = !u.name.equals("") && !u.sex.equals("");
        int score = score(u);
        u.level = level(u);
        JSONObject d = new JSONObject(true);
        d.put("IsLoadHead", head ? 1 : 0);
        d.put("IsUserMsg", info ? 1 : 0);
        d.put("IsEnterPrise", u.enterpriseState == 4 ? 1 : 0);
        d.put("PassengerRenZheng", u.realState == 2 ? 1 : 0);
        d.put("IsDriverCar", 0);
        d.put("Score", score);
        d.put("HaveScore", u.level * 50 - score);
        d.put("Head", u.head);
        d.put("LevelName", String.valueOf(u.level));
        d.put("NiceName", u.name);
        d.put("Name", u.name);
        return d;
    }

    /** Done, cancelled and all rides of a passenger, or of a driver when passenger is false. */
    private static int[] rides(Store store, int userId, boolean passenger) {
        int done = 0, cancelled = 0, all = 0;
        for (Store.Order o : store.orders.values()) {
            if ((passenger ? o.passengerId : o.driverId) == userId) {
                all++;
                if (o.state == 3 || o.state == 2) {
                    done++;
                } else if (o.state == 4) {
                    cancelled++;
                }
            }
        }
        return new int[]{done, cancelled, all};
    }

    /** {beUserID, beUserType}: ExponentEntity - sincerity from that user's finished and cancelled rides. */
    private static Object sincerity(Call call) throws Action.Refused {
        call.user();
        int[] r = rides(call.store, call.integer("beUserID"), call.integer("beUserType") == 2);
        int rate = r[2] == 0 ? 100 : 100 * (r[2] - r[1]) / r[2];
        JSONObject d = new JSONObject(true);
        d.put("Sincerity", 60 + rate * 40 / 100);
        d.put("SincerityRate", rate);
        d.put("AvgPerformance", r[2] == 0 ? 0 : (float) r[0] / r[2]);
        d.put("LatelyPerformance", r[2] == 0 ? 0 : (float) r[0] / r[2]);
        return d;
    }

    /** Users who gave that user this collect type: passengers collect drivers only (addcollect). */
    private static int received(Store store, int userId, boolean passenger, int type) {
        int n = 0;
        if (passenger) {
            return n;
        }
        for (Store.User other : store.users.values()) {
            Integer t = other.collects.get(userId);
            if (t != null && t == type) {
                n++;
            }
        }
        return n;
    }

    /** {beUserID, beUserType}: ContrbutionCharm - rides, distance and likes received of that user. */
    private static Object contribution(Call call) throws Action.Refused {
        call.user();
        int userId = call.integer("beUserID");
        boolean passenger = call.integer("beUserType") == 2;
        int[] r = rides(call.store, userId, passenger);
        int likes = received(call.store, userId, passenger, LIKE);
        double km = 0;
        for (Store.Order o : call.store.orders.values()) {
            if ((passenger ? o.passengerId : o.driverId) == userId && (o.state == 2 || o.state == 3)) {
                km += o.distance;
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("Contribution", r[0] * 10 + (int) km);
        d.put("ContributionRate", Math.min(100, r[0] * 10));
        d.put("Charm", likes * 5 + r[0]);
        d.put("CharmRate", Math.min(100, likes * 10));
        d.put("YiXingShouChang", likes);
        d.put("ZongShouChang", likes + received(call.store, userId, passenger, BLACK));
        d.put("TanPaiLiang", (int) Math.round(km * CARBON_PER_KM));
        d.put("Distance", (int) Math.round(km));
        d.put("Number", r[0]);
        d.put("ChooseCount", r[2]);
        return d;
    }

    /** {userType, content}: feedback kept on the server. */
    private static Object suggestion(Call call) throws Action.Refused {
        Store.User u = call.user();
        JSONObject s = new JSONObject(true);
        s.put("user", u.id);
        s.put("content", call.need("content", "请输入反馈内容"));
        s.put("time", Store.now());
        call.store.suggestions.add(s);
        call.msg = "感谢您的反馈";
        return "";
    }

    /** The passengers' evaluations of a driver's orders. */
    static java.util.List<Store.Order> evaluated(Store store, int driverId) {
        java.util.List<Store.Order> list = new java.util.ArrayList<Store.Order>();
        for (Store.Order o : store.orders.values()) {
            if (o.driverId == driverId && o.evaluation != null) {
                list.add(o);
            }
        }
        return list;
    }

    /**
     * {visitUser, visitType}: UserInfoAllEntity of a driver the user looks at (the visit is
     * recorded), with scores from the stored orders and evaluations.
     */
    private static Object visit(Call call) throws Action.Refused {
        Store.User u = call.user();
        if (call.integer("visitType") == 2) {
            return visitPassenger(call, u);
        }
        Store.Driver drv = call.store.driver(call.integer("visitUser"));
        if (drv == null) {
            throw new Action.Refused("用户不存在");
        }
        JSONObject v = new JSONObject(true);
        v.put("visitUser", drv.id);
        v.put("time", Store.now());
        u.visits.add(v);
        int rides = 0;
        for (Store.Order o : call.store.orders.values()) {
            if (o.driverId == drv.id && (o.state == 2 || o.state == 3)) {
                rides++;
            }
        }
        java.util.List<Store.Order> evaluated = evaluated(call.store, drv.id);
        Map<String, Integer> impressions = new java.util.LinkedHashMap<String, Integer>();
        for (Store.Order o : evaluated) {
            for (String l : String.valueOf(o.evaluation.getOrDefault("EvaluationLabels", "")).split(",")) {
                if (!l.trim().equals("")) {
                    impressions.merge(l.trim(), 1, Integer::sum);
                }
            }
        }
        JSONArray impression = new JSONArray();
        for (Map.Entry<String, Integer> e : impressions.entrySet()) {
            JSONObject ab = new JSONObject(true);
            ab.put("A", e.getKey());
            ab.put("B", e.getValue());
            impression.add(ab);
        }
        int likes = 0;
        for (Store.User other : call.store.users.values()) {
            Integer t = other.collects.get(drv.id);
            if (t != null && t == LIKE) {
                likes++;
            }
        }
        Integer mine = u.collects.get(drv.id);
        JSONObject d = new JSONObject(true);
        d.put("Appellation", drv.name);
        d.put("Head", "");
        d.put("Sex", drv.sex);
        d.put("YearArea", "");
        d.put("Education", "");
        d.put("Occupation", "司机");
        d.put("EmotionalStatus", "");
        d.put("MyLabels", "");
        d.put("CarName", drv.car);
        d.put("CarNumber", drv.plate);
        d.put("PinCheCount", rides);
        d.put("AVGScore", drv.score);
        d.put("Level", 1 + rides / 10);
        d.put("IsShiMing", true);
        d.put("IsEnterPrise", false);
        // 1 when the user has this driver on the blacklist (DriverInfoActivity's title)
        d.put("Collect", mine != null && mine == BLACK ? 1 : 0);
        d.put("DisSincerity", true);
        d.put("Sincerity", (int) Math.round(drv.score * 20));
        d.put("BiaoZhiSincerity", 0);
        d.put("DisCooperate", !evaluated.isEmpty());
        d.put("Cooperate", evaluated.size());
        d.put("BiaoZhiCooperate", 0);
        d.put("DisContribution", rides > 0);
        d.put("Contribution", rides * 10);
        d.put("BiaoZhiContribution", 0);
        d.put("DisCharm", true);
        d.put("Charm", likes * 5 + rides);
        d.put("BiaoZhiCharm", 0);
        d.put("UserImpression", impression);
        return d;
    }

    /** visitType 2: UserInfoAllEntity of a passenger (the user's own profile), from the stored profile and rides. */
    private static Object visitPassenger(Call call, Store.User u) throws Action.Refused {
        Store.User p = call.store.users.get(call.integer("visitUser"));
        if (p == null) {
            throw new Action.Refused("用户不存在");
        }
        int[] r = rides(call.store, p.id, true);
        JSONObject d = new JSONObject(true);
        d.put("Appellation", p.name);
        d.put("Head", p.head);
        d.put("Sex", p.sex);
        d.put("YearArea", p.yearArea);
        d.put("Education", p.education);
        d.put("Occupation", p.occupation);
        d.put("EmotionalStatus", p.emotionalStatus);
        d.put("MyLabels", p.myLabels);
        d.put("PinCheCount", r[0]);
        d.put("AVGScore", 5);
        d.put("Level", level(p));
        d.put("IsShiMing", p.realState == 2);
        d.put("IsEnterPrise", p.enterpriseState == 4);
        d.put("Collect", 0);
        d.put("DisSincerity", true);
        d.put("Sincerity", 60 + (r[2] == 0 ? 40 : 40 * (r[2] - r[1]) / r[2]));
        d.put("DisCooperate", true);
        d.put("Cooperate", r[0]);
        d.put("DisContribution", true);
        d.put("Contribution", r[0] * 10);
        d.put("DisCharm", true);
        d.put("Charm", received(call.store, p.id, true, LIKE) * 5 + r[0]);
        d.put("UserImpression", new JSONArray());
        return d;
    }

    /**
     * {beUserID, beUserType}: CooperateEntity - the evaluations written about that user: those of a
     * driver's rides by the passengers; no driver evaluates a passenger (beUserType 2) here.
     */
    private static Object cooperation(Call call) throws Action.Refused {
        call.user();
        int userId = call.integer("beUserID");
        boolean passenger = call.integer("beUserType") == 2;
        java.util.List<Store.Order> evaluated = passenger ? new java.util.ArrayList<Store.Order>()
                : evaluated(call.store, userId);
        JSONArray list = new JSONArray();
        int sum = 0;
        for (Store.Order o : evaluated) {
            Store.User p = call.store.users.get(o.passengerId);
            JSONObject c = new JSONObject(true);
            c.put("PassengerID", o.passengerId);
            c.put("Name", p == null ? "" : p.name);
            c.put("Sex", p == null ? "" : p.sex);
            c.put("Head", p == null ? "" : p.head);
            c.put("Score", o.evaluation.getIntValue("Score"));
            c.put("EvaluationContent", o.evaluation.getString("EvaluationContent"));
            c.put("CreateTime", o.evaluation.getString("CreateTime"));
            sum += o.evaluation.getIntValue("Score");
            list.add(c);
        }
        JSONObject d = new JSONObject(true);
        d.put("Avg", evaluated.isEmpty() ? 0 : sum / evaluated.size());
        d.put("Cooperate", evaluated.size());
        d.put("CooperateRate", evaluated.isEmpty() ? 0 : 100 * sum / (5 * evaluated.size()));
        d.put("Zhundian", evaluated.isEmpty() ? 0 : (float) sum / (5 * evaluated.size()));
        d.put("List", list);
        return d;
    }

    /** {type, order}: ShareData - a link to share (1 the app, 2 a ride). */
    private static Object share(Call call) throws Action.Refused {
        Store.User u = call.user();
        int type = call.integer("type");
        JSONObject d = new JSONObject(true);
        if (type == 2) {
            Store.Order o = OrderActions.mine(call, u, "order");
            d.put("Title", "我刚刚拼车从" + o.from + "到" + o.to);
            d.put("Description", "拼车出行，省钱又环保，一起来试试吧！");
            d.put("URL", call.server.baseUrl() + "/share?order=" + o.id + "&user=" + u.id);
        } else {
            d.put("Title", u.name + "邀请您一起拼车上下班");
            d.put("Description", "注册即送优惠券，上下班拼车一路同行。");
            d.put("URL", call.server.baseUrl() + "/share?user=" + u.id);
        }
        return d;
    }
}
