/*
 * Stand-in backend, listings ("information") and orders: save/submit/drafts, lists with filters, details with
 * the display fields the app reads, favourites, reports, comments, flowers, free views and unpaid orders.
 * Paid categories (releaseMethod 2) stay unpublished until paid; orders are created unpaid and change nothing.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Listings {
    private static final Set<String> INTERNAL = new HashSet<>(Arrays.asList(
            "userId", "draft", "payRequired", "createdAt"));
    private static final Set<String> LISTS = new HashSet<>(Arrays.asList(
            "tags", "service", "advantages", "skill", "hobby", "img", "imgs", "experienceList", "welfare"));

    static void register(StubServer s) {
        s.route("mobile/information/saveInformation", r -> {
            JSONObject me = r.me();
            String id = r.b("id");
            JSONObject rec = id.isEmpty() ? new JSONObject() : own(s, r, id);
            for (Map.Entry<String, Object> e : r.body.entrySet()) {
                if (!e.getKey().equals("status") && !INTERNAL.contains(e.getKey()) && e.getValue() != null) {
                    rec.put(e.getKey(), e.getValue());
                }
            }
            JSONObject node = s.categoryById.get(r.b("categoryId"));
            if (node == null) node = s.categoryById.get(r.b("type"));
            String formType = r.b("formType");
            for (JSONObject n = node; formType.isEmpty() && n != null; n = s.categoryById.get(n.getString("pid"))) {
                formType = n.getString("formType");
            }
            JSONObject top = formType.isEmpty() ? null : topOfFormType(s, formType);
            if (top == null) top = topOf(s, node);
            if (top == null) throw new StubServer.ApiError(400, "请选择发布分类");
            String categoryId = top.getString("id");
            for (String k : new String[]{"type", "categoryId"}) {
                JSONObject n = s.categoryById.get(r.b(k));
                if (n != null && topOf(s, n) == top) categoryId = n.getString("id");
            }
            rec.put("formType", formType);
            rec.put("pid", top.getString("id"));
            rec.put("categoryId", categoryId);
            if (id.isEmpty()) {
                rec.put("userId", me.getString("id"));
                rec.put("createdAt", System.currentTimeMillis());
                rec.put("time", StubServer.now());
                s.insert("info", rec);
            }
            Object status = r.body.get("status");
            if (status instanceof Number && ((Number) status).intValue() == 1) { // the forms' "save" button
                rec.put("draft", true);
                rec.put("status", "0");
                r.message = "保存成功";
            } else {
                submit(s, rec, r);
            }
            return rec.getString("id");
        });
        s.route("mobile/information/getInformationListByPid", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject rec : s.table("info")) {
                if (r.q("pid").equals(rec.getString("pid")) && visible(rec) && matches(s, rec, r)) list.add(rec);
            }
            return views(s, newest(list), r, 10);
        });
        s.route("mobile/information/getRecommendList", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject rec : s.table("info")) {
                if (r.q("pid").equals(rec.getString("pid")) && visible(rec)) list.add(rec);
            }
            return views(s, newest(list), r, 10);
        });
        s.route("mobile/information/getInformationDetailById", r -> {
            JSONObject rec = s.row("info", r.q("id"));
            boolean mine = rec != null && r.user != null && r.user.getString("id").equals(rec.getString("userId"));
            if (rec == null || !(visible(rec) || mine)) throw new StubServer.ApiError(400, "信息不存在或正在审核中");
            if ("hunting".equals(rec.getString("formType")) && !canView(s, rec, r.user)) {
                throw new StubServer.ApiError(400, "请先付费或使用免费次数查看");
            }
            return view(s, rec, r.user, false);
        });
        s.route("mobile/information/getHuntingDetailByViewNum", r -> {
            JSONObject me = r.me();
            JSONObject rec = s.row("info", r.q("id"));
            if (rec == null || !visible(rec) || !"hunting".equals(rec.getString("formType"))) {
                throw new StubServer.ApiError(400, "信息不存在");
            }
            if (!canView(s, rec, me)) {
                if (me.getIntValue("views") <= 0) throw new StubServer.ApiError(400, "免费查看次数已用完");
                me.put("views", me.getIntValue("views") - 1);
                JSONObject g = new JSONObject();
                g.put("userId", me.getString("id"));
                g.put("informationId", rec.getString("id"));
                g.put("time", StubServer.now());
                s.insert("viewGrants", g);
            }
            return view(s, rec, me, false);
        });
        s.route("mobile/information/getPublishList", r -> mine(s, r, false));
        s.route("mobile/information/getDraftBoxList", r -> mine(s, r, true));
        s.route("mobile/information/deleteInformation", r -> {
            s.table("info").remove(own(s, r, r.b("id")));
            r.message = "删除成功";
            return "";
        });
        s.route("mobile/information/publishInformationByDraft", r -> {
            JSONObject rec = own(s, r, r.b("id"));
            if (!rec.getBooleanValue("draft")) throw new StubServer.ApiError(400, "该信息不在草稿箱中");
            rec.put("createdAt", System.currentTimeMillis());
            rec.put("time", StubServer.now());
            submit(s, rec, r);
            return "";
        });
        StubServer.Route resubmit = r -> {
            JSONObject rec = own(s, r, r.b("id"));
            if (rec.getBooleanValue("draft")) throw new StubServer.ApiError(400, "草稿请直接发布");
            submit(s, rec, r);
            return "";
        };
        s.route("mobile/information/republish", resubmit);
        s.route("mobile/information/forwardRelease", resubmit);
        s.route("mobile/information/collectInformation", r -> {
            JSONObject rec = s.row("info", r.b("id"));
            if (rec == null) throw new StubServer.ApiError(400, "信息不存在");
            return toggleCollect(s, r, "info", rec.getString("id"));
        });
        s.route("mobile/information/getCollectInformationList", r -> {
            JSONObject me = r.me();
            String kind = "1".equals(r.q("type")) ? "consult" : "2".equals(r.q("type")) ? "pat" : "info";
            String kw = r.q("keyWord");
            List<JSONObject> rows = new ArrayList<>();
            List<JSONObject> collects = new ArrayList<>(s.table("collects"));
            StubServer.newestFirst(collects);
            for (JSONObject c : collects) {
                if (!me.getString("id").equals(c.getString("userId")) || !kind.equals(c.getString("kind"))) continue;
                String tid = c.getString("targetId");
                if (kind.equals("info")) {
                    JSONObject rec = s.row("info", tid);
                    if (rec != null && visible(rec) && (kw.isEmpty() || text(rec).contains(kw))) rows.add(view(s, rec, me, true));
                } else if (kind.equals("consult")) {
                    JSONObject a = s.row("consults", tid);
                    if (a != null && (kw.isEmpty() || a.getString("title").contains(kw))) rows.add(Social.consult(s, a, me));
                } else {
                    JSONObject p = s.row("claps", tid);
                    if (p != null && (kw.isEmpty() || (p.getString("title") + p.getString("content")).contains(kw))) {
                        rows.add(Social.clap(s, p, me));
                    }
                }
            }
            return StubServer.page(rows, r.page(), 10);
        });
        s.route("mobile/information/reportInformation", r -> {
            JSONObject rep = new JSONObject();
            rep.put("userId", r.me().getString("id"));
            if (s.row("info", r.b("id")) == null) throw new StubServer.ApiError(400, "信息不存在");
            rep.put("kind", "info");
            rep.put("targetId", r.b("id"));
            rep.put("categoryId", r.b("categoryId"));
            rep.put("content", r.need("content", "请输入举报原因"));
            rep.put("time", StubServer.now());
            s.insert("reports", rep);
            return "";
        });
        s.route("mobile/information/commentInformation", r -> {
            JSONObject me = r.me();
            if (s.row("info", r.b("id")) == null) throw new StubServer.ApiError(400, "信息不存在");
            Social.addComment(s, "info", r.b("id"), me, r.need("content", "请输入评论内容"));
            r.message = "评论成功";
            return "";
        });
        s.route("mobile/information/getInformationCommentList", r ->
                Social.comments(s, "info", r.q("id"), r.user, r.page(), StubServer.toInt(r.q("pageSize"), 10)));
        s.route("mobile/information/getOwnSingleList", r -> {
            JSONObject me = r.me();
            JSONArray out = new JSONArray();
            for (JSONObject rec : s.table("info")) {
                if (me.getString("id").equals(rec.getString("userId")) && single(rec) && !rec.getBooleanValue("draft")) {
                    JSONObject o = new JSONObject(true);
                    o.put("id", rec.getString("id"));
                    o.put("avatar", str(rec.get("avatar")));
                    o.put("name", str(rec.get("name")));
                    o.put("formType", rec.getString("formType"));
                    out.add(o);
                }
            }
            return out;
        });
        s.route("mobile/information/sendFlower", r -> {
            JSONObject me = r.me();
            JSONObject from = s.row("info", r.b("resourceId"));
            JSONObject to = s.row("info", r.b("targetId"));
            if (from == null || !single(from) || !me.getString("id").equals(from.getString("userId"))) {
                throw new StubServer.ApiError(400, "请选择您的单身信息");
            }
            if (to == null || !single(to) || !visible(to)) throw new StubServer.ApiError(400, "信息不存在");
            if (me.getString("id").equals(to.getString("userId"))) throw new StubServer.ApiError(400, "不能给自己送花");
            for (JSONObject f : s.table("flowers")) {
                if (f.getString("fromInfo").equals(from.getString("id")) && f.getString("toInfo").equals(to.getString("id"))) {
                    throw new StubServer.ApiError(400, "您已经送过花了");
                }
            }
            JSONObject f = new JSONObject();
            f.put("fromInfo", from.getString("id"));
            f.put("toInfo", to.getString("id"));
            f.put("fromUser", me.getString("id"));
            f.put("toUser", to.getString("userId"));
            f.put("time", StubServer.now());
            s.insert("flowers", f);
            s.message(to.getString("userId"), str(from.get("name")) + "给您送了一朵花", from.getString("id"), from.getString("formType"));
            return "";
        });
        s.route("mobile/information/selectInformationCommentListByMemberId", r -> {
            JSONObject me = r.me();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : s.table("comments")) {
                JSONObject rec = "info".equals(c.getString("kind")) ? s.row("info", c.getString("targetId")) : null;
                if (rec == null || !me.getString("id").equals(rec.getString("userId"))
                        || me.getString("id").equals(c.getString("userId"))) continue;
                JSONObject u = s.userOf(c.getString("userId"));
                JSONObject o = new JSONObject(true);
                o.put("id", c.getString("id"));
                o.put("title", title(s, rec));
                o.put("content", c.getString("content"));
                o.put("createTime", c.getString("time"));
                o.put("nickname", s.nick(u));
                o.put("avatar", s.avatar(u));
                rows.add(o);
            }
            StubServer.newestFirst(rows);
            return StubServer.page(rows, r.page(), 10);
        });
        s.route("mobile/order/createOrderByWechat", r -> {
            JSONObject me = r.me();
            String type = r.b("type"), payType = r.b("payType");
            if (!payType.equals("0") && !payType.equals("1")) throw new StubServer.ApiError(400, "请选择支付方式");
            JSONObject rec = s.row("info", r.b("informationId"));
            if (rec == null) throw new StubServer.ApiError(400, "信息不存在");
            boolean mine = me.getString("id").equals(rec.getString("userId"));
            String amount, subject;
            if (type.equals("0")) {
                if (!mine || !rec.getBooleanValue("payRequired")) throw new StubServer.ApiError(400, "该信息无需支付");
                amount = s.categoryById.get(rec.getString("pid")).getString("releaseFee");
                subject = "信息发布费";
            } else if (type.equals("1")) {
                if (!"hunting".equals(rec.getString("formType")) || !visible(rec)) throw new StubServer.ApiError(400, "信息不存在");
                if (canView(s, rec, me)) throw new StubServer.ApiError(400, "您已可以查看该信息");
                amount = s.settings.getString("viewPrice");
                subject = "查看求职信息";
            } else if (type.equals("2")) {
                if (!mine || !visible(rec)) throw new StubServer.ApiError(400, "信息未通过审核，暂不能推荐");
                amount = s.settings.getString("recommendPrice");
                subject = "信息推荐";
            } else {
                throw new StubServer.ApiError(400, "订单类型错误");
            }
            JSONObject o = new JSONObject();
            String orderNo = "MZ" + System.currentTimeMillis() + s.newId();
            o.put("orderNo", orderNo);
            o.put("userId", me.getString("id"));
            o.put("type", type);
            o.put("payType", payType);
            o.put("informationId", rec.getString("id"));
            o.put("categoryId", r.b("categoryId"));
            o.put("amount", amount);
            o.put("state", "unpaid");
            o.put("time", StubServer.now());
            s.insert("orders", o);
            // The payment parameters are built here and not obtained from WeChat Pay or Alipay.
            // The prepayid is made from the order number, and both sign values are the literal
            // "unsigned". Real WeChat Pay app payments need a prepayid issued by WeChat's order
            // API, and both services check a real signature. So these values cannot start an
            // actual payment, and the order stays "unpaid".
            JSONObject pay = new JSONObject(true);
            String nonce = Long.toHexString(s.random.nextLong());
            pay.put("orderNo", orderNo);
            pay.put("amount", amount);
            pay.put("orderString", "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + orderNo
                    + "&total_amount=" + amount + "&subject=" + subject + "&sign_type=RSA2&sign=unsigned");
            pay.put("appid", "YOUR_WECHAT_APP_ID");
            pay.put("partnerid", "stub");
            pay.put("prepayid", "wx" + orderNo);
            pay.put("package", "Sign=WXPay");
            pay.put("noncestr", nonce);
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("sign", "unsigned");
            return pay;
        });
    }

    // ------------------------------------------------------------------ rules

    /** Submits a record: free and share categories are published at once, paid ones wait for payment. */
    private static void submit(StubServer s, JSONObject rec, StubServer.Req r) {
        rec.put("draft", false);
        JSONObject top = s.categoryById.get(rec.getString("pid"));
        if (top.getIntValue("releaseMethod") == 2) {
            rec.put("status", "0");
            rec.put("payRequired", true);
            r.message = "请支付发布费用";
        } else {
            rec.put("status", "1");
            rec.put("payRequired", false);
            r.message = "发布成功";
            s.message(rec.getString("userId"), "您发布的信息「" + title(s, rec) + "」已通过审核", null, null);
        }
    }

    static boolean visible(JSONObject rec) {
        return !rec.getBooleanValue("draft") && "1".equals(rec.getString("status")) && !rec.getBooleanValue("payRequired");
    }

    private static boolean single(JSONObject rec) {
        return "man".equals(rec.getString("formType")) || "woman".equals(rec.getString("formType"));
    }

    private static JSONObject own(StubServer s, StubServer.Req r, String id) {
        JSONObject rec = s.row("info", id);
        if (rec == null || !r.me().getString("id").equals(rec.getString("userId"))) {
            throw new StubServer.ApiError(400, "信息不存在");
        }
        return rec;
    }

    private static boolean canView(StubServer s, JSONObject rec, JSONObject viewer) {
        if (viewer == null) return false;
        if (viewer.getString("id").equals(rec.getString("userId"))) return true;
        for (JSONObject g : s.table("viewGrants")) {
            if (viewer.getString("id").equals(g.getString("userId")) && rec.getString("id").equals(g.getString("informationId"))) return true;
        }
        return false;
    }

    static JSONObject topOf(StubServer s, JSONObject node) {
        while (node != null && !"0".equals(node.getString("pid"))) node = s.categoryById.get(node.getString("pid"));
        return node;
    }

    private static JSONObject topOfFormType(StubServer s, String formType) {
        for (JSONObject c : s.categoryById.values()) {
            if (formType.equals(c.getString("formType"))) return topOf(s, c);
        }
        return null;
    }

    private static boolean inSubtree(StubServer s, String id, String rootId) {
        for (JSONObject n = s.categoryById.get(id); n != null; n = s.categoryById.get(n.getString("pid"))) {
            if (n.getString("id").equals(rootId)) return true;
        }
        return false;
    }

    private static boolean matches(StubServer s, JSONObject rec, StubServer.Req r) {
        String kw = r.q("keyWord");
        if (!kw.isEmpty() && !text(rec).contains(kw)) return false;
        if (!r.q("categoryId").isEmpty() && !inSubtree(s, rec.getString("categoryId"), r.q("categoryId"))) return false;
        String city = r.q("city");
        if (!city.isEmpty()) {
            boolean in = false;
            for (String k : new String[]{"province", "city", "district", "companyProvince", "companyCity", "companyDistrict"}) {
                in |= city.equals(rec.getString(k));
            }
            String name = s.areaNames.get(city);
            if (!in && (name == null || !str(rec.get("address")).contains(name))) return false;
        }
        if (!r.q("type").isEmpty() && !r.q("type").equals(str(rec.get("type")))) return false;
        if (!r.q("profession").isEmpty() && !r.q("profession").equals(str(rec.get("professionId")))) return false;
        if (!r.q("education").isEmpty() && !r.q("education").equals(str(rec.get("education")))) return false;
        if (!r.q("maritalStatus").isEmpty() && !r.q("maritalStatus").equals(str(rec.get("maritalStatus")))) return false;
        String sex = r.q("sex");
        if (!sex.isEmpty()) {
            String ft = rec.getString("formType");
            boolean male = single(rec) ? "man".equals(ft) : "1".equals(str(rec.get("sex")));
            if (male != "1".equals(sex)) return false;
        }
        if (!r.q("publishTime").isEmpty()) {
            JSONObject bucket = dict(s, "publishTime", r.q("publishTime"));
            long days = bucket == null ? 0 : bucket.getLongValue("days");
            if (days > 0 && rec.getLongValue("createdAt") < System.currentTimeMillis() - days * 86400000L) return false;
        }
        return true;
    }

    private static String text(JSONObject rec) {
        StringBuilder b = new StringBuilder();
        for (String k : new String[]{"title", "companyName", "name", "contactName", "description", "office", "address", "job"}) {
            b.append(str(rec.get(k))).append('\n');
        }
        return b.toString();
    }

    private static List<JSONObject> newest(List<JSONObject> list) {
        list.sort((a, b) -> {
            int c = Long.compare(b.getLongValue("createdAt"), a.getLongValue("createdAt"));
            return c != 0 ? c : Long.compare(StubServer.toLong(b.getString("id")), StubServer.toLong(a.getString("id")));
        });
        return list;
    }

    private static JSONArray views(StubServer s, List<JSONObject> list, StubServer.Req r, int size) {
        JSONArray out = new JSONArray();
        for (Object o : StubServer.page(list, r.page(), size)) out.add(view(s, (JSONObject) o, r.user, true));
        return out;
    }

    private static JSONArray mine(StubServer s, StubServer.Req r, boolean drafts) {
        JSONObject me = r.me();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject rec : s.table("info")) {
            if (me.getString("id").equals(rec.getString("userId")) && rec.getBooleanValue("draft") == drafts
                    && (r.q("pid").isEmpty() || r.q("pid").equals(rec.getString("pid")))
                    && (r.q("keyWord").isEmpty() || text(rec).contains(r.q("keyWord")))) {
                list.add(rec);
            }
        }
        return views(s, newest(list), r, 10);
    }

    static String toggleCollect(StubServer s, StubServer.Req r, String kind, String targetId) {
        JSONObject me = r.me();
        for (JSONObject c : s.table("collects")) {
            if (me.getString("id").equals(c.getString("userId")) && kind.equals(c.getString("kind")) && targetId.equals(c.getString("targetId"))) {
                s.table("collects").remove(c);
                r.message = "已取消收藏";
                return "0";
            }
        }
        JSONObject c = new JSONObject();
        c.put("userId", me.getString("id"));
        c.put("kind", kind);
        c.put("targetId", targetId);
        c.put("time", StubServer.now());
        s.insert("collects", c);
        r.message = "收藏成功";
        return "1";
    }

    static boolean collected(StubServer s, JSONObject viewer, String kind, String targetId) {
        if (viewer == null) return false;
        for (JSONObject c : s.table("collects")) {
            if (viewer.getString("id").equals(c.getString("userId")) && kind.equals(c.getString("kind")) && targetId.equals(c.getString("targetId"))) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ display

    private static JSONObject dict(StubServer s, String list, String id) {
        JSONArray a = s.dictionary.getJSONArray(list);
        for (int i = 0; a != null && i < a.size(); i++) if (id.equals(a.getJSONObject(i).getString("id"))) return a.getJSONObject(i);
        return null;
    }

    private static String name(StubServer s, String list, Object id) {
        JSONObject e = dict(s, list, str(id));
        return e == null ? str(id) : e.getString("content");
    }

    static String str(Object o) {
        if (o == null) return "";
        return o instanceof String ? (String) o : o instanceof JSONArray || o instanceof JSONObject ? JSON.toJSONString(o) : String.valueOf(o);
    }

    private static JSONArray list(Object o) {
        if (o instanceof JSONArray) return (JSONArray) o;
        JSONArray a = new JSONArray();
        if (o != null && !str(o).isEmpty()) a.add(str(o));
        return a;
    }

    private static String title(StubServer s, JSONObject rec) {
        for (String k : new String[]{"title", "companyName"}) if (!str(rec.get(k)).isEmpty()) return str(rec.get(k));
        if ("hunting".equals(rec.getString("formType")) && rec.get("professionId") != null) return name(s, "professionList", rec.get("professionId"));
        return str(rec.get("name"));
    }

    private static String areaText(StubServer s, JSONObject rec, String p, String c, String d) {
        StringBuilder b = new StringBuilder();
        for (String k : new String[]{p, c, d}) {
            String n = s.areaNames.get(str(rec.get(k)));
            if (n != null && b.indexOf(n) < 0) b.append(n);
        }
        return b.toString();
    }

    /** A record as CompanyRecruitBean JSON for the viewer (null when anonymous), with the derived display fields. */
    static JSONObject view(StubServer s, JSONObject rec, JSONObject viewer, boolean listRow) {
        JSONObject v = new JSONObject(true);
        for (Map.Entry<String, Object> e : rec.entrySet()) {
            if (INTERNAL.contains(e.getKey())) continue;
            v.put(e.getKey(), LISTS.contains(e.getKey()) || e.getKey().equals("highlights") ? e.getValue() : str(e.getValue()));
        }
        for (String k : LISTS) if (v.containsKey(k)) v.put(k, list(v.get(k)));
        String ft = rec.getString("formType");
        JSONObject owner = s.userOf(rec.getString("userId"));
        JSONObject top = s.categoryById.get(rec.getString("pid"));
        JSONObject cat = s.categoryById.get(rec.getString("categoryId"));
        boolean mine = viewer != null && owner != null && viewer.getString("id").equals(owner.getString("id"));
        v.put("highestCategory", rec.getString("pid"));
        v.put("categoryName", cat == null ? "" : cat.getString("name"));
        v.put("title", title(s, rec));
        v.put("nickname", owner != null ? s.nick(owner) : str(rec.get("name")));
        if (str(rec.get("avatar")).isEmpty()) v.put("avatar", s.avatar(owner));
        v.put("hxUsername", owner == null ? "" : owner.getString("username"));
        if (str(rec.get("contactNum")).isEmpty()) v.put("contactNum", str(rec.get("phone")));
        if (str(rec.get("phone")).isEmpty()) v.put("phone", v.getString("contactNum"));
        JSONArray img = list(rec.get("img"));
        v.put("img", img);
        if (!v.containsKey("imgs")) v.put("imgs", img);
        String cover = img.isEmpty() ? "" : img.getString(0);
        try {
            for (Object o : JSON.parseArray(str(rec.get("description")))) {
                JSONObject block = (JSONObject) o;
                if (cover.isEmpty() && "image".equals(block.getString("type"))) cover = block.getString("value");
            }
        } catch (Exception notBlocks) { /* plain text or HTML */ }
        v.put("cover", cover.isEmpty() ? v.getString("avatar") : cover);
        v.put("status", str(rec.get("status")));
        v.put("isRecommend", "1"); // "1": may still be promoted (the app's 推荐 button); no promotion is ever paid for here
        v.put("releaseMethod", top.getIntValue("releaseMethod"));
        v.put("publishPrice", top.getString("releaseFee"));
        v.put("recommendPrice", s.settings.getString("recommendPrice"));
        v.put("rule", s.settings.getString("recommendRule"));
        v.put("isCollect", collected(s, viewer, "info", rec.getString("id")) ? "1" : "0");
        if ("recruitment".equals(ft) || "hunting".equals(ft)) {
            String min = str(rec.get("minSalary")), high = str(rec.get("highSalary"));
            JSONObject settle = dict(s, "salarySettlement", str(rec.get("settlement")));
            String unit = settle == null ? "元/月" : settle.getString("unit");
            v.put("reward", "1".equals(str(rec.get("negotiable"))) || (min + high).isEmpty() ? "面议"
                    : (!min.isEmpty() && !high.isEmpty() ? min + "-" + high : min + high) + unit);
            v.put("profession", name(s, "professionList", rec.get("professionId")));
            v.put("type", name(s, "recruitmentType", rec.get("type")));
            v.put("settlement", name(s, "salarySettlement", rec.get("settlement")));
        }
        if ("recruitment".equals(ft)) {
            JSONArray tags = new JSONArray();
            for (Object w : list(rec.get("welfare"))) tags.add(name(s, "welfare", w));
            v.put("tags", tags);
            for (String k : new String[]{"companyLat", "companyLng"}) {
                try { Double.parseDouble(str(rec.get(k))); } catch (Exception e) { v.put(k, "0"); }
            }
        } else if ("hunting".equals(ft)) {
            v.put("sex", "1".equals(str(rec.get("sex"))) ? "男" : "2".equals(str(rec.get("sex"))) ? "女" : str(rec.get("sex")));
            v.put("education", name(s, "education", rec.get("education")));
            v.put("companyAddress", areaText(s, rec, "companyProvince", "companyCity", "companyDistrict"));
            v.put("tags", list(rec.get("skill")));
            boolean can = canView(s, rec, viewer);
            v.put("isView", can ? "1" : "0");
            if (!can) { v.put("contactNum", ""); v.put("phone", ""); }
        } else if (single(rec)) {
            v.put("sex", listRow ? ("man".equals(ft) ? "男" : "女") : ("man".equals(ft) ? "1" : "0"));
            v.put("maritalStatus", name(s, "maritalStatusList", rec.get("maritalStatus")));
            v.put("education", name(s, "education", rec.get("education")));
            v.put("marriageRoom", name(s, "maritalRoomList", rec.get("marriageRoom")));
            if (str(rec.get("carType")).isEmpty()) v.put("carType", "1".equals(str(rec.get("marriageCar"))) ? "有车" : "无车");
            v.put("tags", list(rec.get("hobby")));
            boolean sent = false, back = false;
            for (JSONObject f : s.table("flowers")) {
                if (viewer == null) break;
                sent |= viewer.getString("id").equals(f.getString("fromUser")) && rec.getString("id").equals(f.getString("toInfo"));
                back |= rec.getString("userId").equals(f.getString("fromUser")) && viewer.getString("id").equals(f.getString("toUser"));
            }
            v.put("isFlower", sent ? 1 : 0);
            v.put("isBack", mine || (sent && back) ? "1" : "0");
            if (!mine && !(sent && back)) { v.put("contactNum", ""); v.put("phone", ""); }
        } else if ("market".equals(ft)) {
            v.put("type", "0".equals(str(rec.get("type"))) ? "出售" : "1".equals(str(rec.get("type"))) ? "求购" : str(rec.get("type")));
        } else if ("truck".equals(ft) || "hitchhiker".equals(ft)) {
            v.put("carType", str(rec.get("type")));
            v.put("advantages", list(rec.get("tags")));
        } else if (cat != null && s.categoryById.containsKey(str(rec.get("type")))) {
            v.put("type", s.categoryById.get(str(rec.get("type"))).getString("name"));
        }
        if ("logistics".equals(ft)) v.put("destination", areaText(s, rec, "province", "city", "district"));
        if ("houseSale".equals(ft) && str(rec.get("type")).isEmpty()) v.put("type", v.getString("categoryName"));
        return v;
    }
}
