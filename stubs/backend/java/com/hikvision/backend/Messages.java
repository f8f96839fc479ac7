/* Part of the backend stand-in (see Backend): the user's service messages and the system messages,
 * their read state and unread count, feedback with its records, replies and unread replies, and the
 * car services tab (service grid by city, the cars' violation summary, benefits, flash sales).
 * Messages arrive as the servers' pushes would: send/publish (for tests) and a feedback reply.
 * Violation records come from the traffic police, which cannot be reached: every car has none. */
package com.hikvision.backend;

import com.google.gson.JsonObject;
import java.util.*;

import static com.hikvision.backend.Backend.*;

public final class Messages {
    private Messages() {}

    private static final Map<Backend, List<JsonObject>> notices = new WeakHashMap<>();

    static void routes(Backend b) {
        // ---- messages ----
        b.on("B GET message/v2/api/appMessages", r -> page(newest(r.u.list("msgs")), r));
        b.on("B GET publicity/v2/api/messages", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : newest(notices(b))) l.add(put(n.deepCopy(), "readFlag", r.u.list("readNotices").contains(o("msgId", s(n, "msgId"))) ? 1 : 0));
            return page(l, r);
        });
        b.on("D POST publicity/v2/api/messages/read", r -> {
            List<JsonObject> read = r.u.list("readNotices");
            for (String id : r.list("body")) for (JsonObject n : notices(b)) {
                JsonObject mark = o("msgId", s(n, "msgId"));
                if ((id.equals("0") || id.equals(s(n, "msgId"))) && !read.contains(mark)) read.add(mark);
            }
            return null;
        });
        b.on("D GET message/v2/api/unreadMessageCount", r -> unread(r.u).size());
        b.on("D POST message/v2/api/readMessage", r -> {
            int id = r.i("msgId", -1);
            if (id == 0) for (JsonObject m : unread(r.u)) m.addProperty("readFlag", 1);
            else b.find(r.u.list("msgs"), "msgId", String.valueOf(id)).addProperty("readFlag", 1);
            return null;
        });

        // ---- feedback ----
        b.on("D POST driver/v2/api/feedback", r -> {
            String text = r.need("content");
            int type = r.i("questionType", -1);
            if (type < 0 || type > 4) throw new Fail("请选择反馈类型");
            List<String> pics = r.list("picUrls");
            if (pics.size() > 3) throw new Fail("最多可上传3张图片");
            r.u.list("feedback").add(o("recordId", ++b.seq, "appealId", "", "recordBizType", type,
                    "recordTitle", new String[]{"其他问题", "功能异常", "发票问题", "支付问题", "产品建议"}[type], "recordContent", text,
                    "createTime", time(now()), "stateText", "待回复", "_pics", pics, "_read", 1));
            return null;
        });
        b.on("D GET driver/v2/api/feedbackRecords", r -> page(newest(r.u.list("feedback")), r));
        b.on("B GET driver/v2/api/feedbackRecords/other/*", r -> {
            JsonObject f = b.find(r.u.list("feedback"), "recordId", r.args.get(0));
            return o("content", s(f, "recordContent"), "picUrls", f.get("_pics"), "replyContent", s(f, "_reply"),
                    "state", s(f, "_reply") == null ? 0 : 1, "stateText", s(f, "stateText"));
        });
        b.on("D GET ugc/feedback/unread", r -> {
            int n = 0;
            for (JsonObject f : r.u.list("feedback")) n += 1 - i(f, "_read");
            return n;
        });
        b.on("D POST ugc/feedback/changeState", r -> {
            JsonObject f = b.find(r.u.list("feedback"), "recordId", r.need("feedbackId"));
            boolean was = i(f, "_read") == 0;
            f.addProperty("_read", 1);
            return was;
        });

        // ---- car services ----
        b.on("b GET asc/sticker/listByCity", r -> {
            String city = r.u == null || r.u.list("cities").isEmpty() ? "" : s(r.u.list("cities").get(r.u.list("cities").size() - 1), "city");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : SERVICES) if (s(x, "city").isEmpty() || s(x, "city").equals(city)) l.add(x);
            return l;
        });
        b.on("b GET asc/violation/all", r -> {
            List<JsonObject> l = new ArrayList<>();
            if (r.u != null) for (JsonObject c : r.u.list("cars"))
                l.add(o("car", o("id", s(c, "plateId"), "plate", s(c, "plateNo"), "plateColor", s(c, "plateColor"), "isCa", i(c, "reviewState") == 1 ? 1 : 0, "isDel", 0),
                        "checkDays", null, "violationNum", "0", "needPay", "0"));
            return l;
        });
        b.on("b GET asc/welfare/type", r -> {
            Set<String> t = new LinkedHashSet<>();
            for (JsonObject w : WELFARE) t.add(s(w, "type"));
            return t;
        });
        b.on("b GET asc/welfare/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject w : WELFARE) if (r.s("type") == null || r.s("type").equals(s(w, "type"))) l.add(w);
            return l;
        });
        b.on("l GET asc/grab/activityView", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (int d = 0; d < 3; d++) l.add(o("id", d + 1, "count", GRAB.size(), "startDate", day(d), "isStart", d == 0 ? 1 : 0));
            return l;
        });
        b.on("l GET asc/grab/activityList", r -> {
            String date = r.need("startDate");
            long end = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date.substring(0, 10) + " 23:59:59").getTime();
            boolean today = date.startsWith(day(0));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : GRAB) l.add(put(g.deepCopy(), "startDate", date, "isStart", today ? (now() < end ? 1 : 2) : 0,
                    "remainingEndTime", today ? Math.max(0, (end - now()) / 1000) : 0, "clickNum", clicks.getOrDefault(i(g, "id"), 0)));
            return l;
        });
        b.on("d GET asc/grab/activityClick", r -> {
            clicks.merge(r.i("id", 0), 1, Integer::sum);
            return null;
        });
    }

    private static final List<JsonObject> SERVICES = Arrays.asList(
            o("id", "s1", "name", "违章查询", "icon", "https://h5.parking.example/icon/violation.png", "type", 1, "city", "", "address", "https://h5.parking.example/service/violation"),
            o("id", "s2", "name", "临停缴费", "icon", "https://h5.parking.example/icon/pay.png", "type", 2, "city", "", "address", "temporaryPay"),
            o("id", "s3", "name", "我的月卡", "icon", "https://h5.parking.example/icon/bag.png", "type", 2, "city", "", "address", "myBag"),
            o("id", "s4", "name", "洗车", "icon", "https://h5.parking.example/icon/wash.png", "type", 2, "city", "南京", "address", ""));
    private static final List<JsonObject> WELFARE = Arrays.asList(
            o("id", "w1", "title", "新人停车礼包", "description", "含3张停车券", "type", "停车", "price", "9.90", "imgUrl", "https://h5.parking.example/w/1.png", "city", "", "isDel", 0, "isDisable", 0, "createTime", "2024-01-01 00:00:00", "updateTime", "2024-01-01 00:00:00"),
            o("id", "w2", "title", "洗车月卡", "description", "每月4次", "type", "洗车", "price", "99.00", "imgUrl", "https://h5.parking.example/w/2.png", "city", "", "isDel", 0, "isDisable", 0, "createTime", "2024-01-01 00:00:00", "updateTime", "2024-01-01 00:00:00"));
    private static final List<JsonObject> GRAB = Arrays.asList(
            o("id", 1, "name", "5元停车券", "content", "全市停车场通用", "image", "https://h5.parking.example/g/1.png", "fee", 100, "listFee", 500, "clickUrl", "https://h5.parking.example/grab?id=1"));
    private static final Map<Integer, Integer> clicks = new HashMap<>();

    private static String day(int d) { return time(now() + d * 86_400_000L).substring(0, 10); }

    private static List<JsonObject> notices(Backend b) { return notices.computeIfAbsent(b, k -> new ArrayList<>()); }

    private static List<JsonObject> newest(List<JsonObject> l) {
        List<JsonObject> c = new ArrayList<>(l);
        Collections.reverse(c);
        return c;
    }

    private static List<JsonObject> unread(User u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : u.list("msgs")) if (i(m, "readFlag") == 0) l.add(m);
        return l;
    }

    private static JsonObject message(Backend b, int type, String title, String content, String url, JsonObject bizData) {
        return o("msgId", ++b.seq, "msgType", type, "msgTitle", title, "msgContent", content, "msgTime", time(now()).replace('-', '/'), "url", url,
                "readFlag", 0, "bizData", bizData == null ? new JsonObject() : bizData);
    }

    /** Pushes a service message to the phone's user, as the servers do when an order, card or coupon changes; returns its msgId. */
    public static synchronized int send(Backend b, String phone, int type, String title, String content, JsonObject bizData) {
        synchronized (b) {
            JsonObject m = message(b, type, title, content, null, bizData);
            b.users.get(phone).list("msgs").add(m);
            return i(m, "msgId");
        }
    }

    /** Publishes a system message (a web page) to every user. */
    public static synchronized void publish(Backend b, String title, String content, String url) {
        synchronized (b) { notices(b).add(message(b, 1001, title, content, url, null)); }
    }

    /** The operator replies to the phone's latest feedback: the record shows the reply, unread, and a 7001 message is pushed. */
    public static synchronized void reply(Backend b, String phone, String text) {
        synchronized (b) {
            List<JsonObject> l = b.users.get(phone).list("feedback");
            JsonObject f = put(l.get(l.size() - 1), "_reply", text, "_read", 0, "stateText", "已回复");
            send(b, phone, 7001, "反馈回复", text, o("recordId", i(f, "recordId"), "parkId", 0, "uniqueId", "", "certId", 0));
        }
    }
}
