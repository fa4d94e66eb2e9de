// Stand-in for the app's backend: one user account and its profile, as the backend replacement keeps it.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class User {
    public String userId;
    public String phone;
    /** MD5 of the password, uppercase hex, as the app sends it. */
    public String password;
    public String nickName = "";
    public String headPic = "head/default.png";
    public String inviteCode = "";
    /** "0".."5" = 初一..高三, "" until the profile is filled. */
    public String grade = "";
    public String sex = "";
    public String birthday = "";
    /** Region codes from Common/getprovince, getcity, getarea, getschool. */
    public String province = "";
    public String city = "";
    public String district = "";
    public String school = "";
    /** moment, person, qanda, school (what getprivacy returns) and gift: "0" visible, "1" hidden. */
    public final Map<String, String> privacy = new LinkedHashMap<>();
    /** Experience points (check-ins add to them) and the member level. */
    public int exp;
    public int memLv = 1;
    /** The coin (叮咚币) balance; FundModule keeps it. */
    public int coins;
    /** Consecutive check-in days up to lastSign. */
    public int signDays;
    public LocalDate lastSign;
    /** The days checked in, oldest first (the leaderboards count them). */
    public final List<LocalDate> signs = new ArrayList<>();
    /** Set by User/unbundling (code of the old phone checked), used up by User/bindphone. */
    public boolean unbound;

    User() {
        privacy.put("moment", "0");
        privacy.put("person", "0");
        privacy.put("qanda", "0");
        privacy.put("school", "0");
        privacy.put("gift", "0");
    }

    /** "1" middle school, "2" high school, as the login reply's grades. */
    String grades() {
        return grade.length() > 0 && Integer.parseInt(grade) > 2 ? "2" : "1";
    }
}
