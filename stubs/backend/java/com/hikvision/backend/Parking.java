/* Part of the backend stand-in (see Backend): cars, parking orders and their fees, payment of
 * orders (wallet for real; WeChat Pay/Alipay left unpaid until Backend.markPaid), the wallet and
 * its recharges, and parking coupons. */
package com.hikvision.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.*;

import static com.hikvision.backend.Backend.*;

final class Parking {
    private Parking() {}

    static void routes(Backend b) {
        // ---- cars ----
        b.on("B GET driver/v2/api/plates", r -> o("maxVehicleNum", b.seed.get("maxPlates"), "results", r.u.list("cars"), "supportBalanceDeduction", 1,
                "supportPlateReview", 1));
        b.on("B GET driver/v2/api/maxPlateCount", r -> o("count", b.seed.get("maxPlates")));
        b.on("B POST driver/v2/api/plates", r -> {
            String plate = r.need("plateNo").toUpperCase(Locale.ROOT);
            List<JsonObject> cars = r.u.list("cars");
            if (!plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{4}([A-Z0-9港澳学警挂领]|[A-Z0-9]{2})")) throw new Fail("车牌号码格式错误");
            if (cars.size() >= b.seed.get("maxPlates").getAsInt()) throw new Fail("已达到绑定车辆上限");
            for (User u : b.users.values()) for (JsonObject c : u.list("cars"))
                if (plate.equals(s(c, "plateNo"))) throw new Fail(u == r.u ? "该车辆已绑定" : "该车辆已被其他账号绑定");
            cars.add(o("plateId", ++b.seq, "plateNo", plate, "plateColor", r.i("plateColor", 1), "isDefault", cars.isEmpty() ? 1 : 0,
                    "balanceDeductionState", 0, "reviewState", 0));
            return null;
        });
        b.on("D DELETE driver/v2/api/plates", r -> {
            List<JsonObject> cars = r.u.list("cars");
            JsonObject c = car(b, r);
            cars.remove(c);
            if (i(c, "isDefault") == 1 && !cars.isEmpty()) cars.get(0).addProperty("isDefault", 1);
            return null;
        });
        b.on("D PUT driver/v2/api/defaultPlate", r -> {
            JsonObject c = car(b, r);
            for (JsonObject x : r.u.list("cars")) x.addProperty("isDefault", x == c ? 1 : 0);
            return null;
        });
        b.on("D POST|PUT driver/v2/api/changeBalanceDeductionState", r -> {
            put(car(b, r), "balanceDeductionState", r.i("balanceDeductionState", 0) == 1 ? 1 : 0);
            return null;
        });
        b.on("B GET driver/v2/api/plateReviewable", r -> {
            boolean reviewing = i(car(b, r), "reviewState") == 3;
            return o("reviewable", reviewing ? 0 : 1, "explain", reviewing ? "车辆认证审核中，请耐心等待" : "");
        });
        b.on("B GET driver/v2/api/plateReviewTemplate", r -> b.seed.get("reviewTemplate"));
        b.on("B GET driver/v2/api/plateReviewItems", r -> car(b, r).has("_review") ? car(b, r).get("_review") : b.seed.get("reviewTemplate"));
        b.on("D POST driver/v2/api/plateReviewItems", r -> {
            JsonObject c = car(b, r), t = b.seed.getAsJsonObject("reviewTemplate").deepCopy();
            for (JsonElement e : t.getAsJsonArray("pics")) for (JsonElement x : e.getAsJsonObject().getAsJsonArray("subItems"))
                review(r, x.getAsJsonObject(), "pics", "picUrl", "请上传" + s(x.getAsJsonObject(), "label"));
            for (JsonElement x : t.getAsJsonArray("texts")) review(r, x.getAsJsonObject(), "texts", "content", "请填写" + s(x.getAsJsonObject(), "title"));
            put(c, "_review", t, "reviewState", 3);
            return "提交成功";
        });
        b.on("B GET pay/v2/api/platesEtcStatusInfo", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : r.u.list("cars"))
                l.add(o("plateNo", s(c, "plateNo"), "plateColor", i(c, "plateColor"), "status", 0, "supportOpen", 1, "supportClose", 0,
                        "openExplain", "开通后离场自动扣费", "closeExplain", ""));
            return o("results", l);
        });

