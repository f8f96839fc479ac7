/* Part of the backend stand-in (see Backend): points (balance, records), the daily sign-in, point tasks,
 * the points shop and its exchange for coupons, and the invite code. */
package com.hikvision.backend;

import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.*;

import static com.hikvision.backend.Backend.*;

public final class Points {
    private Points() {}

    /** The shop's goods: {id, typeId, name, pointFee, stock, couponValue (cents)}; sold: exchanged so far by id. */
    private static final Object[][] GOODS = {
            {1, 1, "5元停车券", 50, 100, 500}, {2, 1, "10元停车券", 100, 50, 1000}, {3, 2, "20元停车券", 200, 20, 2000}};
    private static final Map<Integer, Integer> sold = new HashMap<>();

    static void routes(Backend b) {
        b.on("B GET ugc/point/balance", r -> balance(r.u));
        b.on("B GET ugc/point/record/list", r -> {
            Map<String, List<JsonObject>> months = new LinkedHashMap<>();
            List<JsonObject> l = new ArrayList<>(r.u.list("points"));
            Collections.reverse(l);
            for (JsonObject p : l) months.computeIfAbsent(s(p, "time").substring(0, 7), k -> new ArrayList<>()).add(p);
            List<JsonObject> out = new ArrayList<>();
            months.forEach((m, ps) -> out.add(o("time", m, "list", ps)));
            return out;
        });

        // ---- sign-in ----
        b.on("D GET ugc/attendance/show", r -> o("attend", signed(r.u, 0), "continueSign", streak(r.u), "id", r.u.id, "nowDate", now()));
        b.on("D GET ugc/attendance/add", r -> {
            if (signed(r.u, 0)) throw new Fail("今日已签到");
            int reward = Math.min(streak(r.u) + 1, 7);
            r.u.list("signs").add(o("date", day(0)));
            add(r.u, reward, "每日签到");
            return true;
        });
        b.on("D GET ugc/pointRule/list", r -> tasks(r.u, r.i("activityId", 0)));

        // ---- points shop ----
        b.on("B GET asc/pointStore/type", r -> Arrays.asList(o("type", "停车券", "typeId", 1), o("type", "大额券", "typeId", 2)));
        b.on("B GET asc/pointStore/typeList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Object[] g : GOODS) if ((int) g[1] == r.i("typeId", 0)) l.add(goods(b, g));
            return l;
        });
        b.on("B GET asc/point/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Object[] g : GOODS) l.add(goods(b, g));
            return l;
        });
        b.on("B GET asc/point/detail", r -> goods(b, good(r.i("id", 0))));
        b.on("D POST asc/pointStore/exchange", r -> {
            Object[] g = good(r.i("goodsRuleId", 0));
            int fee = (int) g[3];
            if (sold.getOrDefault((int) g[0], 0) >= (int) g[4]) throw new Fail("该商品已兑完");
            if (balance(r.u) < fee) throw new Fail("积分不足");
            add(r.u, -fee, "兑换" + g[2]);
            sold.merge((int) g[0], 1, Integer::sum);
            long exp = now() + 30 * 86_400_000L;
            JsonObject c = put(b.seeds("coupons").get(0).deepCopy(), "templateId", "g" + g[0] + "-" + (++b.seq), "typeName", g[2],
                    "couponValue", g[5], "couponId", String.valueOf(b.seq), "couponCode", "C" + b.seq + b.hex(6).toUpperCase(Locale.ROOT),
                    "couponValueText", String.format(Locale.ROOT, "%.2f元", (int) g[5] / 100.0), "validDate", time(exp).substring(0, 10), "_exp", exp);
            c.remove("exchangeCode");
            c.remove("qrCode");
            r.u.list("coupons").add(c);
            return true;
        });

        // ---- invite ----
        b.on("B GET asc/sac/code", r -> o("info", o("oldUserPrice", 500, "type", "停车券"), "list", new ArrayList<>(), "phoneList", new ArrayList<>(),
                "total", 0, "url", s(b.seed.getAsJsonObject("about"), "shareUrl") + "?inviteCode=" + sha256("invite" + r.u.id).substring(0, 8).toUpperCase(Locale.ROOT)));
    }

    /** For tests: credits (or debits) the account's points, as a task reward would. */
    public static void give(Backend b, String phone, int points, String why) {
        synchronized (b) { add(b.users.get(phone), points, why); }
    }

    static int balance(User u) {
        List<JsonObject> l = u.list("points");
        return l.isEmpty() ? 0 : i(l.get(l.size() - 1), "leavePoint");
    }

    private static void add(User u, int points, String why) {
        u.list("points").add(o("message", why, "consumePoint", (points > 0 ? "+" : "") + points, "time", time(now()), "leavePoint", balance(u) + points));
    }

    private static String day(int ago) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(now() - ago * 86_400_000L)); }

    private static boolean signed(User u, int ago) {
        for (JsonObject d : u.list("signs")) if (day(ago).equals(s(d, "date"))) return true;
        return false;
    }

    /** Days signed in a row, up to today if signed today, else up to yesterday. */
    private static int streak(User u) {
        int n = 0;
        for (int ago = signed(u, 0) ? 0 : 1; signed(u, ago); ago++) n++;
        return n;
    }

    /** Tasks of the activity (2 daily, 3 limited); a finished limited task credits its points once. */
    private static List<JsonObject> tasks(User u, int activity) {
        List<JsonObject> l = new ArrayList<>();
        if (activity == 2) l.add(task(u, 1, activity, "每日签到", "每天签到领积分", Math.min(streak(u) + (signed(u, 0) ? 0 : 1), 7), signed(u, 0) ? 1 : 0));
        if (activity == 3) {
            int recharges = 0;
            for (JsonObject x : u.list("bargains")) if (i(x, "bargainType") == 1) recharges++;
            l.add(task(u, 2, activity, "绑定车辆", "绑定一辆车", 20, Math.min(1, u.list("cars").size())));
            l.add(task(u, 3, activity, "钱包充值", "首次为钱包充值", 50, Math.min(1, recharges)));
            for (JsonObject t : l)
                if (t.get("finish").getAsBoolean() && u.list("tasksDone").stream().noneMatch(d -> i(d, "id") == i(t, "id"))) {
                    u.list("tasksDone").add(o("id", i(t, "id")));
                    add(u, i(t, "point"), s(t, "name"));
                }
        }
        return l;
    }

    private static JsonObject task(User u, int id, int activity, String name, String desc, int point, int counts) {
        return o("id", id, "activityId", activity, "name", name, "desc", desc, "point", point, "frequency", 1, "counts", counts, "finish", counts >= 1,
                "daily", activity == 2 ? 1 : 0, "isDel", 0, "isDisable", 0, "createTime", "", "updateTime", "");
    }

    private static Object[] good(int id) {
        for (Object[] g : GOODS) if ((int) g[0] == id) return g;
        throw new Fail("商品不存在");
    }

    private static JsonObject goods(Backend b, Object[] g) {
        int left = (int) g[4] - sold.getOrDefault((int) g[0], 0);
        String img = s(b.seed.getAsJsonObject("about"), "website") + "goods/" + g[0] + ".png";
        return o("id", g[0], "name", g[2], "type", String.valueOf(g[1]), "pointFee", g[3], "consume", g[3] + "积分", "stock", left,
                "counts", sold.getOrDefault((int) g[0], 0), "imgUrl", img, "content", "<p>" + g[2] + "：停车缴费时抵扣，兑换后30天内有效。</p>",
                "isDisable", left > 0 ? 1 : 0, "isDel", 0, "isVip", 0, "startTime", "", "endTime", "", "createTime", "", "updateTime", "");
    }
}
