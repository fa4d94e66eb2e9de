// Stand-in for the app's backend, module Evaluation (教育指引): the goal school and score of an evaluation,
// the character (xg) and ability (nl) tests from the seed and their answers, the report order, its payment
// (Fund/payorder for report orders), the report history and a paid report's page (the evaluation it was made from).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class EvaluationModule {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter ORDER = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /** The evaluation a user is taking: set by savetargetscore, filled by the tests, dropped by reseteval. */
    static class Eval {
        Map<String, String> target = new LinkedHashMap<>();
        /** The character type code (the option value of the last xg question), null until the test is done. */
        String character;
        /** Right answers of the ability test, -1 until it is done. */
        int ability = -1;
        Report report;
    }

    /** A report order of an evaluation; the report is ready once it is paid. */
    static class Report {
        Eval eval;
        String orderNo;
        String amount;
        String repTime;
        boolean paid;
        String payTime;
        String payMethod;
    }

    private final Backend b;
    private final JsonObject seed;
    private final Map<String, Eval> evals = new HashMap<>();
    /** Report orders by userId, oldest first. */
    private final Map<String, List<Report>> reports = new HashMap<>();
    private int orders;

    EvaluationModule(Backend b) {
        this.b = b;
        seed = b.seed.getAsJsonObject("evaluation");
        b.on("Evaluation/savetargetscore", this::savetargetscore);
        b.on("Evaluation/evaluatingjxrgbyid", this::evaluatingjxrgbyid);
        b.on("Evaluation/jxrgsubmitanswers", this::jxrgsubmitanswers);
        b.on("Evaluation/generatereport", this::generatereport);
        b.on("Evaluation/historyreport", this::historyreport);
        b.on("Evaluation/reseteval", this::reseteval);
        // Report orders are paid through Fund/payorder.
        b.fund.orderOwners.add(this::payorder);
        b.web.serve("/report/guidance/", this::reportPage);
    }

    /**
     * memberType ("1" self, "3" someone else), grades ("1" middle, "2" high school), targetcode, score; middle
     * school: area (the target school must be in it); high school: province (source), sciencefocus. Starts a
     * new evaluation.
     */
    private Object savetargetscore(Map<String, String> p) {
        b.userById(p.get("userId"));
        String grades = p.get("grades");
        String targetcode = p.get("targetcode");
        if (targetcode == null || targetcode.length() == 0) throw new Backend.Fail("请选择目标学校");
        if ("1".equals(grades)) {
            if (!inArea(targetcode, p.get("area"))) throw new Backend.Fail("目标学校不在所选地区");
        } else if ("2".equals(grades)) {
            if (b.common.caption(p.get("province")).length() == 0) throw new Backend.Fail("请选择生源地");
        } else {
            throw new Backend.Fail("请选择初中或高中");
        }
        try {
            if (Integer.parseInt(p.get("score")) < 0) throw new Backend.Fail("成绩不能为负");
        } catch (NumberFormatException e) {
            throw new Backend.Fail("请输入正确的成绩");
        }
        Eval eval = new Eval();
        for (String key : new String[]{"memberType", "grades", "targetcode", "area", "province", "sciencefocus", "score"}) {
            if (p.containsKey(key)) eval.target.put(key, p.get(key));
        }
        evals.put(p.get("userId"), eval);
        return new Backend.Reply("保存成功", "");
    }

    /** type xg or nl: Response:[question], as the seed holds them. */
    private Object evaluatingjxrgbyid(Map<String, String> p) {
        evalOf(p.get("userId"));
        String type = p.get("type");
        if (!"xg".equals(type) && !"nl".equals(type)) throw new Backend.Fail("测试类型错误");
        return seed.getAsJsonArray(type);
    }

    /**
     * type, answer (a JSON object): xg {"<QUESTIONCODE of the last question>":"<option value>"} gives the
     * character; nl {"<NLQECODE>":"<ANOPVALUE>"} must answer every question and gives the ability score.
     */
    private Object jxrgsubmitanswers(Map<String, String> p) {
        Eval eval = evalOf(p.get("userId"));
        JsonObject answer;
        try {
            answer = JsonParser.parseString(p.get("answer")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Backend.Fail("答案格式错误");
        }
        if ("xg".equals(p.get("type"))) {
            for (JsonElement q : seed.getAsJsonArray("xg")) {
                JsonObject question = q.getAsJsonObject();
                if (question.get("XGTESTTYPE").getAsInt() != 5 || !answer.has(question.get("QUESTIONCODE").getAsString())) continue;
                String value = answer.get(question.get("QUESTIONCODE").getAsString()).getAsString();
                if (option(question, value) == null) throw new Backend.Fail("答案不在选项中");
                eval.character = value;
                return new Backend.Reply("提交成功", "");
            }
            throw new Backend.Fail("性格测试还没有做完");
        }
        if ("nl".equals(p.get("type"))) {
            int right = 0;
            for (JsonElement q : seed.getAsJsonArray("nl")) {
                JsonObject question = q.getAsJsonObject();
                String code = question.get("NLQECODE").getAsString();
                if (!answer.has(code)) throw new Backend.Fail("还有题目未作答");
                JsonObject option = option(question, answer.get(code).getAsString());
                if (option == null) throw new Backend.Fail("答案不在选项中");
                right += option.get("ANOPVALUE").getAsInt();
            }
            eval.ability = right;
            return new Backend.Reply("提交成功", "");
        }
        throw new Backend.Fail("测试类型错误");
    }

    /** Response{orderId, money}: the order of this evaluation's report; orderId null once it is paid. */
    private Object generatereport(Map<String, String> p) {
        Eval eval = evalOf(p.get("userId"));
        if (eval.character == null || eval.ability < 0) throw new Backend.Fail("请先完成性格测试和能力测试");
        if (eval.report == null) {
            Report r = new Report();
            LocalDateTime now = LocalDateTime.now();
            r.orderNo = "JY" + now.format(ORDER) + String.format("%04d", ++orders);
            r.amount = seed.get("price").getAsString();
            r.repTime = now.format(TIME);
            r.eval = eval;
            eval.report = r;
            reports.computeIfAbsent(p.get("userId"), k -> new ArrayList<>()).add(r);
        }
        return Backend.obj("orderId", eval.report.paid ? null : eval.report.orderNo, "money", eval.report.amount);
    }

    /** paystatus "1" paid (ready reports), "0" unpaid orders; page "[start,end]"; newest first; "" if none. */
    private Object historyreport(Map<String, String> p) {
        b.userById(p.get("userId"));
        boolean paid = "1".equals(p.get("paystatus"));
        List<Object> rows = new ArrayList<>();
        List<Report> mine = reports.getOrDefault(p.get("userId"), new ArrayList<>());
        for (int i = mine.size() - 1; i >= 0; i--) {
            Report r = mine.get(i);
            if (r.paid != paid) continue;
            if (paid) {
                rows.add(Backend.obj("PAYMETHOD", r.payMethod, "PAYTIMES", r.payTime, "REPTIMES", r.repTime,
                        "REPORTSTATUS", "1", "REPADDRES", "report/guidance/" + r.orderNo + ".pdf",
                        "REPAPPADDRES", "report/guidance/" + r.orderNo + ".html"));
            } else {
                rows.add(Backend.obj("PAYSTATUS", "0", "REPADDRES", "", "AMOUNT", r.amount, "ORDERNO", r.orderNo,
                        "REPAPPADDRES", "", "REPTIMES", r.repTime, "REPORTSTATUS", "0"));
            }
        }
        String[] page = p.getOrDefault("page", "[0,20]").replaceAll("[\\[\\] ]", "").split(",");
        int start = Math.min(Integer.parseInt(page[0]), rows.size());
        int end = Math.min(Integer.parseInt(page[1]), rows.size());
        return start < end ? rows.subList(start, end) : "";
    }

    /** Drops the evaluation being taken; report orders stay. */
    private Object reseteval(Map<String, String> p) {
        b.userById(p.get("userId"));
        evals.remove(p.get("userId"));
        return new Backend.Reply("已重置", "");
    }

    /**
     * Fund/payorder for a report order: userId, orderNo, amount, paytype ("1" 支付宝, "2" 微信); null when the order
     * is not a report's.
     */
    Object payorder(Map<String, String> p) {
        Report r = null;
        String owner = null;
        for (Map.Entry<String, List<Report>> e : reports.entrySet()) {
            for (Report each : e.getValue()) {
                if (each.orderNo.equals(p.get("orderNo"))) {
                    r = each;
                    owner = e.getKey();
                }
            }
        }
        if (r == null) return null;
        if (!owner.equals(p.get("userId"))) throw new Backend.Fail("订单不存在");
        if (r.paid) throw new Backend.Fail("订单已支付");
        if (!r.amount.equals(p.get("amount"))) throw new Backend.Fail("支付金额不符");
        r.paid = true;
        r.payTime = LocalDateTime.now().format(TIME);
        r.payMethod = "1".equals(p.get("paytype")) ? "支付宝" : "微信";
        return new Backend.Reply("支付成功", "");
    }

    /** What tests read: the goal, the character and the ability score of the user's evaluation; empty if none. */
    Map<String, String> snapshot(String userId) {
        Map<String, String> out = new LinkedHashMap<>();
        Eval eval = evals.get(userId);
        if (eval == null) return out;
        out.putAll(eval.target);
        if (eval.character != null) out.put("character", character(eval));
        if (eval.ability >= 0) out.put("ability", String.valueOf(eval.ability));
        return out;
    }

    /** report/guidance/{orderNo}.html (or .pdf) of a paid report: the character, ability, goal and score it was made from. */
    private String reportPage(String path) {
        String orderNo = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.(html|pdf)$", "");
        for (List<Report> mine : reports.values()) {
            for (Report r : mine) {
                if (!r.orderNo.equals(orderNo) || !r.paid) continue;
                Map<String, String> target = r.eval.target;
                String code = target.get("targetcode");
                String school = "2".equals(target.get("grades")) ? b.predict.college(code).name : b.common.caption(code);
                return WebModule.html("教育指引报告", "<p>订单号：" + orderNo + "　" + r.repTime + "</p>"
                        + "<p>性格类型：" + WebModule.esc(character(r.eval)) + "</p>"
                        + "<p>能力测试：答对 " + r.eval.ability + " 题，共 " + seed.getAsJsonArray("nl").size() + " 题</p>"
                        + "<p>目标学校：" + WebModule.esc(school) + "</p><p>成绩：" + WebModule.esc(target.get("score")) + "</p>");
            }
        }
        return WebModule.html("教育指引报告", "<p>没有该报告</p>");
    }

    private String character(Eval eval) {
        return seed.getAsJsonObject("characters").get(eval.character).getAsString();
    }

    private Eval evalOf(String userId) {
        b.userById(userId);
        Eval eval = evals.get(userId);
        if (eval == null) throw new Backend.Fail("请先设置目标学校和成绩");
        return eval;
    }

    /** The option of a question whose ANOPVALUE is this value, or null. */
    private static JsonObject option(JsonObject question, String value) {
        for (JsonElement o : question.getAsJsonArray("OPTIONS")) {
            if (o.getAsJsonObject().get("ANOPVALUE").getAsString().equals(value)) return o.getAsJsonObject();
        }
        return null;
    }

    /** Whether the school code is one of the schools of the area code. */
    private boolean inArea(String school, String area) {
        for (JsonElement pr : b.seed.getAsJsonArray("provinces")) {
            for (JsonElement ci : pr.getAsJsonObject().getAsJsonArray("cities")) {
                for (JsonElement ar : ci.getAsJsonObject().getAsJsonArray("areas")) {
                    if (!ar.getAsJsonObject().get("code").getAsString().equals(area)) continue;
                    for (JsonElement sc : ar.getAsJsonObject().getAsJsonArray("schools")) {
                        if (sc.getAsJsonObject().get("code").getAsString().equals(school)) return true;
                    }
                }
            }
        }
        return false;
    }
}
