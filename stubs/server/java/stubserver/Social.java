/*
 * Stand-in backend, news ("consult", seeded articles), the clap feed ("pat"), comments and the
 * per-user system messages.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Social {
    static void register(StubServer s) {
        // news
        s.route("mobile/consult/getConsultList", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : sorted(s, "consults")) {
                if (r.q("keyWord").isEmpty() || a.getString("title").contains(r.q("keyWord"))) rows.add(consult(s, a, r.user));
            }
            return StubServer.page(rows, r.page(), 10);
        });
        s.route("mobile/consult/getConsultForIndex", r -> {
            List<JSONObject> all = sorted(s, "consults");
            return all.isEmpty() ? new JSONObject() : consult(s, all.get(0), r.user);
        });
        s.route("mobile/consult/getConsultDetail", r -> {
            JSONObject a = article(s, r.q("id"));
            a.put("viewNum", a.getIntValue("viewNum") + 1);
            return consult(s, a, r.user);
        });
        s.route("mobile/consult/collectConsult", r -> Listings.toggleCollect(s, r, "consult", article(s, r.b("id")).getString("id")));
        s.route("mobile/consult/commentConsult", r -> {
            JSONObject me = r.me();
            addComment(s, "consult", article(s, r.b("id")).getString("id"), me, r.need("content", "请输入评论内容"));
            r.message = "评论成功";
            return "";
        });
        s.route("mobile/consult/getConsultCommentList", r -> comments(s, "consult", article(s, r.q("id")).getString("id"), r.user, r.page(), 10));

        // claps
        s.route("mobile/pat/getPatList", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : sorted(s, "claps")) rows.add(clap(s, p, r.user));
            return StubServer.page(rows, r.page(), 10);
        });
        s.route("mobile/pat/getOwnPatList", r -> {
            JSONObject me = r.me();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : sorted(s, "claps")) if (me.getString("id").equals(p.getString("userId"))) rows.add(clap(s, p, me));
            return StubServer.page(rows, r.page(), 10);
        });
        s.route("mobile/pat/getPatDetailById", r -> clap(s, pat(s, r.q("id")), r.user));
        s.route("mobile/pat/getPatCommentList", r -> comments(s, "pat", pat(s, r.q("id")).getString("id"), r.user, r.page(), 10));
        s.route("mobile/pat/commentPat", r -> {
            JSONObject me = r.me();
            addComment(s, "pat", pat(s, r.b("id")).getString("id"), me, r.need("content", "请输入评论内容"));
            r.message = "评论成功";
            return "";
        });
        s.route("mobile/pat/deleteComment", r -> {
            JSONObject c = s.row("comments", r.b("id"));
            if (c == null || !"pat".equals(c.getString("kind"))) throw new StubServer.ApiError(400, "评论不存在");
            if (!r.me().getString("id").equals(c.getString("userId"))) throw new StubServer.ApiError(400, "只能删除自己的评论");
            s.table("comments").remove(c);
            r.message = "删除成功";
            return "";
        });
        s.route("mobile/pat/collectPat", r -> Listings.toggleCollect(s, r, "pat", pat(s, r.b("id")).getString("id")));
        s.route("mobile/pat/reportPat", r -> {
            JSONObject rep = new JSONObject();
            rep.put("userId", r.me().getString("id"));
            rep.put("kind", "pat");
            rep.put("targetId", pat(s, r.b("id")).getString("id"));
            rep.put("content", r.need("reason", "请输入举报原因"));
            rep.put("time", StubServer.now());
            s.insert("reports", rep);
            return "";
        });
        s.route("mobile/pat/savePat", r -> {
            JSONObject p = new JSONObject();
            p.put("userId", r.me().getString("id"));
            p.put("title", r.need("title", "请输入标题"));
            p.put("content", r.need("content", "请输入内容"));
            JSONArray img = r.body.getJSONArray("img");
            if (img == null || img.isEmpty()) throw new StubServer.ApiError(400, "请上传图片");
            p.put("img", img);
            p.put("time", StubServer.now());
            s.insert("claps", p);
            r.message = "发布成功";
            return p.getString("id");
        });
        s.route("mobile/pat/deletePat", r -> {
            JSONObject p = pat(s, r.b("id"));
            if (!r.me().getString("id").equals(p.getString("userId"))) throw new StubServer.ApiError(400, "只能删除自己的动态");
            s.table("claps").remove(p);
            r.message = "删除成功";
            return "";
        });

        // messages: type 1 = unread, anything else = all
        s.route("mobile/message/getMessageList", r -> {
            JSONObject me = r.me();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : sorted(s, "messages")) {
                if (!me.getString("id").equals(m.getString("userId")) || ("1".equals(r.q("type")) && m.getBooleanValue("read"))) continue;
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"id", "content", "createTime", "informationId", "formType"}) {
                    if (m.containsKey(k)) o.put(k, m.getString(k));
                }
                rows.add(o);
            }
            return StubServer.page(rows, r.page(), 10);
        });
        s.route("mobile/message/viewAllMessage", r -> {
            JSONObject me = r.me();
            for (JSONObject m : s.table("messages")) if (me.getString("id").equals(m.getString("userId"))) m.put("read", true);
            return "";
        });
    }

    private static List<JSONObject> sorted(StubServer s, String table) {
        List<JSONObject> list = new ArrayList<>(s.table(table));
        StubServer.newestFirst(list);
        return list;
    }

    private static JSONObject article(StubServer s, String id) {
        JSONObject a = s.row("consults", id);
        if (a == null) throw new StubServer.ApiError(400, "资讯不存在");
        return a;
    }

    private static JSONObject pat(StubServer s, String id) {
        JSONObject p = s.row("claps", id);
        if (p == null) throw new StubServer.ApiError(400, "动态不存在");
        return p;
    }

    private static int commentCount(StubServer s, String kind, String id) {
        int n = 0;
        for (JSONObject c : s.table("comments")) if (kind.equals(c.getString("kind")) && id.equals(c.getString("targetId"))) n++;
        return n;
    }

    /** An article as InFormationDetailBean JSON. */
    static JSONObject consult(StubServer s, JSONObject a, JSONObject viewer) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "title", "time", "img", "content"}) o.put(k, a.getString(k));
        o.put("viewNum", String.valueOf(a.getIntValue("viewNum")));
        o.put("commentNum", String.valueOf(commentCount(s, "consult", a.getString("id"))));
        o.put("isCollect", Listings.collected(s, viewer, "consult", a.getString("id")) ? "1" : "0");
        return o;
    }

    /** A clap as ClapBean / MyDynamicBean JSON. */
    static JSONObject clap(StubServer s, JSONObject p, JSONObject viewer) {
        JSONObject u = s.userOf(p.getString("userId"));
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "title", "content", "time"}) o.put(k, p.getString(k));
        o.put("img", p.getJSONArray("img"));
        o.put("avatar", s.avatar(u));
        o.put("nickName", s.nick(u));
        o.put("nickname", s.nick(u));
        o.put("commentNum", String.valueOf(commentCount(s, "pat", p.getString("id"))));
        o.put("isCollect", Listings.collected(s, viewer, "pat", p.getString("id")) ? "1" : "0");
        o.put("isOwn", viewer != null && viewer.getString("id").equals(p.getString("userId")) ? "1" : "0");
        return o;
    }

    static void addComment(StubServer s, String kind, String targetId, JSONObject me, String content) {
        JSONObject c = new JSONObject();
        c.put("kind", kind);
        c.put("targetId", targetId);
        c.put("userId", me.getString("id"));
        c.put("content", content);
        c.put("time", StubServer.now());
        s.insert("comments", c);
    }

    /** Comments on one item, newest first, as CommentBean JSON (isOwn, an Int, marks my own clap comments: only those can be deleted). */
    static JSONArray comments(StubServer s, String kind, String targetId, JSONObject viewer, int page, int size) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : s.table("comments")) {
            if (!kind.equals(c.getString("kind")) || !targetId.equals(c.getString("targetId"))) continue;
            JSONObject u = s.userOf(c.getString("userId"));
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"id", "content", "time"}) o.put(k, c.getString(k));
            o.put("avatar", s.avatar(u));
            o.put("nickname", s.nick(u));
            o.put("isOwn", "pat".equals(kind) && viewer != null && viewer.getString("id").equals(c.getString("userId")) ? 1 : 0);
            rows.add(o);
        }
        StubServer.newestFirst(rows);
        return StubServer.page(rows, page, size <= 0 ? 10 : size);
    }
}
