// Stand-in for the app's backend, module User: SMS codes, register, login, password and phone changes,
// the profile, privacy switches and the experience level.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class UserModule {
    /** The profile keys that User/userinfo and User/studentinfo store. */
    private static final String[] PROFILE = {"nickName", "grade", "sex", "birthday", "province", "city", "district", "school"};
    private final Backend b;

    UserModule(Backend b) {
        this.b = b;
        for (JsonElement e : b.seed.getAsJsonArray("users")) seedUser(e.getAsJsonObject());
        b.on("User/putvalidcode", this::putvalidcode);
        b.on("User/register", this::register);
        b.on("User/login", this::login);
        b.on("User/forgot", this::forgot);
        b.on("User/userinfo", p -> profile(p, "资料已保存"));
        b.on("User/studentinfo", p -> profile(p, "修改成功"));
        b.on("User/getinfo", this::getinfo);
        b.on("User/getusergrade", this::getusergrade);
        b.on("User/getprivacy", this::getprivacy);
        b.on("User/privacy", this::privacy);
        b.on("User/changepassword", this::changepassword);
        b.on("User/putunbundling", this::putunbundling);
        b.on("User/changepwdbyphone", this::changepwdbyphone);
        b.on("User/unbundling", this::unbundling);
        b.on("User/bindphone", this::bindphone);
    }

    private void seedUser(JsonObject s) {
        User u = b.newUser(s.get("userId").getAsString());
        u.phone = s.get("phone").getAsString();
        u.password = s.get("password").getAsString();
        u.inviteCode = b.randomCode(6);
        for (String key : PROFILE) {
            if (s.has(key)) set(u, key, s.get(key).getAsString());
        }
        if (s.has("exp")) u.exp = s.get("exp").getAsInt();
        if (s.has("signedDaysAgo")) {
            for (JsonElement d : s.getAsJsonArray("signedDaysAgo")) u.signs.add(LocalDate.now().minusDays(d.getAsInt()));
            u.lastSign = u.signs.get(u.signs.size() - 1);
            for (LocalDate d = u.lastSign; u.signs.contains(d); d = d.minusDays(1)) u.signDays++;
        }
    }

    private Object putvalidcode(Map<String, String> p) {
        String phone = p.get("phone");
        if (phone == null || phone.length() == 0) throw new Backend.Fail("请输入手机号");
        b.sendCode(phone);
        return new Backend.Reply("验证码已发送", "");
    }

    /** Response{userId}. */
    private Object register(Map<String, String> p) {
        String phone = p.get("phone");
        if (b.user(phone) != null) throw new Backend.Fail("该手机号已注册");
        b.checkCode(phone, p.get("validCode"));
        User u = b.newUser(null);
        u.phone = phone;
        u.password = p.get("password");
        u.nickName = phone;
        u.inviteCode = b.randomCode(6);
        return new Backend.Reply("注册成功", Backend.obj("userId", u.userId));
    }

    /** Response{userId, nickName, headPic, grades, inviteCode}. */
    private Object login(Map<String, String> p) {
        User u = b.user(p.get("phone"));
        if (u == null) throw new Backend.Fail("用户不存在");
        if (!u.password.equals(p.get("password"))) throw new Backend.Fail("密码错误");
        return new Backend.Reply("登录成功", Backend.obj("userId", u.userId, "nickName", u.nickName,
                "headPic", u.headPic, "grades", u.grades(), "inviteCode", u.inviteCode));
    }

    private Object forgot(Map<String, String> p) {
        User u = b.user(p.get("phone"));
        if (u == null) throw new Backend.Fail("用户不存在");
        b.checkCode(u.phone, p.get("validCode"));
        u.password = p.get("password");
        return new Backend.Reply("密码已重置", "");
    }

    /** userinfo (the whole profile after registering) and studentinfo (a partial update): the keys sent. */
    private Object profile(Map<String, String> p, String sucMsg) {
        User u = b.userById(p.get("userId"));
        for (String key : PROFILE) {
            if (p.containsKey(key)) set(u, key, p.get(key));
        }
        return new Backend.Reply(sucMsg, "");
    }

    /** The profile read that NoteVolley.jiexiinfo parses; regions as captions, grade "0".."5", sex "0"/"1". */
    private Object getinfo(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        return Backend.obj("sex", u.sex, "area", b.common.caption(u.district), "brithday", u.birthday,
                "city", b.common.caption(u.city), "grade", u.grade, "province", b.common.caption(u.province),
                "school", b.common.caption(u.school), "phone", u.phone);
    }

    /** Response{funIntEnd, funInt, funDesc, memIcon, funIcon, memLv, funLv}: the level the experience reached. */
    private Object getusergrade(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        List<JsonObject> levels = new ArrayList<>();
        for (JsonElement e : b.seed.getAsJsonArray("levels")) levels.add(e.getAsJsonObject());
        JsonObject level = levels.get(levels.size() - 1);
        for (int i = levels.size() - 1; i >= 0; i--) {
            if (u.exp < levels.get(i).get("funIntEnd").getAsInt()) level = levels.get(i);
        }
        int funLv = level.get("funLv").getAsInt();
        return Backend.obj("funIntEnd", level.get("funIntEnd").getAsString(), "funInt", String.valueOf(u.exp),
                "funDesc", level.get("funDesc").getAsString(), "memIcon", "icon/mem" + u.memLv + ".png",
                "funIcon", "icon/fun" + funLv + ".png", "memLv", u.memLv, "funLv", funLv);
    }

    /** Response{moment, person, qanda, school}: "0" visible. */
    private Object getprivacy(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        return Backend.obj("moment", u.privacy.get("moment"), "person", u.privacy.get("person"),
                "qanda", u.privacy.get("qanda"), "school", u.privacy.get("school"));
    }

    /** showQuestion, showperson, showgift, showschool, showmoment: "0" visible, "1" hidden. */
    private Object privacy(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        String[][] keys = {{"showQuestion", "qanda"}, {"showperson", "person"}, {"showgift", "gift"},
                {"showschool", "school"}, {"showmoment", "moment"}};
        for (String[] k : keys) {
            if (p.containsKey(k[0])) u.privacy.put(k[1], p.get(k[0]));
        }
        return new Backend.Reply("设置成功", "");
    }

    private Object changepassword(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        if (!u.password.equals(p.get("oldPassword"))) throw new Backend.Fail("原密码错误");
        u.password = p.get("password");
        return new Backend.Reply("密码修改成功", "");
    }

    /** Sends a code to the phone the user is bound to. */
    private Object putunbundling(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        b.sendCode(u.phone);
        return new Backend.Reply("验证码已发送", "");
    }

    private Object changepwdbyphone(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        b.checkCode(u.phone, p.get("validCode"));
        u.password = p.get("password");
        return new Backend.Reply("密码修改成功", "");
    }

    /** Checks the code of the old phone; the new one can then be bound. */
    private Object unbundling(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        b.checkCode(u.phone, p.get("validCode"));
        u.unbound = true;
        return new Backend.Reply("验证成功", "");
    }

    private Object bindphone(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        String phone = p.get("phone");
        if (!u.unbound) throw new Backend.Fail("请先验证原手机号");
        if (b.user(phone) != null) throw new Backend.Fail("该手机号已注册");
        b.checkCode(phone, p.get("validCode"));
        u.phone = phone;
        u.unbound = false;
        return new Backend.Reply("手机号绑定成功", "");
    }

    private static void set(User u, String key, String value) {
        switch (key) {
            case "nickName": u.nickName = value; break;
            case "grade": u.grade = value; break;
            case "sex": u.sex = value; break;
            case "birthday": u.birthday = value; break;
            case "province": u.province = value; break;
            case "city": u.city = value; break;
            case "district": u.district = value; break;
            case "school": u.school = value; break;
        }
    }
}
