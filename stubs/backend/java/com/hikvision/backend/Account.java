/* Part of the backend stand-in (see Backend): start-up notices and adverts, SMS codes, register,
 * code and password login (challenge + image captcha), WeChat login, tokens, passwords, phone
 * and nickname changes, account deletion and the "my" page counts. */
package com.hikvision.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.*;
import java.util.List;
import javax.imageio.ImageIO;

import static com.hikvision.backend.Backend.*;

final class Account {
    private Account() {}

    static void routes(Backend b) {
        b.on("b GET basic/v2/api/viewNotice", r -> {
            String url = s(b.seed.getAsJsonObject("notices"), r.need("noticeType"));
            if (url == null) throw new Fail("公告不存在");
            return o("url", url);
        });
        b.on("b GET citykit-app/app/ad/get", r -> {
            JsonObject ad = b.seed.getAsJsonObject("adverts").getAsJsonObject(r.need("position"));
            return ad == null ? null : put(ad.deepCopy(), "pid", r.s("pid"), "clientType", r.s("clientType"), "positionId", r.s("position"));
        });
        b.on("d POST citykit-app/app/ad/reportClick", r -> {
            for (Map.Entry<String, JsonElement> e : b.seed.getAsJsonObject("adverts").entrySet())
                for (JsonElement m : e.getValue().getAsJsonObject().getAsJsonArray("materias"))
                    if (r.need("rulePositionId").equals(s(m.getAsJsonObject(), "rulePositionId"))) return true;
            throw new Fail("广告不存在");
        });
        b.on("b GET driver/v2/api/customerServiceInfo|dealer/v2/api/shareApp", r -> b.seed.get("about"));
        // the app store's answer about the latest published version (about.versionCode, 1 unless a newer one is out)
        b.on("r GET api/1.0/exportApp", r -> {
            JsonObject about = b.seed.getAsJsonObject("about");
            int code = Math.max(1, i(about, "versionCode"));
            JsonObject app = o("ID", 1, "PlugfileMD5", "", "Address", s(about, "website"), "PackageName", r.need("appID"), "DisplayName", s(about, "name"),
                    "Desc", "", "Icon", s(about, "logo"), "VersionName", "1." + (code - 1), "VersionCode", code, "minVersionCode", 1,
                    "UpdateInfo", code > 1 ? "新版本" : "", "Exts", "");
            return G.toJson(o("Status", 0, "Description", "success", "Params", o("AppServerAPIAddr", s(about, "website"), "AppInfo", app)))
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });

        // ---- codes, register, login ----
        b.on("b POST driver/v2/api/isPhoneRegistered", r -> o("isRegistered", b.users.containsKey(b.phone(r, "phone")) ? 1 : 0));
        b.on("d POST driver/v2/api/sendVerifyCode", r -> {
            String phone = b.phone(r, "phone"), sign = r.s("sign");
            if (sign == null || !sign.equalsIgnoreCase(md5(phone + r.need("random")))) throw new Fail("签名错误");
            int type = r.i("type", 0);
            if (type == 1 && b.users.containsKey(phone)) throw new Fail("手机号码已注册");
            if (type >= 2 && !b.users.containsKey(phone)) throw new Fail("该手机号码未注册");
            b.sendSms(phone);
            return "发送成功";
        });
        b.on("b POST driver/v2/api/register", r -> {
            String phone = b.phone(r, "phone"), hash = aes(r.need("password"));
            if (b.users.containsKey(phone)) throw new Fail("手机号码已注册");
            b.checkSms(phone, r.need("verifyCode"));
            b.setPassword(b.newUser(phone), hash, r.need("salt"));
            return o("title", "注册成功", "desc", "欢迎使用", "appDownloadUrl", s(b.seed.getAsJsonObject("about"), "website"));
        });
        b.on("d POST auth/v2/api/driver/loginByVerifyCode", r -> {
            User u = user(b, b.phone(r, "phone"));
            b.checkSms(u.phone, r.need("verifyCode"));
            return b.login(u);
        });
        b.on("b POST auth/v2/api/checkAccount", r -> {
            String account = r.need("account"), id = b.hex(16), text = b.hex(4).toUpperCase(Locale.ROOT);
            User u = b.users.get(account);
            if (u == null || u.fails == 0) return o("needVerifyCode", 0);
            b.put("cap:" + id, text, 5, account);
            b.put("caplast:" + account, id, 5, account);
            return o("needVerifyCode", 1, "verifyCodeId", id, "verifyCodeImageData", captcha(text, r.i("width", 100), r.i("height", 40)));
        });
        b.on("b POST auth/v2/api/getChallengeCode", r -> {
            String account = r.need("account"), key = b.hex(16), value = b.hex(16);
            b.put("ch:" + key, value, 5, account);
            return o("codeKey", key, "codeValue", value, "salt", b.users.containsKey(account) ? b.users.get(account).salt : b.hex(16));
        });
        b.on("d POST auth/v2/api/driver/login", r -> {
            String account = r.need("account"), value = b.take("ch:" + r.s("codeKey"), account, null);
            if (value == null) throw new Fail("登录已过期，请重试");
            User u = b.users.get(account);
            if (u == null || u.hash == null) throw new Fail("账号或密码错误");
            if (u.fails > 0 && b.take("cap:" + r.s("verifyCodeId"), account, r.need("verifyCode")) == null) throw new Fail("图形验证码错误");
            if (!sha256(u.hash + value).equalsIgnoreCase(r.need("password"))) {
                u.fails++;
                throw new Fail("账号或密码错误");
            }
            u.fails = 0;
            return b.login(u);
        });
        b.on("b POST auth/v2/api/refreshToken", r -> {
            Session s = b.refresh.remove(r.need("refreshToken"));
            if (s == null || !b.users.containsValue(s.u)) throw new Fail(100201, "登录失效");
            b.access.remove(s.token);
            return b.login(s.u);
        });
        b.on("D GET auth/v2/api/driver/logout", r -> { b.logout(r.u); return null; });
        b.on("B GET auth/v2/api/driver/loginInfo", r -> o("driverId", r.u.id, "phone", r.u.phone, "isFirstLogin", r.u.logins <= 1 ? 1 : 0, "nickName", r.u.nick));
        b.on("B GET driver/v2/api/plateCount", r -> o("driverId", r.u.id, "phone", r.u.phone, "nickName", r.u.nick, "count", r.u.list("cars").size(),
                "wallet", r.u.balance, "coupon", String.valueOf(Parking.coupons(r.u, 1).size()), "hasPassword", r.u.hash != null,
                "isFirstLogin", r.u.logins <= 1 ? 1 : 0));

        // ---- WeChat login: the code stands for what WeChat would turn into an openid ----
        b.on("d GET ugc/user/wxLogin", r -> {
            // Here the openid depends only on the code, so the same account comes back only for
            // the same code. WeChat itself keeps one openid per user whatever code is exchanged.
            String openid = "wx" + sha256(r.need("code")).substring(0, 26);
            for (User u : b.users.values())
                if (openid.equals(u.openid)) return o("openid", openid, "source", "wechat", "nickName", u.nick, "token", b.login(u).get("token"));
            return o("openid", openid, "source", "wechat", "token", "");
        });
        b.on("d GET ugc/user/bind/verCode", r -> {
            r.need("openid");
            b.sendSms(b.phone(r, "phone"));
            return "发送成功";
        });
        b.on("d GET ugc/user/bind/ckCode", r -> {
            String phone = b.phone(r, "phone"), openid = r.need("openid");
            b.checkSms(phone, r.need("verCode"));
            for (User u : b.users.values()) if (openid.equals(u.openid)) throw new Fail("该微信已绑定其他手机号");
            User u = b.users.containsKey(phone) ? b.users.get(phone) : b.newUser(phone);
            if (u.openid != null) throw new Fail("该手机号已绑定其他微信");
            u.openid = openid;
            return b.login(u).get("token");
        });

        // ---- passwords: hashed by the app as sha256(password + salt), sent AES-encrypted ----
        b.on("d PUT driver/v2/api/resetPassword", r -> {
            User u = user(b, b.phone(r, "phone"));
            String hash = aes(r.need("password"));
            b.checkSms(u.phone, r.need("verifyCode"));
            b.setPassword(u, hash, r.need("salt"));
            u.fails = 0;
            return null;
        });
        b.on("D PUT driver/v2/api/password", r -> {
            String hash = aes(r.need("password"));
            if (r.s("oldPassword") == null) b.checkSms(r.u.phone, r.need("verifyCode"));
            else {
                // the old password, hashed with a challenge as in the password login
                String value = b.take("ch:" + r.s("codeKey"), r.u.phone, null);
                if (value == null) throw new Fail("请求已过期，请重试");
                if (r.u.hash == null || !sha256(r.u.hash + value).equalsIgnoreCase(r.s("oldPassword"))) throw new Fail("原密码错误");
            }
            b.setPassword(r.u, hash, r.need("salt"));
            if (r.s("oldPassword") == null) b.logout(r.u);
            return null;
        });
        b.on("D POST ugc/user/reg/passwd", r -> {
            if (!r.u.phone.equals(r.s("phone"))) throw new Fail("手机号码不一致");
            return plainPassword(b, r.u, r.need("password"));
        });
        b.on("d GET ugc/user/passwd/verCode", r -> {
            b.sendSms(user(b, b.phone(r, "phone")).phone);
            return "发送成功";
        });
        b.on("d POST ugc/user/passwd", r -> {
            User u = user(b, b.phone(r, "phone"));
            b.checkSms(u.phone, r.need("verCode"));
            return plainPassword(b, u, r.need("password"));
        });

        // ---- profile ----
        b.on("D POST driver/v2/api/submitVerifyCode", r -> {
            if (!r.u.phone.equals(b.phone(r, "phone"))) throw new Fail("请使用当前绑定的手机号码");
            b.checkSms(r.u.phone, r.need("verifyCode"));
            r.u.phoneVerified = now() + 10 * 60_000L;
            return "验证成功";
        });
        b.on("D PUT driver/v2/api/phone", r -> {
            String phone = b.phone(r, "phone");
            if (r.u.phoneVerified < now()) throw new Fail("请先验证原手机号码");
            if (b.users.containsKey(phone)) throw new Fail("手机号码已注册");
            b.checkSms(phone, r.need("verifyCode"));
            b.users.remove(r.u.phone);
            b.users.put(r.u.phone = phone, r.u);
            r.u.phoneVerified = 0;
            return "修改成功";
        });
        b.on("D POST|PUT driver/v2/api/nickName", r -> {
            String nick = r.need("nickName");
            if (nick.length() > 20) throw new Fail("昵称不能超过20个字符");
            r.u.nick = nick;
            return null;
        });
        b.on("B GET driver/v2/api/accountDeleteCheckList|driver/v2/api/accountDeleteCheckResult", r -> deleteChecks(b, r.u));
        b.on("D DELETE driver/v2/api/account", r -> {
            if (i(deleteChecks(b, r.u), "isDeletable") != 1) throw new Fail("账号暂不满足注销条件");
            b.logout(r.u);
            b.users.remove(r.u.phone);
            return null;
        });
    }

