// Stand-in for the app's server (which cannot be had): company actions - certification by company
// email (the seeded company) or by a proof photo, the company list and search, the address book (departments and employees),
// attendance sign-in against the company's sign rule.
package com.lanrono.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.Map;
import java.util.Random;

final class EnterpriseActions {

    private EnterpriseActions() {
    }

    private static final Random RANDOM = new Random();

    static void register(Map<String, Action> map) {
        map.put("getpassengerenterpriseauditing", EnterpriseActions::auditing);
        map.put("getenterpriselistbylikename_v4", EnterpriseActions::companyList);
        map.put("getenterpriselistbylikename", EnterpriseActions::companySearch);
        map.put("addpassengerenterpriserenzheng", EnterpriseActions::submitCertification);
        map.put("restPostEmail", EnterpriseActions::sendEmailCode);
        map.put("passengerenterpriseemailyanzheng", EnterpriseActions::checkEmailCode);
        map.put("getenterprisecontact", EnterpriseActions::contact);
        map.put("getenterprisecontactemployeepager", EnterpriseActions::employeePage);
        map.put("searchemployee", EnterpriseActions::searchEmployee);
        map.put("EmployeeSignInit", EnterpriseActions::signInit);
        map.put("EmployeeSignClock", EnterpriseActions::signClock);
        map.put("AddEnterprise_SignTempLog", EnterpriseActions::tempSign);
        map.put("enterprisetravelist", EnterpriseActions::tripList);
        map.put("addorupdateenterprisetraveinfo", EnterpriseActions::saveTrip);
        map.put("deleteenterprisetraveinfo", EnterpriseActions::deleteTrip);
    }

    /** PassengerEnterpriseInfo of the user (EnterpriseState 0 none .. 4 passed). */
    static JSONObject info(Store store, Store.User u) {
        JSONObject d = new JSONObject(true);
        d.put("ID", u.enterpriseId);
        d.put("UserID", u.id);
        d.put("UserType", 2);
        d.put("Name", u.name);
        d.put("EnterpriseName", u.enterpriseName);
        d.put("EnterpriseEmail", u.enterpriseEmail);
        d.put("EnterpriseState", u.enterpriseState);
        d.put("EnterpriseImg", u.enterpriseImg);
        d.put("CardID", u.realCard);
        d.put("SubTime", u.regTime);
        d.put("CheckTime", u.enterpriseState == 4 ? u.regTime : "");
        d.put("Remarks", u.enterpriseState == 5 ? "邮箱与企业不符" : "");
        return d;
    }

    private static Object auditing(Call call) throws Action.Refused {
        return info(call.store, call.user());
    }

    /** CompanyListName: records "name,email,sortLetters,head,shortName" of the seeded company. */
    private static Object companyList(Call call) {
        JSONObject c = call.store.company;
        String record = c.getString("name") + ",@" + c.getString("email") + ",C,,"
                + c.getString("name").replace("有限公司", "");
        JSONArray names = new JSONArray();
        names.add(record);
        JSONObject d = new JSONObject(true);
        d.put("HotNameList", names);
        d.put("NameList", names);
        return d;
    }

    /** {enterpriseName}: EnterpriseName rows of the companies whose name contains the text. */
    private static Object companySearch(Call call) throws Action.Refused {
        call.user();
        JSONObject c = call.store.company;
        JSONArray list = new JSONArray();
        if (c.getString("name").contains(call.need("enterpriseName", "请输入企业名称"))) {
            JSONObject e = new JSONObject(true);
            e.put("ID", c.getIntValue("id"));
            e.put("Name", c.getString("name"));
            e.put("Email", c.getString("email"));
            e.put("Head", "");
            e.put("ShortName", c.getString("name").replace("有限公司", ""));
            e.put("SortLetters", "C");
            list.add(e);
        }
        return list;
    }

