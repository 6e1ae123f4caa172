// Stands in for the app's server (stubs/server): daily check-in (once a day, streak, 3/7/15-day bonuses), daily
// and newcomer tasks with progress and claims, the rewarded-ad record, and points.
package server;

import static server.AppServer.o;
import static server.AppServer.refuse;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TaskRoutes {

    /** Reasons MainActivity shows for a refused check-in. */
    static final int ALREADY_CHECKED_IN = 1900, NOT_ALLOWED = 102;
    static final int TODO = 0, CLAIMABLE = 1, CLAIMED = 2;

    private TaskRoutes() {
    }

    static void register(AppServer s) {
        s.route("148", c -> {
            Store.User u = c.user();
            return o(248, checkedInToday(u), 259, Store.today().toString());
        });
        s.route("149", c -> {
            Store.User u = c.user();
            LocalDate next = checkedInToday(u) ? Store.today().plusDays(1) : Store.today();
            int day = streak(u) + 1;
            return o(252, checkedInToday(u), 253, Store.today().toString(), 26, s.imageHost(),
                    254, reward("check-in " + next, checkInPoints(s, day)), 255, Store.now());
        });
        s.route("150", c -> status(s, c.user()));
        // 152 and 153: a param naming a task claims it; any other param checks in for today
        s.route("152", c -> claimOrCheckIn(s, c));
        s.route("153", c -> claimOrCheckIn(s, c));
        s.route("151", c -> {
            Store.User u = c.user();
            return o(26, s.imageHost(), 275, u.points, 276, List.of(section(s, u, "daily", 0), section(s, u, "newcomer", 1)));
        });
        s.route("161", c -> {
            Store.User u = c.user();
            return o(308, !tasks(s, "daily").isEmpty(), 309, List.of(o(273, 0, 307, anyClaimable(s, u, "daily")),
                    o(273, 1, 307, anyClaimable(s, u, "newcomer"))));
        });
        // a rewarded ad was watched to its end: the ad task (type 9) moves on
        s.route("162", c -> {
            Store.User u = c.user();
            return o(310, progress(s.store, u, 9, 1) > 0, 25, u.token);
        });
    }

    static boolean checkedInToday(Store.User u) {
        return u.checkIns.contains(Store.today());
    }

    /** Consecutive days checked in up to today (or up to yesterday when today is not done yet). */
    static int streak(Store.User u) {
        LocalDate d = checkedInToday(u) ? Store.today() : Store.today().minusDays(1);
        int n = 0;
        while (u.checkIns.contains(d)) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    static Map<String, Object> rules(AppServer s) {
        return s.store.section("checkin");
    }

    /** Points for the n-th consecutive day: the daily points, plus the bonus on day 3, 7 and 15. */
    @SuppressWarnings("unchecked")
    static int checkInPoints(AppServer s, int day) {
        Map<String, Object> bonus = (Map<String, Object>) rules(s).get("bonus");
        return Store.i(rules(s), "daily") + Store.i(bonus, String.valueOf(day));
    }

    /** A reward as the app reads it (ProfileDetails): 91/31 name, 250 icon, 19 type, 29/258 amount. */
    static Map<String, Object> reward(String name, int points) {
        return o(91, name, 31, name, 250, "reward/points.png", 19, 1, 29, points, 258, points, 249, 1);
    }

    static Map<String, Object> checkIn(AppServer s, Store.User u) {
        if (checkedInToday(u)) throw refuse(ALREADY_CHECKED_IN, "already checked in today");
        u.checkIns.add(Store.today());
        int day = streak(u);
        int points = checkInPoints(s, day);
        s.store.addPoints(u, points, "check-in day " + day);
        return o(278, Store.today().toString(), 277, Store.today().toString(), 26, s.imageHost(),
                254, reward("check-in day " + day, points), 255, Store.now(), 262, day, 275, u.points);
    }

    private static Object claimOrCheckIn(AppServer s, AppServer.Call c) {
        Store.User u = c.user();
        for (String v : ContentRoutes.idsIn(c.data)) {
            Map<String, Object> t = task(s, v);
            if (t != null) return claim(s, u, t);
        }
        return checkIn(s, u);
    }

    /** Check-in state (billing.DetailResponse): 260 done today, 262 streak, 303/261 bonus days, 263 the week. */
    static Map<String, Object> status(AppServer s, Store.User u) {
        @SuppressWarnings("unchecked")
        Map<String, Object> bonus = (Map<String, Object>) rules(s).get("bonus");
        List<Object> quotas = new ArrayList<>();
        List<Object> codes = new ArrayList<>();
        for (Map.Entry<String, Object> b : bonus.entrySet()) {
            quotas.add(o(302, Integer.parseInt(b.getKey()), 250, "reward/bonus.png"));
            codes.add(b.getValue());
        }
        int done = streak(u);
        int first = Math.max(1, done - (checkedInToday(u) ? 6 : 5));
        List<Object> days = new ArrayList<>();
        for (int d = first; d < first + 7; d++) {
            days.add(o(256, "day " + d, 257, d, 249, d <= done ? "done" : "todo", 250, "reward/points.png",
                    258, checkInPoints(s, d)));
        }
        return o(260, checkedInToday(u), 255, (int) Store.now(), 26, s.imageHost(), 259, Store.today().toString(),
                262, done, 303, quotas, 261, codes, 263, days);
    }

    static List<Map<String, Object>> tasks(AppServer s, String group) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : s.store.list("tasks")) if (group.equals(t.get("group"))) out.add(t);
        return out;
    }

    static Map<String, Object> task(AppServer s, String id) {
        for (Map<String, Object> t : s.store.list("tasks")) if (t.get("id").equals(id)) return t;
        return null;
    }

    /** Daily tasks count per day; newcomer tasks once. */
    static String key(Map<String, Object> t) {
        return "daily".equals(t.get("group")) ? t.get("id") + "@" + Store.today() : (String) t.get("id");
    }

    static int done(Store.User u, Map<String, Object> t) {
        return u.taskProgress.getOrDefault(key(t), 0);
    }

    static int state(Store.User u, Map<String, Object> t) {
        if (u.claimed.contains(key(t))) return CLAIMED;
        return done(u, t) >= Store.i(t, "goal") ? CLAIMABLE : TODO;
    }

    static boolean anyClaimable(AppServer s, Store.User u, String group) {
        for (Map<String, Object> t : tasks(s, group)) if (state(u, t) == CLAIMABLE) return true;
        return false;
    }

    /** Moves every task of the type on by n (up to its goal); returns how many moved. */
    static int progress(Store st, Store.User u, int type, int n) {
        int moved = 0;
        for (Map<String, Object> t : st.list("tasks")) {
            if (Store.i(t, "type") != type) continue;
            int now = u.taskProgress.getOrDefault(key(t), 0);
            if (now >= Store.i(t, "goal")) continue;
            u.taskProgress.put(key(t), Math.min(Store.i(t, "goal"), now + n));
            moved++;
        }
        return moved;
    }

    /** One task group (Playlist): 273 0 daily / 1 newcomer, 274 tasks (DeviceInfo keys 264-271, 311, 258). */
    static Map<String, Object> section(AppServer s, Store.User u, String group, int count) {
        List<Object> rows = new ArrayList<>();
        int index = 0;
        for (Map<String, Object> t : tasks(s, group)) {
            rows.add(o(264, t.get("id"), 265, index++, 266, t.get("title"), 267, t.get("type"),
                    268, "task/" + t.get("id") + ".png", 269, String.valueOf(t.get("reward")), 311, "reward/points.png",
                    270, done(u, t), 271, t.get("goal"), 258, state(u, t)));
        }
        return o(273, count, 274, rows);
    }

    /** Claims a done task's points once (a refusal otherwise); billing.AccountInfo with the reward under 254. */
    static Map<String, Object> claim(AppServer s, Store.User u, Map<String, Object> t) {
        int st = state(u, t);
        if (st == CLAIMED) throw refuse(ALREADY_CHECKED_IN, "already claimed");
        if (st != CLAIMABLE) throw refuse(NOT_ALLOWED, "task not done");
        u.claimed.add(key(t));
        int points = Store.i(t, "reward");
        s.store.addPoints(u, points, "task " + t.get("id"));
        return o(278, t.get("title"), 26, s.imageHost(), 254, reward((String) t.get("title"), points),
                255, Store.now(), 277, Store.today().toString(), 275, u.points);
    }
}
