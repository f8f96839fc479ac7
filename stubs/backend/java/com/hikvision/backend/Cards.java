/* Part of the backend stand-in (see Backend): monthly cards. Car parks that sell them, their rules and
 * packages, the plates that may buy one, review applications (materials, then a review a test makes with
 * review()), orders paid from the wallet at once or left unpaid for WeChat/Alipay until markPaid,
 * renewal, and cancellation with the rest refunded to the wallet. Card dates are yyyy/MM/dd; the
 * renewal packages give theirs as yyyy-MM-dd, as the renewal screen reads them. */
package com.hikvision.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.*;

import static com.hikvision.backend.Backend.*;

public final class Cards {
    private Cards() {}

    static void routes(Backend b) {
        b.on("b GET dealer/v2/api/nearbyBagParks", r -> {
            List<JsonObject> l = Services.parks(b, r, r.s("parkName"), true);
            for (JsonObject p : l) {
                int n = i(p, "totalParkSpaceNum") / 10;
                put(p, "leftBagableNum", n, "leftBagSpaceNumDesc", "剩余可包月车位" + n + "个", "isOnlineStr", "在线");
            }
            if (!l.isEmpty() && r.s("destLat") != null) l.get(0).addProperty("isMostNearest", 1);
            return o("results", l);
        });
        b.on("b GET special/v2/api/parkBagMultiRules", r -> page(rules(b, r.need("keyword")), r));
        b.on("B GET special/v2/api/certBagMultiRules", r -> page(rules(b, s(card(r), "_parkId")), r));
        b.on("b GET special/v2/api/bagViewNotice", r -> o("url", s(b.seed.getAsJsonObject("about"), "website") + "bag/notice?ruleId=" + r.need("ruleId")));
        b.on("B POST special/v2/api/bagNewPackages|special/v2/api/bagCertMultiRulePackages|special/v2/api/bagCertNewPackages", r -> {
            if (r.s("certId") == null) return packages(b, r.need("parkId"), r.s("ruleId"), r.s("startTime"), false);
            JsonObject c = card(r);
            return packages(b, s(c, "_parkId"), s(c, "_ruleId"), renewFrom(c), true);
        });
        b.on("B GET special/v2/api/bagChoosePlates", r -> {
            JsonObject rule = r.s("ruleId") == null ? new JsonObject() : rule(b, r.need("parkId"), r.s("ruleId"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject car : r.u.list("cars")) {
                JsonObject has = active(r.u, s(car, "plateNo"), r.need("parkId"));
                l.add(o("plateId", i(car, "plateId"), "plateNo", s(car, "plateNo"), "formatPlateNo", format(s(car, "plateNo")), "plateColor", i(car, "plateColor"),
                        "bagable", has == null ? 1 : 0, "explain", has == null ? "" : "该车辆已有月卡", "needAudit", i(rule, "needAudit")));
            }
            return o("results", l);
        });

        // ---- review applications ----
        b.on("B GET special/v2/api/getApplyTemplate", r -> {
            Parking.park(b, r.need("parkId"));
            return o("results", template(b));
        });
        b.on("B POST special/v2/api/bagCertApply", r -> {
            String parkId = r.need("parkId"), plate = plate(r);
            JsonObject rule = rule(b, parkId, r.need("ruleId")), p = Parking.park(b, parkId);
            if (i(rule, "needAudit") != 1) throw new Fail("该规则无需审核");
            if (active(r.u, plate, parkId) != null) throw new Fail("该车辆已有月卡");
            int months = months(r);
            String start = start(r), id = String.valueOf(++b.seq);
            JsonObject c = o("certId", id, "certCode", id, "flowCode", "F" + id, "_parkId", parkId, "_ruleId", s(rule, "ruleId"), "_plateNo", plate,
                    "_duration", months, "_pics", pics(b, r),
                    "parkInfos", Collections.singletonList(o("parkId", i(p, "parkId"), "parkName", s(p, "parkName"), "parkAddr", s(p, "parkAddr"))),
                    "plateInfos", Collections.singletonList(o("plateNo", plate, "formatPlateNo", format(plate), "plateColor", r.i("plateColor", 1))),
                    "startTime", start, "endTime", end(start, months), "bagMyself", 1, "cancelable", 0, "renewable", 0, "rebagable", 0);
            state(c, 5, "审核中", "");
            r.u.list("cards").add(c);
            return o("flowCode", s(c, "flowCode"));
        });
        b.on("B GET special/v2/api/bagCertApply/*", r -> {
            JsonObject c = flow(r), rule = rule(b, s(c, "_parkId"), s(c, "_ruleId"));
            JsonObject pics = c.getAsJsonObject("_pics");
            List<JsonObject> results = template(b);
            for (JsonObject t : results) for (JsonElement d : t.getAsJsonArray("datas"))
                d.getAsJsonObject().addProperty("picUrl", s(pics, s(d.getAsJsonObject(), "type")));
            int st = i(c, "bagState");
            return o("flowCode", s(c, "flowCode"), "parkCode", s(c, "_parkId"), "ruleId", i(rule, "ruleId"), "scope", 1, "groupId", 0,
                    "plateNo", s(c, "_plateNo"), "plateColor", 1, "duration", i(c, "_duration"), "payAmount", i(c, "_duration") * i(rule, "price"),
                    "remainingPayTime", "", "results", results, "reviewState", st == 7 ? 2 : st == 5 ? 0 : 1,
                    "reviewStateTitle", s(c, "bagStateText"), "reviewStateContent", s(c, "_reason"));
        });
        b.on("B PUT special/v2/api/bagCertApply/*", r -> {
            JsonObject c = flow(r);
            if (i(c, "bagState") != 7 && i(c, "bagState") != 5) throw new Fail("该申请不可修改");
            c.add("_pics", pics(b, r));
            state(c, 5, "审核中", "");
            return o("flowCode", s(c, "flowCode"));
        });

        // ---- orders ----
        b.on("B POST special/v2/api/bagPayOrder", r -> {
            String parkId = r.need("parkId"), plate = plate(r);
            JsonObject rule = rule(b, parkId, r.need("ruleId")), c = active(r.u, plate, parkId);
            if (i(rule, "needAudit") == 1) {
                if (c == null || i(c, "bagState") != 6) throw new Fail("请提交审核材料");
                return bagOrder(b, r, rule, parkId, plate, s(c, "startTime"), i(c, "_duration"), s(c, "certId"));
            }
            if (c != null) throw new Fail("该车辆已有月卡");
            return bagOrder(b, r, rule, parkId, plate, start(r), months(r), null);
        });
        b.on("B POST special/v2/api/bagCertPayOrder", r -> {
            JsonObject c = card(r);
            if (i(c, "bagState") != 1) throw new Fail("该月卡不可续费");
            return bagOrder(b, r, rule(b, s(c, "_parkId"), s(c, "_ruleId")), s(c, "_parkId"), s(c, "_plateNo"), renewFrom(c), months(r), s(c, "certId"));
        });
        b.on("D GET special/v2/api/bagOrderState", r -> {
            JsonObject bill = b.bills.get(r.need("orderNo"));
            if (bill == null || !r.u.phone.equals(s(bill, "phone"))) throw new Fail("订单不存在");
            if (i(bill, "state") != 1) throw new Fail("订单未支付");
            return o("orderState", 1);
        });
        b.on("B GET special/v2/api/bagRecords/*/currentPkgInfo", r -> {
            JsonObject c = card(r), rule = rule(b, s(c, "_parkId"), s(c, "_ruleId"));
            int months = Math.max(1, i(c, "_duration"));
            return o("parkId", i(c, "_parkId"), "ruleId", i(rule, "ruleId"), "ruleName", s(rule, "ruleName"), "price", months * i(rule, "price"),
                    "duration", months, "startTime", s(c, "startTime"), "endTime", s(c, "endTime"), "oriEndTime", s(c, "endTime"), "scope", 1,
                    "discountType", 0, "discountValue", 0, "validTimeInterval", "00:00-24:00");
        });

        // ---- cancellation ----
        b.on("B GET special/v2/api/previewBagCancel/*", r -> {
            JsonObject c = card(r);
            int money = refund(b, c);
            return o("cancelable", i(c, "bagState") == 1 ? 1 : 0, "cancelTime", day(now()), "refundMoney", money,
                    "explain", String.format(Locale.ROOT, "退订后退还剩余天数的费用%.2f元至钱包，", money / 100.0));
        });
        b.on("D POST special/v2/api/bagCancel", r -> {
            JsonObject c = card(r);
            if (i(c, "bagState") != 1) throw new Fail("该月卡不可退订");
            int money = refund(b, c);
            if (money > 0) Parking.bargain(r.u, money, "月卡退订", 1);
            put(c, "cancelable", 0, "renewable", 0);
            state(c, 3, "已退订", "");
            return true;
        });
    }

    /** The review of an application (a test stands in for the park's staff): reason null passes it, else rejects it. */
    public static void review(Backend b, String flowCode, String reason) {
        synchronized (b) {
            for (User u : b.users.values()) for (JsonObject c : u.list("cards"))
                if (flowCode.equals(s(c, "flowCode"))) {
                    if (i(c, "bagState") != 5) throw new IllegalStateException("not under review: " + flowCode);
                    if (reason == null) state(c, 6, "待支付", ""); else state(c, 7, "审核未通过", reason);
                    return;
                }
            throw new IllegalArgumentException("no application " + flowCode);
        }
    }

    /** A paid monthly card order: a new card, or the card paid for (approved or renewed) runs to the order's end. */
    static void bagPaid(Backend b, User u, JsonObject bill) {
        String certId = s(bill, "certId");
        JsonObject c;
        if (certId != null) {
            c = b.find(u.list("cards"), "certId", certId);
            if (i(c, "bagState") == 6) c.addProperty("startTime", s(bill, "startTime"));
            c.addProperty("endTime", s(bill, "endTime"));
        } else {
            JsonObject p = Parking.park(b, s(bill, "parkId"));
            String id = String.valueOf(++b.seq);
            c = o("certId", id, "certCode", id, "flowCode", "", "_parkId", s(p, "parkId"), "_ruleId", s(bill, "ruleId"), "_plateNo", s(bill, "plateNo"),
                    "_duration", i(bill, "_months"),
                    "parkInfos", Collections.singletonList(o("parkId", i(p, "parkId"), "parkName", s(p, "parkName"), "parkAddr", s(p, "parkAddr"))),
                    "plateInfos", Collections.singletonList(o("plateNo", s(bill, "plateNo"), "formatPlateNo", format(s(bill, "plateNo")), "plateColor", 1)),
                    "startTime", s(bill, "startTime"), "endTime", s(bill, "endTime"), "bagMyself", 1, "rebagable", 0);
            u.list("cards").add(c);
        }
        put(c, "cancelable", 1, "renewable", 1);
        state(c, 1, "生效中", "");
    }

    private static void state(JsonObject c, int st, String text, String reason) {
        put(c, "bagState", st, "bagStateText", text, "_reason", reason, "validTime", s(c, "startTime") + " 至 " + s(c, "endTime"));
    }

    private static List<JsonObject> rules(Backend b, String parkId) {
        JsonObject p = Parking.park(b, parkId);
        List<JsonObject> l = new ArrayList<>();
        if (p.has("bagRules")) for (JsonElement e : p.getAsJsonArray("bagRules"))
            l.add(put(e.getAsJsonObject().deepCopy(), "bagable", 1, "bagBtnLabel", "购买", "scope", 1, "incomeParkId", i(p, "parkId"), "incomeParkCode", s(p, "parkId"),
                    "incomeParkName", s(p, "parkName"), "parkInfoDesc", s(p, "parkAddr"), "timeInterval", "00:00-24:00"));
        return l;
    }

    private static JsonObject rule(Backend b, String parkId, String ruleId) { return b.find(rules(b, parkId), "ruleId", ruleId); }

    /** 1, 3 and 12 months of each rule (or the one rule), from the start day; a renewal's start is fixed. */
    private static JsonObject packages(Backend b, String parkId, String ruleId, String start, boolean renew) {
        List<JsonObject> l = new ArrayList<>();
        String from = start == null || start.isEmpty() ? day(now()) : day(date(start)), last = renew ? from : day(date(from) + 30 * 86_400_000L);
        for (JsonObject rule : rules(b, parkId)) {
            if (ruleId != null && !ruleId.isEmpty() && !ruleId.equals(s(rule, "ruleId"))) continue;
            for (int m : new int[]{1, 3, 12})
                l.add(o("bagType", 2, "ruleId", i(rule, "ruleId"), "ruleName", s(rule, "ruleName"), "duration", m, "price", m * i(rule, "price"),
                        "defaultStartTime", out(from, renew), "minStartTime", out(from, renew), "maxStartTime", out(last, renew), "endTime", out(end(from, m), renew),
                        "oriEndTime", "", "discountType", 0, "discountValue", 0, "pkgDesc", s(rule, "ruleName") + " " + m * i(rule, "price") / 100 + "元",
                        "explain", "", "introduce", s(rule, "pkgDesc"), "selectable", 1, "tagName", "", "timeInterval", "00:00-24:00"));
        }
        return o("results", l);
    }

    private static JsonObject bagOrder(Backend b, Req r, JsonObject rule, String parkId, String plate, String start, int months, String certId) {
        int type = r.i("payType", 0);
        if (type != 2 && type != 3 && type != 6) throw new Fail("不支持的支付方式");
        JsonObject bill = put(Parking.newBill(b, r.u, "bag", months * i(rule, "price"), type), "parkId", parkId, "ruleId", s(rule, "ruleId"), "plateNo", plate,
                "startTime", start, "endTime", end(start, months), "certId", certId, "_months", months);
        if (i(bill, "method") == 99) Parking.settle(b, bill);
        return o("method", i(bill, "method"), "orderNo", s(bill, "billNo"), "tradeParam", s(bill, "tradeParam"));
    }

    /** The card of the plate at the park that is in force, under review, approved or rejected; null if none. */
    private static JsonObject active(User u, String plate, String parkId) {
        for (JsonObject c : u.list("cards"))
            if (Arrays.asList(1, 5, 6, 7).contains(i(c, "bagState")) && plate.equals(s(c, "_plateNo")) && parkId.equals(s(c, "_parkId"))) return c;
        return null;
    }

    private static String plate(Req r) {
        String plate = r.s("plateNo");
        if (plate == null || plate.isEmpty()) throw new Fail("请先选择车牌");
        for (JsonObject car : r.u.list("cars")) if (plate.equals(s(car, "plateNo"))) return plate;
        throw new Fail("请先选择车牌");
    }

    private static int months(Req r) {
        int m = r.i("duration", 0);
        if (m != 1 && m != 3 && m != 12) throw new Fail("请选择充值套餐");
        return m;
    }

    private static String start(Req r) {
        String s = r.s("startTime") == null ? day(now()) : day(date(r.s("startTime")));
        if (date(s) < date(day(now()))) throw new Fail("开始日期不能早于今天");
        return s;
    }

    /** The day after the card's end, or today if it has ended. */
    private static String renewFrom(JsonObject c) { return day(Math.max(date(day(now())), date(s(c, "endTime")) + 86_400_000L)); }

    /** The review template: the seed's picture items, as the app's ApplyTemplateBean list. */
    private static List<JsonObject> template(Backend b) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : b.seed.getAsJsonObject("reviewTemplate").getAsJsonArray("pics")) {
            List<JsonObject> datas = new ArrayList<>();
            for (JsonElement x : e.getAsJsonObject().getAsJsonArray("subItems")) {
                JsonObject d = x.getAsJsonObject();
                datas.add(o("type", i(d, "type"), "label", s(d, "label"), "required", i(d, "required"), "sampleUrl", s(d, "sampleUrl"), "picUrl", ""));
            }
            l.add(o("type", i(e.getAsJsonObject(), "type"), "title", s(e.getAsJsonObject(), "title"), "datas", datas));
        }
        return l;
    }

    /** The pictures sent ({type, picUrl}) by type; a required one must be there. */
    private static JsonObject pics(Backend b, Req r) {
        JsonObject m = new JsonObject();
        if (r.p.has("pics") && r.p.get("pics").isJsonArray())
            for (JsonElement e : r.p.getAsJsonArray("pics")) {
                String url = s(e.getAsJsonObject(), "picUrl");
                if (url != null && !url.isEmpty()) m.addProperty(s(e.getAsJsonObject(), "type"), url);
            }
        for (JsonObject t : template(b)) for (JsonElement d : t.getAsJsonArray("datas"))
            if (i(d.getAsJsonObject(), "required") == 1 && !m.has(s(d.getAsJsonObject(), "type"))) throw new Fail("请上传" + s(d.getAsJsonObject(), "label"));
        return m;
    }

    private static JsonObject card(Req r) {
        String id = r.args.isEmpty() ? r.s("certId") != null ? r.s("certId") : r.need("certCode") : r.args.get(0);
        for (JsonObject c : r.u.list("cards")) if (id.equals(s(c, "certId"))) return c;
        throw new Fail("月卡不存在");
    }

    private static JsonObject flow(Req r) {
        for (JsonObject c : r.u.list("cards")) if (r.args.get(0).equals(s(c, "flowCode"))) return c;
        throw new Fail("申请不存在");
    }

    /** The price of the card's remaining days from today (or its start), by its rule's 30-day month. */
    private static int refund(Backend b, JsonObject c) {
        long days = (date(s(c, "endTime")) + 86_400_000L - Math.max(date(s(c, "startTime")), date(day(now())))) / 86_400_000L;
        return (int) Math.max(0, days * i(rule(b, s(c, "_parkId"), s(c, "_ruleId")), "price") / 30);
    }

    static String format(String plate) { return plate.substring(0, 2) + "·" + plate.substring(2); }

    private static String day(long t) { return new SimpleDateFormat("yyyy/MM/dd").format(new Date(t)); }

    private static String out(String day, boolean renew) { return renew ? day.replace('/', '-') : day; }

    private static long date(String d) {
        try { return new SimpleDateFormat("yyyy/MM/dd").parse(d.replace('-', '/').substring(0, 10)).getTime(); }
        catch (Exception e) { throw new Fail("日期格式错误"); }
    }

    /** The last day of a card of the months from the start day. */
    private static String end(String start, int months) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date(start));
        c.add(Calendar.MONTH, months);
        c.add(Calendar.DAY_OF_MONTH, -1);
        return day(c.getTimeInMillis());
    }
}