    /**
     * NewMyData.AddPassengerenterPriseRenZheng {enterpriseName, enterpriseEmail, id: 1 email, 2 proof
     * photo (part enterpriseImg), code}: an email of the company's domain gets a mailed code (state
     * 1), anything else waits for a manual audit (state 2).
     */
    private static Object submitCertification(Call call) throws Action.Refused {
        Store.User u = call.user();
        if (u.enterpriseState == 4) {
            throw new Action.Refused("您已通过企业认证");
        }
        String name = call.need("enterpriseName", "请选择企业");
        if (call.integer("id") == 2) {
            String img = call.keepUpload("enterpriseImg");
            if (img == null) {
                throw new Action.Refused("请上传证明材料");
            }
            u.enterpriseName = name;
            u.enterpriseImg = img;
            u.enterpriseEmail = "";
            u.enterpriseState = 2;
            call.msg = "提交成功，请等待审核";
            return info(call.store, u);
        }
        if (!name.equals(call.store.company.getString("name"))) {
            String email = call.need("enterpriseEmail", "请输入企业邮箱");
            u.enterpriseName = name;
            u.enterpriseEmail = email;
            u.enterpriseState = 2;
            call.msg = "提交成功，请等待审核";
            return info(call.store, u);
        }
        Object d = sendEmailCode(call, call.need("enterpriseEmail", "请输入企业邮箱"));
        u.enterpriseName = name;
        u.enterpriseImg = "";
        return d;
    }

    /** {email}: a code to the company mailbox; the email must be of the company's domain. */
    private static Object sendEmailCode(Call call) throws Action.Refused {
        return sendEmailCode(call, call.need("email", "请输入企业邮箱"));
    }

    private static Object sendEmailCode(Call call, String email) throws Action.Refused {
        Store.User u = call.user();
        if (!email.matches("[^@\\s]+@[^@\\s]+")) {
            throw new Action.Refused("邮箱格式不正确");
        }
        if (!email.toLowerCase().endsWith("@" + call.store.company.getString("email"))) {
            u.enterpriseEmail = email;
            u.enterpriseState = 2;
            call.msg = "该邮箱不属于已合作企业，已提交人工审核";
            return info(call.store, u);
        }
        u.enterpriseEmail = email;
        u.emailCode = String.format("%06d", RANDOM.nextInt(1000000));
        u.enterpriseState = 1;
        // No mail is sent here; the code only goes to the server's standard output, though the
        // answer's Msg tells the app it was sent to that address.
        System.out.println("[Email to " + email + "] 您的企业认证验证码是 " + u.emailCode);
        call.msg = "验证码已发送到" + email;
        return info(call.store, u);
    }

    /** {emailcode}: the mailed code passes the certification. */
    private static Object checkEmailCode(Call call) throws Action.Refused {
        Store.User u = call.user();
        if (u.enterpriseState != 1 || !call.str("emailcode").equals(u.emailCode)) {
            throw new Action.Refused("验证码错误");
        }
        u.enterpriseState = 4;
        u.enterpriseId = call.store.company.getIntValue("id");
        u.enterpriseName = call.store.company.getString("name");
        u.emailCode = "";
        call.msg = "企业认证成功";
        // "state": the next step of the commute flow (AuthenticationEmailActivity)
        JSONObject d = info(call.store, u);
        d.put("state", MainActions.fixedState(call.store, u));
        return d;
    }

    static void mustBeEmployee(Store.User u) throws Action.Refused {
        if (u.enterpriseState != 4) {
            throw new Action.Refused("请先完成企业认证");
        }
    }

    static JSONObject employee(JSONObject e) {
        JSONObject m = new JSONObject(true);
        m.put("AAUserId", e.getIntValue("id"));
        m.put("AAUserType", 2);
        m.put("Name", e.getString("name"));
        m.put("EdyName", e.getString("position"));
        m.put("Mobile", e.getString("mobile"));
        m.put("Head", "");
        return m;
    }

