/*
 * Stand-in backend, accounts and read-only data: SMS codes, register/login (phone or WeChat), passwords,
 * profile, real-name info, feedback, uploads, and the seed data (areas, categories, dictionary, banners, about-us).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

/**
 * Registers the account and seed-data routes on a StubServer. Users are JSONObjects in
 * s.table("users"), s.tokens maps a login token to a user id, and s.smsCodes keeps the last code
 * sent to each phone.
 */
class Accounts {
    /**
     * Eleven digits starting with 1: "13800138000" matches, while "+8613800138000" and
     * "1380013800" do not.
     */
    private static final String PHONE = "^1\\d{10}$";

    static void register(StubServer s) {
        s.route("common/sms/sendPhoneCode", r -> {
            String phone = r.q("phone");
            if (!phone.matches(PHONE)) throw new StubServer.ApiError(400, "请输入正确的手机号");
            // Zero-padded to six digits, so nextInt giving 4217 yields "004217"; a new request for
            // the same phone replaces the earlier code.
            String code = String.format("%06d", s.random.nextInt(1000000));
            s.smsCodes.put(phone, code);
            System.out.println("[stubserver] SMS to " + phone + ": 验证码 " + code);
            r.message = "发送成功";
            return "";
        });
        // The code is checked before the duplicate-phone and password checks, and removed only
        // once the user exists, so a request that fails on the password leaves the code usable for
        // a retry.
        s.route("mobile/index/register", r -> {
            String phone = r.b("phone");
            checkCode(s, phone, r.b("code"));
            if (byPhone(s, phone) != null) throw new StubServer.ApiError(400, "该手机号已注册");
            checkPassword(r.b("password"), r.b("rePassword"));
            createUser(s, phone, r.b("password"), "");
            s.smsCodes.remove(phone);
            r.message = "注册成功";
            return "";
        });
        s.route("mobile/index/loginByPhone", r -> {
            // Revoked accounts are skipped by byPhone, so their phone reports as unregistered.
            // Each login adds a new token, and earlier tokens of the same user stay in s.tokens.
            JSONObject u = byPhone(s, r.b("phone"));
            if (u == null) throw new StubServer.ApiError(400, "该手机号未注册");
            if (!u.getString("password").equals(r.b("password"))) throw new StubServer.ApiError(400, "密码错误");
            r.message = "登录成功";
            return loginBean(s, u);
        });
        s.route("mobile/index/forgetPassword", r -> {
            String phone = r.b("phone");
            // Unlike register, the registration check comes before the code check, so an unknown
            // phone gets the unregistered message even with a wrong code.
            JSONObject u = byPhone(s, phone);
            if (u == null) throw new StubServer.ApiError(400, "该手机号未注册");
            checkCode(s, phone, r.b("code"));
            checkPassword(r.b("password"), r.b("rePassword"));
            u.put("password", r.b("password"));
            s.smsCodes.remove(phone);
            return "";
        });
        // With a valid code and an unknown phone, this returns isRegister 0 and keeps the code, so
        // the same code can still pass checkCode in registerByWechat. A known phone gets the
        // WeChat fields bound and is logged in.
        s.route("mobile/index/checkPhoneRegister", r -> {
            String phone = r.b("phone");
            checkCode(s, phone, r.b("code"));
            JSONObject u = byPhone(s, phone);
            if (u == null) {
                JSONObject no = new JSONObject();
                no.put("isRegister", 0);
                return no;
            }
            bindWechat(u, r);
            s.smsCodes.remove(phone);
            return loginBean(s, u);
        });
        s.route("mobile/index/registerByWechat", r -> {
            String phone = r.b("phone");
            checkCode(s, phone, r.b("code"));
            if (byPhone(s, phone) != null) throw new StubServer.ApiError(400, "该手机号已注册");
            // The confirmation is read from "repassword" here but from "rePassword" in register.
            checkPassword(r.b("password"), r.b("repassword"));
            JSONObject u = createUser(s, phone, r.b("password"), r.b("nickname"));
            // An empty avatar keeps the "" set by createUser. The request's nickname becomes both
            // the nickname and, through bindWechat, weixinName.
            if (!r.b("avatar").isEmpty()) u.put("avatar", r.b("avatar"));
            bindWechat(u, r);
            s.smsCodes.remove(phone);
            r.message = "注册成功";
            return loginBean(s, u);
        });
        s.route("mobile/index/updatePassword", r -> {
            JSONObject u = r.me();
            // The old password is compared before the new one's length and match are checked.
            if (!r.b("oldPassword").equals(u.getString("password"))) throw new StubServer.ApiError(400, "原密码错误");
            checkPassword(r.b("newPassword"), r.b("rePassword"));
            u.put("password", r.b("newPassword"));
            return "";
        });
        s.route("mobile/index/revoke", r -> {
            JSONObject u = r.me();
            // The user stays in the table but is skipped by byPhone from now on, so the phone can
            // be registered again. Every token mapped to this id is removed.
            u.put("revoked", true);
            s.tokens.values().removeIf(id -> id.equals(u.getString("id")));
            r.message = "账号已注销";
            return "";
        });
        s.route("mobile/info/getSimpleInfo", r -> {
            JSONObject p = profile(r.me());
            p.put("views", String.valueOf(r.me().getIntValue("views")));
            return p;
        });
        s.route("mobile/info/updateMemberInfo", r -> {
            JSONObject u = r.me();
            // Only keys present in the body are changed; a nickname key that is present must pass
            // r.need.
            if (r.body.containsKey("nickname")) u.put("nickname", r.need("nickname", "请输入昵称"));
            // Any one of the three area keys rewrites all three and their names; a code missing
            // from s.areaNames gets the name "".
            if (r.body.containsKey("province") || r.body.containsKey("city") || r.body.containsKey("district")) {
                for (String k : new String[]{"province", "city", "district"}) {
                    u.put(k, r.b(k));
                    u.put(k + "Name", s.areaNames.getOrDefault(r.b(k), ""));
                }
            }
            if (r.body.containsKey("sex")) u.put("sex", r.b("sex"));
            if (r.body.containsKey("avatar")) u.put("avatar", r.b("avatar"));
            return "";
        });
        s.route("mobile/info/getCardType", r -> s.cardTypes);
        s.route("mobile/info/saveVerifiedInfo", r -> {
            JSONObject u = r.me();
            JSONObject v = new JSONObject();
            // Fields are required in this order, so the first missing one decides the error
            // message. A new submission replaces the previous verified record.
            v.put("name", r.need("name", "请输入真实姓名"));
            v.put("cardType", r.need("cardType", "请选择证件类型"));
            v.put("cardNum", r.need("cardNum", "请输入证件号码"));
            v.put("front", r.need("front", "请上传证件正面照"));
            v.put("back", r.need("back", "请上传证件反面照"));
            v.put("time", StubServer.now());
            u.put("verified", v);
            u.put("isChecked", "2"); // under review
            return "";
        });
        s.route("mobile/info/getMemberSimpleInfoByHxUsername", r -> {
            r.me();
            String name = r.q("username");
            JSONObject out = new JSONObject();
            // The configured service account gets a fixed nickname and empty avatar without
            // looking at users.
            if (name.equals(s.settings.getString("serviceHxUsername"))) {
                out.put("nickname", "客服");
                out.put("avatar", "");
                return out;
            }
            // The first user with that chat username wins; revoked users are not skipped here.
            for (JSONObject u : s.table("users")) {
                if (name.equals(u.getString("username"))) {
                    out.put("nickname", u.getString("nickname"));
                    out.put("avatar", u.getString("avatar"));
                    return out;
                }
            }
            throw new StubServer.ApiError(400, "用户不存在");
        });
        s.route("mobile/info/getViewNumById", r -> {
            JSONObject out = new JSONObject();
            out.put("views", String.valueOf(r.me().getIntValue("views")));
            out.put("price", s.settings.getString("viewPrice"));
            return out;
        });
        s.route("mobile/feedback/insertFeedback", r -> {
            JSONObject f = new JSONObject();
            f.put("userId", r.me().getString("id"));
            f.put("content", r.need("content", "请输入反馈内容"));
            f.put("name", r.b("name"));
            f.put("phone", r.b("phone"));
            f.put("imgPath", r.b("imgPath"));
            f.put("time", StubServer.now());
            s.insert("feedback", f);
            r.message = "提交成功";
            return "";
        });
        s.route("common/file/uploadFile", r -> {
            r.me();
            // Each part is read as {field name, file name, bytes}. Only the first part named
            // "file" is stored and its result returned.
            for (Object[] p : r.parts) if ("file".equals(p[0])) return s.storeFile((String) p[1], (byte[]) p[2]);
            throw new StubServer.ApiError(400, "请选择文件");
        });
        s.route("common/file/uploadFiles", r -> {
            r.me();
            JSONArray urls = new JSONArray();
            // All parts named "files" are stored in the order received; with none the request
            // fails.
            for (Object[] p : r.parts) if ("files".equals(p[0])) urls.add(s.storeFile((String) p[1], (byte[]) p[2]));
            if (urls.isEmpty()) throw new StubServer.ApiError(400, "请选择文件");
            return urls;
        });

        // read-only seed data
        s.route("common/area/getAllArea", r -> s.areas);
        s.route("mobile/aboutUs/selectAboutUs", r -> s.aboutUs);
        s.route("mobile/advertise/getAdvertiseList", r -> s.banners);
        s.route("mobile/advertise/getOpenScreenAdvertise", r -> s.openScreenAd);
        s.route("mobile/dictionary/getDictionaryByFormType", r -> s.dictionary);
        s.route("mobile/category/getCategoryHasIcon", r -> {
            // Without pid, or with an empty one, the whole tree comes back with icons. With a pid,
            // only that node's direct children, each as id and name.
            if (!r.query.containsKey("pid") || r.q("pid").isEmpty()) return menus(s.categories, true);
            JSONObject parent = s.categoryById.get(r.q("pid"));
            if (parent == null) throw new StubServer.ApiError(400, "分类不存在");
            JSONArray out = new JSONArray();
            for (Object o : parent.getJSONArray("children")) {
                JSONObject c = new JSONObject(true);
                c.put("id", ((JSONObject) o).getString("id"));
                c.put("name", ((JSONObject) o).getString("name"));
                out.add(c);
            }
            return out;
        });
        s.route("mobile/category/getCategoryWithOutIcon", r -> {
            JSONArray tabs = new JSONArray();
            for (Object o : menus(s.categories, false)) {
                // Keeps top-level categories whose stored record has homeTab true; these come back
                // without icons.
                if (s.categoryById.get(((JSONObject) o).getString("id")).getBooleanValue("homeTab")) tabs.add(o);
            }
            return tabs;
        });
    }

