// Stand-in for the app's backend, modules Subject and Exam: the subjects (the seed's common ones plus the
// ones a user names), the exam scores users record, their trend by subject and date range, and one
// subject's list; seeded from the keys "subjects" and "exams".
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ExamModule {
    /** Dates as the app sends them: "yyyy-M-d" from its pickers, "yyyy-MM-dd" computed; both parse. */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-M-d");

    /** One recorded exam score. */
    static class Exam {
        String userId;
        String subject;
        double score;
        double total;
        LocalDate date;
    }

    private final Backend b;
    /** SUBUUID -> SUBNAME of the seed's subjects, offered to every user. */
    private final Map<String, String> common = new LinkedHashMap<>();
    /** The subjects each user named through customsubmitexam: userId -> (SUBUUID -> SUBNAME). */
    private final Map<String, Map<String, String>> own = new HashMap<>();
    private final List<Exam> exams = new ArrayList<>();
    private int nextSubject = 1;

    ExamModule(Backend b) {
        this.b = b;
        for (JsonElement e : b.seed.getAsJsonArray("subjects")) {
            JsonObject s = e.getAsJsonObject();
            common.put(s.get("SUBUUID").getAsString(), s.get("SUBNAME").getAsString());
        }
        for (JsonElement e : b.seed.getAsJsonArray("exams")) {
            JsonObject s = e.getAsJsonObject();
            Exam x = new Exam();
            x.userId = s.get("userId").getAsString();
            x.subject = s.get("subject").getAsString();
            x.score = s.get("score").getAsDouble();
            x.total = s.get("papertotal").getAsDouble();
            x.date = LocalDate.now().minusDays(s.get("daysAgo").getAsInt());
            exams.add(x);
        }
        b.on("Subject/getsubjectinfo", this::getsubjectinfo);
        b.on("Exam/defaultsubmitexam", this::defaultsubmitexam);
        b.on("Exam/customsubmitexam", this::customsubmitexam);
        b.on("Exam/getexamtrend", this::getexamtrend);
        b.on("Exam/getexam", this::getexam);
    }

    /** Top-level subjects:[{SUBNAME, SUBUUID}] beside an empty Response: the common ones, then the user's own. */
    private Object getsubjectinfo(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        List<Object> subjects = new ArrayList<>();
        for (Map.Entry<String, String> s : subjects(u.userId).entrySet()) {
            subjects.add(Backend.obj("SUBNAME", s.getValue(), "SUBUUID", s.getKey()));
        }
        return new Backend.Reply("科目获取成功", "").top("subjects", subjects);
    }

    /** userId, subject (SUBUUID), papertotal, score, examDate. */
    private Object defaultsubmitexam(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        if (!subjects(u.userId).containsKey(p.get("subject"))) throw new Backend.Fail("科目不存在");
        Exam x = check(u, p);
        x.subject = p.get("subject");
        exams.add(x);
        return new Backend.Reply("成绩提交成功", "");
    }

    /** userId, subjectname (a subject of the user's own, made on first use), papertotal, score, examDate. */
    private Object customsubmitexam(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        String name = p.get("subjectname") == null ? "" : p.get("subjectname").trim();
        if (name.length() == 0) throw new Backend.Fail("请输入科目名称");
        String subject = null;
        for (Map.Entry<String, String> s : subjects(u.userId).entrySet()) {
            if (s.getValue().equals(name)) subject = s.getKey();
        }
        Exam x = check(u, p);
        if (subject == null) {
            subject = "sub-own-" + nextSubject++;
            own.computeIfAbsent(u.userId, k -> new LinkedHashMap<>()).put(subject, name);
        }
        x.subject = subject;
        exams.add(x);
        return new Backend.Reply("成绩提交成功", "");
    }

    /**
     * userId, subject ("" all, else a SUBUUID), startTime, endTime (either may be "": no bound).
     * Response{SUBUUID: [{subname, subuuid, score, eTime}]}: one list per subject with scores in the range,
     * oldest first; score is the percentage of the paper total (the chart's axis ends at 100).
     */
    private Object getexamtrend(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        String subject = p.get("subject") == null ? "" : p.get("subject");
        LocalDate start = date(p.get("startTime"), "开始时间有误");
        LocalDate end = date(p.get("endTime"), "结束时间有误");
        Map<String, String> names = subjects(u.userId);
        Map<String, List<Object>> trend = new LinkedHashMap<>();
        for (Exam x : sorted(u.userId, true)) {
            if (subject.length() > 0 && !subject.equals(x.subject)) continue;
            if (start != null && x.date.isBefore(start) || end != null && x.date.isAfter(end)) continue;
            trend.computeIfAbsent(x.subject, k -> new ArrayList<>()).add(Backend.obj("subname", names.get(x.subject),
                    "subuuid", x.subject, "score", number(Math.round(x.score * 1000 / x.total) / 10.0),
                    "eTime", x.date.toString()));
        }
        return new Backend.Reply(trend.isEmpty() ? "暂无成绩" : "获取成功", trend);
    }

    /** userId, subject (SUBUUID), paging "[start,end]". Response:[{examDate, totalScore, score}], newest first; "" past the end. */
    private Object getexam(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        String[] window = p.get("paging") == null ? new String[0] : p.get("paging").replaceAll("[\\[\\] ]", "").split(",");
        if (window.length != 2) throw new Backend.Fail("分页参数有误");
        int from = Integer.parseInt(window[0]);
        int to = Integer.parseInt(window[1]);
        List<Object> rows = new ArrayList<>();
        int i = 0;
        for (Exam x : sorted(u.userId, false)) {
            if (!x.subject.equals(p.get("subject"))) continue;
            if (i >= from && i < to) {
                rows.add(Backend.obj("examDate", x.date.toString(), "totalScore", number(x.total), "score", number(x.score)));
            }
            i++;
        }
        return rows.isEmpty() ? "" : rows;
    }

    private Map<String, String> subjects(String userId) {
        Map<String, String> all = new LinkedHashMap<>(common);
        if (own.containsKey(userId)) all.putAll(own.get(userId));
        return all;
    }

    /** A score needs a number within the paper total and a date no later than today. */
    private Exam check(User u, Map<String, String> p) {
        Exam x = new Exam();
        x.userId = u.userId;
        try {
            x.score = Double.parseDouble(p.get("score"));
            x.total = Double.parseDouble(p.get("papertotal"));
        } catch (NullPointerException | NumberFormatException e) {
            throw new Backend.Fail("请输入成绩和总分");
        }
        if (x.total <= 0 || x.score < 0) throw new Backend.Fail("成绩有误");
        if (x.score > x.total) throw new Backend.Fail("成绩不能大于总分");
        x.date = date(p.get("examDate"), "请选择考试时间");
        if (x.date == null) throw new Backend.Fail("请选择考试时间");
        if (x.date.isAfter(LocalDate.now())) throw new Backend.Fail("考试时间不能晚于今天");
        return x;
    }

    /** The user's exams by date, oldest or newest first. */
    private List<Exam> sorted(String userId, boolean oldestFirst) {
        List<Exam> mine = new ArrayList<>();
        for (Exam x : exams) {
            if (x.userId.equals(userId)) mine.add(x);
        }
        mine.sort((x, y) -> oldestFirst ? x.date.compareTo(y.date) : y.date.compareTo(x.date));
        return mine;
    }

    /** null for an absent or empty date; refuses one that does not parse. */
    private static LocalDate date(String s, String errMsg) {
        if (s == null || s.length() == 0) return null;
        try {
            return LocalDate.parse(s, DATE);
        } catch (DateTimeParseException e) {
            throw new Backend.Fail(errMsg);
        }
    }

    /** 80.0 -> "80", 86.7 -> "86.7". */
    private static String number(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
