// Stands in for the app's server (stubs/server): accounts and tokens (visitor, third-party id, id+password, fast
// login by token), profiles, linked accounts, config and notify config, app version, invitations and codes.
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
        // log-in answered as the user (the loaders update the app's user with it)
        for (String code : new String[]{"102", "142"}) s.route(code, c -> userJson(s, login(s, c)));
        // the holder's log-in also carries the sign-up form (option) when the account is made
        s.route("140", c -> {
            Store.User u = login(s, c);
            applyProfile(u, c, "holder.option");
            String password = c.str("holder.option.group");
            if (password != null) u.password = password;
            return userJson(s, u);
        });
        s.route("147", c -> {
            Map<String, Object> u = userJson(s, login(s, c));
            return o(255, 0L, 254, u, "userInfo", u);
        });
        s.route("182", c -> {
            Map<String, Object> u = userJson(s, login(s, c));
            return o(255, 0L, 254, u, 256, u, "userInfo", u, "itemInfo", u);
        });
        // log-in answered as true: uploadDeviceInfo (186), sendSmsCode (184), bindAccount (187)
        for (String code : new String[]{"184", "186", "187"}) {
            s.route(code, c -> {
                login(s, c);
                return true;
            });
        }
        s.route("183", c -> o("isLoggedIn", c.userOrNull() != null));
        s.route("195", c -> config(s));
        s.route("196", c -> version(s));
        s.route("189", c -> {
            saveProfile(c, "user");
            return true;
        });
        s.route("192", c -> {
            saveProfile(c, "profile");
            return true;
        });
        s.route("185", c -> setPasswordOrFindLinked(s, c));
        s.route("191", c -> c.user().password != null);
        s.route("190", c -> link(s, c));
        // the interests picked after sign-up, kept on the account
        s.route("188", c -> {
            Store.User u = c.user();
            u.interests.clear();
            for (String k : new String[]{"comics", "pictures", "videos", "novels"}) if (c.flag(k)) u.interests.add(k);
            return true;
        });
        s.route("194", c -> {
            Store.User u = c.user();
            u.attributions.add(o("appId", c.str("appId"), "channel", c.str("channel"), "json", c.str("json"),
                    "time", Store.now()));
            WalletRoutes.deliverNamed(s, c);
            return true;
        });
        // invitations: check a code (181), bind it (193), own link (167), settings (163), rewards (164),
        // invitees (165)
        s.route("181", c -> {
            Store.User from = inviter(s, c.str(374, "code"));
            Store.User me = c.userOrNull();
            // 377 is 1 when the caller can bind the code: known, not the caller's own, none bound yet
            return o(377, from != null && from != me && (me == null || me.invitedBy == null) ? 1 : 0);
        });
        s.route("193", c -> bindCode(s, c));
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
     * Every log-in form the app sends. A Google id ("31", googleInfo.id) or Facebook id ("32", facebookInfo.mId):
     * that account, made on first use; else id + password: "374" or credentials.password with "25"/credentials.userId
     * (refused 1201 unknown, 1202 wrong or empty); else a known session: fast login; an unknown token: refused 134; else the visitor
     * of device "247"/"deviceId", made on first use.
     */
    static Store.User login(AppServer s, AppServer.Call c) {
        Store store = s.store;
        String google = c.str(31, "googleInfo.id", "holder.googleInfo.id");
        String facebook = c.str(32, "facebookInfo.mId", "holder.facebookInfo.mId");
        if (google != null || facebook != null) {
            Store.User u = store.userByThirdParty(google != null ? google : facebook);
            if (u == null) {
                u = store.newUser();
                u.googleId = google;
                u.facebookId = facebook;
                String name = c.str(16, "googleInfo.displayName", "holder.googleInfo.displayName",
                        "facebookInfo.nickname", "holder.facebookInfo.nickname");
                if (name != null) u.nickname = name;
            }
            return u;
        }
        String password = c.str(374, "credentials.password", "holder.credentials.password");
        if (password != null || c.get("credentials") != null || c.get("holder.credentials") != null) {
            Store.User u = store.userByLogin(c.str("credentials.userId", "holder.credentials.userId", "userId", 25));
            if (u == null) throw refuse(NO_ACCOUNT, "no such account");
            if (password == null || !password.equals(u.password)) throw refuse(WRONG_PASSWORD, "wrong password");
            return u;
        }
        Store.User known = c.userOrNull();
        if (known != null) return known;
        if (c.token() != null) throw refuse(NO_SESSION, "unknown token");
        String device = c.str(247, "deviceId");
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
                30, u.vipUntil, 31, u.googleId, 32, u.facebookId, 33, u.points, 34, u.diamonds);
    }

    /**
     * A profile save (an Option under the given key): key nickname, value birthday, label country, note a new
     * avatar picture (Base64), priority gender.
     */
    static void saveProfile(AppServer.Call c, String under) {
        applyProfile(c.user(), c, under);
    }

    private static void applyProfile(Store.User u, AppServer.Call c, String under) {
        String name = c.str(under + ".key");
        if (name != null) {
            name = name.trim();
            if (name.isEmpty() || name.length() > 30) throw refuse(1, "bad nickname");
            u.nickname = name;
        }
        String birthday = c.str(under + ".value");
        if (birthday != null) u.birthday = birthday;
        String country = c.str(under + ".label");
        if (country != null) u.country = country;
        String picture = c.str(under + ".note");
        if (picture != null) u.avatar = "avatar/" + u.token + "-" + Integer.toHexString(picture.hashCode()) + ".png";
        u.gender = (int) c.num(u.gender, under + ".priority");
    }

    /**
     * With only one of "email" (a Google id) and "message" (a Facebook id): whether an account has that id (the
     * login pages ask before logging in or signing up). With both: a login name ("email") and password
     * ("message", 6 to 20 characters) for the account; a name in use is refused.
     */
    private static Object setPasswordOrFindLinked(AppServer s, AppServer.Call c) {
        String account = c.str("email");
        String password = c.str("message");
        if ((account == null) != (password == null)) {
            return s.store.userByThirdParty(account != null ? account : password) != null;
        }
        Store.User u = c.user();
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw refuse(WRONG_PASSWORD, "password must have 6 to 20 characters");
        }
        if (account != null) {
            Store.User other = s.store.userByLogin(account);
            if (other != null && other != u) throw refuse(TAKEN, "name in use");
            u.account = account;
        }
        u.password = password;
        return true;
    }

    /**
     * Links the Google or Facebook account ("type", "account.mId"; or the app's "google.id" / "facebook.mId") to the
     * signed-in one; linked elsewhere: 1203.
     */
    private static Object link(AppServer s, AppServer.Call c) {
        Store.User u = c.user();
        String google = c.str("google.id");
        String id = google != null ? google : c.str("account.mId", "account.id", "facebook.mId");
        if (id == null) throw refuse(1, "nothing to link");
        Store.User other = s.store.userByThirdParty(id);
        if (other != null && other != u) throw refuse(TAKEN, "linked to another account");
        if (google != null || String.valueOf(c.str("type")).toUpperCase().contains("GOOGLE")) u.googleId = id;
        else u.facebookId = id;
        return true;
    }

    /** The notify config (data.Offer): 234 scene ids of the tabs, 312 mode, 313 limit, 314 features, 323 privacy;
     *  26 the host of the agreement pages, 44 the service agreement's path, 43 the privacy policy's (About us). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> config(AppServer s) {
        Map<String, Object> cfg = s.store.section("config");
        Map<String, Object> privacy = (Map<String, Object>) cfg.get("privacy");
        return o(234, cfg.get("scenes"), 312, cfg.get("mode"), 313, cfg.get("limit"), 314, cfg.get("features"),
                52, o(53, 4, 54, true), 26, s.baseUrl(), 44, "/agreement/service", 43, "/agreement/privacy",
                323, o(319, 0, 320, 0, 321, privacy.get("views"), 322, privacy.get("active")));
    }

    /** The newest app version (h.l.a.rewards.Reward): 73 active, 74 Message2 with 68 its version code. */
    static Map<String, Object> version(AppServer s) {
        Map<String, Object> v = s.store.section("version");
        Map<String, Object> msg = o(67, v.get("name"), 68, v.get("code"), 69, v.get("notes"), 70, Store.now(),
                71, Boolean.TRUE.equals(v.get("force")) ? "force" : "normal", 63, false, 26, v.get("name"),
                72, v.get("url"));
        return o(73, true, 74, msg);
    }

    static int invitePoints(AppServer s, String who) {
        return Store.i(s.store.section("invite"), who);
    }

    static Store.User inviter(AppServer s, String code) {
        if (code == null || code.trim().isEmpty()) return null;
        return s.store.userByInviteCode(code.trim());
    }

    /** Binds an invitation code ("code"): once per account, never one's own; both sides get points. */
    private static Object bindCode(AppServer s, AppServer.Call c) {
        Store.User u = c.user();
        Store.User from = inviter(s, c.str("code", 374));
        if (from == null) throw refuse(1, "unknown code");
        if (from == u) throw refuse(1, "own code");
        if (u.invitedBy != null) throw refuse(1, "already invited");
        u.invitedBy = from.token;
        u.invitedAt = Store.now();
        s.store.addPoints(u, invitePoints(s, "invitee"), "invited");
        s.store.addPoints(from, invitePoints(s, "inviter"), "invite " + u.token);
        TaskRoutes.progress(s.store, from, TaskRoutes.INVITE, 1);
        return true;
    }

    /** Rewards from invitations (net.json.Record): 26 host, 326 points earned, 327 invitees (AccountSummary: 25 id, 16 name, 27 avatar). */
    private static Object inviteRewards(AppServer s, Store.User u) {
        List<Object> rows = new ArrayList<>();
        for (Store.User other : s.store.users.values()) {
            if (!u.token.equals(other.invitedBy)) continue;
            rows.add(o(25, other.token, 16, other.nickname, 27, other.avatar, 325, other.invitedAt));
        }
        // 326: the points these invitations gave (the invite screen's points value)
        return o(26, s.imageHost(), 326, (long) rows.size() * invitePoints(s, "inviter"), 327, rows);
    }

    /** Invited friends (List<ListItem>, read by field names). */
    private static Object invitees(AppServer s, Store.User u) {
        List<Object> rows = new ArrayList<>();
        for (Store.User other : s.store.users.values()) {
            if (!u.token.equals(other.invitedBy)) continue;
            rows.add(o("userName", other.nickname, "avatarUrl", s.imageHost() + other.avatar,
                    "rewardAmount", invitePoints(s, "inviter"), "inviteTime", other.invitedAt));
        }
        return rows;
    }
}
