// Stand-in for the app's backend, module QaApi/Questions: questions to paid teachers (ask, edit, add to the
// reward, delete, accept or refuse the teacher who applies, chat, finish and rate), disputes and their
// arbitration by other users (votes, judges' comments and replies, the question's tribe chat as its transcript).
// The reward is taken from the asker's coins.
// Teachers and other students are seed records, not users; tests act as the teacher through Backend.teacher.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

class QaApiModule {
    /** Votes after which a dispute is decided. */
    private static final int RULING_VOTES = 3;
    /** Question states (questionsStatus): the app reads "3" (finished) in getCompleteInfo; the others are this replacement's own. */
    static final String WAITING = "0", APPLIED = "1", ANSWERING = "2", FINISHED = "3", DISPUTED = "5";

    /** A teacher or another student of the seed (not a user of the app). */
    static class Member {
        String uuid, name, headPortrait, memberType;
        int level;
    }

    static class Question {
        String id, asker, contents, questionType = "private", subject = "", grade = "", releaseTime;
        /** When it was asked and when its teacher began to answer (0 = not yet), in seconds. */
        long createdTime, answeredTime;
        int reward, teacherLevel;
        /** The teacher asked for ("" = any teacher of the level). */
        String teacherUuid = "";
        /** The teacher who applied, then answers. */
        String teacher;
        String status = WAITING;
        String albcqlId;
        /** What was sent in its tribe chat (albcqlId), oldest first, as the dispute's transcript shows it. */
        final List<Map<String, Object>> messages = new ArrayList<>();
        final List<Map<String, Object>> attrs = new ArrayList<>();
        /** The teacher asked to end the answer and the student has not replied yet; how often he asked. */
        boolean endRequested;
        int endRequests;
        Integer score;
        Dispute dispute;
    }

    static class Dispute {
        long applyTime;
        String reason, prosecution, result;
        final List<Comment> comments = new ArrayList<>();
        /** Users who left without voting. */
        final List<String> declined = new ArrayList<>();
    }

    /** A judge's vote with its comment, and the replies to it. */
    static class Comment {
        String id, judge, vote, content;
        long createdTime;
        final List<Map<String, Object>> replies = new ArrayList<>();
    }

    private final Backend b;
    private final JsonObject seed;
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, Question> questions = new LinkedHashMap<>();
    private int nextId = 1001;
    private long nextTribe = 7000001;