    static JSONObject department(Store store, int id) {
        for (Object o : store.departments()) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** {departmentID}: CompanyName - 0 the company with its departments, else one department. */
    private static Object contact(Call call) throws Action.Refused {
        Store.User u = call.user();
        mustBeEmployee(u);
        int id = call.integer("departmentID");
        JSONObject d = new JSONObject(true);
        d.put("EnterpriseName", call.store.company.getString("name"));
        d.put("CurrentDepartmentID", id);
        JSONArray children = new JSONArray();
        JSONArray employees = new JSONArray();
        int count = 0;
        if (id == 0) {
            for (Object o : call.store.departments()) {
                JSONObject dep = (JSONObject) o;
                JSONObject c = new JSONObject(true);
                c.put("DepartmentId", dep.getIntValue("id"));
                c.put("Name", dep.getString("name"));
                c.put("EmployeeCount", dep.getJSONArray("employees").size());
                count += dep.getJSONArray("employees").size();
                children.add(c);
            }
        } else {
            JSONObject dep = department(call.store, id);
            if (dep == null) {
                throw new Action.Refused("部门不存在");
            }
            for (Object e : dep.getJSONArray("employees")) {
                employees.add(employee((JSONObject) e));
            }
            count = employees.size();
        }
        d.put("Count", count);
        d.put("ChildDepartmentList", children);
        d.put("EmployeeByDepartmentIDPagerList", employees);
        return d;
    }

    /** {departmentID, pageindex}: ten employees a page. */
    private static Object employeePage(Call call) throws Action.Refused {
        Store.User u = call.user();
        mustBeEmployee(u);
        JSONObject dep = department(call.store, call.integer("departmentID"));
        if (dep == null) {
            throw new Action.Refused("部门不存在");
        }
        int page = Math.max(1, call.integer("pageindex"));
        JSONArray all = dep.getJSONArray("employees");
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
            list.add(employee(all.getJSONObject(i)));
        }
        return list;
    }

    /** {search}: employees whose name or mobile contains the text. */
    private static Object searchEmployee(Call call) throws Action.Refused {
        Store.User u = call.user();
        mustBeEmployee(u);
        String text = call.need("search", "请输入姓名");
        JSONArray list = new JSONArray();
        for (Object o : call.store.departments()) {
            for (Object e : ((JSONObject) o).getJSONArray("employees")) {
                JSONObject emp = (JSONObject) e;
                if (emp.getString("name").contains(text) || emp.getString("mobile").contains(text)) {
                    list.add(employee(emp));
                }
            }
        }
        return list;
    }

    /** Today's sign of that type, or null. */
    static JSONObject signOf(Store.User u, int type) {
        for (JSONObject s : u.signs) {
            if (s.getIntValue("typeCode") == type && s.getString("time").startsWith(Store.day(0))) {
                return s;
            }
        }
        return null;
    }

    /**
     * AttendanceEntity: the employee, the server time, the company's sign rule (point, radius R)
     * with its on-work (1) and off-work (2) signs of today.
     */
    private static Object signInit(Call call) throws Action.Refused {
        Store.User u = call.user();
        mustBeEmployee(u);
        JSONObject emp = call.store.employee(u);
        if (emp == null) {
            throw new Action.Refused("您不是企业员工");
        }
        JSONObject rule = call.store.company.getJSONObject("signRule");
        JSONObject d = new JSONObject(true);
        d.put("EmployeeId", emp.getIntValue("id"));
        d.put("SystemTime", Store.now());
        d.put("ErrorMsg", "");
        JSONObject item = new JSONObject(true);
        item.put("SignRuleId", rule.getIntValue("id"));
        item.put("SignRuleName", rule.getString("name"));
        item.put("Lat", String.valueOf(call.store.company.getDoubleValue("lat")));
        item.put("Lng", String.valueOf(call.store.company.getDoubleValue("lng")));
        item.put("R", rule.getIntValue("radius"));
        JSONArray works = new JSONArray();
        for (int type = 1; type <= 2; type++) {
            JSONObject w = new JSONObject(true);
            JSONObject signed = signOf(u, type);
            w.put("SignRuleId", rule.getIntValue("id"));
            w.put("TypeCode", type);
            w.put("WorkName", type == 1 ? "上班" : "下班");
            w.put("WorkTime", type == 1 ? rule.getString("startTime") : rule.getString("endTime"));
            w.put("HaveWorkTime", signed == null ? "" : signed.getString("time"));
            w.put("WorkRseult", signed == null ? "" : signed.getString("result"));
            works.add(w);
        }
        item.put("WorkSignList", works);
        JSONArray items = new JSONArray();
        items.add(item);
        d.put("SignRuleDetailsList", items);
        return d;
    }

