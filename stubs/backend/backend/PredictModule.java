// Stand-in for the app's backend, module Predict (colleges by source province, a college's batch, the
// regions, the target forecast) and Common's college search by name; seeded from "predict": colleges with
// their admission batch and score line by source province and arts (文) or science (理), and the
// admission lines of the middle schools.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class PredictModule {
    /** The chance at the admission line; each point above or below it moves the chance by POINT. */
    private static final int AT_LINE = 50;
    private static final int POINT = 2;

    /** One college; lines[i] = {source province code, "文"/"理", batch code, score line}. */
    static class College {
        String code;
        String name;
        String py;
        final List<String[]> lines = new ArrayList<>();

        String[] line(String province, String subject) {
            for (String[] l : lines) {
                if (l[0].equals(province) && l[1].equals(subject)) return l;
            }
            return null;
        }
    }

    private final Backend b;
    private final List<College> colleges = new ArrayList<>();
    /** Middle school code -> admission line. */
    private final Map<String, Integer> schoolLines = new LinkedHashMap<>();

    PredictModule(Backend b) {
        this.b = b;
        JsonObject seed = b.seed.getAsJsonObject("predict");
        for (JsonElement e : seed.getAsJsonArray("colleges")) {
            JsonObject s = e.getAsJsonObject();
            College c = new College();
            c.code = s.get("code").getAsString();
            c.name = s.get("name").getAsString();
            c.py = s.get("py").getAsString();
            for (JsonElement l : s.getAsJsonArray("lines")) {
                JsonArray a = l.getAsJsonArray();
                c.lines.add(new String[]{a.get(0).getAsString(), a.get(1).getAsString(), a.get(2).getAsString(), a.get(3).getAsString()});
            }
            colleges.add(c);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("schoolLines").entrySet()) {
            schoolLines.put(e.getKey(), e.getValue().getAsInt());
        }
        b.on("Predict/getcolgbypr", this::getcolgbypr);
        b.on("Predict/getbatchbycol", this::getbatchbycol);
        b.on("Predict/getregion", this::getregion);
        b.on("Predict/topredict", this::topredict);
        b.on("Common/getschoolbyname", p -> byName(p, false));
        b.on("Common/v1/getschoolbyname", p -> byName(p, true));
    }

    /** sourceProvince, wlSubject ("1" 文, "2" 理). Response{colgList:{"A":[{collegePy, collegeCode, collegeName}], ...}}. */
    private Object getcolgbypr(Map<String, String> p) {
        String subject = subject(p.get("wlSubject"), "1");
        Map<String, List<Object>> byLetter = new TreeMap<>();
        for (College c : colleges) {
            if (c.line(p.get("sourceProvince"), subject) == null) continue;
            byLetter.computeIfAbsent(c.py, k -> new ArrayList<>()).add(college(c));
        }
        return Backend.obj("colgList", byLetter);
    }

    /** targetSchool, sourceProvince, wlSubject ("1" 文, "2" 理). Response:[{caption, code}], [] when it admits none. */
    private Object getbatchbycol(Map<String, String> p) {
        College c = college(p.get("targetSchool"));
        String[] line = c.line(p.get("sourceProvince"), subject(p.get("wlSubject"), "1"));
        List<Object> batches = new ArrayList<>();
        for (JsonElement e : b.seed.getAsJsonArray("batches")) {
            JsonObject batch = e.getAsJsonObject();
            if (line != null && batch.get("code").getAsString().equals(line[2])) {
                batches.add(Backend.obj("caption", batch.get("caption").getAsString(), "code", line[2]));
            }
        }
        return batches;
    }

    /** Response:[{"<province>":[{"<city>":[{caption, code}]}]}]: the areas under their city and province. */
    private Object getregion(Map<String, String> p) {
        List<Object> provinces = new ArrayList<>();
        for (JsonElement pr : b.seed.getAsJsonArray("provinces")) {
            List<Object> cities = new ArrayList<>();
            for (JsonElement ci : pr.getAsJsonObject().getAsJsonArray("cities")) {
                List<Object> areas = new ArrayList<>();
                for (JsonElement ar : ci.getAsJsonObject().getAsJsonArray("areas")) {
                    areas.add(Backend.obj("caption", caption(ar), "code", ar.getAsJsonObject().get("code").getAsString()));
                }
                cities.add(Backend.obj(caption(ci), areas));
            }
            provinces.add(Backend.obj(caption(pr), cities));
        }
        return provinces;
    }

    /**
     * userId, targetScore, then grades "2": targetSchool (college), sourceProvince, wlSubject ("1" 理, "2" 文);
     * or grades "1": targetSchool (middle school), area. Response{percentage}: a whole number 0..100, AT_LINE
     * at the school's line.
     */
    private Object topredict(Map<String, String> p) {
        b.userById(p.get("userId"));
        double score;
        try {
            score = Double.parseDouble(p.get("targetScore"));
        } catch (NullPointerException | NumberFormatException e) {
            throw new Backend.Fail("请输入正确的分数");
        }
        int line;
        if ("2".equals(p.get("grades"))) {
            String[] l = college(p.get("targetSchool")).line(p.get("sourceProvince"), subject(p.get("wlSubject"), "2"));
            if (l == null) throw new Backend.Fail("该学校在该生源地暂未招生");
            line = Integer.parseInt(l[3]);
        } else {
            Integer l = schoolLines.get(p.get("targetSchool"));
            if (l == null) throw new Backend.Fail("该学校暂无录取分数线");
            line = l;
        }
        long percentage = Math.round(AT_LINE + (score - line) * POINT);
        return new Backend.Reply("预测成功", Backend.obj("percentage", String.valueOf(Math.max(0, Math.min(100, percentage)))));
    }

    /**
     * parameter (part of the name), page "[start,end]"; v1 also province and wlsubject ("1" 文, "2" 理): only the
     * colleges admitting from there. Response:[{collegeName, collegeCode}], "" when none.
     */
    private Object byName(Map<String, String> p, boolean v1) {
        String part = p.get("parameter") == null ? "" : p.get("parameter").trim();
        String[] window = p.get("page") == null ? new String[]{"0", "10"} : p.get("page").replaceAll("[\\[\\] ]", "").split(",");
        List<Object> found = new ArrayList<>();
        int i = 0;
        for (College c : colleges) {
            if (part.length() == 0 || !c.name.contains(part)) continue;
            if (v1 && c.line(p.get("province"), subject(p.get("wlsubject"), "1")) == null) continue;
            if (i >= Integer.parseInt(window[0]) && i < Integer.parseInt(window[1])) {
                found.add(Backend.obj("collegeName", c.name, "collegeCode", c.code));
            }
            i++;
        }
        return found.isEmpty() ? "" : found;
    }

    College college(String code) {
        for (College c : colleges) {
            if (c.code.equals(code)) return c;
        }
        throw new Backend.Fail("没有该学校");
    }

    private static Object college(College c) {
        return Backend.obj("collegePy", c.py, "collegeCode", c.code, "collegeName", c.name);
    }

    /** "文" or "理" for a subject code; arts is the code given as artsCode (the endpoints differ). */
    private static String subject(String code, String artsCode) {
        return artsCode.equals(code) ? "文" : "理";
    }

    private static String caption(JsonElement e) {
        return e.getAsJsonObject().get("caption").getAsString();
    }
}
