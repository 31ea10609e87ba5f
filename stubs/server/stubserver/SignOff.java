// Stand-in for the app's newsroom back-end server: sites, papers, channels, fusion sign-off and page proofs.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SignOff extends Area {
    SignOff(StubServer s) {
        super(s);
        on("mlf_mediasite.queryWebSitesByMediaType", this::sitesByType);
        on("mlf_mediasite.queryClassifyBySite", r -> site(r.s("SiteId")) == null ? o("code", 0, "message", "站点不存在")
                : siteOut(site(r.s("SiteId")), 9));
        on("mlf_mediasite.queryClassifyByChnl", r -> chan(r.s("ChannelId")) == null ? o("code", 0, "message", "栏目不存在")
                : chanOut(chan(r.s("ChannelId"))[1], s(chan(r.s("ChannelId"))[0], "SITEID"), 9));
        on("mlf_websiteoper.querySiteNameBySite", r -> site(r.s("objectId")) == null ? o("code", 0, "message", "站点不存在")
                : siteOut(site(r.s("objectId")), 0));
        on("mlf_mediasite.queryAllSites", r -> role(me(r)).getBooleanValue("fetchTo") ? sites(r, 1, 2, 3, 4, 5)
                : o("code", 0, "message", "没有取稿到栏目的权限"));
        on("mlf_appexchange.getColumns", this::columns);
        on("mlf_paper.queryPagers", r -> sites(r, 3));
        on("mlf_paper.queryDieCis", r -> {
            JSONArray a = site(r.s("PaperId")) == null ? new JSONArray() : siteOut(site(r.s("PaperId")), 1).getJSONArray("CHILDREN");
            for (Object x : a) ((JSONObject) x).remove("CHILDREN"); // the pages come from query*BanMians
            return a;
        });
        on("mlf_paper.queryZhaoPaiBanMians", this::pages);
        on("mlf_paper.queryCaiBianBanMians", this::pages);
        on("mlf_fusion.queryDocumentsInShengQian", r -> {
            JSONArray a = sites(r, 1, 2, 3);
            for (Object x : a) ((JSONObject) x).put("DOCCOUNT", pending(s((JSONObject) x, "SITEID")).size());
            return a;
        });
        on("mlf_fusion.queryDocumentsOfMediaInShengQian", r -> signList(r, pending(r.s("SiteId")), r.s("SiteId")));
        on("mlf_essearch.queryForIwoFusionShenQianDoc", r -> {
            JSONObject f = search(r);
            return signList(r, where(pending(s(f, "siteid")), e -> match(e, f)), s(f, "siteid"));
        });
        on("mlf_websiteoper.webDaiShenPublish", r -> act(r, byChnl(r.s("ChnlDocIds")), "签发", "issued", 10, "已发布", "QIAN"));
        on("mlf_websiteoper.rejectionMetaDatas", r -> act(r, byChnl(r.s("ChnlDocIds")), "撤稿", "revoked", 0, "已撤稿", "CHE"));
        on("mlf_paper.doQianFa", r -> act(r, byMeta(r.s("SrcDocIds"), r.s("PaperId")), "签发", "site", 35, "已签发", "QIAN"));
        on("mlf_paper.doCheGao", r -> act(r, byMeta(r.s("srcDocIds"), null), "撤稿", "revoked", 0, "已撤稿", "CHE"));
        String[][] rel = {{"JinRi", "30,32,33"}, {"DaiYong", "31"}, {"ShangBan", "34"}, {"YiQianFa", "35,36,37,38"},
                {"GuiDang", "29"}};
        for (String[] x : rel)
            on("mlf_paper.queryRelateDocsIn" + x[0], r -> rows(places(e -> s(e, "LIB").equals("site")
                    && s(e, "METADATAID").equals(r.s("SrcDocId")) && ids(x[1]).contains(s(e, "DOCSTATUS")))));
        on("mlf_paper.queryComposePageInfos", this::composePages);
        on("mlf_paper.findImageOfComposePage", r -> {
            JSONObject p = page(r.s("ComposeId"));
            int w = Math.min(Math.max(r.i("Width", 640), 64), 2048);
            return p == null ? StubServer.text(404, "no page") : png(s(p, "PAGECODE") + " " + s(p, "DYFILEPATH"), w, w * 4 / 3);
        });
        on("mlf_paper.reviewDaYang", this::review);
        on("mlf_paper.queryDaYangReviews", r -> pager(newest(list(pageOr(r.s("ComposeId")), "REVIEWS"), "CRTIME"),
                r.i("CurrPage", 1), r.i("PageSize", 5)));
    }

    JSONObject chanOut(JSONObject c, String siteId, int depth) {
        JSONArray kids = new JSONArray();
        if (depth > 0) for (JSONObject k : list(c, "CHILDREN")) kids.add(chanOut(k, siteId, depth - 1));
        return o("CHANNELID", s(c, "CHANNELID"), "CHNLNAME", s(c, "CHNLNAME"), "CHNLDESC", s(c, "CHNLNAME"),
                "SITEID", siteId, "HASCHILDREN", !list(c, "CHILDREN").isEmpty(), "CHILDREN", kids);
    }

    JSONObject siteOut(JSONObject x, int depth) {
        JSONArray kids = new JSONArray();
        if (depth > 0) for (JSONObject k : list(x, "CHILDREN")) kids.add(chanOut(k, s(x, "SITEID"), depth - 1));
        return o("SITEID", s(x, "SITEID"), "SITENAME", s(x, "SITENAME"), "SITEDESC", s(x, "SITEDESC"),
                "MEDIATYPE", x.getIntValue("MEDIATYPE"), "SITETYPE", x.getIntValue("MEDIATYPE"),
                "ISZHAOPAI", x.getIntValue("ISZHAOPAI"), "DOCCOUNT", 0, "CHILDREN", kids);
    }

    JSONArray sites(StubServer.Req r, int... types) {
        JSONArray a = new JSONArray();
        for (JSONObject x : all("sites"))
            for (int t : types) if (x.getIntValue("MEDIATYPE") == t) a.add(siteOut(x, t == 3 ? 1 : 0));
        return a;
    }

    /** 1 app, 2 web, 3 paper: sites; 4 WeChat: its channels; 5 Weibo: its accounts. */
    Object sitesByType(StubServer.Req r) {
        int t = r.i("MediaType", 2);
        List<Object> l = new ArrayList<>();
        for (JSONObject x : all("sites")) {
            if (x.getIntValue("MEDIATYPE") != t) continue;
            // a listed site carries no CHILDREN: the screens ask for its channels (a paper's 叠次 by queryDieCis)
            if (t < 4) l.add(siteOut(x, 0).fluentRemove("CHILDREN"));
            else for (JSONObject c : list(x, "CHILDREN"))
                l.add(t == 4 ? chanOut(c, s(x, "SITEID"), 0)
                        : o("ACCOUNTID", s(c, "CHANNELID"), "ACCOUNTNAME", s(c, "CHNLNAME"), "STATUS", "1"));
        }
        return pager(l, r.i("CurrPage", 1), r.i("PageSize", 100));
    }

    /** The app sites' channels: "normal" = all columns, "local" = the columns with sub-columns as zones. */
    Object columns(StubServer.Req r) {
        JSONArray normal = new JSONArray(), local = new JSONArray();
        for (JSONObject x : all("sites")) {
            if (x.getIntValue("MEDIATYPE") != 1) continue;
            for (JSONObject c : list(x, "CHILDREN")) {
                normal.add(o("NAME", s(c, "CHNLNAME"), "ID", s(c, "CHANNELID")));
                JSONArray zone = new JSONArray();
                for (JSONObject k : list(c, "CHILDREN")) zone.add(o("NAME", s(k, "CHNLNAME"), "ID", s(k, "CHANNELID")));
                if (!zone.isEmpty()) local.add(o("ZONE_NAME", s(c, "CHNLNAME"), "ZONE_COLUMNS", zone));
            }
        }
        JSONArray a = new JSONArray();
        a.add(o("COLUMN_TYPE", "normal", "COLUMNS", normal));
        a.add(o("COLUMN_TYPE", "local", "COLUMNS", local));
        return a;
    }

    /** The pages (版面) of one edition (叠次) of a paper. */
    Object pages(StubServer.Req r) {
        JSONObject[] c = chan(r.s("DieCiId"));
        JSONArray a = new JSONArray();
        if (c != null && s(c[0], "SITEID").equals(r.s("PaperId")))
            for (JSONObject k : list(c[1], "CHILDREN")) a.add(chanOut(k, r.s("PaperId"), 0));
        return a;
    }

    /** What awaits sign-off on a site: website/app drafts not yet issued; paper drafts in any paper status. */
    List<JSONObject> pending(String siteId) {
        JSONObject x = site(siteId);
        boolean paper = x != null && x.getIntValue("MEDIATYPE") == 3;
        return places(e -> s(e, "LIB").equals("site") && s(e, "SITEID").equals(siteId)
                && (paper ? e.getIntValue("DOCSTATUS") >= 29 : e.getIntValue("DOCSTATUS") == 1));
    }

    /** Paper: the drafts grouped by page ([ExtraDraftsEntity]); others: a pager; nothing: []. */
    Object signList(StubServer.Req r, List<JSONObject> l, String siteId) {
        if (l.isEmpty()) return "[]";
        JSONObject x = site(siteId);
        if (x == null || x.getIntValue("MEDIATYPE") != 3) return pager(rows(l), r.i("CurrPage", 1), r.i("PageSize", 20));
        Map<String, JSONObject> byPage = new LinkedHashMap<>();
        for (JSONObject e : l) {
            JSONObject[] c = chan(s(e, "CHANNELID"));
            JSONObject g = byPage.computeIfAbsent(s(e, "CHANNELID"), k -> o("DATE",
                    s(e, "PUBDATE").isEmpty() ? s(e, "OPERTIME").substring(0, 10) : s(e, "PUBDATE"),
                    "BANMIAN", c == null ? "" : s(c[1], "CHNLNAME"), "BANMIANID", s(e, "CHANNELID"),
                    "DIECI", c == null || c[2] == null ? "" : s(c[2], "CHNLNAME"), "DOCUMENTS", new JSONArray()));
            g.getJSONArray("DOCUMENTS").add(row(e));
        }
        return new JSONArray(new ArrayList<Object>(byPage.values()));
    }

    List<JSONObject> byChnl(String chnlDocIds) {
        List<String> ids = ids(chnlDocIds);
        return where(all("places"), e -> s(e, "LIB").equals("site") && ids.contains(s(e, "CHNLDOCID")));
    }

    /** The paper places (of one paper, if given) of these docs. */
    List<JSONObject> byMeta(String metaIds, String paperId) {
        List<String> ids = ids(metaIds);
        return where(all("places"), e -> s(e, "LIB").equals("site") && ids.contains(s(e, "METADATAID"))
                && e.getIntValue("DOCSTATUS") >= 29 && (paperId == null || s(e, "SITEID").equals(paperId)));
    }

    /** Sign (issue) or revoke: moves each place to lib with the status; logs and records the operation. */
    Object act(StubServer.Req r, List<JSONObject> l, String what, String lib, int status, String statusName, String kind) {
        List<JSONObject> items = new ArrayList<>();
        String page = r.s("BanMianID"), opinion = r.has("Opinion") ? r.s("Opinion") : r.s("Option");
        for (JSONObject e : l) {
            JSONObject m = doc(s(e, "METADATAID"));
            e.putAll(o("LIB", lib, "OPERTIME", now(), "STATUSNAME", statusName, "OPINION", opinion));
            if (status > 0) e.put("DOCSTATUS", status);
            if (!page.isEmpty() && chan(page) != null) e.putAll(o("CHANNELID", page, "DIECI", s(chan(page)[2], "CHANNELID")));
            JSONObject[] c = chan(s(e, "CHANNELID"));
            String site = s(site(s(e, "SITEID")), "SITENAME"), ch = c == null ? "" : s(c[1], "CHNLNAME");
            log(m, r, what, null, opinion);
            oper(m, r, kind, what, site, ch);
            items.add(item(s(m, "TITLE"), true, "《" + s(m, "TITLE") + "》" + site + "-" + ch + statusName));
        }
        return report(what, items);
    }

    static String day(int offset) {
        return fmt(System.currentTimeMillis() + offset * 86400_000L).substring(0, 10);
    }

    JSONObject page(String id) {
        for (JSONObject p : all("composePages")) if (s(p, "COMPOSEPAGEINFOID").equals(id)) return p;
        return null;
    }

    JSONObject pageOr(String id) {
        JSONObject p = page(id);
        return p != null ? p : new JSONObject();
    }

    /** Seeded pages carry "day": the offset of their publishing date from today. */
    Object composePages(StubServer.Req r) {
        String date = r.s("PubDate").isEmpty() ? day(1) : r.s("PubDate");
        JSONArray a = new JSONArray();
        for (JSONObject p : all("composePages"))
            if (s(p, "PAPERID").equals(r.s("PaperId")) && day(p.getIntValue("day")).equals(date)
                    && (r.s("DieCi").isEmpty() || s(p, "DIECI").equals(r.s("DieCi"))))
                a.add(o("COMPOSEPAGEINFOID", s(p, "COMPOSEPAGEINFOID"), "PAGENAME", s(p, "PAGENAME"), "PAGECODE",
                        s(p, "PAGECODE"), "UPDATEDATE", date, "OPRUSER_TNAME", tn(s(p, "OPRUSER")),
                        "STATUS_NAME", s(p, "STATUS_NAME"), "DYFILEPATH", s(p, "DYFILEPATH"),
                        "ISCOMMENTED", list(p, "REVIEWS").isEmpty() ? 0 : 1));
        return a;
    }

    /** With ReviewContent: adds a review and answers its id as a quoted number; without: the page's reviews. */
    Object review(StubServer.Req r) {
        JSONObject p = page(r.s("ComposeId"));
        if (!r.has("ReviewContent")) {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject v : list(pageOr(r.s("ComposeId")), "REVIEWS"))
                l.add(o("COMPOSEID", s(v, "COMPOSEID"), "REVIEWCONTENT", s(v, "REVIEWCONTENT")));
            return pager(l, 1, 100);
        }
        if (p == null) return o("code", 0, "message", "版面不存在");
        JSONObject u = me(r);
        JSONObject v = o("COMPOSEREVIEWID", String.valueOf(next()), "COMPOSEID", s(p, "COMPOSEPAGEINFOID"),
                "PAPERID", s(p, "PAPERID"), "PAGEID", s(p, "PAGECODE"), "DYFILENAME", r.s("DyFileName"),
                "REVIEWCONTENT", r.s("ReviewContent"), "REVIEWTYPE", r.s("ReviewType").isEmpty() ? "1" : r.s("ReviewType"),
                "REVIEWLENGTH", r.s("ReviewLength"), "CRUSER", name(u), "USERID", s(u, "id"),
                "TRUENAME", s(u, "trueName"), "CRTIME", now());
        arr(p, "REVIEWS").add(v);
        return "\"" + v.getString("COMPOSEREVIEWID") + "\"";
    }
}
