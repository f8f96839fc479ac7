/* Part of the backend stand-in (see Backend): invoices. The paid parking and monthly card bills not
 * invoiced yet, the invoicing subject's template (one dealer asks for an email), saved invoice headers,
 * applications and their records. An invoice stays "in progress" until a test issues it with issue(). */
package com.hikvision.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.*;

import static com.hikvision.backend.Backend.*;

public final class Invoices {
    private Invoices() {}

    /** The invoicing subjects by dealerId: name, and whether their invoices need an email. */
    private static final Map<String, Object[]> DEALERS = new HashMap<>();
    static {
        DEALERS.put("1", new Object[]{"城市停车运营有限公司", false});
        DEALERS.put("2", new Object[]{"新街口停车管理有限公司", true});
    }

    static void routes(Backend b) {
        b.on("D GET invoice/v2/api/invoiceableParkingBills", r -> page(bills(b, r.u, "park"), r));
        b.on("D GET invoice/v2/api/invoiceableBagBills", r -> page(bills(b, r.u, "bag"), r));
        b.on("B POST invoice/v2/api/getInvoiceUrl", r -> {
            List<JsonObject> l = chosen(b, r);
            return o("type", 1, "invoiceUrl", s(b.seed.getAsJsonObject("about"), "website") + "invoice?dealerId=" + s(l.get(0), "dealerId"));
        });
        b.on("B POST invoice/v2/api/getNativeInvoiceInfo", r -> {
            Object[] d = dealer(s(chosen(b, r).get(0), "dealerId"));
            return o("invoiceContent", "*经营租赁*停车费", "subjectName", d[0], "taxRate", "6%",
                    "templates", Arrays.asList(o("title", "接收手机", "required", 1, "type", 1), o("title", "电子邮箱", "required", (Boolean) d[1] ? 1 : 0, "type", 2)));
        });
        b.on("D POST invoice/v2/api/invoice", r -> {
            List<JsonObject> l = chosen(b, r);
            Object[] d = dealer(s(l.get(0), "dealerId"));
            int company = r.i("invoiceTitleType", 2), amount = 0;
            String title = r.need("invoiceTitle"), taxId = r.s("taxpayerId"), phone = r.need("phone"), email = r.s("email");
            if (company == 1 && (taxId == null || taxId.trim().isEmpty())) throw new Fail("请输入纳税人识别号");
            if ((Boolean) d[1] && (email == null || !email.contains("@"))) throw new Fail("请输入电子邮箱");
            for (JsonObject bill : l) amount += i(bill, "invoiceAmount");
            if (r.s("invoiceAmount") != null && r.i("invoiceAmount", -1) != amount) throw new Fail("开票金额有误");
            for (JsonObject bill : l) b.bills.get(s(bill, "billNo")).addProperty("_invoiced", 1);
            boolean bag = "bag".equals(s(b.bills.get(s(l.get(0), "billNo")), "kind"));
            r.u.list("invoices").add(o("invoiceId", ++b.seq, "groupId", i(l.get(0), "groupId"), "invoiceAmount", amount,
                    "invoiceContent", bag ? "月卡费" : "停车费", "invoiceContentType", bag ? 2 : 1, "invoiceState", 1, "invoiceTitle", title,
                    "invoiceTitleType", company, "invoiceTitleTypeText", company == 1 ? "企业" : "个人", "requestTime", time(now()),
                    "taxpayerId", taxId, "taxpayerAddr", r.s("taxpayerAddr"), "phone", phone, "email", email, "completeTime", "", "_bills", r.list("billNos")));
            return o("explain", "提交成功，电子发票开具后将发送至您的手机" + (email == null || email.isEmpty() ? "" : "和邮箱"));
        });
        b.on("D GET invoice/v2/api/invoiceRecords", r -> {
            List<JsonObject> l = new ArrayList<>(r.u.list("invoices"));
            Collections.reverse(l);
            return page(l, r);
        });
        b.on("D GET invoice/v2/api/invoiceDetail", r -> {
            JsonObject inv = b.find(r.u.list("invoices"), "invoiceId", r.need("invoiceId"));
            return put(inv.deepCopy(), "invoiceState", s(inv, "invoiceState"), "invoiceId", s(inv, "invoiceId"),
                    "resendUrl", s(b.seed.getAsJsonObject("about"), "website") + "invoice/resend?invoiceId=" + s(inv, "invoiceId"));
        });

        // ---- saved headers ----
        b.on("L GET hpc/invoice/list", r -> r.u.list("headers"));
        b.on("L POST hpc/invoice/insert", r -> {
            String t = time(now());
            r.u.list("headers").add(o("id", String.valueOf(++b.seq), "userId", r.u.id, "name", r.need("name"), "taxNumber", r.need("taxNumber"),
                    "address", str(r, "address"), "phone", str(r, "phone"), "bank", str(r, "bank"), "account", str(r, "account"),
                    "isDel", "0", "isDisable", "0", "createTime", t, "updateTime", t));
            return r.u.list("headers");
        });
        b.on("D POST hpc/invoice/delete", r -> {
            if (!r.u.list("headers").removeIf(h -> r.need("id").equals(s(h, "id")))) throw new Fail("抬头不存在");
            return null;
        });
    }

