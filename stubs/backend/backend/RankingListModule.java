// Stand-in for the app's backend, module RankingList: the week, month and year points of students and
// teachers, as stored in the seed, ranked highest first after the asking user's own entry.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class RankingListModule {
    private final Backend b;
    /** Points by userId: week, month, year. */
    private final Map<String, int[]> points = new LinkedHashMap<>();

    RankingListModule(Backend b) {
        this.b = b;
        for (JsonElement e : b.seed.getAsJsonArray("RankingList")) {
            JsonObject s = e.getAsJsonObject();
            points.put(s.get("userId").getAsString(), new int[]{s.get("week").getAsInt(), s.get("month").getAsInt(), s.get("year").getAsInt()});
        }
        b.on("RankingList/queryrankinglist", this::queryrankinglist);
    }

    /** memberType "1" students / "2" teachers, queryType "1" week, "2" month, "3" year: [my entry, the ranking...]. */
    private Object queryrankinglist(Map<String, String> p) {
        User me = b.userById(p.get("userId"));
        int period = Integer.parseInt(p.get("queryType")) - 1;
        int memberType = Integer.parseInt(p.get("memberType"));
        List<Map.Entry<String, int[]>> ranked = new ArrayList<>();
        for (Map.Entry<String, int[]> e : points.entrySet()) {
            if (b.social.person(e.getKey()).memType == memberType) ranked.add(e);
        }
        ranked.sort((x, y) -> y.getValue()[period] - x.getValue()[period]);
        int[] w = SocializingModule.window(p.get("page"));
        List<Object> list = new ArrayList<>();
        list.add(entry(me, points.containsKey(me.userId) ? points.get(me.userId)[period] : 0));
        for (Map.Entry<String, int[]> e : SocializingModule.slice(ranked, w[0], w[1])) {
            list.add(entry(b.userById(e.getKey()), e.getValue()[period]));
        }
        return list;
    }

    private Map<String, Object> entry(User u, int total) {
        JsonObject lv = b.social.level(u);
        String age = "";
        if (u.birthday.length() > 0) {
            String[] ymd = u.birthday.split("-");
            LocalDate born = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
            age = String.valueOf(Period.between(born, LocalDate.now()).getYears());
        }
        return Backend.obj("MFUNLEVEL", lv.get("funLv").getAsInt(), "TOTAL", total, "MUUID", u.userId, "MEMDESC", "普通会员",
                "MLEVEL", u.memLv, "MHEAD", u.headPic, "SEX", "0".equals(u.sex) ? "男性" : "女性", "MNAME", u.nickName,
                "MEMICON", "icon/mem" + u.memLv + ".png", "AGE", age, "FUNDESC", lv.get("funDesc").getAsString());
    }
}