    QaApiModule(Backend b) {
        this.b = b;
        seed = b.seed.getAsJsonObject("qa");
        for (JsonElement e : seed.getAsJsonArray("teachers")) seedMember(e.getAsJsonObject(), "2");
        for (JsonElement e : seed.getAsJsonArray("students")) seedMember(e.getAsJsonObject(), "1");
        for (JsonElement e : seed.getAsJsonArray("disputes")) seedDispute(e.getAsJsonObject());
        b.on("QaApi/Questions/getTeacherLevel", p -> seed.getAsJsonArray("teacherLevels"));
        b.on("QaApi/Questions/getLastAnswerTeacher", this::getLastAnswerTeacher);
        b.on("QaApi/Questions/saveQuestion", this::saveQuestion);
        b.on("QaApi/Questions/saveAlterQuestion", this::saveAlterQuestion);
        b.on("QaApi/Questions/queryAlreadyQuestion", p -> Backend.obj("momentList", page(mine(p, WAITING, APPLIED), p, q ->
                Backend.obj("id", q.id, "releaseTime", q.releaseTime, "question", question(q)))));
        b.on("QaApi/Questions/queryStuAnswer", p -> page(mine(p, ANSWERING), p, q -> Backend.obj("id", q.id, "question", question(q))));
        b.on("QaApi/Questions/queryAllDisputeByStu", p -> Backend.obj("momentList", page(mine(p, DISPUTED), p, q ->
                Backend.obj("answerInfo", answerInfo(q), "applyStatus", applyStatus(q.dispute)))));
        b.on("QaApi/Questions/queryCompleteQuestionByStu", p -> Backend.obj("momentList", page(mine(p, FINISHED), p, q ->
                Backend.obj("answerInfo", answerInfo(q)))));
        b.on("QaApi/Questions/getQuestion", this::getQuestion);
        b.on("QaApi/Questions/cancelQuestion", this::cancelQuestion);
        b.on("QaApi/Questions/saveAddQuestion", this::saveAddQuestion);
        b.on("QaApi/Questions/studentResponse", this::studentResponse);
        b.on("QaApi/Questions/getAnswerInfo", this::getAnswerInfo);
        b.on("QaApi/Questions/studentApplyEndAnswer", this::studentApplyEndAnswer);
        b.on("QaApi/Questions/studentResponseApplyEnd", this::studentResponseApplyEnd);
        b.on("QaApi/Questions/markScore", this::markScore);
        b.on("QaApi/Questions/getCompleteInfo", this::getCompleteInfo);
        b.on("QaApi/Questions/applyDispute", this::applyDispute);
        b.on("QaApi/Questions/getDisputeInfo", p -> dispute(question(p.get("questionId"), DISPUTED)));
        b.on("QaApi/Questions/queryDispute", p -> disputes(p, true));
        b.on("QaApi/Questions/queryCompleteDispute", p -> disputes(p, false));
        b.on("QaApi/Questions/joinArbitration", this::joinArbitration);
        b.on("QaApi/Questions/cancelJudge", this::cancelJudge);
        b.on("QaApi/Questions/commentArbitration", this::commentArbitration);
        b.on("im/tribeMessage", this::tribeMessage);
        // Fund is another module; the reward dialog of a waiting question needs the balance.
    }

    private void seedMember(JsonObject s, String memberType) {
        Member m = new Member();
        m.uuid = s.get("uuid").getAsString();
        m.name = s.get("name").getAsString();
        m.level = s.get("level").getAsInt();
        m.headPortrait = s.get("headPortrait").isJsonNull() ? null : s.get("headPortrait").getAsString();
        m.memberType = memberType;
        members.put(m.uuid, m);
    }

    /** Another student's question, answered by a teacher and now in dispute, with its chat, votes and replies. */
    private void seedDispute(JsonObject s) {
        Question q = new Question();
        q.id = s.get("id").getAsString();
        q.asker = s.get("asker").getAsString();
        q.teacher = s.get("teacher").getAsString();
        q.teacherLevel = members.get(q.teacher).level;
        q.contents = s.get("contents").getAsString();
        q.reward = s.get("reward").getAsInt();
        q.subject = s.get("subject").getAsString();
        q.grade = s.get("grade").getAsString();
        for (JsonElement e : s.getAsJsonArray("pictures")) q.attrs.add(Backend.obj("type", 1, "url", e.getAsString()));
        stamp(q, System.currentTimeMillis() - s.get("daysAgo").getAsLong() * 86400000L);
        q.answeredTime = q.createdTime;
        q.albcqlId = String.valueOf(nextTribe++);
        q.status = DISPUTED;
        q.dispute = new Dispute();
        q.dispute.applyTime = q.createdTime * 1000 + 3600000L;
        q.dispute.reason = s.get("reason").getAsString();
        q.dispute.prosecution = "1";
        for (JsonElement e : s.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            message(q, m.get("from").getAsString(), q.createdTime * 1000 + m.get("minutesAfter").getAsLong() * 60000, m.get("content"));
        }
        for (JsonElement e : s.getAsJsonArray("votes")) {
            JsonObject v = e.getAsJsonObject();
            Comment c = vote(q, v.get("judge").getAsString(), v.get("vote").getAsString(), v.get("content").getAsString());
            c.createdTime = now() - v.get("minutesAgo").getAsLong() * 60;
            for (JsonElement r : v.getAsJsonArray("replies")) {
                JsonObject reply = r.getAsJsonObject();
                c.replies.add(reply(reply.get("from").getAsString(), reply.get("content").getAsString(),
                        now() - reply.get("minutesAgo").getAsLong() * 60));
            }
        }
        questions.put(q.id, q);
    }

