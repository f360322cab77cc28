// A stand-in for the Giant account server (a sign-in service), in memory, speaking
// ../shared/SERVER.md, for the tests and the example.
package com.galbevel.server;

import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.*;
import javax.imageio.ImageIO;
import org.json.JSONObject;

public class GiantAccountServer {
    static class Acc {
        String uid, account, viewName, mobile = "", password, openid, token, changeKey;
        int type;
        boolean needCaptcha; // after a failed name binding, until a success
    }

    static class Fail extends Exception {
        final int status;
        Fail(int status, String detail) { super(detail); this.status = status; }
    }

    final HttpServer server;
    final SecureRandom rnd = new SecureRandom();
    final Map<String, Acc> accounts = new HashMap<>();
    final Map<String, String> auths = new HashMap<>(), sms = new HashMap<>(), images = new HashMap<>();
    int nextUid = 10001;
    String lastImage;

    public GiantAccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() { server.start(); }

    public void stop() { server.stop(0); }

    public synchronized String addPassport(String account, String password, String mobile) {
        Acc a = newAcc(account);
        a.type = 1;
        a.password = password;
        a.mobile = mobile == null ? "" : mobile;
        return a.uid;
    }

    public synchronized String smsCode(String mobile) { return sms.get(mobile); }

    public synchronized String lastImageCode() { return lastImage; }

    void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            body = answer(ex).toString();
        } catch (Exception e) {
            status = e instanceof Fail ? ((Fail) e).status : 500;
            body = "{\"detail\":" + JSONObject.quote(status < 500 ? e.getMessage() : "" + e)
                    + (status == 403 ? ",\"captcha_required\":true}" : "}");
        }
        byte[] b = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    synchronized JSONObject answer(HttpExchange ex) throws Exception {
        String s = new String(ex.getRequestBody().readAllBytes(), "UTF-8").trim();
        JSONObject in = new JSONObject(s.isEmpty() ? "{}" : s);
        String p = ex.getRequestURI().getPath().substring(1);
        Acc me = accounts.get(auths.get(ex.getRequestHeaders().getFirst("Authorization")));
        switch (p) {
            case "ztgame/auth/login":
                for (Acc a : accounts.values())
                    if (a.account.equals(in.optString("account")) && in.optString("password").equals(a.password))
                        return login(ex, a, false);
                throw new Fail(401, "账号或密码错误");
            case "ztgame/auth/guest":
                Acc g = accounts.get(in.optString("uid"));
                return login(ex, g != null && g.type == 0 ? g : newAcc(null), false);
            case "ztgame/auth/re-auth":
                if (me == null) throw new Fail(401, "登录已失效");
                return login(ex, me, false);
            case "ztgame/auth/auth":
                String openid = need(in, "openid");
                Acc o = null;
                for (Acc a : accounts.values()) if (openid.equals(a.openid)) o = a;
                if (o == null) (o = newAcc(null)).openid = openid;
                o.token = token();
                return login(ex, o, true);
            case "sms-captchas":
                return sendSms(need(in, "mobile"));
            case "image-captchas":
                String id = token();
                images.put(id, lastImage = "" + (1000 + rnd.nextInt(9000)));
                System.out.println("Image " + id + ": " + lastImage);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB), "png", png);
                return json("captcha_id", id).put("image", Base64.getEncoder().encodeToString(png.toByteArray()));
        }
        String[] q = p.split("/");
        if (q.length != 4 || !p.startsWith("ztgame/users/")) throw new Fail(404, "未知请求 " + p);
        Acc a = accounts.get(q[2]);
        if (a == null || a != me) throw new Fail(401, "登录已失效");
        switch (q[3]) {
            case "sms-captchas":
                if (a.mobile.isEmpty()) throw new Fail(400, "未绑定手机");
                return sendSms(a.mobile);
            case "change-mobile-keys":
                checkSms(a.mobile, in);
                return json("change_mobile_key", a.changeKey = token());
            case "mobile-changes":
                if (!in.optString("change_mobile_key").equals(a.changeKey)) throw new Fail(400, "凭证无效");
                a.mobile = freeMobile(a, in);
                a.changeKey = null;
                return login(ex, a, true);
            case "mobile-bindings":
                a.mobile = freeMobile(a, in);
                if (a.type == 0) a.type = 2;
                return login(ex, a, true);
            case "name-bindings":
                String c = images.remove(in.optString("captcha_id"));
                if (a.needCaptcha && (c == null || !c.equals(in.optString("captcha"))))
                    throw new Fail(403, "请输入图片验证码");
                a.needCaptcha = true;
                String name = need(in, "account"), password = need(in, "password");
                for (Acc b : accounts.values())
                    if (b != a && b.account.equals(name)) throw new Fail(409, "账号已存在");
                a.account = a.viewName = name;
                a.password = password;
                a.type = 1;
                a.needCaptcha = false;
                return login(ex, a, true);
        }
        throw new Fail(404, "未知请求 " + p);
    }

    Acc newAcc(String name) {
        Acc a = new Acc();
        a.uid = "" + nextUid++;
        a.account = a.viewName = name != null ? name : "游客" + a.uid;
        accounts.put(a.uid, a);
        return a;
    }

    // {"account": A} (+ channel_info), with a new auth code
    JSONObject login(HttpExchange ex, Acc a, boolean channel) throws Exception {
        String auth = token();
        auths.put(auth, a.uid);
        ex.getResponseHeaders().set("Set-Authentication", auth);
        JSONObject out = json("account", json("uid", a.uid).put("account", a.account)
                .put("view_name", a.viewName).put("mobile", a.mobile).put("type", a.type));
        return channel && a.openid != null
                ? out.put("channel_info", json("openid", a.openid).put("token", a.token)) : out;
    }

    JSONObject sendSms(String mobile) throws Exception {
        sms.put(mobile, "" + (100000 + rnd.nextInt(900000)));
        System.out.println("SMS " + mobile + ": " + sms.get(mobile));
        return json("lock_time", 60);
    }

    void checkSms(String mobile, JSONObject in) throws Fail {
        if (!in.optString("captcha").equals(sms.get(mobile))) throw new Fail(400, "验证码错误");
    }

    String freeMobile(Acc a, JSONObject in) throws Fail {
        String m = need(in, "mobile");
        for (Acc b : accounts.values())
            if (b != a && b.mobile.equals(m)) throw new Fail(409, "手机已绑定其他账号");
        checkSms(m, in);
        return m;
    }

    static String need(JSONObject in, String key) throws Fail {
        String v = in.optString(key);
        if (v.isEmpty()) throw new Fail(400, "缺少 " + key);
        return v;
    }

    static JSONObject json(String key, Object value) throws Exception {
        return new JSONObject().put(key, value);
    }

    String token() { return Long.toHexString(rnd.nextLong()); }
}
