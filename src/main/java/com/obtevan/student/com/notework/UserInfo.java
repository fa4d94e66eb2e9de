/*
 * A Serializable holder for string and list values that other code fills and reads through getter
 * and setter pairs. No method does more than store or return a field, so there is no validation,
 * conversion or defaulting, and fields that are never set stay null. Setters keep the caller's
 * list references and getters hand back those same objects, so a list changed after set or after
 * get changes this object too. Being Serializable, it can travel inside an Intent or Bundle as
 * long as its lists and their contents are serializable as well.
 */
package com.obtevan.student.com.notework;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it and stops previously serialized copies from being read back.
 */
public class UserInfo implements Serializable {
    /**
     * Fields with no access modifier are package-private, so other classes in this package can
     * read or write them directly without going through the setters.
     */
    String resultCode;
    String teacherId;
    String memIcon;
    String isfrist;
     String questionId;
     String questionsContents;
    String createTime;
    String maxDay;
    String signStatus;
     String funInt;
     String funIntEnd;
    String funIcon;
    String funDesc;
    /**
     * disputeReason and disputReson below are separate fields, each with its own accessors, and
     * setting one leaves the other unchanged.
     */
    private String disputeReason;
    private String applyTime;
    private String applyStatus;
    private String disputReson;
    private String judgeCommentsall;
    private String agreeStu;
    private String agreeTea;
    private  String prosecution;
    /**
     * StudentHeard begins with a capital letter and is a different field from student_heard
     * declared further down. Each has its own getter and setter.
     */
    private  String StudentHeard;
    private String attrsVoice;
    private String attrsType;
    private  String attrsVPhoto;
    private  String albc;
    private  String createTime_true;
    private String stuVotes;
    private String teaVotes;
    /**
     * Raw ArrayList fields accept elements of any type, so readers must cast each element, and a
     * wrong type fails only at that cast.
     */
    private ArrayList arr_Uuid;
    private ArrayList arr_type;
    /**
     * The Integer element type is erased at run time. A raw list passed to setArr_number can
     * therefore hold non-Integer values, which fail only when read back as Integer.
     */
    private ArrayList<Integer> arr_number;
    /**
     * Each of these holds a list of lists. Nothing here keeps the outer lists the same length or
     * aligned by index, so that is left to the code that fills them.
     */
    private ArrayList<ArrayList> pinlun_Pinlun;
    private ArrayList<ArrayList> pinlun_pinlun_name;
    private ArrayList<ArrayList> pinlun_pinlun_grade;
    private ArrayList<ArrayList> pinlun_pinlin_heard;
    private ArrayList<ArrayList> pinlun_pinlin_time;
    private ArrayList<ArrayList> pinlun_pinlun_type;
    private ArrayList agree_ID;//点赞人的id
    private ArrayList agrrrWho;//点赞人的姓名
    private ArrayList name_pinlun;//评论人
    private ArrayList content_pinlun;//评论内容
    private ArrayList arr_heard;//图像

    /**
     * Returns the stored list itself rather than a copy, and null until setArr_heard has been
     * called.
     */
    public ArrayList getArr_heard() {
        return arr_heard;
    }

    public void setArr_heard(ArrayList arr_heard) {
        this.arr_heard = arr_heard;
    }

    /**
     * Reads canJudge, which is declared after this method. Like the other list getters, it returns
     * the stored object, or null if it was never set.
     */
    public ArrayList getCanJudge() {
        return canJudge;
    }

    public void setCanJudge(ArrayList canJudge) {
        this.canJudge = canJudge;
    }

    private ArrayList canJudge;//是否可以评论点赞
    public ArrayList getArr_type() {
        return arr_type;
    }

    public void setArr_type(ArrayList arr_type) {
        this.arr_type = arr_type;
    }

    public ArrayList getArr_Uuid() {
        return arr_Uuid;
    }

    public void setArr_Uuid(ArrayList arr_Uuid) {
        this.arr_Uuid = arr_Uuid;
    }
    /**
     * Returns the outer list as stored, so changes to it or to its inner lists are seen by every
     * holder of this object.
     */
    public ArrayList<ArrayList> getPinlun_pinlun_type()
    {
        return pinlun_pinlun_type;
    }
    public void setPinlun_pinlun_type(ArrayList<ArrayList> pinlun_pinlun_type)
    {
        this.pinlun_pinlun_type = pinlun_pinlun_type;
    }

    public String getQuestionGrade() {
        return questionGrade;
    }

