// Stands in for the app's server (stubs/server): the state it keeps (accounts, tokens, profiles, points, check-in,
// tasks, invitations, favourites, history, mall exchanges, props, feedback, reports, orders) and the content
// catalogue loaded from catalog.json.
package server;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    static final class User {
        String token;            // the user id the app shows and sends under key 25
        String secret;           // the session key the app keeps (its Authorization)
        String password;
        String account;          // the login name set with a password (else the id logs in)
        String deviceId;
        String googleId;
        String facebookId;
        String nickname;
        String avatar = "avatar/default.png";
        String birthday;
        String country;
        int gender;
        long points;
        long diamonds;
        long vipUntil;
        String inviteCode;
        String invitedBy;
        long invitedAt;
        Set<LocalDate> checkIns = new LinkedHashSet<>();
        Map<String, Integer> taskProgress = new LinkedHashMap<>();
        Set<String> claimed = new LinkedHashSet<>();   // task ids claimed (daily ones as id@date)
        Set<String> favourites = new LinkedHashSet<>(); // "kind:id", newest last
        Map<String, Long> history = new LinkedHashMap<>(); // "kind:id" -> time, newest last
        Map<String, Long> progress = new LinkedHashMap<>(); // chapter/episode id -> position
        Set<String> unlocked = new LinkedHashSet<>();   // chapter/episode ids bought
        Map<String, Integer> props = new LinkedHashMap<>(); // prop id -> count
        List<Map<String, Object>> exchanges = new ArrayList<>();
        List<Map<String, Object>> feedback = new ArrayList<>();
        List<Map<String, Object>> reports = new ArrayList<>();
        List<Map<String, Object>> attributions = new ArrayList<>();
        List<Map<String, Object>> pointLog = new ArrayList<>();
        Set<String> seenNotices = new LinkedHashSet<>();
        Set<String> interests = new LinkedHashSet<>();    // picked after sign-up: comics, pictures, videos, novels
    }

    static final class Order {
        String id;
        String user;
        String product;
        int type;
        long created;
        boolean paid;
        long paidAt;
        boolean delivered;
    }

    final Map<String, Object> catalog;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Integer> stock = new LinkedHashMap<>(); // mall goods id -> left
    private long nextUser = 10000001; // the app takes a user id of 8 digits for a valid account (AccountManager.isValidAccount)
    private long nextOrder = 1;

    @SuppressWarnings("unchecked")
    Store(String catalogJson) {
        catalog = (Map<String, Object>) Json.parse(catalogJson);
        for (Map<String, Object> g : list("goods")) stock.put((String) g.get("id"), i(g, "stock"));
    }

    static LocalDate today() {
        return LocalDate.now(ZoneOffset.UTC);
    }

    /** Server time in ms, as the envelope's "time" (the app's clock) and the VIP end are kept. */
    static long now() {
        return System.currentTimeMillis();
    }

    /** Server time in seconds, for the int-typed sync times the app keeps. */
    static int seconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    User newUser() {
        User u = new User();
        u.token = String.valueOf(nextUser++);
        u.secret = UUID.randomUUID().toString().replace("-", "");
        u.nickname = "u" + u.token;
        u.inviteCode = Long.toString(Long.parseLong(u.token) * 7919L, 36).toUpperCase();
        users.put(u.token, u);
        return u;
    }

    User userByToken(String token) {
        return token == null ? null : users.get(token);
    }

    /** By id, or by the login name set with a password. */
    User userByLogin(String name) {
        if (name == null) return null;
        if (users.containsKey(name)) return users.get(name);
        for (User u : users.values()) if (name.equals(u.account)) return u;
        return null;
    }

    User userBySecret(String secret) {
        if (secret == null || secret.isEmpty()) return null;
        for (User u : users.values()) if (secret.equals(u.secret)) return u;
        return null;
    }

    User userByDevice(String deviceId) {
        for (User u : users.values()) if (deviceId != null && deviceId.equals(u.deviceId) && u.googleId == null
                && u.facebookId == null && u.password == null) return u;
        return null;
    }

    User userByThirdParty(String id) {
        for (User u : users.values()) if (id != null && (id.equals(u.googleId) || id.equals(u.facebookId))) return u;
        return null;
    }

    User userByInviteCode(String code) {
        for (User u : users.values()) if (code != null && code.equalsIgnoreCase(u.inviteCode)) return u;
        return null;
    }

    void addPoints(User u, long delta, String why) {
        u.points += delta;
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("why", why);
        e.put("delta", delta);
        e.put("time", now());
        u.pointLog.add(e);
    }

    Order newOrder(User u, String product, int type) {
        Order o = new Order();
        o.id = "OD" + (100000 + nextOrder++);
        o.user = u == null ? null : u.token;
        o.product = product;
        o.type = type;
        o.created = now();
        orders.put(o.id, o);
        return o;
    }

    void markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        o.paid = true;
        o.paidAt = now();
    }

    String lastOrderId(String token) {
        String last = null;
        for (Order o : orders.values()) if (token.equals(o.user)) last = o.id;
        return last;
    }

    // ---- catalogue reads

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String name) {
        Object v = catalog.get(name);
        return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> section(String name) {
        return (Map<String, Object>) catalog.get(name);
    }

    /** A manga, video or gallery by id, or null. */
    Map<String, Object> content(String id) {
        for (String kind : new String[]{"manga", "videos", "galleries"}) {
            for (Map<String, Object> m : list(kind)) if (m.get("id").equals(id)) return m;
        }
        return null;
    }

    /** The kind ("manga", "videos", "galleries") that holds the id, or null. */
    String kindOf(String id) {
        for (String kind : new String[]{"manga", "videos", "galleries"}) {
            for (Map<String, Object> m : list(kind)) if (m.get("id").equals(id)) return kind;
        }
        return null;
    }

    /** The chapter or episode by id together with its parent, or null. */
    @SuppressWarnings("unchecked")
    Map<String, Object>[] part(String partId) {
        for (String kind : new String[]{"manga", "videos"}) {
            String key = kind.equals("manga") ? "chapters" : "episodes";
            for (Map<String, Object> m : list(kind)) {
                for (Map<String, Object> p : (List<Map<String, Object>>) m.get(key)) {
                    if (p.get("id").equals(partId)) return new Map[]{m, p};
                }
            }
        }
        return null;
    }

    Map<String, Object> product(String id) {
        for (Map<String, Object> p : list("products")) if (p.get("id").equals(id) || id.equals(p.get("sku"))) return p;
        return null;
    }

    Map<String, Object> goods(String id) {
        for (Map<String, Object> g : list("goods")) if (g.get("id").equals(id)) return g;
        return null;
    }

    static int i(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

}
