// Stand-in for the app's newsroom back-end server: session, users, colleagues, rights.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class People extends Area {
    private final SecureRandom rnd = new SecureRandom();

    People(StubServer s) {
        super(s);
        s.path("/wcm/security/applogin", this::login);
        s.path("/wcm/security/logout", this::logout);
        on("mlf_extuser.getCurrUserInfo", this::currUserInfo);
        on("mlf_extuser.queryGroups", this::queryGroups);
        on("mlf_extuser.initGroupForLoginUser", this::initGroup);
        on("mlf_extuser.saveUserHead", this::saveUserHead);
        on("mlf_extuser.findUserInfo", this::findUserInfo);
        on("mlf_extuser.resetPassword", this::resetPassword);
        on("mlf_yuncloud.saveUserAppRegId", this::saveAppRegId);
        on("mlf_yuncloud.getContactsVersion", r -> o("ContactVersion", String.valueOf(d.getIntValue("contactVersion"))));
        on("mlf_yuncloud.queryGroupTreeWithOutRight", this::contacts);
        on("mlf_yuncloud.getUserDetail", this::userDetail);
        on("mlf_metadataright.queryCanOperIWOModals", this::visibleModals);
        on("mlf_metadataright.findMyOperRightByModal", this::rights);
        on("mlf_metadataright.queryPaperOperRightOfModal", this::rights);
        on("mlf_myrelease.isXWCharger", r -> o("SUCCESS", String.valueOf(role(me(r)).getBooleanValue("xwCharger"))));
    }

    private String hex() {
        byte[] b = new byte[16];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x));
        return sb.toString();
    }

    Object login(StubServer.Req r) {
        JSONObject u = null;
        for (JSONObject x : all("users")) if (name(x).equals(r.s("UserName"))) u = x;
        if (u == null || !s(u, "password").equals(r.s("Password"))) return o("code", 0, "message", "用户名或密码错误");
        StubServer.Sess ss = new StubServer.Sess(hex(), hex(), u);
        srv.byToken.put(ss.token, ss);
        srv.bySid.put(ss.sid, ss);
        r.out.put("Set-Cookie", "JSESSIONID=" + ss.sid + "; Path=/");
        return o("code", 1, "message", "登录成功", "sessionId", ss.sid, "token", ss.token,
                "expireTime", System.currentTimeMillis() + 12 * 3600_000L);
    }

    Object logout(StubServer.Req r) {
        List<StubServer.Sess> ended = new ArrayList<>();
        for (String sid : r.sids) ended.add(srv.bySid.get(sid));
        ended.add(srv.byToken.get(r.s("data")));
        for (StubServer.Sess ss : ended)
            if (ss != null) {
                srv.byToken.remove(ss.token);
                srv.bySid.remove(ss.sid);
            }
        return o("code", 1, "message", "已退出登录");
    }

    String head(StubServer.Req r, JSONObject u) {
        return s(u, "head").isEmpty() ? null : r.base + "/webpic/" + s(u, "head");
    }

    Object currUserInfo(StubServer.Req r) {
        JSONObject u = me(r);
        List<String> lv = levels(group(r));
        return o("id", s(u, "id"), "userName", name(u), "trueName", s(u, "trueName"), "sex", s(u, "sex"),
                "userNumber", s(u, "userNumber"), "telephone", s(u, "tel"), "fax", s(u, "fax"), "mobile", s(u, "mobile"),
                "mobileSub", s(u, "mobileSub"), "homeTel", s(u, "homeTel"), "office", s(u, "office"),
                "department", lv.get(lv.size() - 1), "officeNum", s(u, "office"), "mOfficeNum", s(u, "office"),
                "userHeadImage", head(r, u));
    }

    Object queryGroups(StubServer.Req r) {
        JSONArray a = new JSONArray();
        for (int g : groups(me(r))) a.add(o("GROUPID", g, "GROUPNAME", s(group(g), "name"), "GROUPPATH", gpath(g)));
        return a;
    }

    Object initGroup(StubServer.Req r) {
        int g = r.i("GroupId", 0);
        if (!groups(me(r)).contains(g)) return "false";
        r.sess.group = g;
        return "true";
    }

    Object saveUserHead(StubServer.Req r) {
        JSONArray a = JSON.parseArray(r.s("UserHead"));
        String file = a == null || a.isEmpty() ? "" : s(a.getJSONObject(0), "appFile");
        if (file.isEmpty()) return report("保存头像", false, "没有头像文件");
        me(r).put("head", file);
        d.put("contactVersion", d.getIntValue("contactVersion") + 1);
        return report("保存头像", true, "头像已保存");
    }

    Object findUserInfo(StubServer.Req r) {
        JSONObject u = me(r);
        List<String> lv = levels(group(r));
        JSONArray a = new JSONArray();
        a.add(o("ID", s(u, "id"), "USERNAME", s(u, "trueName"), "COMPANY", lv.get(0), "DEPT", lv.get(lv.size() - 1),
                "ADDRESS", s(u, "address"), "EMAIL", s(u, "email"), "TELEPHONE", s(u, "tel"), "MOBILE", s(u, "mobile"),
                "FGDSFZ", "", "BANKACCOUNT", "", "BANKCARDNUMBER", "", "TYPE", "1"));
        return a;
    }

    Object resetPassword(StubServer.Req r) {
        JSONObject u = me(r);
        String nw = r.s("NewPassword"), msg;
        if (!s(u, "password").equals(r.s("OldPassword"))) msg = "原密码不正确";
        else if (nw.isEmpty() || !nw.equals(r.s("NewPasswordTwo"))) msg = "两次输入的新密码不一致";
        else {
            u.put("password", nw);
            return strings(report("修改密码", true, "密码修改成功"));
        }
        return strings(report("修改密码", false, msg));
    }

    Object saveAppRegId(StubServer.Req r) {
        JSONObject u = user(r.s("UserId"));
        if (u == null) return report("保存推送标识", false, "没有该用户");
        u.put("appRegId", r.s("UserAppRegId"));
        return report("保存推送标识", true, "已保存");
    }

    /** One row per person and department: level1.. = the department path. */
    Object contacts(StubServer.Req r) {
        JSONArray a = new JSONArray();
        int order = 0;
        for (JSONObject u : all("users")) {
            order++;
            for (int g : groups(u)) {
                JSONObject c = o("userId", u.getIntValue("id"), "trueName", s(u, "trueName"), "userPinyin",
                        s(u, "pinyin"), "identifier", name(u), "userOrder", order, "sex", s(u, "sex"),
                        "userHead", head(r, u));
                List<String> lv = levels(g);
                for (int i = 0; i < lv.size(); i++) c.put("level" + (i + 1), lv.get(i));
                a.add(c);
            }
        }
        return a;
    }

    Object userDetail(StubServer.Req r) {
        JSONObject u = user(r.s("userId"));
        if (u == null) return o("code", 0, "message", "没有该用户");
        return o("USERID", s(u, "id"), "USERNAME", s(u, "trueName"), "SUGGESTION", s(u, "suggestion"),
                "SEX", s(u, "sex"), "USERPINYIN", s(u, "pinyin"), "MOBILESUB", s(u, "mobileSub"),
                "OFFICE", s(u, "office"), "FAX", s(u, "fax"), "MOBILE", s(u, "mobile"), "TEL", s(u, "tel"));
    }

    Object visibleModals(StubServer.Req r) {
        JSONArray m = role(me(r)).getJSONArray("modals");
        JSONObject x = new JSONObject(true);
        for (String k : new String[]{"PERSONALMANUSCRIPT", "RECEIVEDMANUSCRIPT", "FUSIONSIGN", "DAYANGSHENYUE",
                "MANUSCRIPTARCHIVES"}) x.put(k, m.contains(k));
        return x;
    }

    /** The role's right codes for ModalName (RightItemEntity list). */
    Object rights(StubServer.Req r) {
        JSONArray a = new JSONArray();
        for (Map.Entry<String, Object> e : role(me(r)).getJSONObject("rights").entrySet()) {
            if (!e.getKey().equalsIgnoreCase(r.s("ModalName"))) continue;
            List<String> codes = new ArrayList<>(((JSONArray) e.getValue()).toJavaList(String.class));
            for (int i = 0; i < codes.size(); i++) a.add(o("RIGHTINDEX", String.valueOf(i), "OPERNAME", codes.get(i)));
        }
        return a;
    }
}