    /**
     * {employeeId, typeCode, signRuleId, lat, lng, ...}: SignWorkData - EmployeeSignClockEnum 1
     * signed (late / early against the rule's times), 0 already signed today.
     */
    private static Object signClock(Call call) throws Action.Refused {
        Store.User u = call.user();
        mustBeEmployee(u);
        JSONObject company = call.store.company;
        JSONObject rule = company.getJSONObject("signRule");
        if (call.integer("signRuleId") != rule.getIntValue("id")) {
            throw new Action.Refused("打卡规则不存在");
        }
        double metres = Store.km(call.number("lat"), call.number("lng"), company.getDoubleValue("lat"),
                company.getDoubleValue("lng")) * 1000;
        if (metres > rule.getIntValue("radius")) {
            throw new Action.Refused("不在打卡范围内（距公司" + Math.round(metres) + "米）");
        }
        int type = call.integer("typeCode") == 2 ? 2 : 1;
        JSONObject d = new JSONObject(true);
        JSONObject old = signOf(u, type);
        if (old != null) {
            d.put("EmployeeSignClockEnum", 0);
            d.put("SignResult", old.getString("result"));
            d.put("SignTime", old.getString("time"));
            return d;
        }
        Calendar c = Calendar.getInstance();
        String hm = String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        String result;
        if (type == 1) {
            result = hm.compareTo(rule.getString("startTime")) > 0 ? "迟到 " + hm : "正常 " + hm;
        } else {
            result = hm.compareTo(rule.getString("endTime")) < 0 ? "早退 " + hm : "正常 " + hm;
        }
        JSONObject s = new JSONObject(true);
        s.put("typeCode", type);
        s.put("time", Store.now());
        s.put("result", result);
        s.put("address", call.str("signAddress"));
        u.signs.add(s);
        call.msg = "打卡成功";
        d.put("EmployeeSignClockEnum", 1);
        d.put("SignResult", result);
        d.put("SignTime", s.getString("time"));
        return d;
    }

    /** {remark, device, deviceName, lat, lng, signAddress}: a sign at a customer's place. */
    private static Object tempSign(Call call) throws Action.Refused {
        Store.User u = call.user();
        mustBeEmployee(u);
        if (call.number("lat") == 0 && call.number("lng") == 0) {
            throw new Action.Refused("定位失败，请重试");
        }
        JSONObject s = new JSONObject(true);
        s.put("ID", call.store.nextId());
        s.put("lat", call.number("lat"));
        s.put("lng", call.number("lng"));
        s.put("signAddress", call.str("signAddress"));
        s.put("remark", call.str("remark"));
        s.put("deviceName", call.str("deviceName"));
        s.put("signTempImg", call.keepUpload("signTempImg"));
        s.put("time", Store.now());
        u.tempSigns.add(s);
        call.msg = "签到成功";
        return s;
    }

