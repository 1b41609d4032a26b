// Stand-in for the app's server (which cannot be had): the wallet - balance and money records,
// coupons (seeded codes), paying an ended order from the balance or in cash, top-up orders,
// invoices. Online payment (Alipay / WeChat) is a provider the stand-in does not have: it answers
// unpaid, and only a test's own call (payRecharge) marks a top-up paid.
package com.lanrono.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class WalletActions {

    private WalletActions() {
    }

    /** payType of an order: 0 unpaid, 1 balance, 2 cash */
    static final int PAID_BALANCE = 1;
    static final int PAID_CASH = 2;

    static void register(Map<String, Action> map) {
        map.put("account", WalletActions::account);
        map.put("record", WalletActions::record);
        map.put("getcounponlist", WalletActions::allCoupons);
        map.put("getcounponshiyong", WalletActions::usableCoupons);
        map.put("rechargecode", WalletActions::rechargeCode);
        map.put("paypagedata", WalletActions::payPage);
        map.put("readyshiyongcoupon", WalletActions::reserveCoupon);
        map.put("yuepay", WalletActions::balancePay);
        map.put("getxianjinpay", WalletActions::cashPay);
        map.put("getdemandpayorder", WalletActions::payOrder);
        map.put("ispayment", WalletActions::isPayment);
        map.put("alipay", WalletActions::online);
        map.put("alipay_wechat", WalletActions::online);
        map.put("getinvoicelist", WalletActions::invoices);
        map.put("addinvoice", WalletActions::addInvoice);
        map.put("getinvoicemoney", WalletActions::invoiceMoney);
        map.put("getpaystring", WalletActions::payString);
        map.put("getrechargesuccess", WalletActions::rechargeState);
        map.put("getfixedpayorder", WalletActions::fixedPayInfo);
        map.put("isfixedpayorder", WalletActions::isFixedPaid);
        map.put("getfixedpassengerpayorderyue", WalletActions::fixedBalancePay);
    }

    static Store.Coupon giveCoupon(Store store, Store.User u, JSONObject seeded) {
        Store.Coupon c = new Store.Coupon();
        c.id = store.nextId();
        c.code = seeded.getString("code");
        c.name = seeded.getString("name");
        c.money = seeded.getDoubleValue("money");
        c.minMoney = seeded.getDoubleValue("minMoney");
        c.endTime = Store.day(seeded.getLongValue("days") * 24 * 3600 * 1000);
        u.coupons.add(c);
        log(u, 0, c.money, 1, "获得" + c.name);
        return c;
    }

    /** A money record (entity/Record): type 0/1 income, 2 spending; moneyType 0 balance, 1 coupon. */
    static void log(Store.User u, int type, double money, int moneyType, String remarks) {
        JSONObject r = new JSONObject(true);
        r.put("ID", u.moneyLog.size() + 1);
        r.put("DriverID", 0);
        r.put("Type", type);
        r.put("Money", Store.round2(money));
        r.put("MoneyType", moneyType);
        r.put("Remarks", remarks);
        // MoneyAdapter reads "yyyy/MM/dd HH:mm:ss"
        r.put("CreateTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
        u.moneyLog.add(0, r);
    }

    static boolean usable(Store.Coupon c) {
        return c.state == 0 && c.endTime.compareTo(Store.day(0)) >= 0;
    }

    private static Object account(Call call) throws Action.Refused {
        Store.User u = call.user();
        double vouchers = 0;
        int count = 0;
        for (Store.Coupon c : u.coupons) {
            if (usable(c)) {
                vouchers += c.money;
                count++;
            }
        }
        JSONObject a = new JSONObject(true);
        a.put("ID", u.id);
        a.put("PassengerID", String.valueOf(u.id));
        a.put("Available", Store.round2(u.money));
        a.put("Frozen", 0);
        a.put("AllMoney", Store.round2(u.money));
        a.put("Voucher", Store.round2(vouchers));
        a.put("CounpNumber", count);
        a.put("MessageMoney", 0);
        return a;
    }

    /** {page}: ten money records a page, newest first. */
    private static Object record(Call call) throws Action.Refused {
        Store.User u = call.user();
        int page = Math.max(1, call.integer("page"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(u.moneyLog.size(), page * 10); i++) {
            list.add(u.moneyLog.get(i));
        }
        return list;
    }

    static JSONObject voucher(Store.User u, Store.Coupon c) {
        JSONObject v = new JSONObject(true);
        v.put("ID", c.id);
        v.put("CouponType", 1);
        v.put("UserID", u.id);
        v.put("Money", c.money);
        v.put("EffectiveTime", c.endTime);
        v.put("TakeTime", c.endTime);
        // VouchersAdapter: 1 used, 2 unused, anything else expired
        v.put("IsUse", c.state == 1 ? 1 : usable(c) ? 2 : 3);
        v.put("OrderID", 0);
        v.put("Resource", 0);
        v.put("Remarks", c.name + (c.minMoney > 0 ? "（满" + c.minMoney + "元可用）" : ""));
        return v;
    }

    /** VouchersMode list of the coupons still usable. */
    private static Object usableCoupons(Call call) throws Action.Refused {
        Store.User u = call.user();
        JSONArray list = new JSONArray();
        for (Store.Coupon c : u.coupons) {
            if (usable(c)) {
                list.add(voucher(u, c));
            }
        }
        return list;
    }

    /** VouchersMode list of all the user's coupons, used and expired ones too. */
    private static Object allCoupons(Call call) throws Action.Refused {
        Store.User u = call.user();
        JSONArray list = new JSONArray();
        for (Store.Coupon c : u.coupons) {
            list.add(voucher(u, c));
        }
        return list;
    }

    /** {code}: a seeded coupon code, once per user. */
    private static Object rechargeCode(Call call) throws Action.Refused {
        Store.User u = call.user();
        String code = call.need("code", "请输入兑换码").toUpperCase();
        for (Object o : call.store.seed.getJSONArray("coupons")) {
            JSONObject seeded = (JSONObject) o;
            if (seeded.getString("code").equals(code)) {
                for (Store.Coupon c : u.coupons) {
                    if (code.equals(c.code)) {
                        throw new Action.Refused("该兑换码已使用");
                    }
                }
                Store.Coupon c = giveCoupon(call.store, u, seeded);
                call.msg = "兑换成功，获得" + c.name + c.money + "元";
                return voucher(u, c);
            }
        }
        throw new Action.Refused("兑换码无效");
    }

    static Store.Order endedOrder(Call call, Store.User u) throws Action.Refused {
        Store.Order o = OrderActions.mine(call, u, "orderId");
        if (o.state != 2) {
            throw new Action.Refused(o.state == 1 ? "行程未结束" : "订单已结束");
        }
        if (o.payType != 0) {
            throw new Action.Refused("订单已支付");
        }
        return o;
    }

    static Store.Coupon coupon(Store.User u, int id) {
        for (Store.Coupon c : u.coupons) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** {orderId}: OrderPayMode - the fare, the reserved coupon, what the balance covers. */
    private static Object payPage(Call call) throws Action.Refused {
        Store.User u = call.user();
        Store.Order o = OrderActions.mine(call, u, "orderId");
        double money = Store.round2(o.money + o.addMoney);
        Store.Coupon c = coupon(u, o.couponId);
        double couponMoney = c == null ? 0 : Math.min(c.money, money);
        double rest = money - couponMoney;
        double available = Math.min(u.money, rest);
        JSONObject d = new JSONObject(true);
        d.put("OrderMoney", money);
        d.put("CouponMoney", Store.round2(couponMoney));
        d.put("VoucherMoney", 0.0);
        d.put("YuMoney", Store.round2(u.money));
        d.put("Available", Store.round2(available));
        d.put("OnlineMoney", Store.round2(rest - available));
        return d;
    }

    /** {couponId, orderId}: a usable coupon set aside for an ended order. */
    private static Object reserveCoupon(Call call) throws Action.Refused {
        Store.User u = call.user();
        Store.Order o = endedOrder(call, u);
        Store.Coupon c = coupon(u, call.integer("couponId"));
        if (c == null || !usable(c)) {
            throw new Action.Refused("优惠券不可用");
        }
        if (o.money + o.addMoney < c.minMoney) {
            throw new Action.Refused("订单金额未满" + c.minMoney + "元");
        }
        o.couponId = c.id;
        return payPage(call);
    }

    /** {couponId, orderId}: pays the rest after the coupon from the balance. */
    private static Object balancePay(Call call) throws Action.Refused {
        Store.User u = call.user();
        Store.Order o = endedOrder(call, u);
        int couponId = call.integer("couponId");
        Store.Coupon c = couponId == 0 ? null : coupon(u, couponId);
        if (couponId != 0 && (c == null || !usable(c))) {
            throw new Action.Refused("优惠券不可用");
        }
        double money = o.money + o.addMoney;
        if (c != null && money < c.minMoney) {
            throw new Action.Refused("订单金额未满" + c.minMoney + "元");
        }
        double rest = Store.round2(Math.max(0, money - (c == null ? 0 : c.money)));
        if (u.money < rest) {
            throw new Action.Refused("余额不足");
        }
        u.money = Store.round2(u.money - rest);
        if (c != null) {
            c.state = 1;
            o.couponId = c.id;
        }
        o.payType = PAID_BALANCE;
        log(u, 2, -rest, 0, "订单" + o.id + "余额支付");
        call.msg = "支付成功";
        return OrderActions.detail(call.store, o);
    }

    /** {orderId}: the passenger pays the driver in cash; the order goes on to evaluation. */
    private static Object cashPay(Call call) throws Action.Refused {
        Store.User u = call.user();
        Store.Order o = endedOrder(call, u);
        o.payType = PAID_CASH;
        call.msg = "请将车费" + Store.round2(o.money + o.addMoney) + "元当面付给司机";
        JSONObject d = OrderActions.detail(call.store, o);
        d.put("OrderMoney", Store.round2(o.money + o.addMoney));
        return d;
    }

    /** {orderId}: the pay order number of an ended order. */
    private static Object payOrder(Call call) throws Action.Refused {
        Store.User u = call.user();
        Store.Order o = OrderActions.mine(call, u, "orderId");
        JSONObject d = new JSONObject(true);
        d.put("orderNumber", "P" + o.id);
        d.put("money", Store.round2(o.money + o.addMoney));
        return d;
    }

    /** {orderNumber}: {success, error} - paid or not. */
    private static Object isPayment(Call call) throws Action.Refused {
        Store.User u = call.user();
        String number = call.str("orderNumber");
        Store.Order o = call.store.orders.get(numberOf(number));
        JSONObject d = new JSONObject(true);
        if (o == null || o.passengerId != u.id) {
            d.put("success", false);
            d.put("error", "订单不存在");
        } else {
            d.put("success", o.payType != 0);
            d.put("error", "");
        }
        return d;
    }

    static int numberOf(String orderNumber) {
        try {
            return Integer.parseInt(orderNumber.startsWith("P") ? orderNumber.substring(1) : orderNumber);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Online payment: no provider behind the stand-in, so the order stays unpaid. The web cashier
     * (client "web") gets the address of a cashier page; paying there never happens here.
     */
    private static Object online(Call call) throws Action.Refused {
        Store.User u = call.user();
        if (!"web".equals(call.str("client"))) {
            throw new Action.Refused("在线支付暂不可用，请使用余额或现金支付");
        }
        Store.Order o = endedOrder(call, u);
        JSONObject d = new JSONObject(true);
        d.put("Url", call.server.baseUrl() + "/cashier?orderNumber=P" + o.id + "&money=" + call.str("money"));
        return d;
    }

    /** {pageIndex, pageSize, isOpen}: the user's invoices (InvoceMode), "2" meaning all. */
    private static Object invoices(Call call) throws Action.Refused {
        Store.User u = call.user();
        String open = call.str("isOpen");
        JSONArray all = new JSONArray();
        for (JSONObject i : u.invoices) {
            if (open.equals("2") || open.equals(i.getString("IsOpen"))) {
                all.add(i);
            }
        }
        int size = call.integer("pageSize") > 0 ? call.integer("pageSize") : 10;
        int page = Math.max(1, call.integer("pageIndex"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        return list;
    }

    static JSONObject fixedRide(Call call, Store.User u) throws Action.Refused {
        JSONObject w = RideActions.line(u, call.integer("childTravelId"));
        if (w == null || !w.containsKey("money")) {
            throw new Action.Refused("行程不存在");
        }
        return w;
    }

    /** {childTravelId}: FixedPayInfo - what to pay for the commute ride, what the balance covers. */
    private static Object fixedPayInfo(Call call) throws Action.Refused {
        Store.User u = call.user();
        JSONObject w = fixedRide(call, u);
        JSONObject d = new JSONObject(true);
        d.put("Paymoney", w.getDoubleValue("money"));
        d.put("Available", Store.round2(Math.min(u.money, w.getDoubleValue("money"))));
        d.put("IsFirstOrder", 0);
        d.put("Error", w.getIntValue("paid") == 1 ? "已支付" : "");
        JSONArray coupons = new JSONArray();
        for (Store.Coupon c : u.coupons) {
            if (usable(c) && c.minMoney <= w.getDoubleValue("money")) {
                coupons.add(voucher(u, c));
            }
        }
        d.put("CouponList", coupons);
        return d;
    }

    private static Object isFixedPaid(Call call) throws Action.Refused {
        Store.User u = call.user();
        if (fixedRide(call, u).getIntValue("paid") != 1) {
            throw new Action.Refused("未支付");
        }
        call.msg = "已支付";
        return "";
    }

    /** {childTravelId, couponId}: the commute ride paid from the balance after the coupon. */
    private static Object fixedBalancePay(Call call) throws Action.Refused {
        Store.User u = call.user();
        JSONObject w = fixedRide(call, u);
        if (w.getIntValue("paid") == 1) {
            throw new Action.Refused("订单已支付");
        }
        int couponId = call.integer("couponId");
        Store.Coupon c = couponId == 0 ? null : coupon(u, couponId);
        if (couponId != 0 && (c == null || !usable(c))) {
            throw new Action.Refused("优惠券不可用");
        }
        double rest = Store.round2(Math.max(0, w.getDoubleValue("money") - (c == null ? 0 : c.money)));
        if (u.money < rest) {
            throw new Action.Refused("余额不足");
        }
        u.money = Store.round2(u.money - rest);
        if (c != null) {
            c.state = 1;
        }
        w.put("paid", 1);
        log(u, 2, -rest, 0, "上下班拼车余额支付");
        call.msg = "支付成功";
        return "";
    }

    /** What the user's paid rides add up to, less the invoices already asked for. */
    static double invoiceable(Store store, Store.User u) {
        double paid = 0;
        for (Store.Order o : store.orders.values()) {
            if (o.passengerId == u.id && o.payType == PAID_BALANCE) {
                paid += o.money + o.addMoney;
            }
        }
        for (JSONObject i : u.invoices) {
            paid -= i.getDoubleValue("Money");
        }
        return Store.round2(paid);
    }

    /** DriverConnect.addinvoice: an invoice of at most the paid, not yet invoiced rides. */
    private static Object addInvoice(Call call) throws Action.Refused {
        Store.User u = call.user();
        double money = call.number("money");
        if (money <= 0) {
            throw new Action.Refused("请输入开票金额");
        }
        if (money > invoiceable(call.store, u)) {
            throw new Action.Refused("可开票金额为" + invoiceable(call.store, u) + "元");
        }
        JSONObject i = new JSONObject(true);
        i.put("ID", String.valueOf(call.store.nextId()));
        i.put("PassengerID", String.valueOf(u.id));
        i.put("Money", String.valueOf(Store.round2(money)));
        i.put("Title", call.need("title", "请输入发票抬头"));
        i.put("Content", call.str("content"));
        i.put("Name", call.need("name", "请输入收件人"));
        i.put("TelPhone", call.need("telPhone", "请输入收件人电话"));
        i.put("Address", call.need("address", "请输入收件地址"));
        i.put("ZipCode", call.str("zipCode"));
        i.put("IsOpen", "0");
        i.put("CreateTime", Store.now());
        i.put("OpenTime", "");
        u.invoices.add(0, i);
        call.msg = "提交成功";
        return i;
    }

    /** {Money}: what the user may still ask an invoice for. */
    private static Object invoiceMoney(Call call) throws Action.Refused {
        JSONObject d = new JSONObject(true);
        d.put("Money", invoiceable(call.store, call.user()));
        return d;
    }

    /** Top-up orders of each server run: number, user, money, paid. */
    private static final Map<Store, List<JSONObject>> RECHARGES = new IdentityHashMap<Store, List<JSONObject>>();

    private static List<JSONObject> recharges(Store store) {
        synchronized (RECHARGES) {
            List<JSONObject> list = RECHARGES.get(store);
            if (list == null) {
                list = new ArrayList<JSONObject>();
                RECHARGES.put(store, list);
            }
            return list;
        }
    }

    /** {money, accountType, rechargeType}: a top-up order and its cashier page, left unpaid. */
    private static Object payString(Call call) throws Action.Refused {
        Store.User u = call.user();
        double money = call.number("money");
        if (money <= 0) {
            throw new Action.Refused("充值金额有误");
        }
        JSONObject r = new JSONObject(true);
        r.put("OrderNumber", "R" + call.store.nextId());
        r.put("user", u.id);
        r.put("money", Store.round2(money));
        r.put("paid", false);
        recharges(call.store).add(r);
        JSONObject d = new JSONObject(true);
        d.put("Url", call.server.baseUrl() + "/pay/" + r.getString("OrderNumber"));
        d.put("OrderNumber", r.getString("OrderNumber"));
        return d;
    }

    /** {orderNumber}: {success, error} - whether the top-up was paid. */
    private static Object rechargeState(Call call) throws Action.Refused {
        Store.User u = call.user();
        JSONObject d = new JSONObject(true);
        d.put("success", false);
        d.put("error", "充值单不存在");
        for (JSONObject r : recharges(call.store)) {
            if (r.getString("OrderNumber").equals(call.str("orderNumber")) && r.getIntValue("user") == u.id) {
                d.put("success", r.getBooleanValue("paid"));
                d.put("error", "");
            }
        }
        return d;
    }

    /** For a test's own call only: the provider reports the user's last top-up paid. */
    public static void payRecharge(StubServer server, String mobile) {
        Store store = server.store();
        synchronized (store) {
            Store.User u = store.userByMobile(mobile);
            List<JSONObject> list = recharges(store);
            for (int i = list.size() - 1; i >= 0; i--) {
                JSONObject r = list.get(i);
                if (r.getIntValue("user") == u.id && !r.getBooleanValue("paid")) {
                    r.put("paid", true);
                    u.money = Store.round2(u.money + r.getDoubleValue("money"));
                    log(u, 1, r.getDoubleValue("money"), 0, "充值");
                    return;
                }
            }
        }
    }
}
