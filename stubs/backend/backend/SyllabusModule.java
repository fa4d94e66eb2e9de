// Stand-in for the app's backend, module Vita, its timetable part: one timetable per user and course type
// (its id is crsId), a lesson per slot (weekday, section, morning or afternoon); seeded from "syllabus".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

class SyllabusModule {
    /** One timetable; lessons keyed by slot "weekDay-crsNum-time". */
    static class Timetable {
        String crsId;
        String userId;
        String courseType;
        final Map<String, Map<String, Object>> lessons = new LinkedHashMap<>();
    }

    private final Backend b;
    private final Map<String, Timetable> timetables = new LinkedHashMap<>();
    private int nextId = 1;

    SyllabusModule(Backend b) {
        this.b = b;
        for (JsonElement e : b.seed.getAsJsonArray("syllabus")) {
            JsonObject s = e.getAsJsonObject();
            put(timetable(s.get("userId").getAsString(), "1"), s);
        }
        b.on("Vita/getsyllabus", this::getsyllabus);
        b.on("Vita/savesyllabus", p -> change(p, true));
        b.on("Vita/delsyllabus", p -> change(p, false));
    }

    /** userId, courseType. Response{crsId, courseList:[{crsId, crsNum, crsName, crsTea, crsDesc, weekDay, time, crsImage}]}. */
    private Object getsyllabus(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        Timetable t = timetable(u.userId, p.get("courseType"));
        return Backend.obj("crsId", t.crsId, "courseList", new ArrayList<>(t.lessons.values()));
    }

    /**
     * userId, crsId (the user's timetable), CourseJson [{weekDay, crsNumber, meridiem, crsName}]: save puts
     * each lesson in its slot (a lesson already there is renamed), delete takes the slot's lesson out.
     */
    private Object change(Map<String, String> p, boolean save) {
        User u = b.userById(p.get("userId"));
        Timetable t = null;
        for (Timetable x : timetables.values()) {
            if (x.crsId.equals(p.get("crsId")) && x.userId.equals(u.userId)) t = x;
        }
        if (t == null) throw new Backend.Fail("课程表不存在");
        JsonArray lessons;
        try {
            lessons = JsonParser.parseString(p.get("CourseJson")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Backend.Fail("课程数据有误");
        }
        for (JsonElement e : lessons) {
            JsonObject c = e.getAsJsonObject();
            String slot = slot(c);
            if (save) {
                put(t, c);
            } else if (t.lessons.remove(slot) == null) {
                throw new Backend.Fail("该时间没有课程");
            }
        }
        return new Backend.Reply(save ? "保存成功" : "删除成功", "");
    }

    private Timetable timetable(String userId, String courseType) {
        String key = userId + "/" + courseType;
        Timetable t = timetables.get(key);
        if (t == null) {
            t = new Timetable();
            t.crsId = "CRS" + String.format("%06d", nextId++);
            t.userId = userId;
            t.courseType = courseType;
            timetables.put(key, t);
        }
        return t;
    }

    /** A lesson needs a name, a weekday 1-7, a section 1-6 and 1 (morning) or 2 (afternoon). */
    private void put(Timetable t, JsonObject c) {
        String name = text(c, "crsName").trim();
        if (name.length() == 0) throw new Backend.Fail("请输入课程名称");
        t.lessons.put(slot(c), Backend.obj("crsId", t.crsId, "crsNum", text(c, "crsNumber"), "crsName", name,
                "crsTea", "", "crsDesc", "", "weekDay", text(c, "weekDay"), "time", text(c, "meridiem"), "crsImage", ""));
    }

    private static String slot(JsonObject c) {
        if (!in(text(c, "weekDay"), 7) || !in(text(c, "crsNumber"), 6) || !in(text(c, "meridiem"), 2)) {
            throw new Backend.Fail("上课时间有误");
        }
        return text(c, "weekDay") + "-" + text(c, "crsNumber") + "-" + text(c, "meridiem");
    }

    private static boolean in(String value, int max) {
        return value.matches("[1-9]") && Integer.parseInt(value) <= max;
    }

    private static String text(JsonObject c, String key) {
        return c.has(key) && !c.get(key).isJsonNull() ? c.get(key).getAsString() : "";
    }
}
