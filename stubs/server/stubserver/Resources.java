// Stand-in for the app's newsroom back-end server: the resource centre (shared library, pictures, audio/video, "my take").
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Resources extends Area {
    Resources(StubServer s) {
        super(s);
        for (JSONObject x : list(d.getJSONObject("bigdata"), "docs")) if (!x.containsKey("DOCPUBTIME")) x.put("DOCPUBTIME", ago(x));
        on("mlf_releaseSource.queryModals", r -> {
            JSONArray a = new JSONArray();
            String parent = r.has("Modalid") ? r.s("Modalid") : "0";
            for (JSONObject x : all("modals"))
                if (s(x, "parent").equals(parent)) a.add(o("MODALID", s(x, "id"), "MODALNAME", s(x, "name")));
            return a;
        });
        on("mlf_releaseSource.queryMetaCategorysByModalId", r -> categories("modal", r.s("Modalid")));
        on("mlf_releaseSource.queryMetaCategorysOfResource", r -> categories("parent", r.s("MetaCategoryId")));
        on("mlf_metadataright.queryOperTypesBySourceModal", r -> role(me(r)).getJSONArray("sources"));
        on("mlf_releasesource.hasTuiAndCheRight", r -> o(
                "HASREJECTIONRIGHT", String.valueOf(role(me(r)).getBooleanValue("tuigao")),
                "HASTUIRIGHT", String.valueOf(role(me(r)).getBooleanValue("huishou"))));
        on("mlf_releaseSource.queryShareDocsForApp", r -> pager(rows(where(shared(r, r.s("MetaCategoryId")),
                e -> within(s(e, "SHARETIME"), r.s("ShareTime")))), r.i("CurrPage", 1), r.i("PageSize", 20)));
        on("mlf_releaseSource.queryTongYiGongGao", r -> pager(rows(shared(r, r.s("MetaCategoryId"))),
                r.i("CurrPage", 1), r.i("PageSize", 20)));
        on("mlf_essearch.queryForTongYiGongGaoDoc", r -> esPager(r, e -> s(e, "LIB").equals("share")
                && s(e, "CAT").equals(s(search(r), "newsType")) && seen(r, e)));
        on("mlf_releasesource.fetch", r -> fetch(r, 0));
        on("mlf_releasesource.delayFetch", r -> fetch(r, r.i("Delay", 0)));
        on("mlf_bigdataexchange.fetch", this::fetchBigData);
        on("mlf_releasesource.getRecentTransferedDoc", this::recall);
        on("mlf_releasesource.rejectionSharedDoc", this::rejectShared);
        on("mlf_releasesource.queryFlag", this::flags);
        on("mlf_releasesource.queryOpers", r -> {
            JSONObject x = o("QU", new JSONArray(), "QIAN", new JSONArray(), "JIAN", new JSONArray(), "CHE", new JSONArray());
            JSONObject m = doc(r.s("MetaDataId"));
            if (m != null) for (JSONObject op : newest(list(m, "OPERS"), "OPERTIME")) x.getJSONArray(s(op, "KIND")).add(op);
            return x;
        });
        on("mlf_pictureLibrary.queryPics", r -> pager(rows(where(shared(r, r.s("MetaCategoryId")),
                e -> doc(s(e, "METADATAID")).getIntValue("DOCTYPEID") == 2 && within(s(e, "SHARETIME"), r.s("ShareTime")))),
                r.i("CURRPAGE", 1), r.i("PAGESIZE", 20)));
        on("mlf_videoFromMas.getAllVideosFromMas", this::videos);
        on("mlf_videoFromMas.getVideoFromMas", this::video);
        on("subscript.subSearch", this::subSearch);
        on("iwo.getImgList", r -> {
            JSONArray c = new JSONArray();
            for (String g : ids(r.s("guids"))) {
                JSONObject x = big(g);
                if (x == null || s(x, "image").isEmpty()) continue;
                String url = r.base + "/webpic/" + s(x, "image");
                c.add(o(g, o("IMAGEURLS", new JSONArray(java.util.Collections.singletonList(o("urlS", url, "urlM", url))))));
            }
            return o("content", c);
        });
        on("jtcpg.detailData", r -> {
            JSONObject x = big(r.s("guid"));
            return x == null ? o("result", "fail", "message", "稿件不存在") : o("result", "success", "content",
                    new JSONArray(java.util.Collections.singletonList(o("ZB_GUID", s(x, "ZB_GUID"), "DOCTITLE",
                            s(x, "DOCTITLE"), "CONTENT", s(x, "CONTENT")))));
        });
        on("subscript.getGroupAndChildren", r -> o("content", d.getJSONObject("bigdata").getJSONArray("groups")));
    }

    JSONArray categories(String key, String value) {
        JSONArray a = new JSONArray();
        for (JSONObject c : all("categories"))
            if (s(c, key).equals(value)) a.add(o("METACATEGORYID", s(c, "id"), "CATEGORYNAME", s(c, "name")));
        return a;
    }

    /** A share is seen by its audience (TO), or by everyone when it has none. */
    boolean seen(StubServer.Req r, JSONObject e) {
        JSONArray to = e.getJSONArray("TO");
        return to == null || to.contains(name(me(r)));
    }

    List<JSONObject> shared(StubServer.Req r, String cat) {
        return places(e -> s(e, "LIB").equals("share") && s(e, "CAT").equals(cat) && seen(r, e));
    }

    /** Fetch (取稿) copies of shared drafts into my personal library (ToMy) or onto a channel; Delay days hides them until then. */
    Object fetch(StubServer.Req r, int delay) {
        String me = name(me(r)), target = "";
        for (String k : new String[]{"Web", "App", "Wechat", "Weibo"}) for (String c : ids(r.s(k))) target = c; // "id," lists
        JSONObject[] ch = chan(target);
        boolean toMy = !r.s("ToMy").equals("false");
        List<JSONObject> items = new ArrayList<>();
        for (String id : ids(r.s("MetaDataIds"))) {
            JSONObject src = doc(id);
            if (src == null || !toMy && ch == null) {
                items.add(item(id, false, src == null ? "稿件不存在" : "目标栏目不存在"));
                continue;
            }
            JSONObject m = copyDoc(src, me);
            String media = "个人稿库", chnl = "";
            if (toMy) place(m, "personal", me, "STATUSNAME", "取稿", "SOURCENAME", r.s("SourceName"),
                    "VISIBLEAT", delay > 0 ? fmt(System.currentTimeMillis() + delay * 86400_000L) : "");
            else {
                int t = ch[0].getIntValue("MEDIATYPE");
                media = s(ch[0], "SITENAME");
                chnl = s(ch[1], "CHNLNAME");
                place(m, t >= 4 ? "issued" : "site", null, "SITEID", s(ch[0], "SITEID"), "CHANNELID", target, "FROM", me,
                        "DOCSTATUS", t == 3 ? 30 : t >= 4 ? 10 : 1, "STATUSNAME", t >= 4 ? "已发布" : "待审");
            }
            oper(src, r, "QU", "取稿", media, chnl);
            log(src, r, "取稿", null, r.s("SourceName"));
            items.add(item(s(src, "TITLE"), true, "《" + s(src, "TITLE") + "》已取到" + media + (chnl.isEmpty() ? "" : "-" + chnl)
                    + (delay > 0 ? "（" + delay + "天后可见）" : "")));
        }
        return report(delay > 0 ? "延期取稿" : "取稿", items);
    }

    JSONObject big(String guid) {
        for (JSONObject x : list(d.getJSONObject("bigdata"), "docs")) if (s(x, "ZB_GUID").equals(guid)) return x;
        return null;
    }

    Object fetchBigData(StubServer.Req r) {
        int delay = r.i("Delay", 0);
        List<JSONObject> items = new ArrayList<>();
        for (String g : ids(r.s("Guid"))) {
            JSONObject x = big(g);
            if (x == null) {
                items.add(item(g, false, "稿件不存在"));
                continue;
            }
            JSONObject m = newDoc(name(me(r)));
            m.putAll(o("TITLE", s(x, "DOCTITLE"), "HTMLCONTENT", s(x, "CONTENT"), "CONTENT",
                    s(x, "CONTENT").replaceAll("<[^>]*>", ""), "SIGNATUREAUTHOR", s(x, "DOCAUTHOR"), "SRCMETADATAID", g));
            place(m, "personal", name(me(r)), "STATUSNAME", "取稿", "SOURCENAME", s(x, "ZB_SOURCE_SITE"),
                    "VISIBLEAT", delay > 0 ? fmt(System.currentTimeMillis() + delay * 86400_000L) : "");
            log(m, r, "取稿", null, s(x, "ZB_SOURCE_SITE"));
            items.add(item(s(x, "DOCTITLE"), true, "《" + s(x, "DOCTITLE") + "》已取到个人稿库"));
        }
        return report(delay > 0 ? "延期取稿" : "取稿", items);
    }

    /** 回收: takes my shares (any, with the recall right) of these drafts out of the shared library. */
    Object recall(StubServer.Req r) {
        List<String> metas = ids(r.s("MetaDataIds"));
        boolean any = role(me(r)).getBooleanValue("huishou");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject e : places(x -> s(x, "LIB").equals("share") && metas.contains(s(x, "METADATAID"))
                && (any || s(x, "SHARER").equals(name(me(r)))))) {
            JSONObject m = doc(s(e, "METADATAID"));
            e.putAll(o("LIB", "recalled", "OPERTIME", now(), "STATUSNAME", "已回收"));
            log(m, r, "回收", null, "");
            oper(m, r, "CHE", "回收", "共享稿库", "");
            items.add(item(s(m, "TITLE"), true, "《" + s(m, "TITLE") + "》已回收"));
        }
        return report("回收", items);
    }

    /** 退稿 of a shared draft: out of the shared library, into UserId's (else the sharer's) received library. */
    Object rejectShared(StubServer.Req r) {
        JSONObject m = doc(r.s("MetaDataId"));
        List<JSONObject> sh = places(x -> s(x, "LIB").equals("share") && s(x, "METADATAID").equals(r.s("MetaDataId")));
        if (m == null || sh.isEmpty()) return report("退稿", false, "共享稿库中没有该稿件");
        String to = user(r.s("UserId")) != null ? name(user(r.s("UserId"))) : s(sh.get(0), "SHARER");
        for (JSONObject e : sh) e.putAll(o("LIB", "rejected", "OPERTIME", now()));
        place(m, "received", to, "FROM", name(me(r)), "FROMLIB", "share", "READ", false, "STATUSNAME", "退稿",
                "OPINION", r.s("Opinion"));
        log(m, r, "退稿", to, r.s("Opinion"));
        return report("退稿", true, "《" + s(m, "TITLE") + "》已退给" + tn(to));
    }

    /** OPERFLAG: a leading 0, then 取 签 见 撤 重 (fetched by me, signed, recommended, revoked, fetched by me again). */
    Object flags(StubServer.Req r) {
        JSONArray a = new JSONArray();
        for (String id : ids(r.s("MetaDataIds"))) {
            JSONObject m = doc(id);
            if (m == null) continue;
            int[] n = new int[4];
            int mine = 0;
            for (JSONObject op : list(m, "OPERS")) {
                int k = java.util.Arrays.asList("QU", "QIAN", "JIAN", "CHE").indexOf(s(op, "KIND"));
                if (k >= 0) n[k]++;
                if (k == 0 && s(op, "USER").equals(name(me(r)))) mine++;
            }
            a.add(o("METADATAID", id, "OPERFLAG", "0" + (mine > 0 ? 1 : 0) + (n[1] > 0 ? 1 : 0) + (n[2] > 0 ? 1 : 0)
                    + (n[3] > 0 ? 1 : 0) + (mine > 1 ? 1 : 0)));
        }
        return a;
    }

    /** Shared drafts of a category that carry MAS audio/video (mediaType A/V filters). */
    Object videos(StubServer.Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : shared(r, r.s("MetaCategoryId"))) {
            if (!within(s(e, "SHARETIME"), r.s("ShareTime"))) continue;
            for (String id : ids(s(doc(s(e, "METADATAID")), "AUDIOVIDEO"))) {
                JSONObject x = masDetail(r, id);
                if (x == null || !r.s("mediaType").isEmpty() && !r.s("mediaType").equals(s(x, "mediaType"))) continue;
                JSONObject row = row(e);
                row.putAll(o("MASID", id, "MEDIATYPE", s(x, "mediaType"), "THUMBPICURL", s(x, "thumbPicURL"),
                        "ANDROIDAPPPLAYURL", s(x, "androidAppPlayURL"), "IOSAPPPLAYURL", s(x, "iOSAppPlayURL")));
                out.add(row);
                break;
            }
        }
        return pager(out, r.i("currPage", 1), r.i("pageSize", 20));
    }

    Object video(StubServer.Req r) {
        JSONObject m = doc(r.s("MetaDataId"));
        if (m == null) return o("code", 0, "message", "稿件不存在");
        List<JSONObject> at = places(e -> s(e, "METADATAID").equals(s(m, "METADATAID")));
        JSONObject x = at.isEmpty() ? new JSONObject(true) : row(at.get(0));
        x.putAll(detail(m));
        JSONArray video = new JSONArray(), urls = new JSONArray();
        for (String id : ids(s(m, "AUDIOVIDEO"))) {
            JSONObject v = masDetail(r, id);
            if (v == null) continue;
            JSONObject up = new JSONObject(true);
            for (Map.Entry<String, Object> k : v.entrySet()) up.put(k.getKey().toUpperCase(), k.getValue());
            up.put("MASID", id);
            video.add(up);
            urls.add(o("name", s(v, "title"), "src", s(v, "androidAppPlayURL"),
                    "raw", o("type", s(v, "mediaType").equals("V") ? "video/mp4" : "audio/wav")));
        }
        x.put("VIDEO", video);
        x.put("AUDIOVIDEOURL", urls);
        return x;
    }

    /** "My take" search: the big-data docs of one child category, by title keyword. */
    Object subSearch(StubServer.Req r) {
        JSONObject bd = d.getJSONObject("bigdata");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject x : list(bd, "docs"))
            if (s(x, "group").equals(r.s("id")) && s(x, "DOCTITLE").contains(r.s("content_keyword")))
                l.add(o("ZB_GUID", s(x, "ZB_GUID"), "DOCAUTHOR", s(x, "DOCAUTHOR"), "DOCPUBTIME", s(x, "DOCPUBTIME"),
                        "DOCTITLE", s(x, "DOCTITLE"), "DOCCHANNEL", s(x, "DOCCHANNEL"), "ZB_SOURCE_SITE", s(x, "ZB_SOURCE_SITE")));
        JSONObject p = pager(l, r.i("pageNum", 1), r.i("pageSize", 20)), info = p.getJSONObject("PAGER");
        info.put("indexName", s(bd, "indexName"));
        return o("result", "success", "summary_info", info, "content", p.get("DATA"));
    }
}
