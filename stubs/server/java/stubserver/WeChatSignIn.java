/*
 * Stand-in for WeChat's sign-in web service (https://api.weixin.qq.com/sns/...), a sign-in service that can't be had
 * here. It answers on the stand-in backend's address (stubs/server/hosts maps api.weixin.qq.com there; the server's
 * certificate names both hosts) for one stable WeChat user of this device, whose fields come from system properties:
 * wechat.openid, wechat.unionid, wechat.nickname, wechat.headimgurl.
 * oauth2/access_token takes a one-time code (each code once) for an access token with the openid;
 * userinfo takes that token and openid for the profile, unionid included. Errors come as {errcode, errmsg}.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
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
        Map<String, String> q = StubServer.query(ex);
        String openid = user("openid", "o6_standin_wechat_user");
        JSONObject o = new JSONObject(true);
        if (path.equals("/sns/oauth2/access_token")) {
            String code = q.getOrDefault("code", "");
            if (code.isEmpty() || !usedCodes.add(code)) {
                error(o, 40163, "code been used or missing");
            } else {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.add(token);
                o.put("access_token", token);
                o.put("openid", openid);
            }
        } else if (path.equals("/sns/userinfo")) {
            if (!tokens.contains(q.getOrDefault("access_token", "")) || !openid.equals(q.get("openid"))) {
                error(o, 40001, "invalid credential, access_token is invalid or not latest");
            } else {
                o.put("openid", openid);
                o.put("nickname", user("nickname", "微信用户"));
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
