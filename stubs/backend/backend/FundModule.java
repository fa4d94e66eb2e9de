// Stand-in for the app's backend, module Fund: the coin (叮咚币) balance of each user (User.coins, seeded from
// the seed's users), the wallet history of what was bought, spent and given back, coin purchases and paid orders.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class FundModule {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Backend b;
    /** Wallet history by userId, oldest first. */
    private final Map<String, List<Entry>> history = new HashMap<>();
    /** Modules that make orders: each checks and marks its own order on Fund/payorder (a Fail refuses it). */
    final List<Backend.Api> orderOwners = new ArrayList<>();
    /** Order numbers paid through Fund/payorder. */
    private final Set<String> paidOrders = new HashSet<>();

    /** One line of the wallet history. */
    static class Entry {
        String time;
        /** "1" 支付宝, "2" 微信, "" paid with coins. */
        String payType;
        /** Coins bought or spent; yuan for an order paid with money. */
        String amount;
        /** "xf" spent, "cz" bought. */
        String type;
        /** Coins left after it. */
        int balance;
        String what;
    }

    FundModule(Backend b) {
        this.b = b;
        for (JsonElement e : b.seed.getAsJsonArray("users")) {
            JsonObject s = e.getAsJsonObject();
            if (s.has("coins")) b.users.get(s.get("userId").getAsString()).coins = s.get("coins").getAsInt();
        }
        b.on("Fund/findbalance", this::findbalance);
        b.on("Fund/findprepaidconsumer", this::findprepaidconsumer);
        b.on("Fund/recharge", this::recharge);
        b.on("Fund/payorder", this::payorder);
    }

    /** Takes coins from the user's balance for what was bought with them (a question's reward, a report). */
    void spend(User u, int amount, String what) {
        if (u.coins < amount) throw new Backend.Fail("叮咚币余额不足");
        u.coins -= amount;
        record(u, "", String.valueOf(amount), "xf", what);
    }

    /** Gives coins back (a deleted question's reward, a dispute the student won). */
    void refund(User u, int amount, String what) {
        u.coins += amount;
        record(u, "", String.valueOf(amount), "cz", what);
    }

    /** Whether the order was paid through Fund/payorder. */
    boolean paid(String orderNo) {
        return paidOrders.contains(orderNo);
    }

    /** Response{BALANCE}: an integer. */
    private Object findbalance(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        return Backend.obj("BALANCE", u.coins);
    }

    /** Response:[{TIME, PAYTYPE, AMOUNT, TYPE, BALANCE}], newest first, the window of page "[start,end]". */
    private Object findprepaidconsumer(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        List<Entry> entries = history.getOrDefault(u.userId, new ArrayList<>());
        String[] page = p.getOrDefault("page", "[0,20]").replaceAll("[\\[\\] ]", "").split(",");
        int start = Integer.parseInt(page[0]);
        int end = Math.min(Integer.parseInt(page[1]), entries.size());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = start; i < end; i++) {
            Entry e = entries.get(entries.size() - 1 - i);
            rows.add(Backend.obj("TIME", e.time, "PAYTYPE", e.payType, "AMOUNT", e.amount,
                    "TYPE", e.type, "BALANCE", String.valueOf(e.balance)));
        }
        return rows;
    }

    /** A paid coin purchase: userId, membertype, amount (yuan), coins, paytype. */
    private Object recharge(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        int coins = Integer.parseInt(p.get("coins"));
        u.coins += coins;
        record(u, p.get("paytype"), String.valueOf(coins), "cz", "购买" + coins + "叮咚币 ￥" + p.get("amount"));
        return new Backend.Reply("充值成功", Backend.obj("BALANCE", u.coins));
    }

    /** A paid order: userId, orderNo, amount (yuan), paytype; the module that made the order checks and marks it. */
    private Object payorder(Map<String, String> p) {
        User u = b.userById(p.get("userId"));
        String orderNo = p.get("orderNo");
        if (paid(orderNo)) throw new Backend.Fail("订单已支付");
        for (Backend.Api owner : orderOwners) owner.call(p);
        paidOrders.add(orderNo);
        record(u, p.get("paytype"), p.get("amount"), "xf", "订单" + orderNo);
        return new Backend.Reply("支付成功", "");
    }

    private void record(User u, String payType, String amount, String type, String what) {
        Entry e = new Entry();
        e.time = LocalDateTime.now().format(TIME);
        e.payType = payType;
        e.amount = amount;
        e.type = type;
        e.balance = u.coins;
        e.what = what;
        history.computeIfAbsent(u.userId, k -> new ArrayList<>()).add(e);
    }
}
