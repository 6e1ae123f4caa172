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
    /** Task types as the task list opens them: manga reading, video, invitation, ads, gallery. */
    static final int READ = 0, WATCH = 1, READ_MORE = 3, INVITE = 5, LINK = 6, VIP = 7, VIDEO = 8, ADS = 9, GALLERY = 21;
    static final int TODO = 0, CLAIMABLE = 1, CLAIMED = 2;

    private TaskRoutes() {
    }

    static void register(AppServer s) {
        s.route("148", c -> {
            Store.User u = c.user();
            return o(248, checkedInToday(u), 259, Store.today().toString());
        });
        // check in for today (149: the sign detail the app's check-in button and floating check-in request)
        s.route("149", c -> checkIn(s, c.user()));
        s.route("150", c -> status(s, c.user()));
        // claim a task (152, the task id in "247"); check in for today (153)
        s.route("152", c -> {
            Store.User u = c.user();
            for (String v : ContentRoutes.idsIn(c.data)) {
                Map<String, Object> t = task(s, v);
                if (t != null) return claim(s, u, t);
            }
            throw refuse(1, "no such task");
        });
        // claim a reached 3/7/15-day bonus (153, its id "bonus-N" in "247")
        s.route("153", c -> {
            Store.User u = c.user();
            for (String v : ContentRoutes.idsIn(c.data)) if (v.startsWith("bonus-")) return claimBonus(s, u, v);
            throw refuse(1, "no such bonus");
        });
        s.route("151", c -> {
            Store.User u = c.user();
            return o(26, s.imageHost(), 275, u.points,
                    276, List.of(section(s, u, "daily", 0), section(s, u, "newcomer", 1)));
        });
        s.route("161", c -> {
            Store.User u = c.user();
            return o(308, !tasks(s, "daily").isEmpty(), 309, List.of(o(273, 0, 307, anyClaimable(s, u, "daily")),
                    o(273, 1, 307, anyClaimable(s, u, "newcomer"))));
        });
        // a rewarded ad was watched to its end: the ad task (type 9) moves on
        s.route("162", c -> {
            Store.User u = c.user();
            return o(310, progress(s.store, u, ADS, 1) > 0, 25, u.token);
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

    /** A reward (ProfileDetails): 91/31 name, 250 icon, 19 type, 29/258 amount; and by field names. */
    static Map<String, Object> reward(String name, int points) {
        return o(91, name, 31, name, 250, "reward/points.png", 19, 1, 29, points, 258, points, 249, 1,
                "name", name, "title", name, "iconPath", "reward/points.png", "type", 1, "count", points,
                "rewardAmount", points, "rewardType", 1);
    }

    /** Checks in once a day for the daily points (DetailedResponse: 252 done, 253 day, 26 host, 254 reward, 255 points). */
    static Map<String, Object> checkIn(AppServer s, Store.User u) {
        if (checkedInToday(u)) throw refuse(ALREADY_CHECKED_IN, "already checked in today");
        u.checkIns.add(Store.today());
        int day = streak(u);
        int points = Store.i(rules(s), "daily");
        s.store.addPoints(u, points, "check-in day " + day);
        return o(252, true, 253, Store.today().toString(), 26, s.imageHost(),
                254, reward("check-in day " + day, points), 255, u.points, 262, day, 275, u.points);
    }

    /** The first day of the current streak: a bonus counts once per streak. */
    static String bonusKey(Store.User u, int days) {
        return "bonus-" + days + "@" + Store.today().minusDays(Math.max(0, streak(u) - 1));
    }

    /** 0 not reached, 1 claimable, 2 claimed (the app's rewardStatus). */
    static int bonusState(Store.User u, int days) {
        if (u.claimed.contains(bonusKey(u, days))) return CLAIMED;
        return streak(u) >= days ? CLAIMABLE : TODO;
    }

    /** Claims a reached bonus once per streak (billing.AccountInfo: 254 reward, 26 host, 255 points). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> claimBonus(AppServer s, Store.User u, String id) {
        int days = Integer.parseInt(id.substring(6));
        Object value = ((Map<String, Object>) rules(s).get("bonus")).get(String.valueOf(days));
        if (value == null) throw refuse(1, "no such bonus");
        int st = bonusState(u, days);
        if (st == CLAIMED) throw refuse(ALREADY_CHECKED_IN, "already claimed");
        if (st != CLAIMABLE) throw refuse(NOT_ALLOWED, "not reached");
        u.claimed.add(bonusKey(u, days));
        int points = ((Number) value).intValue();
        s.store.addPoints(u, points, days + "-day bonus");
        return o(278, Store.today().toString(), 26, s.imageHost(), 254, reward(days + "-day bonus", points),
                255, u.points, 277, true, 275, u.points);
    }

    /**
     * Check-in state (billing.DetailResponse): 260 done today, 262 streak, 259 today; the month's calendar as 303 days
     * (302 day, 250 icon) with 261 their states (1 checked in); 263 the 3/7/15-day bonuses (256 id, 257 days, 249 name,
     * 250 icon, 258 state).
     */
    static Map<String, Object> status(AppServer s, Store.User u) {
        @SuppressWarnings("unchecked")
        Map<String, Object> bonus = (Map<String, Object>) rules(s).get("bonus");
        LocalDate first = Store.today().withDayOfMonth(1);
        List<Object> days = new ArrayList<>();
        List<Object> states = new ArrayList<>();
        for (int d = 1; d <= Store.today().lengthOfMonth(); d++) {
            days.add(o(302, d, 250, "reward/points.png"));
            states.add(u.checkIns.contains(first.withDayOfMonth(d)) ? 1 : 0);
        }
        List<Object> bonuses = new ArrayList<>();
        for (String k : bonus.keySet()) {
            int n = Integer.parseInt(k);
            bonuses.add(o(256, "bonus-" + n, 257, n, 249, n + "-day bonus", 250, "reward/bonus.png", 258, bonusState(u, n)));
        }
        return o(260, checkedInToday(u), 255, u.points, 26, s.imageHost(), 259, Store.today().toString(),
                262, streak(u), 303, days, 261, states, 263, bonuses);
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

    /** Newcomer tasks as NewcomerFragment opens them: 6 a linked account, 7 VIP, 8 a video watched; others count. */
    static int done(Store.User u, Map<String, Object> t) {
        int type = Store.i(t, "type");
        if (type == LINK && (u.googleId != null || u.facebookId != null)) return Store.i(t, "goal");
        if (type == VIP && u.vipUntil > System.currentTimeMillis()) return Store.i(t, "goal");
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

    /**
     * Claims a done task's points once (a refusal otherwise); billing.AccountInfo with the reward under 254. The ads
     * of an ad task are watched in the app, which claims once it has counted them: the claim records them.
     */
    static Map<String, Object> claim(AppServer s, Store.User u, Map<String, Object> t) {
        if (Store.i(t, "type") == ADS && !u.claimed.contains(key(t))) u.taskProgress.put(key(t), Store.i(t, "goal"));
        int st = state(u, t);
        if (st == CLAIMED) throw refuse(ALREADY_CHECKED_IN, "already claimed");
        if (st != CLAIMABLE) throw refuse(NOT_ALLOWED, "task not done");
        u.claimed.add(key(t));
        int points = Store.i(t, "reward");
        s.store.addPoints(u, points, "task " + t.get("id"));
        return o(278, t.get("title"), 26, s.imageHost(), 254, reward((String) t.get("title"), points),
                255, (long) Store.seconds(), 277, Store.today().toString(), 275, u.points);
    }
}
