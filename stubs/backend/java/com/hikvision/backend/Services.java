/* Part of the backend stand-in (see Backend): articles, cities, car parks near a point and
 * favourites, uploaded pictures, and the user's monthly cards. */
package com.hikvision.backend;

import com.google.gson.JsonObject;
import java.util.*;

import static com.hikvision.backend.Backend.*;

final class Services {
    private Services() {}

    static void routes(Backend b) {
        // ---- articles ----
        b.on("b GET publicity/v2/api/news/important", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : b.seeds("articles")) if (i(a, "important") == 1 && l.size() < 3) l.add(a);
            return o("results", l);
        });
        b.on("b GET publicity/v2/api/news/listPath", r -> o("url", b.seed.get("newsListUrl")));
        b.on("b GET publicity/v2/api/news/detailPath", r -> o("url", s(b.find(b.seeds("articles"), "newsId", r.need("newsId")), "url")));
        b.on("b GET asc/info/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            String cat = r.s("category");
            for (JsonObject a : b.seeds("articles"))
                if (cat == null || cat.isEmpty() || cat.equals(s(a, "category")))
                    l.add(o("id", l.size() + 1, "title", s(a, "title"), "content", s(a, "summary"), "category", s(a, "category"), "articleUrl", s(a, "url"),
                            "imageUrl", s(a, "imgUrl"), "thumbnailPicS", s(a, "imgUrl"), "createTime", s(a, "publishTime"), "date", s(a, "publishTime")));
            JsonObject p = page(l, r);
            int no = i(p, "pageNo"), pages = i(p, "totalPage");
            return o("list", p.get("results"), "pageNum", no, "pageSize", p.get("pageSize"), "pages", pages, "total", l.size(), "hasNextPage", no < pages,
                    "isLastPage", no >= pages, "isFirstPage", no == 1, "size", p.getAsJsonArray("results").size());
        });

        // ---- cities ----
        b.on("b GET ugc/city/list", r -> {
            List<JsonObject> history = new ArrayList<>();
            if (r.u != null) for (JsonObject c : r.u.list("cities")) history.add(0, c);
            return o("all", b.seed.get("cities"), "history", history);
        });
        b.on("B POST ugc/user/city|ugc/user/city/reg", r -> {
            String city = r.need("city");
            r.u.list("cities").removeIf(c -> city.equals(s(c, "city")));
            r.u.list("cities").add(o("city", city));
            return null;
        });

        // ---- car parks ----
        b.on("b GET dealer/v2/api/nearbyParks", r -> o("results", parks(b, r, r.s("keyword"), false)));
        b.on("b GET dealer/v2/api/parksByName", r -> page(parks(b, r, r.need("parkName"), false), r));
        b.on("b GET dealer/v2/api/parks", r -> park(b, r, Parking.park(b, r.need("parkId"))));
        b.on("B POST dealer/v2/api/collectParks", r -> {
            String id = s(Parking.park(b, r.need("parkId")), "parkId");
            if (collected(r.u, id)) throw new Fail("已收藏");
            r.u.list("collects").add(o("parkId", id));
            return "收藏成功";
        });
        b.on("B GET dealer/v2/api/collectParks", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : r.u.list("collects")) l.add(park(b, r, Parking.park(b, s(c, "parkId"))));
            return page(l, r);
        });
        b.on("B DELETE dealer/v2/api/collectParks/*", r -> {
            if (!r.u.list("collects").removeIf(c -> r.args.get(0).equals(s(c, "parkId")))) throw new Fail("未收藏该停车场");
            return "取消收藏成功";
        });

        // ---- pictures ----
        b.on("D POST special/v2/api/pictures", r -> {
            byte[] data = Base64.getMimeDecoder().decode(r.need("fileData").replaceFirst("^data:[^,]*,", ""));
            String name = b.hex(16) + ".jpg";
            b.files.put(name, data);
            return o("picUrl", b.url() + "pictures/" + name);
        });
        b.on("r GET pictures/*", r -> {
            byte[] f = b.files.get(r.args.get(0));
            if (f == null) throw new Fail(404, "no such picture");
            return f;
        });

        // ---- monthly cards (the list; buying them comes with the monthly card screens) ----
        b.on("D GET special/v2/api/bagRecords", r -> {
            List<JsonObject> l = new ArrayList<>(r.u.list("cards"));
            Collections.reverse(l);
            return page(l, r);
        });
    }

    // ---- car parks ----

    static List<JsonObject> parks(Backend b, Req r, String name, boolean bag) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : b.seeds("parks"))
            if ((!bag || i(p, "supportBag") == 1) && (name == null || name.isEmpty() || s(p, "parkName").contains(name) || s(p, "parkAddr").contains(name)))
                l.add(park(b, r, p));
        l.sort(Comparator.comparingInt(p -> i(p, "distance")));
        return l;
    }

    private static JsonObject park(Backend b, Req r, JsonObject p) {
        int left = i(p, "leftParkSpaceNum"), total = i(p, "totalParkSpaceNum");
        for (JsonObject o : b.orders) if (s(o, "parkId").equals(s(p, "parkId")) && l(o, "_end") == 0) left--;
        left = Math.max(0, left);
        boolean fav = r.u != null && collected(r.u, s(p, "parkId"));
        JsonObject x = put(p.deepCopy(), "leftParkSpaceNum", left, "isShort", left > 0 && left * 10 < total ? 1 : 0, "isOnline", 1,
                "bagable", i(p, "supportBag"), "description", s(p, "chargingRule"), "favorite", fav, "isCollected", fav ? 1 : 0,
                "shareUrl", s(b.seed.getAsJsonObject("about"), "shareUrl") + "?parkId=" + s(p, "parkId"));
        x.remove("bagRules");
        String lat = r.s("destLat"), lng = r.s("destLng");
        if (lat != null && lng != null) {
            double la1 = Math.toRadians(Double.parseDouble(lat)), la2 = Math.toRadians(p.get("latitude").getAsDouble());
            double dl = Math.toRadians(p.get("longitude").getAsDouble() - Double.parseDouble(lng));
            double d = 2 * 6371000 * Math.asin(Math.sqrt(Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2)));
            x.addProperty("distance", (int) Math.round(d));
        }
        return x;
    }

    private static boolean collected(User u, String parkId) {
        for (JsonObject c : u.list("collects")) if (parkId.equals(s(c, "parkId"))) return true;
        return false;
    }
}
