// Stand-in for the app's backend, module socializing: friends and friend requests, the feeds (posts with
// pictures, comments and likes), the notices of comments and likes, people nearby, and the person data
// the moment and RankingList modules share (avatar, level, member type, privacy). It also answers QaApi's
// credit figures of a person (queryStuCredit, queryTeaCredit), which the friend profile shows.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class SocializingModule {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** How far away (km) people still count as nearby. */
    private static final double NEAR_KM = 20;

    /** What the social modules keep about a user beside the account. */
    static class Person {
        /** Pinyin initials of the name, e.g. "xm" for 小明; groups the friend list. */
        String memPy = "";
        /** 1 student, 2 teacher. */
        int memType = 1;
        /** Latitude, longitude (bd09ll) last given, or null. */
        double[] position;
        /** Teacher rating (stars). */
        double credit;
    }

    static class Post {
        int id;
        String userId, content, location, crtTime;
        final List<String> pictures = new ArrayList<>();
        final Set<String> praisedBy = new LinkedHashSet<>();
        /** Oldest first. */
        final List<String[]> comments = new ArrayList<>();
    }

    /** A notice to a poster: someone commented on or liked a post. */
    static class Notice {
        int comId;
        String to, from, comment, stamp;
    }

    static class Request {
        String from, to, applyDesc;
        boolean accepted;
    }

    private final Backend b;
    private final Map<String, Person> people = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    /** Oldest first. */
    private final List<Request> requests = new ArrayList<>();
    private final List<Post> posts = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private int nextPostId = 1;
    private int nextComId = 1;

    SocializingModule(Backend b) {
        this.b = b;
        JsonObject seed = b.seed.getAsJsonObject("socializing");
        for (JsonElement e : seed.getAsJsonArray("people")) seedPerson(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("friends")) {
            befriend(e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("requests")) {
            JsonObject s = e.getAsJsonObject();
            request(s.get("from").getAsString(), s.get("to").getAsString(), s.get("applyDesc").getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("posts")) seedPost(e.getAsJsonObject());
        b.on("socializing/getalldyna", p -> feed(p, false));
        b.on("socializing/getstate", p -> feed(p, true));
        b.on("socializing/getuserstate", this::getuserstate);
        b.on("socializing/addstate", this::addstate);
        b.on("socializing/getcomment", this::getcomment);
        b.on("socializing/updatestate", this::updatestate);
        b.on("socializing/socialmsg", this::socialmsg);
        b.on("socializing/clearsocialmsg", this::clearsocialmsg);
        b.on("socializing/getfriend", this::getfriend);
        b.on("socializing/getfriendinfo", this::getfriendinfo);
        b.on("socializing/searchfrd", this::searchfrd);
        b.on("socializing/makefriend", this::makefriend);
        b.on("socializing/findalumni", this::findalumni);
        b.on("socializing/getaddfriend", this::getaddfriend);
        b.on("socializing/addfriend", this::addfriend);
        b.on("socializing/delfriend", this::delfriend);
        b.on("socializing/getNearMan", this::getNearMan);
        b.on("QaApi/Questions/queryStuCredit", p -> credit(p, "memberUuid"));
        b.on("QaApi/Questions/queryTeaCredit", p -> credit(p, "teacherUuid"));
    }

    private void seedPerson(JsonObject s) {
        User u = b.userById(s.get("userId").getAsString());
        Person person = person(u.userId);
        person.memPy = s.get("memPy").getAsString();
        if (s.has("headPic")) u.headPic = s.get("headPic").getAsString();
        if (s.has("memType")) person.memType = s.get("memType").getAsInt();
        if (s.has("latitude")) person.position = new double[]{s.get("latitude").getAsDouble(), s.get("longitude").getAsDouble()};
        if (s.has("privacy")) {
            for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("privacy").entrySet()) u.privacy.put(e.getKey(), e.getValue().getAsString());
        }
        if (s.has("credit")) person.credit = s.get("credit").getAsDouble();
    }

    private void seedPost(JsonObject s) {
        LocalDateTime time = LocalDateTime.now().minusMinutes(s.get("minutesAgo").getAsLong());
        Post post = post(s.get("userId").getAsString(), s.get("pshContent").getAsString(), s.get("location").getAsString(), time);
        for (JsonElement e : s.getAsJsonArray("pictures")) post.pictures.add(e.getAsString());
        if (s.has("praisedBy")) {
            for (JsonElement e : s.getAsJsonArray("praisedBy")) like(post, e.getAsString(), time);
        }
        if (s.has("comments")) {
            for (JsonElement e : s.getAsJsonArray("comments")) {
                JsonObject c = e.getAsJsonObject();
                comment(post, c.get("userId").getAsString(), c.get("comm").getAsString(),
                        LocalDateTime.now().minusMinutes(c.get("minutesAgo").getAsLong()));
            }
        }
    }

    // ---- what the other social modules read ----

    Person person(String userId) {
        return people.computeIfAbsent(userId, k -> new Person());
    }

    /** Whether the owner hides this part ("person", "moment", "school", "qanda") from the viewer; never from themself. */
    static boolean hidden(User owner, String viewerId, String part) {
        return !owner.userId.equals(viewerId) && !"0".equals(owner.privacy.get(part));
    }

    /** The seed's level the user's experience reached: {funLv, funDesc, funIntEnd}. */
    JsonObject level(User u) {
        JsonObject level = null;
        for (JsonElement e : b.seed.getAsJsonArray("levels")) {
            level = e.getAsJsonObject();
            if (u.exp < level.get("funIntEnd").getAsInt()) break;
        }
        return level;
    }

    /** "[s,e]" as {s, e}; [0,20] when absent. */
    static int[] window(String page) {
        if (page == null || !page.matches("\\[\\d+,\\d+]")) return new int[]{0, 20};
        String[] se = page.substring(1, page.length() - 1).split(",");
        return new int[]{Integer.parseInt(se[0]), Integer.parseInt(se[1])};
    }

    static <T> List<T> slice(List<T> list, int from, int to) {
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(to, list.size())));
    }

    /** Decodes an upload (Base64) and keeps it under "<dir>/<name>.png|.jpg" for the media path; returns that key. */
    String store(String dir, String name, String base64) {
        byte[] data = Base64.getMimeDecoder().decode(base64);
        boolean png = data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        String key = dir + "/" + name + (png ? ".png" : ".jpg");
        b.web.files.put("/" + key, data);
        return key;
    }

    // ---- feeds ----

    private Post post(String userId, String content, String location, LocalDateTime time) {
        Post post = new Post();
        post.id = nextPostId++;
        post.userId = userId;
        post.content = content;
        post.location = location;
        post.crtTime = TIME.format(time);
        posts.add(post);
        return post;
    }

    private void like(Post post, String userId, LocalDateTime time) {
        if (!post.praisedBy.add(userId)) throw new Backend.Fail("你已经赞过了");
        notice(post.userId, userId, "赞了你的动态", time);
    }

    private void comment(Post post, String userId, String text, LocalDateTime time) {
        post.comments.add(new String[]{userId, text, TIME.format(time)});
        notice(post.userId, userId, text, time);
    }

    /** Tells the poster of a comment or like by someone else. */
    private void notice(String to, String from, String comment, LocalDateTime time) {
        if (to.equals(from)) return;
        Notice n = new Notice();
        n.comId = nextComId++;
        n.to = to;
        n.from = from;
        n.comment = comment;
        n.stamp = TIME.format(time);
        notices.add(n);
    }

    private Post postById(String dynaId) {
        for (Post post : posts) {
            if (String.valueOf(post.id).equals(dynaId)) return post;
        }
        throw new Backend.Fail("动态不存在");
    }

    /** A feed item as getalldyna, getstate and getuserstate send it. */
    private Map<String, Object> dyna(Post post) {
        User u = b.userById(post.userId);
        return Backend.obj("picUrl", String.join("&", post.pictures), "location", post.location, "crtTime", post.crtTime,
                "pshContent", post.content, "dynaId", String.valueOf(post.id), "praise", post.praisedBy.size(),
                "headPic", u.headPic, "comment", post.comments.size(), "funLv", level(u).get("funLv").getAsString(),
                "memName", u.nickName, "frdId", u.userId, "id", String.valueOf(post.id));
    }

    /** getalldyna (everyone's posts) and getstate (mine and my friends'): newest first, older than "id" when given. */
    private Object feed(Map<String, String> p, boolean circle) {
        User me = b.userById(p.get("userId"));
        int[] w = window(p.get("page"));
        String id = p.get("id");
        int before = id == null || id.length() == 0 ? Integer.MAX_VALUE : Integer.parseInt(id);
        List<Object> list = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0 && list.size() < w[1] - w[0]; i--) {
            Post post = posts.get(i);
            if (post.id >= before) continue;
            if (circle && !post.userId.equals(me.userId) && !friendsOf(me.userId).contains(post.userId)) continue;
            list.add(dyna(post));
        }
        return list.isEmpty() ? "" : list;
    }

    /** frdId's posts, newest first, in the window "page"; "" when none or hidden from the viewer. */
    private Object getuserstate(Map<String, String> p) {
        User me = b.userById(p.get("userId"));
        User owner = b.userById(p.get("frdId"));
        if (hidden(owner, me.userId, "person")) return "";
        List<Post> own = new ArrayList<>();
        for (Post post : posts) {
            if (post.userId.equals(owner.userId)) own.add(0, post);
        }
        int[] w = window(p.get("page"));
        List<Object> list = new ArrayList<>();
        for (Post post : slice(own, w[0], w[1])) list.add(dyna(post));
        return list.isEmpty() ? "" : list;
    }

    /** pshContent, location, locationJd, locationWd, pictures (Base64 of each, joined by "&"). */
    private Object addstate(Map<String, String> p) {
        User me = b.userById(p.get("userId"));
        Post post = post(me.userId, p.getOrDefault("pshContent", ""), p.getOrDefault("location", ""), LocalDateTime.now());
        String pictures = p.getOrDefault("pictures", "");
        if (pictures.length() > 0) {
            String[] parts = pictures.split("&");
            for (int i = 0; i < parts.length; i++) post.pictures.add(store("share/" + post.id, String.valueOf(i + 1), parts[i]));
        }
        return new Backend.Reply("发布成功", Backend.obj("dynaId", String.valueOf(post.id)));
    }

    /** The comments of dynaId, newest first; sucMsg "暂无相关评论" when there are none. */
    private Object getcomment(Map<String, String> p) {
        Post post = postById(p.get("dynaId"));
        List<String[]> newest = new ArrayList<>(post.comments);
        Collections.reverse(newest);
        int[] w = window(p.get("page"));
        List<Object> list = new ArrayList<>();
        for (String[] c : slice(newest, w[0], w[1])) {
            User u = b.userById(c[0]);
            list.add(Backend.obj("stamp", c[2], "comm", c[1], "name", u.nickName, "headPic", u.headPic,
                    "funLv", level(u).get("funLv").getAsString(), "frdId", u.userId));
        }
        return list.isEmpty() ? new Backend.Reply("暂无相关评论", "") : list;
    }

    /** type "1": like dynaId (once per user); type "2": comment on it. */
    private Object updatestate(Map<String, String> p) {
        User me = b.userById(p.get("userId"));
        Post post = postById(p.get("dynaId"));
        if ("1".equals(p.get("type"))) {
            like(post, me.userId, LocalDateTime.now());
            return new Backend.Reply("点赞成功", "");
        }
        String text = p.getOrDefault("comment", "");
        if (text.length() == 0) throw new Backend.Fail("请输入发布的内容");
        comment(post, me.userId, text, LocalDateTime.now());
        return new Backend.Reply("评论成功", "");
    }

    /** The comments and likes others gave my posts, newest first. */
    private Object socialmsg(Map<String, String> p) {
        User me = b.userById(p.get("userId"));
        List<Notice> mine = new ArrayList<>();
        for (Notice n : notices) {
            if (n.to.equals(me.userId)) mine.add(0, n);
        }
        int[] w = window(p.get("page"));
        List<Object> list = new ArrayList<>();
        for (Notice n : slice(mine, w[0], w[1])) {
            User u = b.userById(n.from);
            JsonObject lv = level(u);
            int funLv = lv.get("funLv").getAsInt();
            list.add(Backend.obj("stamp", n.stamp, "funIntEnd", lv.get("funIntEnd").getAsString(), "memIcon", "icon/mem" + u.memLv + ".png",
                    "name", u.nickName, "comId", String.valueOf(n.comId), "headPic", u.headPic, "funInt", String.valueOf(u.exp),
                    "comment", n.comment, "frdId", u.userId, "memDesc", "普通会员", "funIcon", "icon/fun" + funLv + ".png",
                    "funDesc", lv.get("funDesc").getAsString()));
        }
        return list;
    }

    /** Clears my notices up to comId (the newest shown), i.e. all of the list. */
    private Object clearsocialmsg(Map<String, String> p) {
        User me = b.userById(p.get("userId"));
        int upTo = Integer.parseInt(p.get("comId"));
        notices.removeIf(n -> n.to.equals(me.userId) && n.comId <= upTo);
        return new Backend.Reply("已清空", "");
    }

    // ---- friends ----

    private Set<String> friendsOf(String userId) {
        return friends.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    private void befriend(String a, String c) {
        friendsOf(a).add(c);
        friendsOf(c).add(a);
    }

    private void request(String from, String to, String applyDesc) {
        Request r = new Request();
        r.from = from;
        r.to = to;
        r.applyDesc = applyDesc;
        requests.add(r);
    }

    private boolean pending(String from, String to) {
        for (Request r : requests) {
            if (!r.accepted && r.from.equals(from) && r.to.equals(to)) return true;
        }
        return false;
    }

    /** The first letter of the pinyin initials, "#" when it is not a letter. */
    private String group(User u) {
        String py = person(u.userId).memPy;
        String key = py.length() > 0 ? py.substring(0, 1).toUpperCase() : "#";
        return key.matches("[A-Z]") ? key : "#";
    }

    /** Response{frdList:{"<letter>":[{name, memPy, headPic, frdUuid}]}}. */
    private Object getfriend(Map<String, String> p) {
        User me = b.userById(p.get("userId"));
        Map<String, List<Object>> groups = new TreeMap<>();
        for (String id : friendsOf(me.userId)) {
            User u = b.userById(id);
            groups.computeIfAbsent(group(u), k -> new ArrayList<>()).add(Backend.obj("name", u.nickName,
                    "memPy", person(id).memPy, "headPic", u.headPic, "frdUuid", id));
        }
        return Backend.obj("frdList", groups);
    }

    /** The profile of frdId; the parts its owner hides are blank and flagged 1. */
    private Object getfriendinfo(Map<String, String> p) {
        User me = b.userById(p.get("userId"));
        User f = b.userById(p.get("frdId"));
        Person person = person(f.userId);
        JsonObject lv = level(f);
        int funLv = lv.get("funLv").getAsInt();
        boolean school = hidden(f, me.userId, "school");
        String status = f.userId.equals(me.userId) || friendsOf(me.userId).contains(f.userId) ? "2"
                : pending(me.userId, f.userId) ? "4" : "1";
        return Backend.obj("area", school ? "" : b.common.caption(f.district), "funDesc", lv.get("funDesc").getAsString(),
                "funInt", f.exp, "schoolInfo", school ? 1 : 0, "city", school ? "" : b.common.caption(f.city),
                "memType", person.memType, "memDesc", "普通会员", "funIcon", "icon/fun" + funLv + ".png",
                "headPic", f.headPic, "frdstatus", status, "moment", hidden(f, me.userId, "moment") ? 1 : 0,
                "memLv", f.memLv, "province", school ? "" : b.common.caption(f.province),
                "school", school ? "" : b.common.caption(f.school), "person", hidden(f, me.userId, "person") ? 1 : 0,
                "grade", school ? "" : gradeCaption(f.grade), "name", f.nickName,
                "funIntEnd", lv.get("funIntEnd").getAsInt(), "funLv", funLv, "qanda", hidden(f, me.userId, "qanda") ? 1 : 0,
                "memIcon", "icon/mem" + f.memLv + ".png", "credit", person.credit);
    }

    private String gradeCaption(String grade) {
        for (JsonElement e : b.seed.getAsJsonArray("grades")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(grade)) return e.getAsJsonObject().get("caption").getAsString();
        }
        return "";
    }

    /** Users whose name holds friendStr, or whose phone is it: [{funDesc, name, headPics, uuid, status}]. */
    private Object searchfrd(Map<String, String> p) {
        User me = b.userById(p.get("userId"));
        String s = p.getOrDefault("friendStr", "").trim();
        if (s.length() == 0) throw new Backend.Fail("请输入要搜索的好友");
        List<Object> list = new ArrayList<>();
        for (User u : b.users.values()) {
            if (u == me || !(u.nickName.contains(s) || u.phone.equals(s))) continue;
            // 0 can add, 1 they asked me, 2 I asked them, 3 friends
            String status = friendsOf(me.userId).contains(u.userId) ? "3" : pending(u.userId, me.userId) ? "1"
                    : pending(me.userId, u.userId) ? "2" : "0";
            list.add(Backend.obj("funDesc", level(u).get("funDesc").getAsString(), "name", u.nickName,
                    "headPics", u.headPic, "uuid", u.userId, "status", status));
        }
        return list;
    }

    /** A friend request to frdId (with applyDesc), waiting until frdId accepts it. */
    private Object makefriend(Map<String, String> p) {
        User me = b.userById(p.get("userId"));
        User f = b.userById(p.get("frdId"));
        if (f == me) throw new Backend.Fail("你不能添加自己为好友");
        if (friendsOf(me.userId).contains(f.userId)) throw new Backend.Fail("你们已经是好友了");
        if (pending(me.userId, f.userId)) throw new Backend.Fail("你已发出好友邀请，正在等待对方回应");
        request(me.userId, f.userId, p.getOrDefault("applyDesc", ""));
        return new Backend.Reply("好友请求已发送", "");
    }

    /** Response{schName, frdList:{"<letter>":[{uuid, headPics, memPy, name}]}}: my school's other students, not yet friends. */
    private Object findalumni(Map<String, String> p) {
        User me = b.userById(p.get("userId"));
        Map<String, List<Object>> groups = new TreeMap<>();
        for (User u : b.users.values()) {
            if (u == me || me.school.length() == 0 || !me.school.equals(u.school) || friendsOf(me.userId).contains(u.userId)
                    || hidden(u, me.userId, "school")) continue;
            groups.computeIfAbsent(group(u), k -> new ArrayList<>()).add(Backend.obj("uuid", u.userId,
                    "headPics", u.headPic, "memPy", person(u.userId).memPy, "name", u.nickName));
        }
        return Backend.obj("schName", b.common.caption(me.school), "frdList", groups);
    }

    /** The requests sent to me, newest first, 20 a page ("[page,20]"): [{name, headPic, applyDesc, frdUuid, frdStatus}]. */
    private Object getaddfriend(Map<String, String> p) {
        User me = b.userById(p.get("userId"));
        List<Request> mine = new ArrayList<>();
        for (Request r : requests) {
            if (r.to.equals(me.userId)) mine.add(0, r);
        }
        int[] w = window(p.get("page"));
        List<Object> list = new ArrayList<>();
        for (Request r : slice(mine, w[0] * w[1], w[0] * w[1] + w[1])) {
            User u = b.userById(r.from);
            list.add(Backend.obj("name", u.nickName, "headPic", u.headPic, "applyDesc", r.applyDesc,
                    "frdUuid", u.userId, "frdStatus", r.accepted ? "1" : "0"));
        }
        return list;
    }

    /** Accepts frdId's request to me: we become friends. */
    private Object addfriend(Map<String, String> p) {
        User me = b.userById(p.get("userId"));
        String from = p.get("frdId");
        if (!pending(from, me.userId)) throw new Backend.Fail("没有该好友请求");
        for (Request r : requests) {
            if ((r.from.equals(from) && r.to.equals(me.userId)) || (r.from.equals(me.userId) && r.to.equals(from))) r.accepted = true;
        }
        befriend(me.userId, from);
        return new Backend.Reply("已添加好友", "");
    }

    private Object delfriend(Map<String, String> p) {
        User me = b.userById(p.get("userId"));
        String f = p.get("frdId");
        friendsOf(me.userId).remove(f);
        friendsOf(f).remove(me.userId);
        return new Backend.Reply("删除好友成功", "");
    }

    // ---- people nearby ----

    /** Keeps my position (locationWd latitude, locationJd longitude) and lists the others near it, nearest first. */
    private Object getNearMan(Map<String, String> p) {
        User me = b.userById(p.get("userId"));
        double[] here = {Double.parseDouble(p.get("locationWd")), Double.parseDouble(p.get("locationJd"))};
        person(me.userId).position = here;
        List<Object[]> near = new ArrayList<>();
        for (Map.Entry<String, Person> e : people.entrySet()) {
            if (e.getKey().equals(me.userId) || e.getValue().position == null) continue;
            double km = km(here, e.getValue().position);
            if (km <= NEAR_KM) near.add(new Object[]{km, b.userById(e.getKey())});
        }
        near.sort((x, y) -> Double.compare((Double) x[0], (Double) y[0]));
        int size = Integer.parseInt(p.getOrDefault("pageSize", "5"));
        int from = Integer.parseInt(p.getOrDefault("currentPage", "0")) * size;
        List<Object> results = new ArrayList<>();
        for (Object[] n : slice(near, from, from + size)) {
            User u = (User) n[1];
            results.add(Backend.obj("obj", Backend.obj("memberName", u.nickName, "headPortrait", u.headPic,
                    "memberUuid", u.userId), "dis", (int) (double) (Double) n[0]));
        }
        return Backend.obj("nearInfoList", Backend.obj("results", results));
    }

    /** Great-circle distance in km. */
    private static double km(double[] a, double[] c) {
        double la1 = Math.toRadians(a[0]), la2 = Math.toRadians(c[0]);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
                + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(c[1] - a[1]) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    // ---- QaApi credit ----

    /** Response{ljsdCount, ljqsCount, ljbsCount, ljwcCount} of the person named by key, counted from the stored questions. */
    private Object credit(Map<String, String> p, String key) {
        User u = b.userById(p.get(key));
        if (hidden(u, p.get("userId"), "qanda")) throw new Backend.Fail("对方设置了隐私权限，你暂无权限查看");
        return b.qa.credit(u.userId);
    }
}
