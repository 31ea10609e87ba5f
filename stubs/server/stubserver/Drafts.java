// Stand-in for the app's newsroom back-end server: personal and received drafts, sharing, comments, archives.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class Drafts extends Area {
    /** Form field → doc field of the save calls. */
    private static final String[][] SAVE = {{"Title", "TITLE"}, {"Content", "CONTENT"}, {"HtmlContent", "HTMLCONTENT"},
            {"DocGenre", "DOCGENRE"}, {"IsNoPayment", "ISNOPAYMENT"}, {"Original", "ORIGINAL"},
            {"fgd_editinfo", "FGD_EDITINFO"}, {"fgd_authinfo", "FGD_AUTHINFO"}, {"AudioVideo", "AUDIOVIDEO"},
            {"SIGNATUREAUTHOR", "SIGNATUREAUTHOR"}, {"MANUSCRIPTTYPE", "MANUSCRIPTTYPE"}, {"AREAS", "AREAS"}};

    Drafts(StubServer s) {
        super(s);
        seed();
        on("mlf_releasesource.queryPersonalRelease", r -> library(r, "personal"));
        on("mlf_releasesource.queryReceivedRelease", r -> library(r, "received"));
        on("mlf_releasesource.queryReceivedReleaseUnreadCount",
                r -> String.valueOf(places(in("received", name(me(r))).and(e -> !e.getBooleanValue("READ"))).size()));
        on("mlf_essearch.queryForIwoPersonalDoc", r -> esPager(r, in("personal", name(me(r)))));
        on("mlf_essearch.queryForIwoReceivedDoc", r -> esPager(r, in("received", name(me(r)))));
        for (String m : new String[]{"mlf_myrelease.getNewsDoc", "mlf_myrelease.getPicsDoc", "mlf_myrelease.getNewsShareDoc",
                "mlf_myrelease.getPicsShareDoc", "mlf_website.getNewsDoc", "mlf_website.getPicsDoc",
                "mlf_website.getSpecialDoc", "mlf_website.getLinkDoc"}) on(m, this::detail);
        on("mlf_paper.queryViewDatas", r -> {
            JSONArray a = new JSONArray();
            for (String id : ids(r.s("MetaDataIds"))) if (doc(id) != null) a.add(detail(doc(id)));
            return a;
        });
        on("mlf_myrelease.savePersonalNews", r -> save(r, "personal", 1));
        on("mlf_myrelease.saveReceivedNews", r -> save(r, "received", 1));
        on("mlf_myrelease.savePersonalPicsDoc", r -> save(r, "personal", 2));
        on("mlf_myrelease.saveReceivedPicsDoc", r -> save(r, "received", 2));
        on("mlf_myrelease.scrapMyRelease", r -> scrap(r, mine(r, ids(r.s("ChnlDocIds")), null)));
        on("mlf_myrelease.scrapReceivedRelease", r -> scrap(r, where(mine(r, null, ids(r.s("MetaDataIds"))),
                e -> s(e, "LIB").equals("received"))));
        on("mlf_myrelease.personalTransferMetaDatas", this::transfer);
        on("mlf_myrelease.receivedTransferMetaDatas", this::transfer);
        on("mlf_myrelease.personalSubmitMedia", this::submit);
        on("mlf_myrelease.receivedSubmitMedia", this::submit);
        on("mlf_myrelease.queryRecentTransferedDoc", r -> rows(places(e -> recent(r, e))));
        on("mlf_myrelease.personalGetRecentTransferedDoc", r -> takeBack(r, "personal"));
        on("mlf_myrelease.receivedGetRecentTransferedDoc", r -> takeBack(r, "received"));
        on("mlf_myrelease.getTransferedRecord", this::transferRecord);
        on("mlf_myrelease.receiveRejectionMetaDatas", this::reject);
        on("mlf_appfgd.queryEditFlowGroupPath", this::handlers);
        on("mlf_metadata.checkLock", this::checkLock);
        on("mlf_metadata.lockDoc", this::lock);
        on("mlf_metadata.unLock", this::unlock);
        on("mlf_metadatalog.query", r -> pager(newest(list(docOr(r.s("MetaDataId")), "LOGS"), "OPERTIME"),
                r.i("CURRPAGE", 1), r.i("PAGESIZE", 20)));
        on("mlf_comment.addComment", this::addComment);
        on("mlf_comment.queryComments", r -> pager(newest(list(docOr(r.s("MetaDataId")), "COMMENTS"), "CRTIME"),
                r.i("CurrPage", 1), r.i("PageSize", 5)));
        for (String m : new String[]{"queryDocRecords", "queryGroupDocs", "queryAllDocs"})
            on("mlf_releasesource." + m, r -> archive(r, m));
        on("mlf_myrelease.docrecordCopyBuildDraft", this::copyNew);
        on("mlf_releaseSource.queryMetaCategorysOfIwo", this::shareCategories);
        on("mlf_releaseSource.getShareRange", this::shareRanges);
        on("mlf_releaseSource.queryShareTemplates", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject t : all("shareTemplates"))
                a.add(o("SHARETEMPLATENAME", s(t, "name"), "SHARETEMPLATEVALUE", s(t, "value")));
            return a;
        });
        on("mlf_myrelease.personalMyShare", this::share);
        on("mlf_myrelease.receivedMyShare", this::share);
    }

    /** Seeded docs list their places under "at"; seeded times are "ago" hours. */
    private void seed() {
        for (JSONObject m : all("docs")) {
            if (!m.containsKey("CRTIME")) m.put("CRTIME", ago(m));
            for (JSONObject at : list(m, "at")) {
                JSONObject e = place(m, s(at, "LIB"), s(at, "USER"));
                e.put("OPERTIME", at.containsKey("ago") ? ago(at) : s(m, "CRTIME"));
                at.remove("ago");
                e.putAll(at);
                if (s(e, "LIB").equals("share") && !e.containsKey("SHARETIME")) e.put("SHARETIME", e.get("OPERTIME"));
            }
            m.remove("at");
            m.remove("ago");
        }
    }

    private JSONObject docOr(String id) {
        JSONObject m = doc(id);
        return m != null ? m : new JSONObject();
    }

    Object library(StubServer.Req r, String lib) {
        String type = r.s("DocType"), span = r.s("OperTime");
        List<JSONObject> l = places(in(lib, name(me(r))).and(e -> within(s(e, "OPERTIME"), span)
                && (type.isEmpty() || type.equals(s(doc(s(e, "METADATAID")), "DOCTYPEID")))));
        return l.isEmpty() ? "[]" : pager(rows(l), r.i("CurrPage", 1), r.i("PageSize", 20));
    }

    Object detail(StubServer.Req r) {
        String id = r.has("METADATAID") ? r.s("METADATAID") : r.s("MetaDataId");
        JSONObject m = doc(id);
        if (m == null) return o("code", 0, "message", "稿件不存在");
        for (JSONObject e : places(in("received", name(me(r))))) if (s(e, "METADATAID").equals(id)) e.put("READ", true);
        return detail(m);
    }

    /** New (MetaDataId ≤ 0 or unknown) or changed news/picture draft; answers its row in lib. */
    Object save(StubServer.Req r, String lib, int type) {
        String me = name(me(r));
        JSONObject m = doc(r.s("MetaDataId"));
        JSONObject e = null;
        if (m != null) for (JSONObject x : mine(r, null, ids(s(m, "METADATAID")))) if (e == null || s(x, "LIB").equals(lib)) e = x;
        if (e == null) {
            m = newDoc(me);
            m.put("DOCTYPEID", type);
            e = place(m, lib, me);
        }
        for (String[] f : SAVE) if (r.has(f[0])) m.put(f[1], r.s(f[0]));
        if (r.has("ATTACHFILE")) m.put("ATTACH", appendixes(r.s("ATTACHFILE"), "APPFILE", "APPDESC", "SRCFILE"));
        if (r.has("doc_PictureList")) m.put("PICS", appendixes(r.s("doc_PictureList"), "appFile", "appDesc", null));
        e.put("OPERTIME", now());
        log(m, r, "保存", null, "");
        return row(e);
    }

    private JSONArray appendixes(String json, String file, String desc, String src) {
        JSONArray a = new JSONArray();
        JSONArray in = JSON.parseArray(json.isEmpty() ? "[]" : json);
        for (int i = 0; i < in.size(); i++) {
            JSONObject x = in.getJSONObject(i);
            int id = x.getIntValue("ID") > 0 ? x.getIntValue("ID") : next();
            a.add(o("APPENDIXID", id, "APPFILE", s(x, file), "APPDESC", s(x, desc), "SRCFILE", src == null ? "" : s(x, src)));
        }
        return a;
    }

    /** The session user's personal/received places, by CHNLDOCID or by METADATAID. */
    List<JSONObject> mine(StubServer.Req r, List<String> chnlDocIds, List<String> metaIds) {
        String me = name(me(r));
        return where(all("places"), e -> s(e, "USER").equals(me)
                && s(e, "LIB").matches("personal|received") && (chnlDocIds != null
                ? chnlDocIds.contains(s(e, "CHNLDOCID")) : metaIds.contains(s(e, "METADATAID"))));
    }

    Object scrap(StubServer.Req r, List<JSONObject> places) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject e : places) {
            JSONObject m = doc(s(e, "METADATAID"));
            e.putAll(o("LIB", "scrap", "OPERTIME", now(), "STATUSNAME", "已废稿", "OPINION", r.s("Opinion")));
            log(m, r, "废稿", null, r.s("Opinion"));
            items.add(item(s(m, "TITLE"), true, "《" + s(m, "TITLE") + "》已废稿"));
        }
        return report("废稿", items);
    }

    /** Moves the drafts into the other user's received library. */
    Object transfer(StubServer.Req r) {
        JSONObject to = user(r.s("UserId"));
        List<JSONObject> items = new ArrayList<>();
        if (to == null) return report("传稿", false, "接收人不存在");
        for (JSONObject e : mine(r, ids(r.s("ChnlDocIds")), null)) {
            JSONObject m = doc(s(e, "METADATAID"));
            e.putAll(o("FROMLIB", s(e, "LIB"), "FROM", name(me(r)), "LIB", "received", "USER", name(to), "OPERTIME", now(),
                    "READ", false, "STATUSNAME", "已接收", "OPINION", r.s("Opinion"), "GOINTO", r.s("IsGointo")));
            log(m, r, "传稿", name(to), r.s("Opinion"));
            items.add(item(s(m, "TITLE"), true, "《" + s(m, "TITLE") + "》已传给" + s(to, "trueName")));
        }
        return report("传稿", items);
    }

    /** Submits to paper pages (Papers), website channels (Webs) or app channels (App): each makes a place awaiting sign-off. */
    Object submit(StubServer.Req r) {
        String targets = !r.s("Papers").isEmpty() ? r.s("Papers") : !r.s("Webs").isEmpty() ? r.s("Webs") : r.s("App");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject e : mine(r, ids(r.s("ChnlDocIds")), null)) {
            JSONObject m = doc(s(e, "METADATAID"));
            for (String c : ids(targets)) {
                JSONObject[] ch = chan(c);
                if (ch == null) {
                    items.add(item(s(m, "TITLE"), false, "栏目" + c + "不存在"));
                    continue;
                }
                boolean paper = ch[0].getIntValue("MEDIATYPE") == 3;
                place(m, "site", null, "SITEID", s(ch[0], "SITEID"), "CHANNELID", c, "FROM", name(me(r)),
                        "DIECI", ch[2] == null ? "" : s(ch[2], "CHANNELID"), "DOCSTATUS", paper ? 30 : 1,
                        "STATUSNAME", paper ? "今日稿" : "待审", "PUBDATE", r.s("PaperPubDate"));
                String where = s(ch[0], "SITENAME") + "-" + s(ch[1], "CHNLNAME");
                log(m, r, "送审", null, where);
                items.add(item(s(m, "TITLE"), true, "《" + s(m, "TITLE") + "》已送审到" + where));
            }
            e.putAll(o("STATUSNAME", "已送审", "OPERTIME", now()));
        }
        return report("送审", items);
    }

    /** A draft the session user transferred that still lies in the receiver's library. */
    boolean recent(StubServer.Req r, JSONObject e) {
        return s(e, "LIB").equals("received") && s(e, "FROM").equals(name(me(r)));
    }

    Object takeBack(StubServer.Req r, String lib) {
        List<JSONObject> items = new ArrayList<>();
        List<String> metas = ids(r.s("MetaDataIds"));
        for (JSONObject e : places(x -> recent(r, x) && metas.contains(s(x, "METADATAID")))) {
            JSONObject m = doc(s(e, "METADATAID"));
            e.putAll(o("LIB", lib, "USER", name(me(r)), "FROM", "", "OPERTIME", now(), "STATUSNAME", "已取回"));
            log(m, r, "取稿", null, "");
            items.add(item(s(m, "TITLE"), true, "《" + s(m, "TITLE") + "》已取回"));
        }
        return report("取稿", items);
    }

    Object transferRecord(StubServer.Req r) {
        Set<String> to = new LinkedHashSet<>();
        List<JSONObject> logs = new ArrayList<>();
        for (JSONObject m : all("docs")) logs.addAll(list(m, "LOGS"));
        for (JSONObject l : newest(logs, "OPERTIME"))
            if (s(l, "OPERATION").equals("传稿") && s(l, "OPERUSER").equals(name(me(r)))) to.add(s(l, "DESUSER"));
        JSONArray a = new JSONArray();
        for (String u : to) a.add(o("OPERUSER", tn(u), "OPERID", s(user(u), "id")));
        return a;
    }

    /** RejectionType 1 to a handler, 3 to another person (UserId), 2 back where the draft came from. */
    Object reject(StubServer.Req r) {
        List<JSONObject> items = new ArrayList<>();
        JSONObject to = user(r.s("UserId"));
        boolean origin = r.i("RejectionType", 0) == 2;
        if (!origin && to == null) return report("退稿", false, "接收人不存在");
        for (JSONObject e : mine(r, ids(r.s("ChnlDocIds")), null)) {
            JSONObject m = doc(s(e, "METADATAID"));
            String target = origin ? (s(e, "FROM").isEmpty() ? s(m, "CRUSER") : s(e, "FROM")) : name(to);
            String lib = origin && !s(e, "FROMLIB").isEmpty() ? s(e, "FROMLIB") : origin ? "personal" : "received";
            e.putAll(o("LIB", lib, "USER", target, "FROM", name(me(r)), "FROMLIB", "received", "OPERTIME", now(),
                    "READ", false, "STATUSNAME", "退稿", "OPINION", r.s("Opinion")));
            log(m, r, "退稿", target, r.s("Opinion"));
            items.add(item(s(m, "TITLE"), true, "《" + s(m, "TITLE") + "》已退给" + tn(target)));
        }
        return report("退稿", items);
    }

    /** The people on the draft's path (creator, senders, receivers) but the session user. */
    Object handlers(StubServer.Req r) {
        JSONObject m = docOr(r.s("MetaViewDataId"));
        Set<String> who = new LinkedHashSet<>();
        who.add(s(m, "CRUSER"));
        for (JSONObject l : list(m, "LOGS")) {
            who.add(s(l, "OPERUSER"));
            who.add(s(l, "DESUSER"));
        }
        who.remove(name(me(r)));
        JSONArray a = new JSONArray();
        for (String n : who) {
            JSONObject u = user(n);
            if (u == null) continue;
            List<String> lv = levels(groups(u).get(0));
            a.add(o("ID", s(u, "id"), "GROUPPATH", String.join("/", lv) + "/" + s(u, "trueName"),
                    "USERNAME", s(u, "trueName"), "DEPT", lv.get(lv.size() - 1), "COMPANY", lv.get(0),
                    "POST", "", "CATEGORY", "", "PRESS", ""));
        }
        return a;
    }

    Object checkLock(StubServer.Req r) {
        String by = s(docOr(r.s("MetaDataId")), "LOCK");
        return o("IsLock", !by.isEmpty() && !by.equals(name(me(r))), "LockUser", tn(by));
    }

    Object lock(StubServer.Req r) {
        JSONObject m = doc(r.s("DocId"));
        if (m == null) return report("锁定", false, "稿件不存在");
        String by = s(m, "LOCK");
        if (!by.isEmpty() && !by.equals(name(me(r)))) return report("锁定", false, "稿件正被" + tn(by) + "编辑");
        m.put("LOCK", name(me(r)));
        return report("锁定", true, "已锁定");
    }

    Object unlock(StubServer.Req r) {
        JSONObject m = doc(r.s("MetaDataId"));
        if (m == null || !s(m, "LOCK").equals(name(me(r)))) return report("解锁", false, "稿件没有被你锁定");
        m.remove("LOCK");
        return report("解锁", true, "已解锁");
    }

    Object addComment(StubServer.Req r) {
        JSONObject m = doc(r.s("MetaDataId")), u = me(r);
        if (m == null || r.s("Comment").isEmpty()) return o("ISSUCCESS", "false", "message", "评论失败");
        JSONObject c = o("DOCCOMMENTID", String.valueOf(next()), "DOCID", s(m, "METADATAID"), "DOCTITLE", s(m, "TITLE"),
                "CRUSER", name(u), "USERID", s(u, "id"), "TRUENAME", s(u, "trueName"), "COMMENT", r.s("Comment"),
                "COMMTYPE", r.s("CommType").isEmpty() ? "1" : r.s("CommType"), "DURATION", r.s("DURATION"), "CRTIME", now());
        arr(m, "COMMENTS").add(c);
        return o("ISSUCCESS", "true", "DOCCOMMENTID", c.get("DOCCOMMENTID"));
    }

    /** Archive: created by me (isOnlyMine), handled by me (isHandle), my department's, or all; each doc at its latest place. */
    Object archive(StubServer.Req r, String method) {
        String me = name(me(r));
        int g = group(r);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : all("docs")) {
            String cr = s(m, "CRUSER");
            boolean ok;
            if (method.equals("queryAllDocs")) ok = true;
            else if (method.equals("queryGroupDocs")) ok = user(cr) != null && groups(user(cr)).contains(g);
            else if (r.s("isOnlyMine").equals("true")) ok = cr.equals(me);
            else ok = !cr.equals(me) && list(m, "LOGS").stream()
                        .anyMatch(l -> s(l, "OPERUSER").equals(me) || s(l, "DESUSER").equals(me));
            List<JSONObject> at = places(e -> s(e, "METADATAID").equals(s(m, "METADATAID")));
            if (ok && !at.isEmpty()) out.add(row(at.get(0)));
        }
        return pager(newest(out, "OPERTIME"), r.i("CURRPAGE", 1), r.i("PAGESIZE", 20));
    }

    Object copyNew(StubServer.Req r) {
        List<JSONObject> items = new ArrayList<>();
        JSONArray a = JSON.parseArray(r.s("COPYDOCS").isEmpty() ? "[]" : r.s("COPYDOCS"));
        for (int i = 0; i < a.size(); i++) {
            JSONObject c = a.getJSONObject(i), src = doc(s(c, "METADATAID"));
            if (src == null) {
                items.add(item(s(c, "TITLE"), false, "稿件不存在"));
                continue;
            }
            JSONObject m = copyDoc(src, name(me(r)));
            if (!s(c, "TITLE").isEmpty()) m.put("TITLE", s(c, "TITLE"));
            place(m, "personal", name(me(r)));
            log(m, r, "复制建新稿", null, "");
            items.add(item(s(m, "TITLE"), true, "已复制建新稿《" + s(m, "TITLE") + "》到个人稿库"));
        }
        return strings(report("复制建新稿", items));
    }

    /** Share categories: those below the resource roots and the special ones (统一供稿). */
    Object shareCategories(StubServer.Req r) {
        JSONArray a = new JSONArray();
        for (JSONObject c : all("categories"))
            if (!s(c, "parent").equals("0") || s(c, "special").equals("1"))
                a.add(o("METACATEGORYID", s(c, "id"), "CATEGORYNAME", s(c, "name"), "ISSPECIAL",
                        s(c, "special").equals("1") ? "1" : "0"));
        return a;
    }

    /** One range per department (OPERTYPE 203 = groups). */
    Object shareRanges(StubServer.Req r) {
        JSONArray a = new JSONArray();
        for (JSONObject g : all("groups"))
            if (g.getIntValue("parent") != 0)
                a.add(o("ID", s(g, "id"), "OPERTYPE", "203", "DESC", gpath(g.getIntValue("id")), "RANGENAME", s(g, "name")));
        return a;
    }

    /** Who may see a share: null = everyone ([{}]); OPERTYPE 203 = group ids, otherwise user ids (negative = group). */
    List<String> audience(String json, String sharer) {
        JSONArray objs = JSON.parseArray(json.isEmpty() ? "[]" : json);
        Set<String> to = new LinkedHashSet<>();
        for (int i = 0; i < objs.size(); i++) {
            JSONObject x = objs.getJSONObject(i);
            for (String id : ids(s(x, "OPERIDS"))) {
                boolean grp = s(x, "OPERTYPE").equals("203") || id.startsWith("-");
                int gid = Math.abs(Integer.parseInt(id));
                for (JSONObject u : all("users"))
                    if (grp ? groups(u).stream().anyMatch(g -> levels(g).contains(s(group(gid), "name")))
                            : s(u, "id").equals(id)) to.add(name(u));
            }
        }
        if (to.isEmpty()) return null;
        to.add(sharer);
        return new ArrayList<>(to);
    }

    Object share(StubServer.Req r) {
        String me = name(me(r));
        List<String> to = audience(r.s("ShareToObjs"), me), cats = ids(r.s("shareToCats"));
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject e : mine(r, ids(r.s("ChnlDocIds")), null)) {
            JSONObject m = doc(s(e, "METADATAID"));
            List<String> names = new ArrayList<>();
            for (String c : cats) {
                for (JSONObject cat : all("categories")) if (s(cat, "id").equals(c)) names.add(s(cat, "name"));
                place(m, "share", null, "CAT", c, "SHARER", me, "SHARETIME", now(), "TO", to, "STATUSNAME", "已共享");
            }
            log(m, r, "共享", null, String.join("，", names));
            items.add(item(s(m, "TITLE"), !cats.isEmpty(), "《" + s(m, "TITLE") + "》已共享到" + String.join("，", names)));
        }
        return strings(report("共享", items));
    }
}
