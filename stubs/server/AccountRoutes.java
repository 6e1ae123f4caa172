// Stands in for the app's server (stubs/server): accounts and tokens (visitor, third-party id, id+password, fast
// login by token), profiles, config and notify config, app version, invitations and invitation codes.
package server;

import static server.AppServer.o;
import static server.AppServer.refuse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AccountRoutes {

    /** Reasons the login screens know (LoginErrorHandler, PasswordActivity). */
    static final int NO_ACCOUNT = 1201, WRONG_PASSWORD = 1202, TAKEN = 1203, NO_SESSION = 134;

    private AccountRoutes() {
    }

    static void register(AppServer s) {
        // log-in family: what is done is read from the param (see login)
        for (String code : new String[]{"102", "140", "141", "142", "143", "144"}) {
            s.route(code, c -> userJson(s, login(s, c)));
        }
        s.route("147", c -> o(255, 0L, 254, userJson(s, login(s, c))));
        s.route("182", c -> {
            Map<String, Object> u = userJson(s, login(s, c));
            return o(255, 0L, 254, u, 256, u);
        });
        s.route("100", c -> config(s));
        s.route("101", c -> privilege(s));
        s.route("106", c -> o(248, c.userOrNull() != null));
        s.route("103", c -> userJson(s, saveProfile(s, c, c.user())));
        s.route("104", c -> {
            saveProfile(s, c, c.user());
            return true;
        });
        s.route("107", c -> setPassword(c));
        s.route("119", c -> c.user().password != null);
        s.route("122", c -> link(s, c));
        // invitation: check a code (181), bind it (105), the inviter's link (167), settings (163),
        // rewards (164), invitees (165)
        // 377 is 1 when the code can be bound by the caller (known, not the caller's own), else 0
        s.route("181", c -> {
            Store.User from = inviter(s, c.str(374));
            Store.User me = c.userOrNull();
            return o(377, from != null && from != me && (me == null || me.invitedBy == null) ? 1 : 0);
        });
        s.route("105", c -> bindCode(s, c));
        s.route("167", c -> {
            Store.User u = c.user();
            return o(334, u.inviteCode, 335, s.baseUrl() + "/invite/" + u.inviteCode, 336, u.nickname);
        });
        s.route("163", c -> {
            Store.User u = c.user();
            return o(324, u.invitedBy == null, 332, s.imageHost(), 333, u.inviteCode);
        });
        s.route("164", c -> inviteRewards(s, c.user()));
        s.route("165", c -> invitees(s, c.user()));
    }

    /**
     * One log-in for every form the app sends: "374" password with "25" the user id (id+password); "31" a Google id
     * or "32" a Facebook id (third party, made on first use); a known session ("25" token or the Authorization
     * secret: fast login); else a visitor for device "247" (made on first use).
     */
    static Store.User login(AppServer s, AppServer.Call c) {
        Store store = s.store;
        String password = c.str(374);
        if (password != null) {
            Store.User u = store.userByToken(c.str(25));
            if (u == null) throw refuse(NO_ACCOUNT, "no such account");
            if (!password.equals(u.password)) throw refuse(WRONG_PASSWORD, "wrong password");
            return u;
        }
        String google = c.str(31), facebook = c.str(32);
        if (google != null || facebook != null) {
            Store.User u = store.userByThirdParty(google != null ? google : facebook);
            if (u == null) {
                u = store.newUser();
                u.googleId = google;
                u.facebookId = facebook;
                String name = c.str(16);
                if (name != null) u.nickname = name;
            }
            return u;
        }
        Store.User known = c.userOrNull();
        if (known != null) return known;
        if (c.str(25) != null) throw refuse(NO_SESSION, "unknown token");
        String device = c.str(247);
        Store.User u = store.userByDevice(device);
        if (u == null) {
            u = store.newUser();
            u.deviceId = device;
        }
        return u;
    }

    /** The user as the app reads it (BadgedItemInfo): 25 id/token, 24 session key, 26 image host, ... */
    static Map<String, Object> userJson(AppServer s, Store.User u) {
        boolean vip = u.vipUntil > Store.now();
        return o(25, u.token, 24, u.secret, 16, u.nickname, 26, s.imageHost(), 27, u.avatar,
                19, u.gender, 17, u.birthday, 18, u.country, 28, vip ? 1 : 0, 29, vip ? 2 : 0,
                30, u.vipUntil, 31, u.googleId, 32, u.facebookId, 130, u.interests,
                33, u.points, 34, u.diamonds, 35, u.password != null);
    }

    /** Profile fields under the user-info keys: 16 nickname, 27 avatar, 19 gender, 17 birthday, 18 country, 130 interests. */
    @SuppressWarnings("unchecked")
    static Store.User saveProfile(AppServer s, AppServer.Call c, Store.User u) {
        if (c.get(16) != null) {
            String name = c.str(16).trim();
            if (name.isEmpty() || name.length() > 30) throw refuse(1, "bad nickname");
            u.nickname = name;
        }
        if (c.get(27) != null) u.avatar = c.str(27);
        if (c.get(19) != null) u.gender = (int) c.num(19, 0);
        if (c.get(17) != null) u.birthday = c.str(17);
        if (c.get(18) != null) u.country = c.str(18);
        if (c.get(130) instanceof List) {
            u.interests = new ArrayList<>();
            for (Object t : (List<Object>) c.get(130)) u.interests.add(String.valueOf(t));
        }
        TaskRoutes.progress(s.store, u, 4, 1);
        return u;
    }

    /** Sets the account's password ("374", 6 to 20 characters); an id that is not the caller's is refused. */
    private static Object setPassword(AppServer.Call c) {
        Store.User u = c.user();
        String account = c.str(91);
        if (account != null && !account.equals(u.token)) throw refuse(NO_ACCOUNT, "not this account");
        String password = c.str(374);
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw refuse(WRONG_PASSWORD, "password must have 6 to 20 characters");
        }
        u.password = password;
        return true;
    }

    /** Links a Google ("31") or Facebook ("32") id to the signed-in account; an id linked elsewhere is refused. */
    private static Object link(AppServer s, AppServer.Call c) {
        Store.User u = c.user();
        String google = c.str(31), facebook = c.str(32);
        String id = google != null ? google : facebook;
        if (id == null) throw refuse(1, "nothing to link");
        Store.User other = s.store.userByThirdParty(id);
        if (other != null && other != u) throw refuse(TAKEN, "linked to another account");
        if (google != null) u.googleId = google;
        else u.facebookId = facebook;
        return true;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> config(AppServer s) {
        Map<String, Object> cfg = s.store.section("config");
        Map<String, Object> privacy = (Map<String, Object>) cfg.get("privacy");
        return o(234, cfg.get("scenes"), 312, cfg.get("mode"), 313, cfg.get("limit"), 314, cfg.get("features"),
                52, o(53, 4, 54, true),
                323, o(319, 0, 320, 0, 321, privacy.get("views"), 322, privacy.get("active")));
    }

    /** The newest app version: 248 active, 259 message (Message2: 68 version code), 24 the update config. */
    static Map<String, Object> privilege(AppServer s) {
        Map<String, Object> v = s.store.section("version");
        Map<String, Object> msg = o(67, v.get("name"), 68, v.get("code"), 69, v.get("notes"), 70, Store.now(),
                71, Boolean.TRUE.equals(v.get("force")) ? "force" : "normal", 63, false, 26, v.get("name"),
                72, v.get("url"));
        return o(248, true, 259, msg, 24, msg);
    }

    static int invitePoints(AppServer s, String who) {
        return Store.i(s.store.section("invite"), who);
    }

    static Store.User inviter(AppServer s, String code) {
        if (code == null || code.trim().isEmpty()) return null;
        return s.store.userByInviteCode(code.trim());
    }

    /** Binds an invitation code ("374" or "25"): once per account, never one's own; both sides get points. */
    private static Object bindCode(AppServer s, AppServer.Call c) {
        Store.User u = c.user();
        String code = c.str(374) != null ? c.str(374) : c.str(57);
        Store.User from = inviter(s, code);
        if (from == null) throw refuse(1, "unknown code");
        if (from == u) throw refuse(1, "own code");
        if (u.invitedBy != null) throw refuse(1, "already invited");
        u.invitedBy = from.token;
        u.invitedAt = Store.now();
        s.store.addPoints(u, invitePoints(s, "invitee"), "invited");
        s.store.addPoints(from, invitePoints(s, "inviter"), "invite " + u.token);
        TaskRoutes.progress(s.store, from, 6, 1);
        return o(377, invitePoints(s, "invitee"), 25, from.token);
    }

    private static Object inviteRewards(AppServer s, Store.User u) {
        List<Object> rows = new ArrayList<>();
        long total = 0;
        for (Store.User other : s.store.users.values()) {
            if (!u.token.equals(other.invitedBy)) continue;
            rows.add(o(25, other.token, 16, other.nickname, 27, other.avatar, 325, other.invitedAt));
            total += invitePoints(s, "inviter");
        }
        return o(26, s.imageHost(), 326, Store.now(), 327, rows, 377, total);
    }

    private static Object invitees(AppServer s, Store.User u) {
        List<Object> rows = new ArrayList<>();
        for (Store.User other : s.store.users.values()) {
            if (!u.token.equals(other.invitedBy)) continue;
            rows.add(o(25, other.token, 16, other.nickname, 26, s.imageHost(), 27, s.imageHost() + other.avatar,
                    377, invitePoints(s, "inviter"), 325, other.invitedAt));
        }
        return rows;
    }
}
