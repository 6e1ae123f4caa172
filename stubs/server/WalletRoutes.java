// Stands in for the app's server (stubs/server): the points mall and its exchanges, props (backpack), the wallet
// (diamonds, points), diamond and VIP products, orders (they stay unpaid until a test calls markPaid), unlocking
// chapters and episodes with diamonds, and purchase and recharge records.
package server;

import static server.AppServer.o;
import static server.AppServer.refuse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class WalletRoutes {

    /** Reasons the mall screen knows; and the unlock refusal. */
    static final int TOO_FEW_POINTS = 2200, NO_SUCH_GOODS = 2201, SOLD_OUT = 2202, TOO_FEW_DIAMONDS = 2300;
    static final int UNPAID = 1, PAID = 2;
    static final long DAY = 86_400_000L;

    private WalletRoutes() {
    }

    static void register(AppServer s) {
        Store st = s.store;
        Map<String, Integer> stock = st.stock;

        // mall goods (156), exchange (157), exchange records (158)
        s.route("156", c -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> g : st.list("goods")) {
                rows.add(o(281, g.get("id"), 282, g.get("cost"), 283, "goods/" + g.get("id") + ".png", 284, g.get("title"),
                        285, g.get("cost")));
            }
            // the list (ItemList) carries the user's points ("revision") and the image host ("token")
            return o("items", rows, "revision", c.user().points, "token", s.imageHost());
        });
        s.route("157", c -> {
            Store.User u = c.user();
            Map<String, Object> g = null;
            for (String v : ContentRoutes.idsIn(c.data)) if (st.goods(v) != null) g = st.goods(v);
            if (g == null) throw refuse(NO_SUCH_GOODS, "no such goods");
            String id = (String) g.get("id");
            if (stock.get(id) <= 0) throw refuse(SOLD_OUT, "sold out");
            int cost = Store.i(g, "cost");
            if (u.points < cost) throw refuse(TOO_FEW_POINTS, "too few points");
            stock.put(id, stock.get(id) - 1);
            st.addPoints(u, -cost, "exchange " + id);
            u.props.merge((String) g.get("prop"), Store.i(g, "count"), Integer::sum);
            u.exchanges.add(o(157, "EX" + (u.exchanges.size() + 1), 44, g.get("title"), 281, g.get("title"),
                    284, g.get("title"), 283, "goods/" + id + ".png", 288, Store.now(), 289, cost, 290, u.points + cost, 291, u.points));
            return o(287, true, 255, u.points);
        });
        s.route("158", c -> {
            Store.User u = c.user();
            List<Object> all = new ArrayList<>(u.exchanges);
            java.util.Collections.reverse(all);
            int size = ContentRoutes.size(c), from = (ContentRoutes.page(c) - 1) * size;
            return o(98, from + size < all.size(), 26, s.imageHost(), 75, ContentRoutes.page(c), 76, size,
                    292, all.subList(Math.min(from, all.size()), Math.min(all.size(), from + size)));
        });
        // backpack (159) and using a prop (198)
        s.route("159", c -> {
            Store.User u = c.user();
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> p : st.list("props")) {
                int n = u.props.getOrDefault((String) p.get("id"), 0);
                if (n > 0) rows.add(prop(s, p, n));
            }
            return rows;
        });
        s.route("198", c -> {
            Store.User u = c.user();
            for (String v : ContentRoutes.idsIn(c.data)) {
                for (Map<String, Object> p : st.list("props")) {
                    if (!p.get("id").equals(v)) continue;
                    int n = u.props.getOrDefault(v, 0);
                    if (n <= 0) throw refuse(NO_SUCH_GOODS, "none left");
                    u.props.put(v, n - 1);
                    if (Store.i(p, "days") > 0) u.vipUntil = Math.max(u.vipUntil, Store.now()) + Store.i(p, "days") * DAY;
                    u.diamonds += Store.i(p, "diamonds");
                    return true;
                }
            }
            throw refuse(NO_SUCH_GOODS, "no such prop");
        });
        // wallet balance: diamonds and points
        s.route("160", c -> {
            Store.User u = c.user();
            return o("version", u.diamonds, "expiry", u.points, 34, u.diamonds, 33, u.points);
        });
        // products: VIP (121, a list of groups) and diamonds (169); each in two groups, rank 0 paid through Google
        // Play (by SKU) and rank 1 through the e-wallet (a web order for the product id)
        s.route("121", c -> {
            List<Object> groups = new ArrayList<>();
            for (int rank = 0; rank < 2; rank++) {
                List<Object> items = new ArrayList<>();
                int code = 0;
                for (Map<String, Object> p : st.list("products")) {
                    if (!"vip".equals(p.get("kind"))) continue;
                    double price = Double.parseDouble((String) p.get("price"));
                    // Product: 184 code, 222 name, 185 SKU, 186 product id (the SKU: Play and the web order buy by it), 187 days,
                    // 188 price, 189 shown price, 221 on sale
                    items.add(o(184, code++, 222, p.get("sku"), 185, p.get("sku"), 186, p.get("sku"), 187, p.get("days"),
                            188, price, 189, price, 221, true));
                }
                groups.add(o(184, rank, 191, rank, 192, items, 88, ContentRoutes.img("product/vip.png", 64, 64)));
            }
            return List.of(o("type", 0, "groups", groups));
        });
        s.route("169", c -> {
            List<Object> placements = new ArrayList<>();
            for (int rank = 0; rank < 2; rank++) {
                List<Object> creatives = new ArrayList<>();
                int order = 0;
                for (Map<String, Object> p : st.list("products")) {
                    if (!"diamond".equals(p.get("kind"))) continue;
                    // Creative: 184 product type, 354 product id (web order), 340 currency type, 353 diamonds, 185 SKU,
                    // 189 price, 190 tag, 221 hot
                    creatives.add(o(184, order++, 354, p.get("id"), 340, 1, 353, Store.i(p, "diamonds") + Store.i(p, "bonus"),
                            185, p.get("sku"), 189, Double.parseDouble((String) p.get("price")), 190, "", 221, false));
                }
                placements.add(o(184, rank, 191, rank, 352, rank == 0 ? "google" : "e-wallet",
                        88, ContentRoutes.img("product/pay" + rank + ".png", 64, 64), 192, creatives));
            }
            return o(26, s.imageHost(), 195, placements);
        });
        // orders: a web purchase starts (170, 134, 135) and is looked up again (171)
        s.route("170", c -> order(s, newOrder(s, c, c.user())));
        s.route("134", c -> location(s, orderFor(s, c)));
        s.route("135", c -> location(s, orderFor(s, c)));
        s.route("171", c -> {
            Store.Order o = findOrder(s, c);
            if (o == null) throw refuse(1, "no such order");
            deliver(s, o);
            return order(s, o);
        });
        s.route("197", c -> {
            Store.Order o = findOrder(s, c);
            if (o == null) throw refuse(1, "no such order");
            deliver(s, o);
            return o(245, o.paid ? PAID : 0, "rank", o.paid ? PAID : 0, 25, o.id, "name", o.id);
        });
        // a store purchase (Play) is committed (173) or its receipt confirmed (154): only a paid order counts; the
        // commit answers the wallet as PurchaseManager keeps it (255 the points, 338 the diamonds)
        s.route("173", c -> {
            Store.Order o = findOrder(s, c);
            if (o == null || !o.paid) throw refuse(1, "unpaid");
            deliver(s, o);
            return o(255, c.user().points, 338, c.user().diamonds);
        });
        s.route("154", c -> {
            Store.Order o = findOrder(s, c);
            if (o == null) return c.userOrNull() != null;
            deliver(s, o);
            return o.paid;
        });
        s.route("178", c -> {
            Store.User u = c.user();
            int unpaid = 0, paid = 0;
            for (Store.Order o : st.orders.values()) {
                if (!u.token.equals(o.user)) continue;
                if (o.paid) paid++;
                else unpaid++;
            }
            return o(25, st.lastOrderId(u.token), 340, paid, 341, unpaid, 29, paid + unpaid);
        });
        // a purchase report: a paid order it names is delivered, then the user is answered (as 102)
        s.route("146", c -> {
            deliverNamed(s, c);
            return AccountRoutes.userJson(s, c.user());
        });
        // records: recharges (172), bought chapters (168), bought episodes (179), VIP period (180)
        s.route("172", c -> {
            Store.User u = c.user();
            List<Object> rows = new ArrayList<>();
            for (Store.Order o : st.orders.values()) {
                // a recharge is a paid diamond order: the records screen shows each row as done (TimeSpan keeps 353 the
                // diamonds, 213 the time, and drops 340)
                if (!u.token.equals(o.user) || !o.paid || o.type != 1) continue;
                Map<String, Object> p = st.product(o.product);
                rows.add(0, o(25, o.id, 340, o.paid ? PAID : UNPAID, 353, Store.i(p, "diamonds") + Store.i(p, "bonus"), 213, o.paidAt / 1000,
                        205, p.get("sku"), 341, ContentRoutes.img("product/" + p.get("id") + ".png", 64, 64),
                        211, p.get("diamonds"), 207, p.get("price")));
            }
            return o(26, s.imageHost(), 355, rows);
        });
        s.route("168", c -> boughtPage(s, c, "manga"));
        s.route("179", c -> boughtPage(s, c, "videos"));
        s.route("180", c -> {
            Store.User u = c.user();
            return o(346, u.vipUntil > Store.now(), 255, Store.now(), 338, u.vipUntil, 348, u.diamonds);
        });
        // unlock a chapter (174) or an episode (175) with diamonds
        s.route("174", c -> {
            long[] t = unlock(s, c);
            // the reader keeps 255 as the diamond balance and 338 as the points (its wallet's two counts)
            return o(346, true, 255, t[2], 338, c.user().points, 347, t[2]);
        });
        s.route("175", c -> {
            long[] t = unlock(s, c);
            // 296: the reading tickets left (the backpack's count of props of kind 2)
            return o(361, "open", 359, t[1], 296, c.user().props.getOrDefault("ticket", 0), 297, true);
        });
    }

    /** A prop in the backpack (GoodsItem): its id, kind, count, title and icon. */
    static Map<String, Object> prop(AppServer s, Map<String, Object> p, int n) {
        String icon = "prop/" + p.get("id") + ".png";
        return o("goodsId", p.get("id"), "type", p.get("kind"), "count", n, "title", p.get("title"), "icon", icon,
                "host", s.imageHost(), 157, p.get("id"), 91, p.get("title"), 29, n, 19, p.get("kind"), 250, icon,
                "iconPath", icon, "description", p.get("title"), "contentCount", Store.i(p, "days") + Store.i(p, "diamonds"),
                "canBeUsed", Store.i(p, "kind") == 2);
    }

    private static Map<String, Object> findProduct(AppServer s, AppServer.Call c) {
        for (String v : ContentRoutes.idsIn(c.data)) if (s.store.product(v) != null) return s.store.product(v);
        return null;
    }

    static Store.Order findOrder(AppServer s, AppServer.Call c) {
        for (String v : ContentRoutes.idsIn(c.data)) {
            if (s.store.orders.containsKey(v)) return s.store.orders.get(v);
            // a purchase JSON (a Play receipt) carries the order id inside
            for (Store.Order o : s.store.orders.values()) if (v.contains("\"" + o.id + "\"")) return o;
        }
        return null;
    }

    static Store.Order newOrder(AppServer s, AppServer.Call c, Store.User u) {
        Map<String, Object> p = findProduct(s, c);
        if (p == null) throw refuse(1, "no such product");
        return s.store.newOrder(u, (String) p.get("id"), "vip".equals(p.get("kind")) ? 3 : 1);
    }

    /** The order named in the param, or a new one for the product it names (for the session, if one is sent). */
    static Store.Order orderFor(AppServer s, AppServer.Call c) {
        Store.Order o = findOrder(s, c);
        if (o != null) {
            deliver(s, o);
            return o;
        }
        return newOrder(s, c, c.userOrNull());
    }

    /** Delivers a paid order that the param names (a purchase report). */
    static void deliverNamed(AppServer s, AppServer.Call c) {
        Store.Order o = findOrder(s, c);
        if (o != null) deliver(s, o);
    }

    /** An order (MediaInfo and its profile): 25 order no, 26 token, 204 the key it is looked up by again (its id), 340 status
     *  (1 unpaid, 2 paid), 206 kind (0 here; PurchaseFlow refuses kind 1 and reads kind 2 as pending), 185 pay URL. */
    static Map<String, Object> order(AppServer s, Store.Order o) {
        Map<String, Object> p = s.store.product(o.product);
        int status = o.paid ? PAID : UNPAID;
        Map<String, Object> profile = o(25, o.id, 26, o.id, 340, status, 206, 0, 204, o.id,
                "orderNo", o.id, "token", o.id, "status", status, "kind", o.type, "url", s.baseUrl() + "/pay/" + o.id);
        return o(25, o.id, 26, o.id, 204, o.id, 205, p.get("sku"), 340, status, 353, o.created, 206, 0,
                207, Double.parseDouble((String) p.get("price")), 208, p.get("sku"), 211, p.get("diamonds"),
                212, p.get("cents"), 185, s.baseUrl() + "/pay/" + o.id, 214, o.paid ? "paid" : "unpaid",
                215, profile, 341, profile, "profile", profile);
    }

    /** An order as PurchaseDialogFlow reads it (Location): mode 2 once paid (else 1), state 0, the page URLs. */
    static Map<String, Object> location(AppServer s, Store.Order o) {
        return o("mode", o.paid ? PAID : UNPAID, "state", 0, "url", s.baseUrl() + "/pay/" + o.id,
                "redirectUrl", s.baseUrl() + "/pay/" + o.id + "/done", "appId", o.id, "packageName", o.product);
    }

    /** A paid order gives its diamonds or VIP days once. */
    static void deliver(AppServer s, Store.Order o) {
        if (!o.paid || o.delivered || o.user == null) return;
        o.delivered = true;
        Store.User u = s.store.userByToken(o.user);
        Map<String, Object> p = s.store.product(o.product);
        u.diamonds += Store.i(p, "diamonds") + Store.i(p, "bonus");
        if (Store.i(p, "days") > 0) u.vipUntil = Math.max(u.vipUntil, Store.now()) + Store.i(p, "days") * DAY;
    }

    /** Opens the chapter/episode the param names: free, VIP, already bought, a "ticket" named, or diamonds. */
    static long[] unlock(AppServer s, AppServer.Call c) {
        Store.User u = c.user();
        String partId = ContentRoutes.partId(s, c);
        if (partId == null) throw refuse(1, "unknown chapter");
        Map<String, Object> part = s.store.part(partId)[1];
        if (!ContentRoutes.isOpen(u, part) && ContentRoutes.idsIn(c.data).contains("ticket")) {
            // a reading ticket from the backpack opens one chapter or episode
            if (u.props.getOrDefault("ticket", 0) <= 0) throw refuse(NO_SUCH_GOODS, "no ticket");
            u.props.merge("ticket", -1, Integer::sum);
            u.unlocked.add(partId);
        }
        if (!ContentRoutes.isOpen(u, part)) {
            int price = Store.i(part, "price");
            if (u.diamonds < price) throw refuse(TOO_FEW_DIAMONDS, "too few diamonds");
            u.diamonds -= price;
            u.unlocked.add(partId);
        }
        return new long[]{Store.now(), Store.now(), u.diamonds};
    }

    /** Chapters or episodes bought, one row per book/video (ConfigPayload: 91 name, 92 id, 350 count; and names). */
    static Map<String, Object> boughtPage(AppServer s, AppServer.Call c, String kind) {
        Store.User u = c.user();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> m : s.store.list(kind)) {
            int n = 0;
            for (Map<String, Object> p : ContentRoutes.partsOf(m)) if (u.unlocked.contains((String) p.get("id"))) n++;
            if (n == 0) continue;
            Map<String, Object> cover = ContentRoutes.img(ContentRoutes.cover(m), 300, 400);
            cover.put("details", ContentRoutes.cover(m));
            boolean whole = n == ContentRoutes.partsOf(m).size();
            rows.add(o(91, m.get("title"), 92, m.get("id"), 88, cover, 349, whole, 350, n,
                    "comicId", m.get("id"), "videoId", m.get("id"), "label", m.get("title"), "note", m.get("title"),
                    "count", n, "enabled", true, "details", cover));
        }
        int size = ContentRoutes.size(c), from = (ContentRoutes.page(c) - 1) * size;
        List<Object> page = rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + size));
        boolean more = from + size < rows.size();
        return o(26, s.imageHost(), 98, more, 351, page, "label", s.imageHost(), "items", page, "hasMore", more,
                "isEnabled", more, "enabled", more);
    }
}
