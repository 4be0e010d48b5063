/*
 * Stand-in for WeChat's sign-in web service (https://api.weixin.qq.com/sns/...), a sign-in service that can't be had
 * here. It answers on the stand-in backend's address (stubs/server/hosts maps api.weixin.qq.com there; the server's
 * certificate names both hosts) for one stable WeChat user of this device, whose fields come from system properties:
 * wechat.openid, wechat.unionid, wechat.nickname, wechat.headimgurl.
 * oauth2/access_token takes a one-time code (each code once) for an access token with the openid and unionid;
 * userinfo takes that token and openid for the profile. Errors come as {errcode, errmsg}.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class WeChatSignIn {
    private final StubServer server;
    private final Set<String> usedCodes = new HashSet<>();
    private final Set<String> tokens = new HashSet<>();

    WeChatSignIn(StubServer server) { this.server = server; }

    private static String user(String key, String def) { return System.getProperty("wechat." + key, def); }

    synchronized void serve(HttpExchange ex, String path) throws Exception {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) q.put(pair.substring(0, i), StubServer.decode(pair.substring(i + 1)));
            }
        }
        String openid = user("openid", "o6_standin_wechat_user");
        JSONObject o = new JSONObject(true);
        if (path.equals("/sns/oauth2/access_token")) {
            String code = q.getOrDefault("code", "");
            if (q.getOrDefault("appid", "").isEmpty() || q.getOrDefault("secret", "").isEmpty()) {
                error(o, 41002, "appid or secret missing");
            } else if (code.isEmpty() || !usedCodes.add(code)) {
                error(o, code.isEmpty() ? 41008 : 40163, code.isEmpty() ? "missing code" : "code been used");
            } else {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.add(token);
                o.put("access_token", token);
                o.put("expires_in", 7200);
                o.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
                o.put("openid", openid);
                o.put("scope", "snsapi_userinfo");
                o.put("unionid", user("unionid", "oU_standin_wechat_union"));
            }
        } else if (path.equals("/sns/userinfo")) {
            if (!tokens.contains(q.getOrDefault("access_token", "")) || !openid.equals(q.get("openid"))) {
                error(o, 40001, "invalid credential, access_token is invalid or not latest");
            } else {
                o.put("openid", openid);
                o.put("nickname", user("nickname", "微信用户"));
                o.put("sex", 0);
                o.put("headimgurl", user("headimgurl", server.base + "/static/132x132/4caf50.png"));
                o.put("unionid", user("unionid", "oU_standin_wechat_union"));
            }
        } else {
            error(o, 40066, "invalid url");
        }
        StubServer.send(ex, 200, "application/json; encoding=utf-8", o.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void error(JSONObject o, int code, String message) {
        o.put("errcode", code);
        o.put("errmsg", message);
    }
}