    /** The category tree as MenuBean JSON (without the server's own flags). */
    static JSONArray menus(JSONArray list, boolean icons) {
        // Recurses through children, so each node must carry a "children" array (possibly empty);
        // fastjson's getJSONArray gives null for a missing one and the loop would then throw.
        JSONArray out = new JSONArray();
        for (Object o : list) {
            JSONObject c = (JSONObject) o;
            // JSONObject(true) keeps insertion order, so the keys come out in the order written
            // below.
            JSONObject m = new JSONObject(true);
            for (String k : new String[]{"id", "pid", "name", "formType", "releaseMethod", "releaseFee"}) m.put(k, c.get(k));
            m.put("icon", icons ? c.getString("icon") : "");
            m.put("children", menus(c.getJSONArray("children"), icons));
            out.add(m);
        }
        return out;
    }

    /**
     * A linear scan that returns the first non-revoked user with this phone, or null.
     */
    static JSONObject byPhone(StubServer s, String phone) {
        for (JSONObject u : s.table("users")) {
            if (phone.equals(u.getString("phone")) && !u.getBooleanValue("revoked")) return u;
        }
        return null;
    }

    private static void checkCode(StubServer s, String phone, String code) {
        // The phone format is checked before the code, and an empty code is refused outright.
        if (!phone.matches(PHONE)) throw new StubServer.ApiError(400, "请输入正确的手机号");
        if (code.isEmpty() || !code.equals(s.smsCodes.get(phone))) throw new StubServer.ApiError(400, "验证码错误");
    }