        // ---- orders ----
        b.on("B GET charge/v2/api/parkOrders/msp/boundVehicleParkingBills", r -> {
            // every bound car: its current order, else the car alone (no uniqueId: not parked)
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : r.u.list("cars")) {
                JsonObject cur = null;
                for (JsonObject o : b.orders) if (s(o, "plateNo").equals(s(c, "plateNo")) && l(o, "_end") == 0) cur = o;
                l.add(cur != null ? item(b, cur) : o("plateNo", s(c, "plateNo"), "formatPlateNo", Cards.format(s(c, "plateNo")), "plateColor", i(c, "plateColor")));
            }
            return page(l, r);
        });
        b.on("B GET charge/v2/api/parkOrders/msp", r -> orderPage(b, r, r.i("requestType", 1)));
        b.on("B POST charge/v2/api/parkOrders/msp/detail", r -> {
            JsonObject ord = order(b, r.need("uniqueId")), cp = null;
            if (!r.list("couponCodes").isEmpty()) cp = usable(r.u, ord, r.list("couponCodes").get(0));
            else if (r.i("isUseCoupon", 0) == 1)
                for (JsonObject c : coupons(r.u, 1)) if (fits(c, ord) && (cp == null || i(c, "couponValue") > i(cp, "couponValue"))) cp = c;
            return detail(b, ord, cp);
        });
        b.on("B GET charge/v2/api/parkOrders/msp/arrearsRecords", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : arrears(b, order(b, r.need("uniqueId")))) l.add(item(b, a));
            return o("results", l, "selective", 0);
        });
        b.on("B GET charge/v2/api/parkOrders/msp/payRecords", r -> o("results", order(b, r.need("uniqueId")).get("_pays"), "selective", 0));
        b.on("B GET charge/v2/api/parkOrders/msp/usableCoupons", r -> {
            JsonObject ord = order(b, r.need("uniqueId"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : coupons(r.u, 1)) if (fits(c, ord)) l.add(c);
            return o("results", l);
        });
        b.on("B GET dealer/v2/api/parkPayTypesFetch", r -> {
            JsonObject park = park(b, r.need("parkId"));
            JsonArray types = (park.has("payTypes") ? park : b.seed).getAsJsonArray("payTypes");
            return o("alipayMode", 1, "wxpayMode", 1, "payTypes", types, "payTypeLimitText", "",
                    "walletInfo", types.toString().contains("6") ? o("balance", r.u.balance, "walletName", "钱包") : null);
        });
        b.on("B POST charge/v2/api/payCharges", r -> {
            JsonObject ord = order(b, r.need("uniqueId"));
            List<JsonObject> all = new ArrayList<>(Collections.singletonList(ord)), arrears = arrears(b, ord);
            for (JsonObject a : arrears) if (r.list("arrearsIds").contains(s(a, "arrearsId"))) all.add(a);
            if (all.size() <= arrears.size()) throw new Fail("请同时缴纳欠费");
            return pay(b, r, all, r.list("couponCodes").isEmpty() ? null : usable(r.u, ord, r.list("couponCodes").get(0)));
        });
        b.on("B POST charge/v2/api/payCharges/batch", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (String id : r.list("arrearsIds")) all.add(b.find(b.orders, "arrearsId", id));
            if (all.isEmpty()) throw new Fail("请选择订单");
            return pay(b, r, all, null);
        });
        b.on("B GET charge/v2/api/payCharges/sync/*", r -> {
            int st = i(bill(b, r, r.args.get(0)), "state");
            return o("orderState", st, "paySuccessText", st == 1 ? "支付成功" : "");
        });

        // ---- wallet ----
        b.on("B GET driver/v2/api/balanceInfo", r -> o("balance", r.u.balance, "supportBalance", 1));
        b.on("B GET driver/v2/api/balanceBargains", r -> {
            List<JsonObject> l = new ArrayList<>(r.u.list("bargains"));
            Collections.reverse(l);
            return page(l, r);
        });
        b.on("B GET driver/v2/api/rechargePackages", r -> o("balance", r.u.balance, "results", b.seed.get("rechargePackages")));
        b.on("B POST driver/v2/api/rechargeOrder", r -> {
            int amount = r.i("amount", 0), type = r.i("payType", 0);
            if (amount <= 0 || amount > 500000) throw new Fail("充值金额错误");
            if (type != 2 && type != 3) throw new Fail("不支持的支付方式");
            JsonObject bill = newBill(b, r.u, "recharge", amount, type);
            return o("method", i(bill, "method"), "orderNo", s(bill, "billNo"), "tradeParam", s(bill, "tradeParam"));
        });
        b.on("B POST driver/v2/api/rechargeOrderState", r -> {
            if (i(bill(b, r, r.need("orderNo")), "state") != 1) throw new Fail("订单未支付");
            return "充值成功";
        });

        // ---- coupons ----
        b.on("B GET coupon/v2/api/couponsCount", r -> o("count", coupons(r.u, 1).size()));
        b.on("D GET coupon/v2/api/userCoupons", r -> page(coupons(r.u, r.i("requestType", 1)), r));
        b.on("B POST asc/usrCp/exCouponCode", r -> {
            String tel = s(b.seed.getAsJsonObject("about"), "phone");
            for (JsonObject t : b.seeds("coupons"))
                if (r.need("couponCode").equalsIgnoreCase(s(t, "exchangeCode"))) {
                    boolean ok = claim(b, r.u, t);
                    return o("result", ok, "content", ok ? "兑换成功" : "该兑换码已兑换过", "serviceTel", tel);
                }
            return o("result", false, "content", "兑换码无效", "serviceTel", tel);
        });
        b.on("B POST coupon/v2/api/scanQRCode", r -> {
            for (JsonObject t : b.seeds("coupons"))
                if (r.need("qrCode").equals(s(t, "qrCode"))) {
                    if (!claim(b, r.u, t)) throw new Fail("您已领取过该优惠券");
                    return o("recordId", s(r.u.list("coupons").get(r.u.list("coupons").size() - 1), "couponId"), "paperId", s(t, "templateId"));
                }
            throw new Fail("无效的二维码");
        });
    }

    private static JsonObject car(Backend b, Req r) { return b.find(r.u.list("cars"), "plateId", r.need("plateId")); }

    /** Fills the review template's item with the value sent for its type; a required one must be sent. */
    private static void review(Req r, JsonObject item, String list, String field, String missing) {
        String v = null;
        if (r.p.has(list)) for (JsonElement e : r.p.getAsJsonArray(list)) if (i(e.getAsJsonObject(), "type") == i(item, "type")) v = s(e.getAsJsonObject(), field);
        if (i(item, "required") == 1 && (v == null || v.trim().isEmpty())) throw new Fail(missing);
        item.addProperty(field, v);
    }

    // ---- orders ----

    static String enter(Backend b, String plate, String parkId, long start) {
        JsonObject park = park(b, parkId);
        String id = "U" + (++b.seq) + b.hex(6);
        b.orders.add(o("uniqueId", id, "arrearsId", ++b.seq, "parkId", parkId, "parkCode", parkId, "parkName", s(park, "parkName"), "parkAddr", s(park, "parkAddr"),
                "dealerId", i(park, "dealerId"), "plateNo", plate, "formatPlateNo", Cards.format(plate), "plateColor", 1,
                "parkStartTime", time(start), "_start", start, "_end", 0, "paid", 0, "_pays", new JsonArray()));
        return id;
    }

    static JsonObject order(Backend b, String uniqueId) { return b.find(b.orders, "uniqueId", uniqueId); }

    static JsonObject park(Backend b, String parkId) { return b.find(b.seeds("parks"), "parkId", parkId); }

    static boolean mine(User u, JsonObject ord) {
        for (JsonObject c : u.list("cars")) if (s(c, "plateNo").equals(s(ord, "plateNo"))) return true;
        return false;
    }

    static long minutes(JsonObject ord) { return ((l(ord, "_end") == 0 ? now() : l(ord, "_end")) - l(ord, "_start")) / 60_000; }

    /** The fee so far: free for the park's free minutes, then its price per started hour. */
    static int fee(Backend b, JsonObject ord) {
        JsonObject park = park(b, s(ord, "parkId"));
        long m = minutes(ord);
        return m <= i(park, "freeMinutes") ? 0 : (int) ((m + 59) / 60) * i(park, "price");
    }

    static int left(Backend b, JsonObject ord) { return Math.max(0, fee(b, ord) - i(ord, "paid")); }

    /** The other finished, unpaid orders of the same plate. */
    static List<JsonObject> arrears(Backend b, JsonObject ord) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : b.orders) if (a != ord && s(a, "plateNo").equals(s(ord, "plateNo")) && l(a, "_end") > 0 && left(b, a) > 0) l.add(a);
        return l;
    }

    /** The order as a list item (ResultOrder, ResultAreas). */
    static JsonObject item(Backend b, JsonObject ord) {
        long m = minutes(ord);
        boolean done = l(ord, "_end") > 0;
        return put(ord.deepCopy(), "isFinished", done ? 1 : 0, "parkState", done ? 2 : 1, "parkTime", String.valueOf(m),
                "parkTimeText", (m >= 60 ? m / 60 + "小时" : "") + m % 60 + "分钟", "shouldPayTotal", fee(b, ord), "shouldPayLeft", left(b, ord),
                "supportPayment", 1, "parkEndTime", done ? time(l(ord, "_end")) : null);
    }

    private static JsonObject orderPage(Backend b, Req r, int type) {
        String plate = r.s("plateNo") == null ? "" : r.s("plateNo").replace("·", "").toUpperCase(Locale.ROOT);
        List<JsonObject> l = new ArrayList<>();
        for (int k = b.orders.size() - 1; k >= 0; k--) {
            JsonObject o = b.orders.get(k);
            boolean done = l(o, "_end") > 0, owes = left(b, o) > 0;
            if ((plate.isEmpty() ? mine(r.u, o) : plate.equals(s(o, "plateNo"))) && (type == 1 ? !done : type == 2 ? done && owes : done && !owes))
                l.add(item(b, o));
        }
        return page(l, r);
    }

    private static JsonObject detail(Backend b, JsonObject ord, JsonObject cp) {
        int arrearsMoney = 0, left = left(b, ord), discount = cp == null ? 0 : Math.min(left, i(cp, "couponValue"));
        List<Integer> ids = new ArrayList<>();
        for (JsonObject a : arrears(b, ord)) {
            ids.add(i(a, "arrearsId"));
            arrearsMoney += left(b, a);
        }
        return put(item(b, ord), "arrearsIds", ids, "arrearsMoney", arrearsMoney, "arrearsState", arrearsMoney > 0 ? 1 : 0, "shouldPayLeft", left + arrearsMoney,
                "actualPaidTotal", i(ord, "paid"), "couponState", cp == null ? 0 : 2, "parkTime", (int) minutes(ord), "comment", "",
                "couponInfo", cp == null ? null : o("couponCodes", Collections.singletonList(s(cp, "couponCode")), "couponName", s(cp, "typeName"),
                        "discount", discount));
    }

    // ---- payment ----

    /** Pays the orders' unpaid fees, less the coupon on the first; payType 2 Alipay, 3 WeChat, 6 wallet, 7 nothing to pay. */
    private static JsonObject pay(Backend b, Req r, List<JsonObject> ords, JsonObject cp) {
        int total = 0;
        JsonArray items = new JsonArray();
        for (JsonObject o : ords) {
            int left = left(b, o);
            if (left <= 0 && ords.size() == 1) throw new Fail("该订单无需缴费");
            if (left > 0) items.add(o("uniqueId", s(o, "uniqueId"), "amount", left));
            total += left;
        }
        int discount = cp == null ? 0 : Math.min(left(b, ords.get(0)), i(cp, "couponValue")), amount = total - discount, type = r.i("payType", 0);
        if (r.s("payMoney") != null && r.i("payMoney", -1) != amount) throw new Fail("订单金额已变化，请刷新后重试");
        if (type == 7 ? amount != 0 : type != 2 && type != 3 && type != 6) throw new Fail("不支持的支付方式");
        JsonObject bill = put(newBill(b, r.u, "park", amount, type == 7 ? 6 : type), "items", items, "discount", discount,
                "couponCode", cp == null ? null : s(cp, "couponCode"));
        if (i(bill, "method") == 99) settle(b, bill);
        return o("billNo", s(bill, "billNo"), "method", i(bill, "method"), "tradeParam", s(bill, "tradeParam"), "encode", 0, "payMoney", amount, "needPay", amount);
    }

    /** A new payment order; the wallet (6) pays at once (method 99) or refuses when too low. */
    static JsonObject newBill(Backend b, User u, String kind, int amount, int payType) {
        String no = "P" + now() + (++b.seq);
        if (payType == 6 && amount > u.balance) throw new Fail("余额不足");
        JsonObject bill = o("billNo", no, "kind", kind, "phone", u.phone, "amount", amount, "payType", payType, "state", 0, "method", 99);
        // Alipay app payment expects an order string with sign_type, timestamp, version and the
        // order fields inside biz_content, signed with the merchant's RSA key. This one has a
        // fixed app_id, puts out_trade_no and total_amount at top level, and its sign is only a
        // SHA-256 hex of bill number and amount, so Alipay would reject it.
        if (payType == 2) put(bill, "method", 1, "tradeParam", "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + no
                + "&total_amount=" + String.format(Locale.ROOT, "%.2f", amount / 100.0) + "&sign=" + sha256(no + amount));
        // WeChat Pay app parameters carry the merchant's real appid and partnerid and a prepayid
        // issued by WeChat Pay, signed over the sorted parameters with the merchant key. Here the
        // ids are fixed or built from the bill number, and sign is a SHA-256 hex of bill number
        // and amount, so WeChat would reject the request.
        if (payType == 3) put(bill, "method", 2, "tradeParam", G.toJson(o("appid", "stand-in", "partnerid", "stand-in", "prepayid", "wx" + no,
                "package", "Sign=WXPay", "noncestr", b.hex(16), "timestamp", String.valueOf(now() / 1000), "sign", sha256(no + amount))));
        b.bills.put(no, bill);
        return bill;
    }

    private static JsonObject bill(Backend b, Req r, String no) {
        JsonObject bill = b.bills.get(no);
        if (bill == null || !r.u.phone.equals(s(bill, "phone"))) throw new Fail("订单不存在");
        return bill;
    }

    /** Completes a payment order: debits the wallet if it paid, then does what was paid for. */
    static void settle(Backend b, JsonObject bill) {
        User u = b.users.get(s(bill, "phone"));
        if (i(bill, "state") == 1 || u == null) return;
        int amount = i(bill, "amount"), discount = i(bill, "discount"), type = i(bill, "payType");
        String kind = s(bill, "kind");
        if (type == 6 && amount > u.balance) throw new Fail("余额不足");
        if (type == 6 && amount > 0) bargain(u, -amount, "停车缴费", 2);
        if (kind.equals("recharge")) bargain(u, amount, "钱包充值", 1);
        if (kind.equals("bag")) Cards.bagPaid(b, u, bill);
        if (kind.equals("park")) {
            for (JsonElement e : bill.getAsJsonArray("items")) {
                JsonObject ord = order(b, s(e.getAsJsonObject(), "uniqueId"));
                int paid = i(e.getAsJsonObject(), "amount");
                ord.addProperty("paid", i(ord, "paid") + paid);
                ord.getAsJsonArray("_pays").add(o("payMoney", paid - discount, "discount", discount, "payTime", time(now()), "tradeNo", s(bill, "billNo"),
                        "payTypeText", type == 6 ? "钱包支付" : type == 2 ? "支付宝" : "微信支付"));
                discount = 0;
            }
            for (JsonObject c : u.list("coupons")) if (s(c, "couponCode").equals(s(bill, "couponCode"))) c.addProperty("_used", 1);
        }
        put(bill, "state", 1, "payTime", time(now()));
    }

    static void bargain(User u, int amount, String name, int type) {
        String t = time(now());
        u.balance += amount;
        u.list("bargains").add(o("bargainId", u.list("bargains").size() + 1, "bargainAmount", amount, "balance", u.balance, "bargainName", name,
                "bargainType", type, "bargainDayTime", t.substring(8), "bargainMonth", t.substring(0, 4) + t.substring(5, 7)));
    }

    // ---- coupons ----

    /** The user's coupons in a state: 1 unused, 2 used, 3 expired. */
    static List<JsonObject> coupons(User u, int state) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : u.list("coupons")) {
            int st = i(c, "_used") == 1 ? 2 : l(c, "_exp") < now() ? 3 : 1;
            put(c, "couponState", st, "isComingDue", st == 1 && l(c, "_exp") - now() < 3 * 86_400_000L ? 1 : 0);
            if (st == state) l.add(c);
        }
        return l;
    }

    /** Gives the user a coupon of the template, once; false if already given. */
    private static boolean claim(Backend b, User u, JsonObject t) {
        for (JsonObject c : u.list("coupons")) if (s(t, "templateId").equals(s(c, "templateId"))) return false;
        long exp = now() + i(t, "validDays") * 86_400_000L;
        JsonObject c = put(t.deepCopy(), "couponId", String.valueOf(++b.seq), "couponCode", "C" + b.seq + b.hex(6).toUpperCase(Locale.ROOT),
                "couponValueText", String.format(Locale.ROOT, "%.2f元", i(t, "couponValue") / 100.0), "validDate", time(exp).substring(0, 10), "_exp", exp);
        c.remove("exchangeCode");
        c.remove("qrCode");
        u.list("coupons").add(c);
        return true;
    }

    private static boolean fits(JsonObject c, JsonObject ord) {
        return s(c, "parkIds") == null || Arrays.asList(s(c, "parkIds").split(",")).contains(s(ord, "parkId"));
    }

    private static JsonObject usable(User u, JsonObject ord, String code) {
        for (JsonObject c : coupons(u, 1)) if (s(c, "couponCode").equals(code) && fits(c, ord)) return c;
        throw new Fail("优惠券不可用");
    }
}
