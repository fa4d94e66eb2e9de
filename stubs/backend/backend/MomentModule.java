// Stand-in for the app's backend, module moment (最美瞬间): each user has one moment album ("greatId") of
// pictures and videos, which others browse and like (once each); the owner adds uploads and deletes them.
// Uploads are served under the media path; a video gets a .mp4 path and a cover picture path.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MomentModule {
    /** An item's "year": its time, which also names it in delmoment. */
    private static final DateTimeFormatter YEAR = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class Album {
        String greatId, memId;
        /** Newest first. */
        final List<Item> items = new ArrayList<>();
        final Set<String> praisedBy = new LinkedHashSet<>();
        /** When it last got an item (a running number); greattime lists the latest first. */
        int updated;
    }

    static class Item {
        String year, fileType, imageUrl, videoUrl = "";
    }

    private final Backend b;
    private final Map<String, Album> albums = new HashMap<>();
    private int nextGreatId = 1;
    private int nextFile = 1;
    private int updates;

    MomentModule(Backend b) {
        this.b = b;
        byte[] clip = clip();
        for (JsonElement e : b.seed.getAsJsonObject("moment").getAsJsonArray("albums")) {
            JsonObject s = e.getAsJsonObject();
            Album album = album(s.get("userId").getAsString());
            for (JsonElement by : s.getAsJsonArray("praisedBy")) album.praisedBy.add(by.getAsString());
            for (JsonElement i : s.getAsJsonArray("items")) {
                JsonObject si = i.getAsJsonObject();
                Item item = add(album, si.get("fileType").getAsString(), si.get("imageUrl").getAsString(),
                        LocalDateTime.now().minusDays(si.get("daysAgo").getAsLong()));
                if (si.has("videoUrl")) {
                    item.videoUrl = si.get("videoUrl").getAsString();
                    b.web.files.put("/" + item.videoUrl, clip);
                }
            }
        }
        b.on("moment/greattime", this::greattime);
        b.on("moment/greattimebyid", this::greattimebyid);
        b.on("moment/applypraise", this::applypraise);
        b.on("moment/delmoment", this::delmoment);
        b.on("moment/addmoment", this::addmoment);
    }

    /** The seed's sample video (a 1 s solid-colour clip). */
    private static byte[] clip() {
        try {
            InputStream in = MomentModule.class.getClassLoader().getResourceAsStream("backend/media/clip.mp4");
            if (in == null) in = new FileInputStream(new File("stubs/backend/backend/media/clip.mp4"));
            return Backend.readAll(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The user's album, made on first use. */
    private Album album(String memId) {
        return albums.computeIfAbsent(memId, k -> {
            Album a = new Album();
            a.greatId = String.valueOf(nextGreatId++);
            a.memId = memId;
            return a;
        });
    }

    private Album byGreatId(String greatId) {
        for (Album a : albums.values()) {
            if (a.greatId.equals(greatId)) return a;
        }
        throw new Backend.Fail("瞬间不存在");
    }

    /** A new newest item; its year is its time, moved on by seconds until no other item of the album has it. */
    private Item add(Album album, String fileType, String imageUrl, LocalDateTime time) {
        Item item = new Item();
        item.fileType = fileType;
        item.imageUrl = imageUrl;
        for (boolean taken = true; taken; time = time.plusSeconds(1)) {
            item.year = YEAR.format(time);
            taken = false;
            for (Item other : album.items) taken |= other.year.equals(item.year);
        }
        album.items.add(0, item);
        album.updated = ++updates;
        return item;
    }

    /** "1" liked, "2" not, "3" the viewer's own. */
    private static String praiseStatus(Album album, String viewerId) {
        return album.memId.equals(viewerId) ? "3" : album.praisedBy.contains(viewerId) ? "1" : "2";
    }

    /** Response{momentList:[...]}: the albums with items, latest first, each shown by its newest item. */
    private Object greattime(Map<String, String> p) {
        User me = b.userById(p.get("userId"));
        List<Album> shown = new ArrayList<>();
        for (Album a : albums.values()) {
            if (!a.items.isEmpty() && !SocializingModule.hidden(b.userById(a.memId), me.userId, "moment")) shown.add(a);
        }
        shown.sort((x, y) -> y.updated - x.updated);
        int[] w = SocializingModule.window(p.get("page"));
        List<Object> list = new ArrayList<>();
        for (Album a : SocializingModule.slice(shown, w[0], w[1])) {
            User u = b.userById(a.memId);
            Item newest = a.items.get(0);
            String status = praiseStatus(a, me.userId);
            list.add(Backend.obj("greatId", a.greatId, "praiseNum", String.valueOf(a.praisedBy.size()), "memId", a.memId,
                    "PRSSTATUS", status, "prsStatus", status, "fileType", newest.fileType, "imageUrl", newest.imageUrl,
                    "name", u.nickName, "headPic", u.headPic, "funDesc", b.social.level(u).get("funDesc").getAsString()));
        }
        return Backend.obj("momentList", list);
    }

    /**
     * memId's album: greatId (even with no items yet), likes, and its items in the window "page": [] when none, ""
     * for one's own album (BuautifulMomentMeActivity reads "" as the end; the other screens read an array).
     */
    private Object greattimebyid(Map<String, String> p) {
        User me = b.userById(p.get("userId"));
        User owner = b.userById(p.get("memId"));
        Album a = album(owner.userId);
        List<Object> list = new ArrayList<>();
        if (!SocializingModule.hidden(owner, me.userId, "moment")) {
            int[] w = SocializingModule.window(p.get("page"));
            for (Item item : SocializingModule.slice(a.items, w[0], w[1])) {
                list.add(Backend.obj("fileType", item.fileType, "year", item.year, "imageUrl", item.imageUrl, "videoUrl", item.videoUrl));
            }
        }
        return Backend.obj("greatId", a.greatId, "praiseNum", String.valueOf(a.praisedBy.size()),
                "prsStatue", praiseStatus(a, me.userId), "funEnd", b.social.level(owner).get("funIntEnd").getAsString(),
                "amount", String.valueOf(a.items.size()), "headPic", owner.headPic, "name", owner.nickName,
                "moment", list.isEmpty() && owner == me ? "" : list);
    }

    /** greatId; type "1" like (once), "2" take it back, none: the one that applies. */
    private Object applypraise(Map<String, String> p) {
        User me = b.userById(p.get("userId"));
        Album a = byGreatId(p.get("greatId"));
        if (a.memId.equals(me.userId)) throw new Backend.Fail("你不能给自己点赞");
        String type = p.containsKey("type") ? p.get("type") : a.praisedBy.contains(me.userId) ? "2" : "1";
        if ("1".equals(type)) {
            if (!a.praisedBy.add(me.userId)) throw new Backend.Fail("你已经赞过了");
            return new Backend.Reply("赞+1", "");
        }
        if (!a.praisedBy.remove(me.userId)) throw new Backend.Fail("你还没有赞过");
        return new Backend.Reply("您已取消赞", "");
    }

    /** Deletes the items of my album named in year ("a&b"). */
    private Object delmoment(Map<String, String> p) {
        User me = b.userById(p.get("userId"));
        Album a = byGreatId(p.get("greatId"));
        if (!a.memId.equals(me.userId)) throw new Backend.Fail("只能删除自己的瞬间");
        List<String> years = List.of(p.getOrDefault("year", "").split("&"));
        a.items.removeIf(item -> years.contains(item.year));
        return new Backend.Reply("删除成功", "");
    }

    /** greatId, fileType "1" picture or "2" video, file (Base64): a new item of my album. */
    private Object addmoment(Map<String, String> p) {
        User me = b.userById(p.get("userId"));
        Album a = byGreatId(p.get("greatId"));
        if (!a.memId.equals(me.userId)) throw new Backend.Fail("只能在自己的瞬间里添加");
        String file = p.getOrDefault("file", "");
        if (file.length() == 0) throw new Backend.Fail("请选择图片或视频");
        String dir = "moment/" + me.userId;
        String name = String.valueOf(nextFile++);
        if ("2".equals(p.get("fileType"))) {
            Item item = add(a, "2", dir + "/" + name + ".png", LocalDateTime.now());
            item.videoUrl = dir + "/" + name + ".mp4";
            b.web.files.put("/" + item.videoUrl, Base64.getMimeDecoder().decode(file));
        } else {
            add(a, "1", b.social.store(dir, name, file), LocalDateTime.now());
        }
        return new Backend.Reply("添加成功", "");
    }
}