    // ---- asking ----

    /** Response:[{memberInfo:{memberName, memberLevel (a level_value), headPic, memberUuid}}]: who answered me, latest first. */
    private Object getLastAnswerTeacher(Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Question q : newestFirst()) {
            if (q.asker.equals(p.get("memberUuid")) && q.teacher != null && !q.status.equals(APPLIED) && !seen.contains(q.teacher)) {
                seen.add(q.teacher);
                Member t = members.get(q.teacher);
                out.add(Backend.obj("memberInfo", Backend.obj("memberName", t.name, "memberLevel", t.level,
                        "headPic", t.headPortrait, "memberUuid", t.uuid)));
            }
        }
        return out;
    }

    /** A new question for a teacher level or one teacher; the reward is taken from the asker's coins. Response{id}. */
    private Object saveQuestion(Map<String, String> p) {
        User u = b.userById(p.get("memberUuid"));
        String contents = p.getOrDefault("questionsContents", "").trim();
        if (contents.length() == 0) throw new Backend.Fail("请输入问题内容");
        int level = number(p.get("teacherLevel"), "请选择老师");
        if (!isLevel(level)) throw new Backend.Fail("请选择老师");
        String teacherUuid = p.getOrDefault("teacherUuid", "");
        if (teacherUuid.length() > 0 && !isTeacher(teacherUuid)) throw new Backend.Fail("该老师不存在");
        int reward = number(p.get("rewardAmount"), "悬赏金额不正确");
        if (reward <= 0) throw new Backend.Fail("悬赏金额不正确");
        if (reward > u.coins) throw new Backend.Fail("叮咚币余额不足");
        Question q = new Question();
        q.id = String.valueOf(nextId++);
        q.asker = u.userId;
        q.contents = contents;
        q.reward = reward;
        q.questionType = p.getOrDefault("questionType", "private");
        q.teacherLevel = level;
        q.teacherUuid = teacherUuid;
        q.grade = gradeCaption(u.grade);
        stamp(q, System.currentTimeMillis());
        int n = 0;
        for (String picture : p.getOrDefault("pictures", "").split("&")) {
            if (picture.length() > 0) q.attrs.add(Backend.obj("type", 1, "url", b.social.store("question", q.id + "-" + (++n), picture)));
        }
        b.fund.spend(u, reward, "提问悬赏");
        questions.put(q.id, q);
        return new Backend.Reply("提问成功", Backend.obj("id", q.id));
    }

    /** Only the text of a question still waiting for a teacher can change. */
    private Object saveAlterQuestion(Map<String, String> p) {
        Question q = mine(p);
        if (!q.status.equals(WAITING)) throw new Backend.Fail("只能修改等待解答的问题");
        String contents = p.getOrDefault("questionsContents", "").trim();
        if (contents.length() == 0) throw new Backend.Fail("请输入问题内容");
        q.contents = contents;
        return new Backend.Reply("修改成功", "");
    }

    // ---- a question waiting for a teacher ----

    /**
     * Response{questionType, question:{…, questionDistribDetail?:{teacher, answerApply}}, answerStatus (1 = a teacher
     * applied, else null)}; a null Response once a teacher answers it (the app then opens the answering screen).
     */
    private Object getQuestion(Map<String, String> p) {
        Question q = mine(p);
        if (!q.status.equals(WAITING) && !q.status.equals(APPLIED)) return null;
        Map<String, Object> question = question(q);
        boolean applied = q.status.equals(APPLIED);
        if (applied) question.put("questionDistribDetail", Backend.obj("teacher", teacher(q.teacher), "answerApply", 1));
        return Backend.obj("questionType", q.questionType, "question", question, "answerStatus", applied ? 1 : null);
    }

    /** Deletes a question no teacher answers yet and gives the reward back. */
    private Object cancelQuestion(Map<String, String> p) {
        Question q = mine(p);
        if (!q.status.equals(WAITING) && !q.status.equals(APPLIED)) throw new Backend.Fail("老师已开始解答，不能删除");
        b.fund.refund(b.userById(q.asker), q.reward, "退还悬赏");
        questions.remove(q.id);
        return new Backend.Reply("删除成功", "");
    }

    private Object saveAddQuestion(Map<String, String> p) {
        Question q = mine(p);
        if (!q.status.equals(WAITING)) throw new Backend.Fail("只能给等待解答的问题追加悬赏");
        User u = b.userById(q.asker);
        int add = number(p.get("addAmount"), "追加金额不正确");
        if (add <= 0) throw new Backend.Fail("请选择追加的叮咚币");
        b.fund.spend(u, add, "追加悬赏");
        q.reward += add;
        return new Backend.Reply("追加成功", "");
    }

    /** choice "3" accepts the teacher who applied (the answer starts, with its chat group), "4" refuses him. */
    private Object studentResponse(Map<String, String> p) {
        Question q = mine(p);
        if (!q.status.equals(APPLIED) || !q.teacher.equals(p.get("teacherUuid"))) throw new Backend.Fail("该老师没有申请解答");
        if ("3".equals(p.get("choice"))) {
            q.status = ANSWERING;
            q.answeredTime = now();
            q.albcqlId = String.valueOf(nextTribe++);
        } else if ("4".equals(p.get("choice"))) {
            q.status = WAITING;
            q.teacher = null;
        } else {
            throw new Backend.Fail("操作不正确");
        }
        return new Backend.Reply("操作成功", "");
    }

    // ---- answering ----

    /** Response{albcqlId, question, applyEndStatus ("0" = the teacher asks to end), teacher, applyCount}. */
    private Object getAnswerInfo(Map<String, String> p) {
        Question q = mine(p);
        if (!q.status.equals(ANSWERING)) throw new Backend.Fail("该问题不在解答中");
        return Backend.obj("albcqlId", q.albcqlId, "question", question(q), "applyEndStatus", q.endRequested ? "0" : null,
                "teacher", teacher(q.teacher), "applyCount", String.valueOf(q.endRequests));
    }

    private Object studentApplyEndAnswer(Map<String, String> p) {
        Question q = mine(p);
        if (!q.status.equals(ANSWERING)) throw new Backend.Fail("该问题不在解答中");
        finish(q);
        return new Backend.Reply("答题已结束", "");
    }

    /** applyEndStatus "1" agrees to the teacher's request to end, "2" refuses it (the answer goes on). */
    private Object studentResponseApplyEnd(Map<String, String> p) {
        Question q = mine(p);
        if (!q.status.equals(ANSWERING) || !q.endRequested) throw new Backend.Fail("老师没有申请结束答题");
        if ("1".equals(p.get("applyEndStatus"))) {
            finish(q);
        } else if ("2".equals(p.get("applyEndStatus"))) {
            q.endRequested = false;
        } else {
            throw new Backend.Fail("操作不正确");
        }
        return new Backend.Reply("操作成功", "");
    }

    /** The reward is the teacher's now (teachers hold no coins here). */
    private void finish(Question q) {
        q.status = FINISHED;
        q.endRequested = false;
    }

    /** answerPf "0".."5", once, for a finished answer. */
    private Object markScore(Map<String, String> p) {
        Question q = mine(p);
        if (!q.status.equals(FINISHED)) throw new Backend.Fail("答题还没有结束");
        if (q.score != null) throw new Backend.Fail("您已经评价过了");
        int score = number(p.get("answerPf"), "评分不正确");
        if (score < 0 || score > 5) throw new Backend.Fail("评分不正确");
        q.score = score;
        return new Backend.Reply("评价成功", "");
    }

    /** Response{teacherDtpfDetail?:{answerPf}, answerInfo:{question:{…, questionsStatus "3"}}}. */
    private Object getCompleteInfo(Map<String, String> p) {
        Question q = mine(p);
        if (!q.status.equals(FINISHED)) throw new Backend.Fail("该问题还没有完成");
        return Backend.obj("teacherDtpfDetail", q.score == null ? null : Backend.obj("answerPf", q.score),
                "answerInfo", answerInfo(q));
    }

    private Object applyDispute(Map<String, String> p) {
        Question q = mine(p);
        if (!q.status.equals(ANSWERING)) throw new Backend.Fail("只能对解答中的问题申请纠纷");
        q.status = DISPUTED;
        q.dispute = new Dispute();
        q.dispute.applyTime = System.currentTimeMillis();
        q.dispute.reason = p.getOrDefault("disputeReason", "");
        q.dispute.prosecution = p.getOrDefault("prosecution", "1");
        return new Backend.Reply("申请纠纷成功", "");
    }

    // ---- arbitration ----

    /**
     * Disputes still to be decided, newest first: queryDispute ("仲裁中") those with votes, queryCompleteDispute
     * ("待仲裁", where users vote) all of them. Response{amount (of this page), momentList}.
     */
    private Object disputes(Map<String, String> p, boolean voted) {
        List<Question> list = new ArrayList<>();
        for (Question q : newestFirst()) {
            if (q.status.equals(DISPUTED) && q.dispute.result == null && (!voted || !q.dispute.comments.isEmpty())) list.add(q);
        }
        List<Object> rows = page(list, p, this::dispute);
        return Backend.obj("amount", String.valueOf(rows.size()), "momentList", rows);
    }

    /** A vote with its comment, by a user on the dispute's judge list; the third vote decides it. */
    private Object joinArbitration(Map<String, String> p) {
        Question q = question(p.get("questionId"), DISPUTED);
        String judge = p.containsKey("memberUuid") ? p.get("memberUuid") : p.get("teacherUuid");
        b.userById(judge);
        if (q.dispute.result != null) throw new Backend.Fail("该纠纷已经裁决");
        for (Comment c : q.dispute.comments) {
            if (c.judge.equals(judge)) throw new Backend.Fail("您已经参加过仲裁");
        }
        if (!judges(q).contains(judge)) throw new Backend.Fail("您不能参加该纠纷的仲裁");
        String vote = p.get("vote");
        if (!"1".equals(vote) && !"2".equals(vote)) throw new Backend.Fail("请选择支持的一方");
        String content = p.getOrDefault("judgeComment", "").trim();
        if (content.length() == 0) throw new Backend.Fail("请输入仲裁意见");
        vote(q, judge, vote, content);
        if (q.dispute.comments.size() >= RULING_VOTES) {
            // "1" the student wins and gets the reward back, "2" the teacher keeps it.
            q.dispute.result = votes(q, "1") > votes(q, "2") ? "1" : "2";
            User asker = b.users.get(q.asker);
            if (q.dispute.result.equals("1") && asker != null) b.fund.refund(asker, q.reward, "纠纷退还悬赏");
        }
        return new Backend.Reply("仲裁成功", "");
    }

    /** A user on the judge list leaves without voting and is not asked again. */
    private Object cancelJudge(Map<String, String> p) {
        Question q = question(p.get("questionId"), DISPUTED);
        String uuid = p.get("memberUuid");
        if (!judges(q).contains(uuid)) throw new Backend.Fail("您不在该纠纷的仲裁名单中");
        q.dispute.declined.add(uuid);
        return new Backend.Reply("已退出仲裁", "");
    }

    /** A reply to a judge's comment, by anyone watching. */
    private Object commentArbitration(Map<String, String> p) {
        Question q = question(p.get("questionId"), DISPUTED);
        b.userById(p.get("memberUuid"));
        String content = p.getOrDefault("memberComment", "").trim();
        if (content.length() == 0) throw new Backend.Fail("请输入评论内容");
        for (Comment c : q.dispute.comments) {
            if (c.id.equals(p.get("judgeCommentId"))) {
                c.replies.add(reply(p.get("memberUuid"), content, now()));
                return new Backend.Reply("评论成功", "");
            }
        }
        throw new Backend.Fail("该评论不存在");
    }

    private Comment vote(Question q, String judge, String vote, String content) {
        Comment c = new Comment();
        c.id = String.valueOf(nextId++);
        c.judge = judge;
        c.vote = vote;
        c.content = content;
        c.createdTime = now();
        q.dispute.comments.add(c);
        return c;
    }

    private Map<String, Object> reply(String uuid, String content, long createdTime) {
        return Backend.obj("memberUuid", uuid, "content", content, "createdTime", String.valueOf(createdTime));
    }

    /** Who may still vote: every user but the asker, until he votes or leaves; nobody once it is decided. */
    private List<String> judges(Question q) {
        List<String> judges = new ArrayList<>();
        if (q.dispute.result != null) return judges;
        for (String uuid : b.users.keySet()) {
            boolean voted = false;
            for (Comment c : q.dispute.comments) voted |= c.judge.equals(uuid);
            if (!uuid.equals(q.asker) && !voted && !q.dispute.declined.contains(uuid)) judges.add(uuid);
        }
        return judges;
    }

    private static int votes(Question q, String side) {
        int n = 0;
        for (Comment c : q.dispute.comments) {
            if (c.vote.equals(side)) n++;
        }
        return n;
    }

    /** "1" no votes yet, "2" voting, "3" decided. */
    private static String applyStatus(Dispute d) {
        return d.result != null ? "3" : d.comments.isEmpty() ? "1" : "2";
    }

    /**
     * One dispute as all of its readers parse it (the arbitration lists, the asker's dispute screen, the chat
     * transcript). applyTime in seconds, as the other QaApi times.
     */
    private Map<String, Object> dispute(Question q) {
        Dispute d = q.dispute;
        List<Object> comments = new ArrayList<>();
        for (Comment c : d.comments) {
            List<Object> replies = new ArrayList<>();
            for (Map<String, Object> r : c.replies) {
                replies.add(Backend.obj("content", r.get("content"), "createdTime", r.get("createdTime"),
                        "memberInfo", Backend.obj("memberUuid", r.get("memberUuid"), "memberInfo", member((String) r.get("memberUuid")))));
            }
            Map<String, Object> judge = member(c.judge);
            comments.add(Backend.obj("id", c.id, "vote", c.vote, "content", c.content, "createdTime", String.valueOf(c.createdTime),
                    "memberInfo", Backend.obj("memberType", judge.get("memberType"), "memberUuid", c.judge, "memberInfo", judge),
                    "memberComments", replies));
        }
        String applyStatus = applyStatus(d);
        return Backend.obj("answerInfo", answerInfo(q), "disputeReason", d.reason, "prosecution", d.prosecution,
                "judge", judges(q), "judgeComments", comments, "stuVotes", votes(q, "1"), "teaVotes", votes(q, "2"),
                "applyStatus", applyStatus, "result", d.result,
                "applyTime", String.valueOf(d.applyTime / 1000),
                "tribeMessages", q.messages);
    }

    /** The IM server's side of a question's tribe chat: a text sent in tribe tribeId by fromId. */
    private Object tribeMessage(Map<String, String> p) {
        for (Question q : questions.values()) {
            if (p.get("tribeId").equals(q.albcqlId)) {
                // Two parts, as the transcript tells a text from a voice message (one part).
                message(q, p.get("fromId"), System.currentTimeMillis(),
                        Arrays.asList(Backend.obj("type", "T", "value", p.get("text")), Backend.obj("type", "T", "value", "")));
                return "";
            }
        }
        throw new Backend.Fail("群不存在");
    }

    /** A message of the question's tribe chat: {time, fromId:{uid}, content:[{type ("T" text, "P" picture), value}]}. */
    private static void message(Question q, String from, long millis, Object content) {
        q.messages.add(Backend.obj("time", time(millis), "fromId", Backend.obj("uid", from), "content", content));
    }

    // ---- the test's teacher ----

    /** "apply": the teacher asked for (or the first of the level) offers to answer; "end": he asks to end his answer. */
    void teacher(String questionId, String action) {
        Question q = questions.get(questionId);
        if (q == null) throw new IllegalArgumentException("no question " + questionId);
        if (action.equals("apply") && q.status.equals(WAITING)) {
            q.teacher = q.teacherUuid;
            for (Member m : members.values()) {
                if (q.teacher.length() == 0 && m.memberType.equals("2") && m.level == q.teacherLevel) q.teacher = m.uuid;
            }
            q.status = APPLIED;
        } else if (action.equals("end") && q.status.equals(ANSWERING)) {
            q.endRequested = true;
            q.endRequests++;
        } else {
            throw new IllegalStateException(action + " on question " + questionId + " in state " + q.status);
        }
    }

    // ---- what the leaderboards and the 问答 credit count ----

    /** The seed's other students ("1") or teachers ("2"). */
    List<String> members(String memberType) {
        List<String> out = new ArrayList<>();
        for (Member m : members.values()) {
            if (m.memberType.equals(memberType)) out.add(m.uuid);
        }
        return out;
    }

    /** A seed member's level in words: a teacher's level_description, another student's funDesc. */
    String levelName(String uuid) {
        Member m = members.get(uuid);
        boolean teacher = m.memberType.equals("2");
        for (JsonElement e : teacher ? seed.getAsJsonArray("teacherLevels") : b.seed.getAsJsonArray("levels")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get(teacher ? "level_value" : "funLv").getAsInt() == m.level) return l.get(teacher ? "level_description" : "funDesc").getAsString();
        }
        return "";
    }

    /** Each stored question's asker ("1") or answering teacher ("2"), with the day it was asked or answered. */
    void activity(String memberType, BiConsumer<String, LocalDate> each) {
        for (Question q : questions.values()) {
            boolean asker = memberType.equals("1");
            long time = asker ? q.createdTime : q.answeredTime;
            if (time > 0) each.accept(asker ? q.asker : q.teacher, Instant.ofEpochSecond(time).atZone(ZoneId.systemDefault()).toLocalDate());
        }
    }

    /**
     * A person's 问答 credit from the questions he asked or answers, those a teacher took on: ljsdCount all of
     * them, ljwcCount the finished, ljqsCount the disputed, ljbsCount the disputes ruled against him.
     */
    Map<String, Object> credit(String uuid) {
        int all = 0, finished = 0, disputed = 0, lost = 0;
        for (Question q : questions.values()) {
            boolean asker = q.asker.equals(uuid);
            if (q.answeredTime == 0 || !asker && !uuid.equals(q.teacher)) continue;
            all++;
            if (q.status.equals(FINISHED)) finished++;
            if (q.status.equals(DISPUTED)) disputed++;
            if (q.dispute != null && (asker ? "2" : "1").equals(q.dispute.result)) lost++;
        }
        return Backend.obj("ljsdCount", all, "ljqsCount", disputed, "ljbsCount", lost, "ljwcCount", finished);
    }

    // ---- shapes and helpers ----

    /** The question object the screens read. attrs is always an array (the arbitration lists need one). */
    private Map<String, Object> question(Question q) {
        return Backend.obj("questionsContents", q.contents, "releaseTime", q.releaseTime, "rewardAmount", q.reward,
                "questionType", q.questionType, "questionsStatus", q.status, "createdTime", q.createdTime, "attrs", q.attrs,
                "questionSubject", q.subject, "questionGrade", q.grade, "student", Backend.obj("memberInfo", member(q.asker)));
    }

    private Map<String, Object> answerInfo(Question q) {
        return Backend.obj("id", q.id, "albcqlId", q.albcqlId, "createdTime", String.valueOf(q.createdTime),
                "question", question(q), "teacher", q.teacher == null ? null : teacher(q.teacher));
    }

    private Map<String, Object> teacher(String uuid) {
        return Backend.obj("memberUuid", uuid, "memberInfo", member(uuid));
    }

    /** {memberUuid, memberName, memberLevel, headPortrait, memberType ("1" student, "2" teacher)} of a user or a seed member. */
    Map<String, Object> member(String uuid) {
        User u = b.users.get(uuid);
        if (u != null) {
            return Backend.obj("memberUuid", uuid, "memberName", u.nickName, "memberLevel", u.memLv,
                    "headPortrait", u.headPic, "memberType", "1");
        }
        Member m = members.get(uuid);
        return Backend.obj("memberUuid", uuid, "memberName", m.name, "memberLevel", m.level,
                "headPortrait", m.headPortrait, "memberType", m.memberType);
    }

    /** The asker's question named by questionId (memberUuid must be the asker). */
    private Question mine(Map<String, String> p) {
        Question q = questions.get(p.get("questionId"));
        if (q == null || !q.asker.equals(p.get("memberUuid"))) throw new Backend.Fail("问题不存在");
        return q;
    }

    /** The asker's questions in these states, newest first. */
    private List<Question> mine(Map<String, String> p, String... states) {
        b.userById(p.get("memberUuid"));
        List<Question> out = new ArrayList<>();
        for (Question q : newestFirst()) {
            for (String state : states) {
                if (q.asker.equals(p.get("memberUuid")) && q.status.equals(state)) out.add(q);
            }
        }
        return out;
    }

    private Question question(String id, String state) {
        Question q = questions.get(id);
        if (q == null || !q.status.equals(state)) throw new Backend.Fail(state.equals(DISPUTED) ? "该问题没有纠纷" : "问题不存在");
        return q;
    }

    private List<Question> newestFirst() {
        List<Question> list = new ArrayList<>(questions.values());
        Collections.reverse(list);
        list.sort((x, y) -> Long.compare(y.createdTime, x.createdTime));
        return list;
    }

    /** currentPage (1-based) of pageSize rows. */
    private static List<Object> page(List<Question> list, Map<String, String> p, Function<Question, Object> row) {
        int size = Integer.parseInt(p.getOrDefault("pageSize", "20"));
        int from = (Integer.parseInt(p.getOrDefault("currentPage", "1")) - 1) * size;
        List<Object> out = new ArrayList<>();
        for (int i = Math.max(from, 0); i < list.size() && i < from + size; i++) out.add(row.apply(list.get(i)));
        return out;
    }

    private boolean isLevel(int level) {
        for (JsonElement e : seed.getAsJsonArray("teacherLevels")) {
            if (e.getAsJsonObject().get("level_value").getAsInt() == level) return true;
        }
        return false;
    }

    private boolean isTeacher(String uuid) {
        Member m = members.get(uuid);
        return m != null && m.memberType.equals("2");
    }

    private String gradeCaption(String grade) {
        for (JsonElement e : b.seed.getAsJsonArray("grades")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(grade)) return e.getAsJsonObject().get("caption").getAsString();
        }
        return "";
    }

    private static void stamp(Question q, long millis) {
        q.createdTime = millis / 1000;
        q.releaseTime = time(millis);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static int number(String value, String errMsg) {
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            throw new Backend.Fail(errMsg);
        }
    }
}
