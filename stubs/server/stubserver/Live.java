// Stand-in for the app's newsroom back-end server: live coverage (subjects, tags, hosts, replies).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Live extends Area {
    private final JSONObject live;

    Live(StubServer s) {
        super(s);
        live = d.getJSONObject("live");
        for (String k : new String[]{"subjects", "replies", "hosts", "tags"})
            for (JSONObject x : list(live, k)) {
                if (!x.containsKey("CRTIME")) x.put("CRTIME", ago(x));
                for (String t : new String[]{"INSERTTIME", "STARTTIME"})
                    if (!x.containsKey(t) && !k.matches("hosts|tags")) x.put(t, x.get("CRTIME"));
                x.remove("ago");
            }
        on("mlf_liveshow.queryLiveShowZhuTis", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject x : newest(list(live, "subjects"), "INSERTTIME")) l.add(subject(r, x));
            return pager(l, r.i("CurrPage", 1), r.i("PageSize", 15));
        });
        on("mlf_liveshow.saveLiveShowZhuTi", this::saveSubject);
        on("mlf_liveshow.delLiveShowZhuTi", r -> delete(r, "subjects", "XWCMLIVESHOWZHUTIID"));
        on("mlf_liveshowbiaoqian.queryLiveShowBiaoQians", r -> arr(live, "tags"));
        on("mlf_liveshowcompere.queryLiveShowComperes", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject h : list(live, "hosts")) {
                JSONObject x = h.clone();
                x.put("HEADPICURL", s(h, "HEADPICNAME").isEmpty() ? "" : r.base + "/webpic/" + s(h, "HEADPICNAME"));
                l.add(x);
            }
            return pager(l, r.i("CurrPage", 1), r.i("PageSize", 50));
        });
        on("mlf_liveshowreply.queryLiveShowReplys", this::replies);
        on("mlf_liveshowreply.saveLiveShowReply", this::saveReply);
        on("mlf_liveshowreply.delLiveShowReply", r -> delete(r, "replies", "XWCMLIVESHOWREPLYID"));
    }

    JSONObject find(String list, String key, String id) {
        for (JSONObject x : list(live, list)) if (s(x, key).equals(id)) return x;
        return null;
    }

    /** A LiveEntity: CHANNELID shows the tag's name; PICURL from the uploaded picture when not given. */
    JSONObject subject(StubServer.Req r, JSONObject x) {
        JSONObject y = x.clone();
        JSONObject tag = find("tags", "XWCMLIVESHOWBIAOQIANID", s(x, "CHANNELID"));
        if (tag != null) y.put("CHANNELID", s(tag, "BIAOQIANNAME"));
        if (s(x, "PICURL").isEmpty() && !s(x, "PicName").isEmpty()) y.put("PICURL", r.base + "/webpic/" + s(x, "PicName"));
        for (String k : new String[]{"ISSHOW", "ISCLOSE", "PICURL", "VIDEOURL", "CLOSETIME", "CONTENT"})
            if (!y.containsKey(k)) y.put(k, k.startsWith("IS") ? "0" : "");
        y.put("CLICKNUMBER", String.valueOf(x.getIntValue("CLICKNUMBER")));
        return y;
    }

    /** Answers the subject's id as a quoted number, or {"message"} when refused. */
    Object saveSubject(StubServer.Req r) {
        if (r.s("Title").trim().isEmpty()) return o("message", "标题不能为空");
        JSONObject x = find("subjects", "XWCMLIVESHOWZHUTIID", r.s("XWCMLiveShowZhuTiID"));
        if (x == null && !r.s("XWCMLiveShowZhuTiID").isEmpty()) return o("message", "直播不存在");
        if (x == null) {
            x = o("XWCMLIVESHOWZHUTIID", String.valueOf(next()), "CRUSER", name(me(r)), "CRTIME", now(),
                    "CLICKNUMBER", 0, "ISCLOSE", "0", "SORT", "0");
            arr(live, "subjects").add(x);
        }
        String[][] f = {{"ChannelID", "CHANNELID"}, {"Title", "TITLE"}, {"Type", "TYPE"}, {"Content", "CONTENT"},
                {"ISSHOW", "ISSHOW"}, {"ISCLOSE", "ISCLOSE"}, {"InsertTime", "INSERTTIME"}, {"StartTime", "STARTTIME"},
                {"CloseTime", "CLOSETIME"}, {"PICNAME", "PicName"}, {"PICURL", "PICURL"}};
        for (String[] k : f) if (r.has(k[0])) x.put(k[1], k[1].endsWith("TIME") ? date(r.s(k[0])) : r.s(k[0]));
        return "\"" + s(x, "XWCMLIVESHOWZHUTIID") + "\"";
    }

    /** A sent time read as a date ("yyyy-MM-dd HH:mm:ss", anything after it ignored), as the server stores it. */
    static String date(String s) {
        return time(s) > 0 ? fmt(time(s)) : s;
    }

    Object delete(StubServer.Req r, String list, String key) {
        List<String> ids = ids(r.s("ObjectIds"));
        int n = arr(live, list).size();
        arr(live, list).removeIf(x -> ids.contains(s((JSONObject) x, key)));
        if (list.equals("subjects")) arr(live, "replies").removeIf(x -> ids.contains(s((JSONObject) x, "ZHUTIID")));
        return o("message", n > arr(live, list).size() ? "删除成功" : "没有要删除的内容");
    }

    /** The replies of a subject (PICURL follows PICNAME, the uploaded pictures); each listing counts as a click. */
    Object replies(StubServer.Req r) {
        JSONObject sub = find("subjects", "XWCMLIVESHOWZHUTIID", r.s("ZhuTiId"));
        if (sub != null) sub.put("CLICKNUMBER", sub.getIntValue("CLICKNUMBER") + 1);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject x : newest(list(live, "replies"), "INSERTTIME")) {
            if (!s(x, "ZHUTIID").equals(r.s("ZhuTiId"))) continue;
            JSONObject y = x.clone();
            List<String> urls = new ArrayList<>();
            for (String p : ids(s(x, "PICNAME"))) urls.add(r.base + "/webpic/" + p);
            JSONObject host = find("hosts", "XWCMLIVESHOWCOMPEREID", s(x, "COMPEREID"));
            y.putAll(o("PICURL", String.join(",", urls), "ZHUTINAME", s(sub, "TITLE"), "COMPERENAME", s(host, "COMPERENAME"),
                    "HTMLCONTENT", s(x, "CONTENT"), "ISSHOW", s(x, "ISSHOW").isEmpty() ? "0" : s(x, "ISSHOW")));
            l.add(y);
        }
        return pager(l, r.i("CurrPage", 1), r.i("PageSize", 15));
    }

    /** Answers a Report (the no-data variant: the reply's id as a quoted number). */
    Object saveReply(StubServer.Req r) {
        boolean quoted = !r.has("data");
        if (find("subjects", "XWCMLIVESHOWZHUTIID", r.s("ZhuTiId")) == null)
            return quoted ? o("message", "直播不存在") : report("保存回复", false, "直播不存在");
        JSONObject x = find("replies", "XWCMLIVESHOWREPLYID", r.s("XWCMLIVESHOWREPLYID"));
        if (x == null) {
            x = o("XWCMLIVESHOWREPLYID", String.valueOf(next()), "CRUSER", name(me(r)), "CRTIME", now());
            arr(live, "replies").add(x);
        }
        for (String k : new String[]{"COMPEREID", "INSERTTIME", "CONTENT", "ISSHOW", "PICNAME", "MASID", "MUSICURL",
                "VIDEOURL", "VIDEOPICURL"}) if (r.has(k)) x.put(k, k.endsWith("TIME") ? date(r.s(k)) : r.s(k));
        x.put("ZHUTIID", r.s("ZhuTiId"));
        return quoted ? "\"" + s(x, "XWCMLIVESHOWREPLYID") + "\"" : report("保存回复", true, "回复已保存");
    }
}
