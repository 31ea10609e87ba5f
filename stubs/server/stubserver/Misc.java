// Stand-in for the app's newsroom back-end server: uploads, MAS media, version check, messages, reminders and tasks.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class Misc extends Area {
    private static final String[] TASKTYPES = {"", "CLUE", "TASK", "VOICE", "BOARDCAST"};

    Misc(StubServer s) {
        super(s);
        for (String k : new String[]{"tasks", "informations", "pushRecords", "messages"})
            for (JSONObject x : all(k)) if (!x.containsKey("CRTIME")) x.put("CRTIME", ago(x));
        for (JSONObject t : all("tasks"))
            if (!t.containsKey("TASKSTARTTIME")) t.putAll(o("TASKSTARTTIME", days(t, "start"), "TASKENDTIME", days(t, "end")));
        s.path("/wcm/openapi/uploadImage", this::uploadImage);
        s.path("/webpic/", this::webpic);
        s.path("/mas/service/upload", this::masUpload);
        s.path("/mas/service/masJobSubmit", this::masJob);
        s.path("/mas/openapi/pages.do", this::masPages);
        s.path("/mas/play/", this::masPlay);
        s.path("/mas/thumb/", r -> png("MAS " + r.path.replaceAll(".*/|\\.png$", ""), 320, 180));
        s.path("/ydcb/bbsj/index.json", this::version);
        s.path("/ydcb/bbsj/", this::apk);
        on("wcm6_message.sendMessage", this::sendMessage);
        on("wcm61_message.queryofjson", this::messages);
        on("mlf_task.queryAllMessageByApp", this::allReminders);
        on("mlf_task.queryPlanTasks", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject t : myTasks(r)) if (s(t, "TASKTYPE").equals(r.s("TaskType"))) l.add(task(r, t));
            return pager(l, r.i("CurrPage", 1), r.i("PageSize", 20));
        });
        on("mlf_task.acceptPlanTask", this::accept);
        on("mlf_task.getPlanTask", this::getTask);
        on("mlf_task.queryPlanInformations", r -> pager(infos(r), r.i("CurrPage", 1), r.i("PageSize", 20)));
        on("mlf_task.getPlanInformation", this::getInfo);
        on("mlf_task.queryAppMaterialsByUser", r -> where(list(byId("tasks", "TASKID", r.s("TaskId")), "MATERIALS"),
                m -> s(m, "USER").equals(name(me(r)))));
        on("mlf_task.saveMaterial", this::saveMaterial);
        on("mlf_task.getGPSTime", r -> o("GPSUPDATATIME", d.getIntValue("gpsInterval")));
        on("mlf_task.savePosition", r -> {
            me(r).putAll(o("position", r.s("Position"), "positionTime", now()));
            return report("上报位置", true, "位置已保存");
        });
        on("mlf_apppush.queryRecords", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : newest(all("pushRecords"), "CRTIME")) if (s(p, "to").equals(name(me(r)))) l.add(record(p));
            return pager(l, r.i("CurrPage", 1), r.i("PageSize", 20));
        });
        on("mlf_apppush.read", r -> {
            List<JSONObject> items = new ArrayList<>();
            for (String id : ids(r.s("APPPUSHRECORDIDS"))) {
                JSONObject p = byId("pushRecords", "APPPUSHRECORDID", id);
                boolean ok = s(p, "to").equals(name(me(r)));
                if (ok) p.put("ISREAD", 1);
                items.add(item(id, ok, ok ? "已读" : "没有该推送记录"));
            }
            return report("已读", items);
        });
    }

    JSONObject byId(String list, String key, String id) {
        for (JSONObject x : all(list)) if (s(x, key).equals(id)) return x;
        return new JSONObject();
    }

    // ---- uploads and MAS

    private String store(StubServer.Part p) throws java.io.IOException {
        String ext = p.name.contains(".") ? p.name.substring(p.name.lastIndexOf('.')) : "";
        String name = UUID.randomUUID().toString().replace("-", "") + ext.replaceAll("[^.A-Za-z0-9]", "");
        Files.write(new File(srv.dir, name).toPath(), p.data);
        return name;
    }

    /** Multipart part "file" → {"imgSrc":"../webpic/<name>","imgName":<name>}; no session needed. */
    Object uploadImage(StubServer.Req r) throws Exception {
        StubServer.Part p = r.files.get("file");
        if (p == null && !r.files.isEmpty()) p = r.files.values().iterator().next();
        if (p == null) return o("success", "false", "message", "没有上传文件");
        String name = store(p);
        return o("imgSrc", pic(name), "imgName", name, "success", "true", "message", p.name);
    }

    /** Uploaded files by name; seeded pictures (seed-*) are drawn. */
    Object webpic(StubServer.Req r) throws Exception {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        File f = new File(srv.dir, name);
        if (!name.isEmpty() && f.isFile()) {
            String type = Files.probeContentType(f.toPath());
            return new StubServer.Res(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
        }
        return name.startsWith("seed") ? png(name.replaceAll("\\..*", ""), 480, 320) : StubServer.text(404, "no file " + name);
    }

    /** MAS upload, part "uf": a new MAS item (A for audio files, else V). */
    Object masUpload(StubServer.Req r) throws Exception {
        StubServer.Part p = r.files.get("uf");
        if (p == null) return o("code", 0, "message", "没有上传文件");
        String file = store(p), id = String.valueOf(next());
        boolean video = p.type.startsWith("video") || p.name.toLowerCase().matches(".*\\.(mp4|3gp|mov|avi|mkv|flv)$");
        String base = p.name.replaceAll("\\.[^.]*$", "");
        d.getJSONObject("mas").put(id, o("mediaType", video ? "V" : "A", "file", file, "type", p.type, "name", base,
                "token", "mas" + id, "duration", 0, "playCount", 0));
        return o("id", id, "duration", "0", "token", "mas" + id, "name", base, "originName", p.name);
    }

    Object masJob(StubServer.Req r) {
        for (String id : d.getJSONObject("mas").keySet()) {
            JSONObject x = d.getJSONObject("mas").getJSONObject(id);
            if (s(x, "token").equals(r.s("token"))) {
                if (!r.s("title").isEmpty()) x.put("name", r.s("title"));
                return o("type", "success", "masId", id);
            }
        }
        return o("type", "fail", "masId", "", "message", "没有该上传文件");
    }

    /** method=exQuery&id=: [MasDetailEntity]; method=prePlay&json={"masId"}: the play address. */
    Object masPages(StubServer.Req r) {
        if (r.s("method").equals("prePlay")) {
            JSONObject j = JSON.parseObject(r.s("json").isEmpty() ? "{}" : r.s("json"));
            JSONObject x = masDetail(r, s(j, "masId"));
            return o("streamsMap", x == null ? new JSONObject() : o("l", o("httpURL", s(x, "androidAppPlayURL"),
                    "aURL", s(x, "androidAppPlayURL"))));
        }
        JSONArray a = new JSONArray();
        JSONObject x = masDetail(r, r.s("id"));
        if (x != null) a.add(x);
        return a;
    }

    /** The uploaded media; a seeded item without a file plays a generated second of tone (WAV). */
    Object masPlay(StubServer.Req r) throws Exception {
        JSONObject x = d.getJSONObject("mas").getJSONObject(r.path.replaceAll(".*/", ""));
        if (x == null) return StubServer.text(404, "no media");
        File f = new File(srv.dir, s(x, "file"));
        if (!s(x, "file").isEmpty() && f.isFile())
            return new StubServer.Res(200, s(x, "type").contains("/") ? s(x, "type") : "application/octet-stream",
                    Files.readAllBytes(f.toPath()));
        int rate = 8000, n = rate;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return new StubServer.Res(200, "audio/wav", b.array());
    }

    /** The version JSON (AppVersionEntity, with the UpgradeInfo keys too); the APK is served below it. */
    Object version(StubServer.Req r) {
        JSONObject v = d.getJSONObject("version");
        String url = r.base + "/ydcb/bbsj/" + s(v, "apk");
        return o("name", s(v, "name"), "version", s(v, "build"), "versionShort", s(v, "versionShort"),
                "build", s(v, "build"), "changelog", s(v, "changelog"), "installUrl", url, "install_url", url,
                "update_url", url, "binary", o("fsize", apkBytes().length), "isForce", v.getIntValue("isForce"),
                "title", s(v, "name") + " " + s(v, "versionShort"), "fsize", "0.01", "ptime", s(v, "ptime"));
    }

    private byte[] apkBytes() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                z.putNextEntry(new ZipEntry("META-INF/VERSION"));
                z.write(s(d.getJSONObject("version"), "versionShort").getBytes("UTF-8"));
            }
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    Object apk(StubServer.Req r) {
        return r.path.endsWith("/" + s(d.getJSONObject("version"), "apk"))
                ? new StubServer.Res(200, "application/vnd.android.package-archive", apkBytes())
                : StubServer.text(404, "no file");
    }

    // ---- messages

    /** To USERIDS, or to everyone when sent by role (ROLEIDS); ISSUCCESS is a string. */
    Object sendMessage(StubServer.Req r) {
        List<String> to = new ArrayList<>();
        for (JSONObject u : all("users"))
            if (!r.s("ROLEIDS").isEmpty() || ids(r.s("USERIDS")).contains(s(u, "id"))) to.add(name(u));
        if (to.isEmpty()) return o("TITLE", "没有选择接收人", "ISSUCCESS", "false");
        if (r.s("MBODY").trim().isEmpty()) return o("TITLE", "消息内容不能为空", "ISSUCCESS", "false");
        arr(d, "messages").add(o("MSGID", String.valueOf(next()), "TITLE", r.s("title"), "MBODY", r.s("MBODY"),
                "CRUSER", name(me(r)), "to", to, "URGENCY", r.s("Urgency"), "CRTIME", now()));
        return o("TITLE", "消息已发送给" + to.size() + "人", "ISSUCCESS", "true");
    }

    /** READFLAG 2: received, 1: sent, otherwise the latest of both (Fragment_Msg_Xn's tabs). */
    Object messages(StubServer.Req r) {
        String me = name(me(r));
        int flag = r.i("READFLAG", 0);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : newest(all("messages"), "CRTIME")) {
            boolean in = m.getJSONArray("to").contains(me), out = s(m, "CRUSER").equals(me);
            if (flag == 2 ? in : flag == 1 ? out : in || out)
                l.add(o("MSGID", s(m, "MSGID"), "SENDTYPE", "imessage", "TITLE", s(m, "TITLE"), "CRUSER", tn(s(m, "CRUSER")),
                        "MSGTYPE", "4", "MBODY", s(m, "MBODY"), "BIGMBODY", s(m, "MBODY"), "VALID", "1",
                        "CRTIME", s(m, "CRTIME"), "DELETEDBYSENDER", "0", "URGENCY", s(m, "URGENCY")));
        }
        return pager(l, r.i("CURRPAGE", 1), r.i("PAGESIZE", 20));
    }

    // ---- reminders: tasks (users: name → TASKUSERID, TASKSTATUS 1 read/2 unread/3 accepted, ISREAD), notices, push records

    List<JSONObject> myTasks(StubServer.Req r) {
        return where(newest(all("tasks"), "CRTIME"), t -> t.getJSONObject("users").containsKey(name(me(r))));
    }

    static String days(JSONObject t, String k) {
        return fmt(System.currentTimeMillis() + (long) (t.getDoubleValue(k) * 86400_000L));
    }

    JSONObject task(StubServer.Req r, JSONObject t) {
        JSONObject u = t.getJSONObject("users").getJSONObject(name(me(r)));
        return o("TASKID", s(t, "TASKID"), "TASKUSERID", s(u, "TASKUSERID"), "TASKTYPE", t.getIntValue("TASKTYPE"),
                "TITLE", s(t, "TITLE"), "CONTENT", s(t, "CONTENT"), "CRUSER", tn(s(t, "CRUSER")), "CRTIME", s(t, "CRTIME"),
                "TASKSTARTTIME", s(t, "TASKSTARTTIME"), "TASKENDTIME", s(t, "TASKENDTIME"), "TASKSTATUS", u.getIntValue("TASKSTATUS"),
                "ISREAD", u.getIntValue("ISREAD"), "ISURGENT", t.getIntValue("ISURGENT"), "TASKADDRESS", t.get("ADDRESS"));
    }

    List<JSONObject> infos(StubServer.Req r) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject i : newest(all("informations"), "CRTIME")) {
            int read = arr(i, "readBy").contains(name(me(r))) ? 1 : 0;
            l.add(o("INFORMATIONID", s(i, "INFORMATIONID"), "TITLE", s(i, "TITLE"), "CONTENT", s(i, "CONTENT"),
                    "CRUSER", tn(s(i, "CRUSER")), "CRTIME", s(i, "CRTIME"), "PUBDATE", s(i, "CRTIME").substring(0, 10),
                    "INFOTYPE", s(i, "INFOTYPE"), "ISREAD", read, "SIGN", read));
        }
        return l;
    }

    JSONObject record(JSONObject p) {
        JSONObject m = doc(s(p, "OBJECTID"));
        return o("APPPUSHRECORDID", s(p, "APPPUSHRECORDID"), "OBJECTID", s(p, "OBJECTID"),
                "DOCTYPE", m == null ? 1 : m.getIntValue("DOCTYPEID"), "DOCKIND", p.getIntValue("DOCKIND"),
                "ISREAD", p.getIntValue("ISREAD"), "PUSHCONTENT", s(p, "PUSHCONTENT"), "TITLE", s(m, "TITLE"),
                "CONTENT", s(p, "PUSHCONTENT"), "CRUSER", tn(s(p, "CRUSER")), "CRTIME", s(p, "CRTIME"));
    }

    /** Tasks, notices and push records of the user in one list, newest first (RemindUniversalEntity). */
    Object allReminders(StubServer.Req r) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject t : myTasks(r)) {
            JSONObject x = task(r, t);
            l.add(o("TYPES", TASKTYPES[x.getIntValue("TASKTYPE") % 5], "TITLE", x.get("TITLE"), "CONTENT", x.get("CONTENT"),
                    "CRUSER", x.get("CRUSER"), "CRTIME", x.get("CRTIME"), "TASKSTATUS", x.get("TASKSTATUS"),
                    "ISURGENT", x.get("ISURGENT"), "ISREAD", x.get("ISREAD"), "CHILDID", x.get("TASKUSERID"),
                    "PARENTID", x.get("TASKID"), "STARTTIME", x.get("TASKSTARTTIME"), "ENDTIME", x.get("TASKENDTIME"),
                    "ADDRESS", x.get("TASKADDRESS")));
        }
        for (JSONObject i : infos(r))
            l.add(o("TYPES", "INFORMATION", "TITLE", i.get("TITLE"), "CONTENT", i.get("CONTENT"), "CRUSER", i.get("CRUSER"),
                    "CRTIME", i.get("CRTIME"), "STARTTIME", i.get("CRTIME"), "ISREAD", i.get("ISREAD"), "PARENTID", i.get("INFORMATIONID")));
        for (JSONObject p : all("pushRecords"))
            if (s(p, "to").equals(name(me(r)))) {
                JSONObject x = record(p);
                l.add(o("TYPES", "APPPUSH", "TITLE", x.get("TITLE"), "CONTENT", x.get("PUSHCONTENT"), "CRUSER", x.get("CRUSER"),
                        "CRTIME", x.get("CRTIME"), "STARTTIME", x.get("CRTIME"), "ISREAD", x.get("ISREAD"), "PARENTID", x.get("APPPUSHRECORDID"),
                        "IDS", x.get("OBJECTID"), "DOCKIND", x.get("DOCKIND"), "TASKSTATUS", x.get("DOCTYPE")));
            }
        return pager(newest(l, "CRTIME"), r.i("CurrPage", 1), r.i("PageSize", 20));
    }

    JSONObject myTask(StubServer.Req r) {
        JSONObject t = byId("tasks", "TASKID", r.s("TaskId"));
        return t.containsKey("users") && t.getJSONObject("users").containsKey(name(me(r))) ? t : null;
    }

    Object accept(StubServer.Req r) {
        JSONObject t = myTask(r);
        if (t == null) return report("接受任务", false, "没有该任务");
        t.getJSONObject("users").getJSONObject(name(me(r))).putAll(o("TASKSTATUS", 3, "ISREAD", 1));
        arr(t, "LOGS").add(o("OPERUSER", s(me(r), "trueName"), "OPERSTATUS", 3, "OPERTIME", now()));
        return report("接受任务", true, "已接受任务《" + s(t, "TITLE") + "》");
    }

    Object getTask(StubServer.Req r) {
        JSONObject t = myTask(r);
        if (t == null) return o("code", 0, "message", "没有该任务");
        JSONObject u = t.getJSONObject("users").getJSONObject(name(me(r)));
        u.put("ISREAD", 1);
        if (u.getIntValue("TASKSTATUS") == 2) u.put("TASKSTATUS", 1);
        JSONObject x = task(r, t);
        x.put("PLANTASKLOGS", arr(t, "LOGS"));
        return x;
    }

    Object getInfo(StubServer.Req r) {
        JSONObject i = byId("informations", "INFORMATIONID", r.s("InformationId"));
        if (i.isEmpty()) return o("code", 0, "message", "没有该通知");
        if (!arr(i, "readBy").contains(name(me(r)))) arr(i, "readBy").add(name(me(r)));
        return where(infos(r), x -> s(x, "INFORMATIONID").equals(r.s("InformationId"))).get(0);
    }

    /** A task material: Flag 1 text (Appendix = the text), 3 audio (Appendix = MAS id). */
    Object saveMaterial(StubServer.Req r) {
        JSONObject t = myTask(r);
        if (t == null) return report("提交素材", false, "没有该任务");
        String id = String.valueOf(next());
        arr(t, "MATERIALS").add(o("MATERIALID", id, "USER", name(me(r)), "MATERIALAPPFILE", r.s("Appendix"),
                "MATERIALAPPENDIXID", id, "MATERIALDESC", r.s("MaterialDesc"), "MATERIALTYPE", r.i("Flag", 1),
                "MATERIALEXT", r.s("MaterialEXT"), "CRTIME", now()));
        return report("提交素材", true, "素材已提交");
    }
}