    private static User user(Backend b, String phone) {
        if (!b.users.containsKey(phone)) throw new Fail("该手机号码未注册");
        return b.users.get(phone);
    }

    /** A password sent in plain text by the legacy server's screens. */
    private static JsonObject plainPassword(Backend b, User u, String pwd) {
        if (pwd.length() < 8 || pwd.length() > 20) throw new Fail("密码长度为8-20位");
        String salt = b.hex(16);
        b.setPassword(u, sha256(pwd + salt), salt);
        return o("driverId", u.id, "phone", u.phone, "nickName", u.nick, "hasPassword", true);
    }

    private static JsonObject deleteChecks(Backend b, User u) {
        int unpaid = 0, cards = 0;
        for (JsonObject o : b.orders) if (Parking.mine(u, o) && Parking.left(b, o) > 0) unpaid++;
        for (JsonObject c : u.list("cards")) if (i(c, "bagState") == 1) cards++;
        List<JsonObject> l = Arrays.asList(check("停车欠费", "账号下车辆无未缴停车费", unpaid, "有" + unpaid + "笔未缴订单"),
                check("钱包余额", "钱包余额为0", u.balance, "余额未用完"),
                check("月卡", "无生效中的月卡", cards, "有" + cards + "张生效中的月卡"));
        return o("needCheck", 1, "results", l, "isDeletable", unpaid + u.balance + cards == 0 ? 1 : 0);
    }

    private static JsonObject check(String name, String content, int bad, String badText) {
        return o("itemName", name, "itemContent", content, "checkResult", bad > 0 ? 1 : 0, "checkResultText", bad > 0 ? badText : "已通过");
    }

    private static String captcha(String text, int w, int h) throws java.io.IOException {
        BufferedImage img = new BufferedImage(Math.max(w, 40), Math.max(h, 20), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, img.getHeight() * 2 / 3));
        g.drawString(text, 4, img.getHeight() * 3 / 4);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
