/* Part of the backend stand-in (see Backend): appeals of parking orders. An order can be appealed
 * once; the appeal (type, in/out times, remark, pictures uploaded before through special/v2/api/pictures)
 * is stored with the order and waits for review (state 0), which nobody does here. */
package com.hikvision.backend;

import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.*;

import static com.hikvision.backend.Backend.*;

final class Appeals {
    private Appeals() {}

    private static final String[] TYPES = {"停车时长有误", "车牌识别有误", "已离场仍在计费", "优惠未抵扣", "重复缴费"};

    static void routes(Backend b) {
        b.on("D GET charge/v2/api/parkOrderAppeals/msp", r -> {
            JsonObject ord = order(b, r), a = ord.has("_appeal") ? ord.getAsJsonObject("_appeal").deepCopy() : new JsonObject();
            return put(a, "appealable", ord.has("_appeal") ? 0 : 1, "billInfo", Parking.item(b, ord));
        });
        b.on("D POST charge/v2/api/parkOrderAppeals/msp", r -> {
            JsonObject ord = order(b, r);
            if (ord.has("_appeal")) throw new Fail("该订单已申诉");
            int type = r.i("appealType", 0);
            if (type != 99 && (type < 1 || type > TYPES.length)) throw new Fail("请选择申诉类型");
            List<String> pics = r.list("picUrls");
            for (String p : pics) if (!p.startsWith(b.url() + "pictures/") || !b.files.containsKey(p.substring(p.lastIndexOf('/') + 1))) throw new Fail("图片不存在");
            ord.add("_appeal", o("appealType", 1, "appealTypeName", type == 99 ? "其他" : TYPES[type - 1], "appealRemark", r.need("appealRemark"),
                    "appealInTime", time(r.s("appealInTime")), "appealOutTime", time(r.s("appealOutTime")), "picUrls", pics,
                    "appealState", 0, "appealStateText", "待审核", "handleRemark", "", "appealTime", Backend.time(now())));
            return null;
        });
    }

    private static JsonObject order(Backend b, Req r) {
        JsonObject ord = Parking.order(b, r.need("uniqueId"));
        if (!r.need("parkId").equals(s(ord, "parkId"))) throw new Fail("记录不存在");
        return ord;
    }

    /** A time sent as yyyyMMddHHmmss, as shown (yyyy-MM-dd HH:mm:ss); empty when none. */
    private static String time(String t) {
        if (t == null || t.trim().isEmpty()) return "";
        try { return Backend.time(new SimpleDateFormat("yyyyMMddHHmmss").parse(t.trim()).getTime()); }
        catch (java.text.ParseException e) { throw new Fail("时间格式错误"); }
    }
}
