/*
 * Holds one process-wide set of session values for the user: profile fields, device and channel
 * identifiers, screen size, balance, the IM SDK login objects, server addresses and image resource
 * id tables. Callers get the single instance through getInstance, then read or overwrite fields
 * through plain getters and setters. Only getInstance is synchronized, so reading and writing the
 * fields takes no lock. Address fields without setters keep the values they were given when the
 * instance was built.
 */
package com.obtevan.student.com.tools;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.obtevan.student.R;
import com.obtevan.student.com.login_and_register.RegisterBaseActivity;

public class UserInformation {
    /**
     * Created lazily on the first getInstance call and kept for the rest of the process.
     */
    private static UserInformation instance;
    //    昵称
    private String nickName;
    /*===当前课程id===*/
    private String crsId;
    /*===用户年级===*/
    private String grades;
    /*===用户头像===*/
    private String headPic;
    /*===比赛邀请码===*/
    private String inviteCode;
    /*==渠道商id==*/
    private String channelId = "";
    /*==设备id==*/
    private String deviceId;
    /*==设备类型 1为ios，2为android==*/
    private String deviceType = "2";
    /*===用户归属id===*/
    private String userId;
    /*==用户类型 1: 学生  2：老师   3：教研 4.班主任==*/
    private String membertype = "1";
    /*===服务器ip===*/
    private String ip = "http://" + RegisterBaseActivity.segment;
    /**
     * The ip default above reads RegisterBaseActivity.segment only once, when the instance is
     * built, so a later change to segment is not seen unless setIp is called.
     */
    private String questionIp =ServerAddress.of("http://203.0.113.10:80");
    /**
     * 阿里平台登录实例化对象
     */
    IYWLoginService loginService;
    /**
     * These login objects stay null until their setters run; they are package-visible, so code in
     * the same package can also assign them directly.
     */
    YWLoginParam ywLoginParam;
    YWIMKit ywimKit;

    /**
     * Five resource ids; getLevels returns this same array, so callers must index within 0..4, and
     * any write into it changes the shared table.
     */
    int[] levels = {R.mipmap.level1, R.mipmap.level2, R.mipmap.level3,
            R.mipmap.level4, R.mipmap.level5};

    int[] metals = {R.mipmap.medal1, R.mipmap.medal2, R.mipmap.medal3,
            R.mipmap.medal4, R.mipmap.medal5};

    /**
     * Six ids in descending file order: index 0 is wuxing_06 and index 5 is wuxing_01.
     */
    int[] stars = {R.mipmap.wuxing_06, R.mipmap.wuxing_05, R.mipmap.wuxing_04, R.mipmap.wuxing_03, R.mipmap.wuxing_02, R.mipmap.wuxing_01};
    String albcLogo;
    private String webUrl = ServerAddress.of("http://203.0.113.20/");
    /*====离线包地址====*/
    private String offineIp = ServerAddress.of("http://oss.assets.example/eval/");
    private String AliYAddress = ServerAddress.of("http://oss.assets.example/");

    /**
     * Fixed paging text handed out by getPages; it has no setter.
     */
    private String pages = "[0,20]";
    private String url=ServerAddress.of("203.0.113.10:80");
    public int[] getLevels() {
        return levels;
    }
    public int[] getMetals() {
        return metals;
    }
    public String getUrl() {
        return url;
    }
    public String getQuestionIp(){
        return questionIp;
    }
    public String getPages(){
        return pages;
    }
    public String getWebUrl() {
        return webUrl;
    }

    public int[] getStars() {
        return stars;
    }

    public YWIMKit getYwimKit() {
        return ywimKit;
    }

    public void setYwimKit(YWIMKit ywimKit) {
        this.ywimKit = ywimKit;
    }

    public YWLoginParam getYwLoginParam() {
        return ywLoginParam;
    }

    public void setYwLoginParam(YWLoginParam ywLoginParam) {
        this.ywLoginParam = ywLoginParam;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public void setLoginService(IYWLoginService loginService) {
        this.loginService = loginService;
    }

    public String getAlbcLogo() {
        return albcLogo;
    }

    public void setAlbcLogo(String albcLogo) {
        this.albcLogo = albcLogo;
    }
    //私有化构造方法
    private UserInformation() {
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build separate
     * instances; every later call returns the same object.
     */
    public synchronized static UserInformation getInstance() {
        if (instance == null) {
            instance = new UserInformation();
        }
        return instance;
    }

    public String getAliYAddress() {
        return AliYAddress;
    }

    public String getCrsId() {
        return crsId;
    }

    public void setCrsId(String crsId) {
        this.crsId = crsId;
    }

    public String getGrades() {
        return grades;
    }

    public void setGrades(String grades) {
        this.grades = grades;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMembertype() {
        return membertype;
    }

    public void setMembertype(String membertype) {
        this.membertype = membertype;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Replaces the base address built at construction; every later getIp caller sees the new
     * value.
     */
    public void setIp(String ip) {
        this.ip = ip;
    }
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**    屏幕宽度    高度       余额    **/
    private int width,height,balance;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOffineIp() {
        return offineIp;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Zero until setBalance is called, as are width and height, because int fields default to 0.
     */
    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
