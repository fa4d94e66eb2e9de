// Stand-in for the app's backend, module Vita: the daily check-in (the followed schools are in WishModule,
// the timetable in SyllabusModule).
package backend;

import java.time.LocalDate;
import java.util.Map;

class VitaModule {
    /** Experience a check-in adds. */
    private static final int SIGN_EXP = 10;
    private final Backend b;

    VitaModule(Backend b) {
        this.b = b;
        b.on("Vita/getsignbase", this::getsignbase);
        b.on("Vita/sign", this::sign);
    }

    /** Response{maxDay, signStatus}: consecutive days up to today or yesterday; "1" not yet signed today, "2" signed. */
    private Object getsignbase(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        LocalDate today = LocalDate.now();
        boolean running = u.lastSign != null && !u.lastSign.isBefore(today.minusDays(1));
        return Backend.obj("maxDay", String.valueOf(running ? u.signDays : 0),
                "signStatus", today.equals(u.lastSign) ? "2" : "1");
    }

    /** Once a day; a day after the last check-in extends the run, a gap starts a new one. */
    private Object sign(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        LocalDate today = LocalDate.now();
        if (today.equals(u.lastSign)) throw new Backend.Fail("今天已经签到过了");
        u.signDays = today.minusDays(1).equals(u.lastSign) ? u.signDays + 1 : 1;
        u.lastSign = today;
        u.signs.add(today);
        u.exp += SIGN_EXP;
        return new Backend.Reply("签到成功", "");
    }
}
