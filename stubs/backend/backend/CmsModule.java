// Stand-in for the app's backend: socializing/getcms, the education news (type 1) and the events (type 2)
// from the seed ("cms"), newest first. An event's state follows its dates; its page and cover are full
// addresses on this server (images from WebModule). The article and event pages show the record's title,
// time and text.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.InetAddress;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class CmsModule {
    private final Backend b;

    CmsModule(Backend b) {
        this.b = b;
        b.on("socializing/getcms", this::getcms);
        b.web.serve("/app/education/", path -> page(path, "articles", "升学资讯"));
        b.web.serve("/app/action/", path -> page(path, "events", "活动详情"));
    }

    /** app/education/{id}.do (an article) or app/action/{id}.do (an event): its title, time and text. */
    private String page(String path, String list, String what) {
        String id = path.substring(path.lastIndexOf('/') + 1).replace(".do", "");
        for (JsonElement e : b.seed.getAsJsonObject("cms").getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(id)) {
                return WebModule.html(o.get("title").getAsString(), "<p>" + WebModule.esc(o.get("artTime").getAsString())
                        + "</p><p>" + WebModule.esc(o.get("text").getAsString()) + "</p>");
            }
        }
        return WebModule.html(what, "<p>没有该内容</p>");
    }

    /**
     * type "1": Response:[{id, title, artTime, furl, coverPhoto (key)}]; type "2": Response:[{id, title, artTime,
     * artStatus ("1" not started, "2" running, "3" ended), artDesc, artUrl, author, coverPhoto (full address),
     * furl, categoryId}]; page "[start,end]"; "" when the page is past the end.
     */
    private Object getcms(Map<String, String> p) {
        b.userById(p.get("userId"));
        boolean events = "2".equals(p.get("type"));
        if (!events && !"1".equals(p.get("type"))) throw new Backend.Fail("类型错误");
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : b.seed.getAsJsonObject("cms").getAsJsonArray(events ? "events" : "articles")) {
            items.add(e.getAsJsonObject());
        }
        items.sort(Comparator.comparing((JsonObject o) -> o.get("artTime").getAsString()).reversed());
        String[] page = p.getOrDefault("page", "[0,20]").replaceAll("[\\[\\] ]", "").split(",");
        int start = Math.min(Integer.parseInt(page[0]), items.size());
        int end = Math.min(Integer.parseInt(page[1]), items.size());
        if (start >= end) return "";
        String site = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + b.port() + "/";
        List<Object> out = new ArrayList<>();
        for (JsonObject o : items.subList(start, end)) {
            if (!events) {
                out.add(Backend.obj("id", o.get("id").getAsString(), "title", o.get("title").getAsString(),
                        "artTime", o.get("artTime").getAsString(), "furl", "", "coverPhoto", o.get("coverPhoto").getAsString()));
                continue;
            }
            LocalDate today = LocalDate.now();
            String status = today.isBefore(LocalDate.parse(o.get("start").getAsString())) ? "1"
                    : today.isAfter(LocalDate.parse(o.get("end").getAsString())) ? "3" : "2";
            int id = o.get("id").getAsInt();
            out.add(Backend.obj("id", id, "title", o.get("title").getAsString(), "artTime", o.get("artTime").getAsString(),
                    "artStatus", status, "artDesc", o.get("artDesc").getAsString(), "artUrl", site + "app/action/" + id + ".do",
                    "author", o.get("author").getAsString(), "coverPhoto", site + "cms/action" + id + ".png", "furl", "",
                    "categoryId", o.get("categoryId").getAsString()));
        }
        return out;
    }
}