    /** The invoicing service's answer (a test stands in for it): the invoice is issued, or fails and frees its bills. */
    public static void issue(Backend b, String phone, boolean ok) {
        synchronized (b) {
            for (JsonObject inv : b.users.get(phone).list("invoices"))
                if (i(inv, "invoiceState") == 1) {
                    put(inv, "invoiceState", ok ? 2 : 3, "completeTime", time(now()));
                    if (!ok) for (JsonElement no : inv.getAsJsonArray("_bills")) b.bills.get(no.getAsString()).remove("_invoiced");
                    return;
                }
            throw new IllegalStateException("no invoice in progress for " + phone);
        }
    }

    /** The user's paid bills of the kind (park, bag) not invoiced yet, newest first, as BillItemBean. */
    private static List<JsonObject> bills(Backend b, User u, String kind) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject bill : b.bills.values())
            if (u.phone.equals(s(bill, "phone")) && kind.equals(s(bill, "kind")) && i(bill, "state") == 1 && i(bill, "amount") > 0 && i(bill, "_invoiced") == 0) {
                String parkId = s(bill, "parkId"), plate = s(bill, "plateNo");
                if (parkId == null) {
                    JsonObject ord = Parking.order(b, s(bill.getAsJsonArray("items").get(0).getAsJsonObject(), "uniqueId"));
                    parkId = s(ord, "parkId");
                    plate = s(ord, "plateNo");
                }
                JsonObject p = Parking.park(b, parkId);
                String f = plate.substring(0, 2) + "·" + plate.substring(2);
                l.add(0, o("billNo", s(bill, "billNo"), "dealerId", i(p, "dealerId"), "groupId", i(p, "dealerId"), "invoiceAmount", i(bill, "amount"),
                        "parkId", i(p, "parkId"), "parkName", s(p, "parkName"), "payTime", s(bill, "payTime"), "bargainMonth", s(bill, "payTime").substring(0, 7),
                        "formatPlateNo", f, "formatPlateNos", f, "plateColor", "1", "discountMoneyText", ""));
            }
        return l;
    }

    /** The invoiceable bills named by billNos, all of one invoicing subject. */
    private static List<JsonObject> chosen(Backend b, Req r) {
        List<JsonObject> all = bills(b, r.u, "park"), l = new ArrayList<>();
        all.addAll(bills(b, r.u, "bag"));
        for (String no : r.list("billNos")) l.add(b.find(all, "billNo", no));
        if (l.isEmpty()) throw new Fail("请选择开票订单");
        for (JsonObject x : l) if (i(x, "dealerId") != i(l.get(0), "dealerId")) throw new Fail("开票单位需为同一个主体");
        return l;
    }

    private static Object[] dealer(String id) { return DEALERS.getOrDefault(id, new Object[]{"停车运营单位" + id, false}); }

    private static String str(Req r, String k) { return r.s(k) == null ? "" : r.s(k); }
}