    public void setQuestionGrade(String questionGrade) {
        this.questionGrade = questionGrade;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    /**
     * questionGrade and questionType are package-private like the fields at the top, even though
     * their accessors sit above them.
     */
    String questionGrade;
    String questionType;
    private String teacherGrade;
    private String studentGrade;
    private String teacher_heard;
    private String student_heard;
    private String answerOnline;

    public String getTeacherGrade() {
        return teacherGrade;
    }

    public void setTeacherGrade(String teacherGrade) {
        this.teacherGrade = teacherGrade;
    }

    public String getStudentGrade() {
        return studentGrade;
    }

    public void setStudentGrade(String studentGrade) {
        this.studentGrade = studentGrade;
    }

    public String getTeacher_heard() {
        return teacher_heard;
    }

    public void setTeacher_heard(String teacher_heard) {
        this.teacher_heard = teacher_heard;
    }

    public String getStudent_heard() {
        return student_heard;
    }

    public void setStudent_heard(String student_heard) {
        this.student_heard = student_heard;
    }

    public String getAnswerOnline() {
        return answerOnline;
    }

    public void setAnswerOnline(String answerOnline) {
        this.answerOnline = answerOnline;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    private String rewardAmount;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    private String studentName;
    /**
     * teacherNmae is independent of teacherId, and setting one does not update the other.
     */
    private String teacherNmae;

    public String getTeacherNmae() {
        return teacherNmae;
    }

    public void setTeacherNmae(String teacherNmae) {
        this.teacherNmae = teacherNmae;
    }

    public String getQuestionSubject() {
        return questionSubject;
    }

    public void setQuestionSubject(String questionSubject) {
        this.questionSubject = questionSubject;
    }

    private String questionSubject;
    /*获取学生的头像*/
    public String getStudentHeard()
    {
        // Reads the capitalized StudentHeard field, not student_heard, so getStudent_heard can
        // return a different value.
        return StudentHeard;
    }
    public void setStudentHeard(String studentHeard)
    {
        this.StudentHeard = studentHeard;
    }
    /*学生语音*/
    public String getAttrsVoice()
    {
        return attrsVoice;
    }
    public void setAttrsVoice(String attrsVoice)
    {
        this.attrsVoice = attrsVoice;
    }
    /*学生类型*/
    public String getAttrsType()
    {
        return attrsType;
    }
    public void setAttrsType(String attrsType)
    {
        this.attrsType = attrsType;
    }
    /*学生传的图片*/
    public String getAttrsVPhoto()
    {
        return attrsVPhoto;
    }
    public void setAttrsVPhoto(String attrsVPhoto)
    {
        this.attrsVPhoto = attrsVPhoto;
    }
    /*学生的文字*/
    public  String getAlbc()
    {
        return albc;
    }
    public void setAlbc(String albc)
    {
        this.albc = albc;
    }
    /*时间戳*/
    public String getCreateTime_true()
    {
        // createTime_true is separate from createTime, and setting one leaves the other as it was.
        return createTime_true;
    }
    public void setCreateTime_true(String createTime_true)
    {
        this.createTime_true = createTime_true;
    }
    //学生的评分
    public String getStuVotes()
    {
        return stuVotes;
    }
    public void setStuVotes(String stuVotes)
    {
        this.stuVotes = stuVotes;
    }
    //老师的评分
    public String getTeaVotes()
    {
        return teaVotes;
    }
    public void setTeaVotes(String teaVotes)
    {
        this.teaVotes = teaVotes;
    }
    public String getDisputeReason()
    {
        return disputeReason;
    }

    public void setDisputeReason(String disputeReason)
    {
        this.disputeReason = disputeReason;
    }

    public String getApplyTime()
    {
        return applyTime;
    }

    public void setApplyTime(String applyTime)
    {
        this.applyTime = applyTime;
    }

    public String getApplyStatus()
    {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus)
    {
        this.applyStatus = applyStatus;
    }

    /**
     * Works on disputReson, which is independent of the disputeReason field handled by
     * getDisputeReason and setDisputeReason.
     */
    public String getDisputReson()
    {
        return disputReson;
    }

    public void setDisputReson(String disputReson)
    {
        this.disputReson = disputReson;
    }

    public String getJudgeCommentsall()
    {
        return judgeCommentsall;
    }

    public void setJudgeCommentsall(String judgeCommentsall)
    {
        this.judgeCommentsall = judgeCommentsall;
    }

    public String getAgreeStu()
    {
        return agreeStu;
    }

    public void setAgreeStu(String agreeStu)
    {
        this.agreeStu = agreeStu;
    }

    public String getAgreeTea()
    {
        return agreeTea;
    }

    public void setAgreeTea(String agreeTea)
    {
        this.agreeTea = agreeTea;
    }

    public String getProsecution()
    {
        return prosecution;
    }

    public void setProsecution(String prosecution)
    {
        this.prosecution = prosecution;
    }


    public ArrayList getName_pinlun()
    {
        return name_pinlun;
    }

    public void setName_pinlun(ArrayList name_pinlun)
    {
        this.name_pinlun = name_pinlun;
    }

    public ArrayList getContent_pinlun()
    {
        return content_pinlun;
    }

    public void setContent_pinlun(ArrayList content_pinlun)
    {
        this.content_pinlun = content_pinlun;
    }


    /**
     * Stores whatever list the caller passes, null included, without copying it.
     */
    public ArrayList getAgrrrWho()
    {
        return agrrrWho;
    }

    public void setAgrrrWho(ArrayList agrrrWho)
    {
        this.agrrrWho = agrrrWho;
    }

    /**
     * The list is typed as ArrayList<Integer>, so unboxing a null element from it to int throws
     * NullPointerException.
     */
    public ArrayList<Integer> getArr_number()
    {
        return arr_number;
    }

    public void setArr_number(ArrayList<Integer> arr_number)
    {
        this.arr_number = arr_number;
    }

    public ArrayList getAgree_ID()
    {
        return agree_ID;
    }

    public void setAgree_ID(ArrayList agree_ID)
    {
        this.agree_ID = agree_ID;
    }

    public ArrayList<ArrayList> getPinlun_Pinlun()
    {
        return pinlun_Pinlun;
    }

    public void setPinlun_Pinlun(ArrayList<ArrayList> pinlun_Pinlun)
    {
        this.pinlun_Pinlun = pinlun_Pinlun;
    }

    public ArrayList<ArrayList> getPinlun_pinlin_heard()
    {
        return pinlun_pinlin_heard;
    }

    public void setPinlun_pinlin_heard(ArrayList<ArrayList> pinlun_pinlin_heard)
    {
        this.pinlun_pinlin_heard = pinlun_pinlin_heard;
    }

    public ArrayList<ArrayList> getPinlun_pinlin_time()
    {
        return pinlun_pinlin_time;
    }

    public void setPinlun_pinlin_time(ArrayList<ArrayList> pinlun_pinlin_time)
    {
        this.pinlun_pinlin_time = pinlun_pinlin_time;
    }

    public ArrayList<ArrayList> getPinlun_pinlun_name()
    {
        return pinlun_pinlun_name;
    }

    public void setPinlun_pinlun_name(ArrayList<ArrayList> pinlun_pinlun_name)
    {
        this.pinlun_pinlun_name = pinlun_pinlun_name;
    }

    public ArrayList<ArrayList> getPinlun_pinlun_grade()
    {
        return pinlun_pinlun_grade;
    }

    public void setPinlun_pinlun_grade(ArrayList<ArrayList> pinlun_pinlun_grade)
    {
        this.pinlun_pinlun_grade = pinlun_pinlun_grade;
    }

    /**
     * Like every accessor in this class, this one has no side effects, so the order of calls does
     * not matter.
     */
    public String getTeacherId()
    {
        return teacherId;
    }

    public void setTeacherId(String teacherId)
    {
        this.teacherId = teacherId;
    }

    public String getQuestionId()
    {
        return questionId;
    }

    public void setQuestionId(String questionId)
    {
        this.questionId = questionId;
    }

    public String getQuestionsContents()
    {
        return questionsContents;
    }

    public void setQuestionsContents(String questionsContents)
    {
        this.questionsContents = questionsContents;
    }

    public String getIsfrist()
    {
        return isfrist;
    }

    public void setIsfrist(String isfrist)
    {
        this.isfrist = isfrist;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public String getMaxDay()
    {
        return maxDay;
    }

    public void setMaxDay(String maxDay)
    {
        this.maxDay = maxDay;
    }

    public String getSignStatus()
    {
        return signStatus;
    }

    public void setSignStatus(String signStatus)
    {
        this.signStatus = signStatus;
    }

    public String getResultCode()
    {
        return resultCode;
    }

    public void setResultCode(String resultCode)
    {
        this.resultCode = resultCode;
    }

    /**
     * funIntEnd is linked to funInt only by name, and no method checks or relates the two values.
     */
    public String getFunIntEnd()
    {
        return funIntEnd;
    }

    public void setFunIntEnd(String funIntEnd)
    {
        this.funIntEnd = funIntEnd;
    }

    public String getMemIcon()
    {
        return memIcon;
    }

    public void setMemIcon(String memIcon)
    {
        this.memIcon = memIcon;
    }

    public String getFunInt()
    {
        return funInt;
    }

    public void setFunInt(String funInt)
    {
        this.funInt = funInt;
    }

    public String getFunIcon()
    {
        return funIcon;
    }

    public void setFunIcon(String funIcon)
    {
        this.funIcon = funIcon;
    }

    public String getFunDesc()
    {
        return funDesc;
    }

    public void setFunDesc(String funDesc)
    {
        this.funDesc = funDesc;
    }

}