    private static void checkPassword(String pwd, String re) {
        // Length must be 6 to 16 inclusive: 5 characters fail, 16 pass. Length is checked before
        // the two entries are compared.
        if (pwd.length() < 6 || pwd.length() > 16) throw new StubServer.ApiError(400, "密码长度为6-16位");
        if (!pwd.equals(re)) throw new StubServer.ApiError(400, "两次输入的密码不一致");
    }

    private static JSONObject createUser(StubServer s, String phone, String pwd, String nickname) {
        JSONObject u = new JSONObject();
        u.put("id", s.newId());
        u.put("phone", phone);
        u.put("password", pwd);
        // An empty nickname becomes "用户" plus the last four digits, so 13800138000 gives "用户8000".
        u.put("nickname", nickname.isEmpty() ? "用户" + phone.substring(phone.length() - 4) : nickname);
        u.put("avatar", "");
        u.put("sex", "");
        for (String k : new String[]{"province", "city", "district", "provinceName", "cityName", "districtName"}) u.put(k, "");
        u.put("isChecked", "0");
        u.put("isMessage", "1");
        u.put("weixinName", "");
        u.put("username", "mz" + u.getString("id"));
        // Twelve hex characters from a random UUID with its dashes removed.
        u.put("hxPassword", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        // New users start with the view allowance from the freeViews setting.
        u.put("views", s.settings.getIntValue("freeViews"));
        u.put("createTime", StubServer.now());
        s.insert("users", u);
        // Every new account gets this welcome message right after being inserted.
        s.message(u.getString("id"), "欢迎注册，发布信息前请先完善个人资料。", null, null);
        return u;
    }

    private static void bindWechat(JSONObject u, StubServer.Req r) {
        // Overwrites any earlier WeChat binding on this user.
        u.put("openid", r.b("openid"));
        u.put("unionid", r.b("unionid"));
        u.put("weixinName", r.b("nickname"));
    }

    static JSONObject profile(JSONObject u) {
        JSONObject p = new JSONObject(true);
        // A fixed set of keys; a missing or null value is sent as "".
        for (String k : new String[]{"id", "phone", "username", "nickname", "avatar", "sex", "province", "city", "district",
                "provinceName", "cityName", "districtName", "isChecked", "isMessage", "weixinName"}) {
            p.put(k, u.getString(k) == null ? "" : u.getString(k));
        }
        return p;
    }

    private static JSONObject loginBean(StubServer s, JSONObject u) {
        // 32 hex characters: a random UUID without dashes, stored against the user's id.
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, u.getString("id"));
        JSONObject b = profile(u);
        b.put("token", token);
        b.put("password", u.getString("hxPassword")); // chat (Huanxin) password, not the login password
        b.put("isRegister", 1);
        return b;
    }
}
