// Stand-in for the app's backend, module Wish (志愿填报): a query is an order (submitwish) that only a payment
// (Fund/payorder) unlocks: the recommended colleges, colleges of equal level, saving the list, the history and its
// page. Also colleges by type, the followed colleges and their comparison (Vita/focusschool, findfocusschool,
// schoolcompare), and the college pages (detail, survey, employment). Colleges come from the seed key "colleges".
package backend;

import static backend.WebModule.esc;
import static backend.WebModule.html;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class WishModule {
    /** What a query costs, in yuan. */
    private static final String PRICE = "30";
    /** How many colleges a query recommends at most. */
    private static final int RECOMMENDED = 6;

    /** One query: made by submitwish, paid through Fund/payorder. */
    private static class Record {
        String recordId, orderNo, userId, province, batch, liberal, time;
        double score;
        boolean paid;
        /** College codes, as the list shows them. */
        List<String> colleges;
    }

    private final Backend b;
    /** Colleges of the seed by code. */
    private final Map<String, JsonObject> colleges = new LinkedHashMap<>();
    /** Queries by recordId, oldest first. */
    private final Map<String, Record> records = new LinkedHashMap<>();
    /** College codes each user follows, by userId, in the order followed. */
    private final Map<String, Set<String>> followed = new HashMap<>();
    private int nextRecord = 1001;

    WishModule(Backend b) {
        this.b = b;
        for (JsonElement e : b.seed.getAsJsonArray("colleges")) colleges.put(str(e, "code"), e.getAsJsonObject());
        b.on("Wish/submitwish", this::submitwish);
        b.fund.orderOwners.add(this::payorder);
        b.on("Wish/recommendcolleges", this::recommendcolleges);
        b.on("Wish/updatereccolleges", this::updatereccolleges);
        b.on("Wish/samewish", this::samewish);
        b.on("Wish/getschoolbytype", this::getschoolbytype);
        b.on("Wish/achievewishlist", this::achievewishlist);
        b.on("Vita/focusschool", this::focusschool);
        b.on("Vita/findfocusschool", this::findfocusschool);
        b.on("Vita/schoolcompare", this::schoolcompare);
        b.web.serve("/app/school/detail/", this::detailPage);
        b.web.serve("/app/school/survey/", this::surveyPage);
        b.web.serve("/app/school/emp/", this::empPage);
        b.web.serve("/app/appFillDetail/", this::recordPage);
    }

    /**
     * province (code), batch (code), liberal ("2" 文, "1" 理), totalScores: an unpaid order for the colleges of
     * the batch whose lowest score there is within reach, highest first. Top-level orderInfo{orderno, amount, recordid}.
     */
    private Object submitwish(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        String province = p.get("province");
        if (province == null || b.common.caption(province).isEmpty()) throw new Backend.Fail("请选择生源地");
        if (caption("batches", p.get("batch")).isEmpty()) throw new Backend.Fail("请选择批次");
        double score;
        try {
            score = Double.parseDouble(p.get("totalScores"));
        } catch (RuntimeException e) {
            throw new Backend.Fail("请输入正确的成绩");
        }
        List<String> reached = new ArrayList<>();
        for (JsonObject c : colleges.values()) {
            Integer lowest = lowest(c, province, p.get("liberal"));
            if (str(c, "batch").equals(p.get("batch")) && lowest != null && lowest <= score) reached.add(str(c, "code"));
        }
        if (reached.isEmpty()) throw new Backend.Fail("没有与该成绩相符的院校");
        reached.sort((x, y) -> lowest(colleges.get(y), province, p.get("liberal")) - lowest(colleges.get(x), province, p.get("liberal")));
        Record r = new Record();
        r.recordId = String.valueOf(nextRecord++);
        r.orderNo = "ZY" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + r.recordId;
        r.userId = u.userId;
        r.province = province;
        r.batch = p.get("batch");
        r.liberal = p.get("liberal");
        r.score = score;
        r.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        r.colleges = new ArrayList<>(reached.subList(0, Math.min(RECOMMENDED, reached.size())));
        records.put(r.recordId, r);
        return new Backend.Reply("订单已生成", "")
                .top("orderInfo", Backend.obj("orderno", r.orderNo, "amount", PRICE, "recordid", r.recordId));
    }

    /** userId, orderNo, amount, paytype: pays a query's order (Fund/payorder, after the provider); other orders are not ours. */
    private Object payorder(Map<String, String> p) {
        Record r = null;
        for (Record x : records.values()) {
            if (x.orderNo.equals(p.get("orderNo"))) r = x;
        }
        if (r == null) return null;
        if (!r.userId.equals(p.get("userId"))) throw new Backend.Fail("订单不存在");
        if (!PRICE.equals(p.get("amount"))) throw new Backend.Fail("支付金额不符");
        r.paid = true;
        return new Backend.Reply("支付成功", "");
    }

    /** recordId, orderNo: the colleges of a paid query, [{name, hot, province, introduce, schGrade, logo, focus, schoolid}]. */
    private Object recommendcolleges(Map<String, String> p) {
        Record r = paid(p);
        if (!r.orderNo.equals(p.get("orderNo"))) throw new Backend.Fail("订单号不符");
        return new Backend.Reply("查询成功", rows(r.colleges, r.userId));
    }

    /** recordId, jsonColgCode = "code1,code2,...": the list as the user keeps it. */
    private Object updatereccolleges(Map<String, String> p) {
        Record r = paid(p);
        List<String> codes = new ArrayList<>();
        for (String code : p.get("jsonColgCode").split(",")) codes.add(college(code.trim()).get("code").getAsString());
        r.colleges = codes;
        return new Backend.Reply("已保存到查询历史", "");
    }

    /** recordId, sameType = the 1-based row of the query's list: Response{schList} of the other colleges of its level. */
    private Object samewish(Map<String, String> p) {
        Record r = paid(p);
        int row;
        try {
            row = Integer.parseInt(p.get("sameType")) - 1;
        } catch (RuntimeException e) {
            row = -1;
        }
        if (row < 0 || row >= r.colleges.size()) throw new Backend.Fail("没有该院校");
        String code = r.colleges.get(row);
        String level = str(colleges.get(code), "level");
        List<String> same = new ArrayList<>();
        for (JsonObject c : colleges.values()) {
            if (str(c, "level").equals(level) && !str(c, "code").equals(code)) same.add(str(c, "code"));
        }
        if (same.isEmpty()) throw new Backend.Fail("暂无同等院校");
        return Backend.obj("schList", rows(same, r.userId));
    }

    /** page "[start,end]", schoolType ("0" any), province (code, "" any), schGrade ("" any): Response{schList}. */
    private Object getschoolbytype(Map<String, String> p) {
        String type = p.get("schoolType"), province = p.get("province"), level = p.get("schGrade");
        List<String> found = new ArrayList<>();
        for (JsonObject c : colleges.values()) {
            if ((type == null || "0".equals(type) || str(c, "type").equals(type))
                    && (province == null || province.isEmpty() || str(c, "province").equals(province))
                    && (level == null || level.isEmpty() || str(c, "level").equals(level))) found.add(str(c, "code"));
        }
        int[] page = page(p.get("page"));
        found = found.subList(Math.min(page[0], found.size()), Math.min(page[1], found.size()));
        if (found.isEmpty()) throw new Backend.Fail("没有符合条件的院校");
        return Backend.obj("schList", rows(found, p.get("userId")));
    }

    /** page = "[pageIndex,size]": the user's paid queries, newest first. */
    private Object achievewishlist(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        List<Object> out = new ArrayList<>();
        List<Record> mine = new ArrayList<>();
        for (Record r : records.values()) {
            if (r.userId.equals(u.userId) && r.paid) mine.add(0, r);
        }
        int[] page = page(p.get("page"));
        int size = page[1];
        for (int i = page[0] * size; i < Math.min((page[0] + 1) * size, mine.size()); i++) {
            Record r = mine.get(i);
            // WLKM is "1" for 文 and "2" for 理, the other way round from liberal.
            out.add(Backend.obj("SOURCENAME", b.common.caption(r.province), "WLKM", "2".equals(r.liberal) ? "1" : "2",
                    "DATETIME", r.time, "AMOUNT", PRICE, "ORDERNO", r.orderNo, "BATCH", caption("batches", r.batch),
                    "MEMBERUUID", r.userId, "RECORDID", r.recordId, "TOTALSCORE", String.format("%.1f", r.score)));
        }
        return new Backend.Reply(out.isEmpty() ? "暂无查询记录" : "查询成功", out);
    }

    /** colgCode, focusType ("1" follow, "0" unfollow). */
    private Object focusschool(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        String code = college(p.get("colgCode")).get("code").getAsString();
        Set<String> mine = followed.computeIfAbsent(u.userId, k -> new LinkedHashSet<>());
        if ("1".equals(p.get("focusType"))) {
            mine.add(code);
            return new Backend.Reply("关注成功", "");
        }
        mine.remove(code);
        return new Backend.Reply("已取消关注", "");
    }

    /** page "[start,end]": [{colgName, province, introduce, colgLogo, colgCode}] of the followed colleges. */
    private Object findfocusschool(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        List<String> mine = new ArrayList<>(followed.getOrDefault(u.userId, new LinkedHashSet<>()));
        int[] page = page(p.get("page"));
        List<Object> out = new ArrayList<>();
        for (String code : mine.subList(Math.min(page[0], mine.size()), Math.min(page[1], mine.size()))) {
            JsonObject c = colleges.get(code);
            out.add(Backend.obj("colgName", str(c, "name"), "province", b.common.caption(str(c, "province")),
                    "introduce", str(c, "introduce"), "colgLogo", logo(c), "colgCode", code));
        }
        return out;
    }

    /** colgCode = "[code1,code2,...]": [{location, colgName, keySubject, doctorNum, masterNum}]. */
    private Object schoolcompare(Map<String, String> p) {
        String list = p.get("colgCode") == null ? "" : p.get("colgCode").replace("[", "").replace("]", "");
        List<Object> out = new ArrayList<>();
        for (String code : list.split(",")) {
            JsonObject c = college(code.trim());
            out.add(Backend.obj("location", str(c, "location"), "colgName", str(c, "name"),
                    "keySubject", str(c, "keySubject"), "doctorNum", str(c, "doctorNum"), "masterNum", str(c, "masterNum")));
        }
        if (out.size() < 2) throw new Backend.Fail("请至少选择两所学校进行对比");
        return out;
    }

    // ---- pages ----

    /** /app/school/detail/{code}/{province}/{liberal}/{batch}.do: the college and its lowest score there. */
    private String detailPage(String path) {
        synchronized (b) {
            String[] part = parts(path, "/app/school/detail/");
            JsonObject c = colleges.get(part[0]);
            if (c == null) return html("院校详情", "<p>没有该院校</p>");
            StringBuilder body = new StringBuilder();
            body.append("<p>").append(esc(str(c, "introduce"))).append("</p>")
                    .append("<p>所在地：").append(esc(str(c, "location"))).append("</p>")
                    .append("<p>类型：").append(esc(caption("schoolTypes", str(c, "type"))))
                    .append("　层次：").append(esc(str(c, "level"))).append("</p>");
            if (part.length >= 4) {
                Integer lowest = lowest(c, part[1], part[2]);
                body.append("<p>").append(esc(b.common.caption(part[1]))).append(" ")
                        .append("2".equals(part[2]) ? "文科" : "理科").append(" ")
                        .append(esc(caption("batches", part[3]))).append(" 最低录取分：")
                        .append(lowest == null ? "暂无" : lowest).append("</p>");
            }
            body.append("<p><a href=\"command://survey\">院校概况</a>　<a href=\"command://job\">就业情况</a></p>");
            return html(str(c, "name"), body.toString());
        }
    }

    /** /app/school/survey/{code}.do */
    private String surveyPage(String path) {
        synchronized (b) {
            JsonObject c = colleges.get(parts(path, "/app/school/survey/")[0]);
            if (c == null) return html("院校概况", "<p>没有该院校</p>");
            return html(str(c, "name") + " 院校概况", "<p>" + esc(str(c, "survey")) + "</p>"
                    + "<p>所在地：" + esc(str(c, "location")) + "</p><p>重点学科：" + esc(str(c, "keySubject")) + "</p>"
                    + "<p>硕士点：" + esc(str(c, "masterNum")) + "　博士点：" + esc(str(c, "doctorNum")) + "</p>");
        }
    }

    /** /app/school/emp/{code}.do */
    private String empPage(String path) {
        synchronized (b) {
            JsonObject c = colleges.get(parts(path, "/app/school/emp/")[0]);
            if (c == null) return html("就业情况", "<p>没有该院校</p>");
            return html(str(c, "name") + " 就业情况", "<p>" + esc(str(c, "employment")) + "</p>");
        }
    }

    /** /app/appFillDetail/{userId}/{recordId}.do: a paid query of that user and its colleges. */
    private String recordPage(String path) {
        synchronized (b) {
            String[] part = parts(path, "/app/appFillDetail/");
            Record r = part.length < 2 ? null : records.get(part[1]);
            if (r == null || !r.userId.equals(part[0]) || !r.paid) return html("志愿填报详情", "<p>没有该查询记录</p>");
            StringBuilder body = new StringBuilder();
            body.append("<p>生源地：").append(esc(b.common.caption(r.province)))
                    .append("　科类：").append("2".equals(r.liberal) ? "文科" : "理科")
                    .append("　批次：").append(esc(caption("batches", r.batch)))
                    .append("　成绩：").append(String.format("%.0f", r.score)).append("</p>")
                    .append("<p>订单号：").append(esc(r.orderNo)).append("　时间：").append(esc(r.time)).append("</p><ol>");
            for (String code : r.colleges) {
                JsonObject c = colleges.get(code);
                body.append("<li>").append(esc(str(c, "name"))).append(" 最低录取分：")
                        .append(lowest(c, r.province, r.liberal)).append("</li>");
            }
            return html("志愿填报详情", body.append("</ol>").toString());
        }
    }

    // ---- helpers ----

    /** The query of recordId, which must be the user's and paid. */
    private Record paid(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        Record r = records.get(p.get("recordId"));
        if (r == null || !r.userId.equals(u.userId)) throw new Backend.Fail("没有该查询记录");
        if (!r.paid) throw new Backend.Fail("该订单尚未支付");
        return r;
    }

    private JsonObject college(String code) {
        JsonObject c = code == null ? null : colleges.get(code);
        if (c == null) throw new Backend.Fail("没有该院校");
        return c;
    }

    /** The college rows of the result lists, with the user's follows. */
    private List<Object> rows(List<String> codes, String userId) {
        Set<String> mine = followed.getOrDefault(userId, new LinkedHashSet<>());
        List<Object> out = new ArrayList<>();
        for (String code : codes) {
            JsonObject c = colleges.get(code);
            out.add(Backend.obj("name", str(c, "name"), "hot", String.valueOf(c.get("hot").getAsBoolean()),
                    "province", b.common.caption(str(c, "province")), "introduce", str(c, "introduce"),
                    "schGrade", str(c, "level"), "logo", logo(c), "focus", String.valueOf(mine.contains(code)),
                    "schoolid", code));
        }
        return out;
    }

    /** The lowest admission score of the college for students of this province: liberal "2" 文, else 理; null if none. */
    private static Integer lowest(JsonObject c, String province, String liberal) {
        JsonArray s = c.getAsJsonObject("scores").getAsJsonArray(province);
        return s == null ? null : s.get("2".equals(liberal) ? 0 : 1).getAsInt();
    }

    private static String logo(JsonObject c) {
        return "colg/" + str(c, "code") + ".png";
    }

    /** The caption of a code in a seed list of {code, caption} (batches, schoolTypes); "" if none. */
    private String caption(String list, String code) {
        for (JsonElement e : b.seed.getAsJsonArray(list)) {
            if (str(e, "code").equals(code)) return str(e, "caption");
        }
        return "";
    }

    /** "[a,b]" as two numbers; [0,20] when absent. */
    private static int[] page(String page) {
        if (page == null) return new int[]{0, 20};
        String[] ab = page.replace("[", "").replace("]", "").split(",");
        return new int[]{Integer.parseInt(ab[0].trim()), Integer.parseInt(ab[1].trim())};
    }

    /** The path after the prefix, without ".do", split at "/". */
    private static String[] parts(String path, String prefix) {
        String rest = path.substring(prefix.length());
        if (rest.endsWith(".do")) rest = rest.substring(0, rest.length() - 3);
        return rest.split("/");
    }

    private static String str(JsonElement e, String key) {
        return e.getAsJsonObject().get(key).getAsString();
    }
}
