// Stand-in for the app's backend, module RankingList: the week, month and year points of students (their
// check-ins and the questions they asked) and of teachers (the questions they answered), counted from what
// the other modules store with its dates, ranked highest first after the asking user's own entry.
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class RankingListModule {
    /** Points a check-in brings, and a question asked or answered. */
    private static final int SIGN_POINTS = 10, QUESTION_POINTS = 20;
    private final Backend b;

    RankingListModule(Backend b) {
        this.b = b;
        b.on("RankingList/queryrankinglist", this::queryrankinglist);
    }

    /**
     * memberType "1" students / "2" teachers (users and the question seed's members), queryType "1" the last
     * week, "2" month, "3" year: [my entry, the ranking...].
     */
    private Object queryrankinglist(Map<String, String> p) {
        User me = b.userById(p.get("userId"));
        String type = p.get("memberType");
        LocalDate today = LocalDate.now();
        LocalDate before = "1".equals(p.get("queryType")) ? today.minusWeeks(1)
                : "2".equals(p.get("queryType")) ? today.minusMonths(1) : today.minusYears(1);
        Map<String, Integer> points = new LinkedHashMap<>();
        for (User u : b.users.values()) {
            if (String.valueOf(b.social.person(u.userId).memType).equals(type)) points.put(u.userId, 0);
        }
        for (String uuid : b.qa.members(type)) points.put(uuid, 0);
        for (User u : b.users.values()) {
            for (LocalDate day : u.signs) {
                if ("1".equals(type) && day.isAfter(before)) points.computeIfPresent(u.userId, (k, v) -> v + SIGN_POINTS);
            }
        }
        b.qa.activity(type, (uuid, day) -> {
            if (day.isAfter(before)) points.computeIfPresent(uuid, (k, v) -> v + QUESTION_POINTS);
        });
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(points.entrySet());
        ranked.sort((x, y) -> y.getValue() - x.getValue());
        int[] w = SocializingModule.window(p.get("page"));
        List<Object> list = new ArrayList<>();
        list.add(entry(me.userId, points.getOrDefault(me.userId, 0)));
        for (Map.Entry<String, Integer> e : SocializingModule.slice(ranked, w[0], w[1])) list.add(entry(e.getKey(), e.getValue()));
        return list;
    }

    /** A user with its level, sex and age; a member of the question seed with its name, level and picture. */
    private Map<String, Object> entry(String uuid, int total) {
        Map<String, Object> m = b.qa.member(uuid);
        User u = b.users.get(uuid);
        JsonObject lv = u == null ? null : b.social.level(u);
        String age = "";
        if (u != null && u.birthday.length() > 0) {
            String[] ymd = u.birthday.split("-");
            LocalDate born = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
            age = String.valueOf(Period.between(born, LocalDate.now()).getYears());
        }
        return Backend.obj("MFUNLEVEL", lv == null ? m.get("memberLevel") : lv.get("funLv").getAsInt(), "TOTAL", total,
                "MUUID", uuid, "MEMDESC", "普通会员", "MLEVEL", m.get("memberLevel"), "MHEAD", m.get("headPortrait"),
                "SEX", u == null ? "" : "0".equals(u.sex) ? "男性" : "女性", "MNAME", m.get("memberName"),
                "MEMICON", "icon/mem" + m.get("memberLevel") + ".png", "AGE", age, "FUNDESC", lv == null ? b.qa.levelName(uuid) : lv.get("funDesc").getAsString());
    }
}