    /**
     * {selectType, pageIndex, pageSize}: AddTemporary - 1 the user's company trips, 2 the commute
     * lines (TypeCode 2), a page of AddUpdateTemporary rows.
     */
    private static Object tripList(Call call) throws Action.Refused {
        Store.User u = call.user();
        mustBeEmployee(u);
        JSONArray all = new JSONArray();
        if (call.integer("selectType") == 1) {
            for (int i = u.trips.size() - 1; i >= 0; i--) {
                all.add(u.trips.get(i));
            }
        } else {
            JSONObject emp = call.store.employee(u);
            for (JSONObject w : u.fixedDemands.values()) {
                JSONObject r = new JSONObject(true);
                r.put("RouteId", w.getIntValue("ID"));
                r.put("TypeCode", 2);
                r.put("TraveName", w.getIntValue("DemandType") == 1 ? "上班" : "下班");
                r.put("StartAddress", w.getString("StartAddress"));
                r.put("EndAddress", w.getString("EndAddress"));
                r.put("FromLat", w.getDoubleValue("StartLat"));
                r.put("FromLng", w.getDoubleValue("StartLng"));
                r.put("ToLat", w.getDoubleValue("EndLat"));
                r.put("ToLng", w.getDoubleValue("EndLng"));
                r.put("StartTime", w.getString("StartTime"));
                r.put("EndTime", w.getString("EndTime"));
                r.put("Distance", w.getDoubleValue("Distance"));
                r.put("City", w.getString("city"));
                r.put("CreateTime", w.getString("CreateTime"));
                r.put("EmployeeId", emp == null ? 0 : emp.getIntValue("id"));
                r.put("EmployeeName", u.name);
                r.put("EnterpriseId", u.enterpriseId);
                r.put("AAUserId", u.id);
                r.put("AAUserType", 2);
                all.add(r);
            }
        }
        int size = call.integer("pageSize") > 0 ? call.integer("pageSize") : 10;
        int page = Math.max(1, call.integer("pageIndex"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JSONObject d = new JSONObject(true);
        d.put("AllCount", all.size());
        d.put("PageIndex", page);
        d.put("PageSize", size);
        d.put("list", list);
        return d;
    }

    /** NewMyData.AddOrUpdateEnterpriseTraveInfo: routeID 0 adds a trip, else replaces that one. */
    private static Object saveTrip(Call call) throws Action.Refused {
        Store.User u = call.user();
        mustBeEmployee(u);
        JSONObject emp = call.store.employee(u);
        int routeId = call.integer("routeID");
        JSONObject old = null;
        for (JSONObject t : u.trips) {
            if (t.getIntValue("RouteId") == routeId) {
                old = t;
            }
        }
        if (routeId != 0 && old == null) {
            throw new Action.Refused("行程不存在");
        }
        JSONObject r = new JSONObject(true);
        r.put("RouteId", routeId != 0 ? routeId : call.store.nextId());
        r.put("TypeCode", 1);
        r.put("TraveName", call.need("traveName", "请输入行程名称"));
        r.put("StartAddress", call.need("from", "请输入出发地"));
        r.put("EndAddress", call.need("to", "请输入目的地"));
        r.put("FromLat", call.number("fromLat"));
        r.put("FromLng", call.number("fromLng"));
        r.put("ToLat", call.number("toLat"));
        r.put("ToLng", call.number("toLng"));
        r.put("StartTime", call.str("fromTime"));
        r.put("EndTime", call.str("toTime"));
        r.put("Distance", call.number("distance"));
        r.put("City", call.str("city"));
        r.put("CreateTime", old == null ? Store.now() : old.getString("CreateTime"));
        r.put("EmployeeId", emp == null ? 0 : emp.getIntValue("id"));
        r.put("EmployeeName", u.name);
        r.put("EnterpriseId", u.enterpriseId);
        r.put("AAUserId", u.id);
        r.put("AAUserType", 2);
        if (old != null) {
            u.trips.set(u.trips.indexOf(old), r);
        } else {
            u.trips.add(r);
        }
        call.msg = old == null ? "添加成功" : "修改成功";
        return r;
    }

    /** {routeID}: a company trip removed. */
    private static Object deleteTrip(Call call) throws Action.Refused {
        Store.User u = call.user();
        int routeId = call.integer("routeID");
        if (!u.trips.removeIf(t -> t.getIntValue("RouteId") == routeId)) {
            throw new Action.Refused("行程不存在");
        }
        call.msg = "删除成功";
        return "";
    }
}
