// Stands in for the app's server (stubs/server): the content catalogue (manga with chapters and pages, videos with
// episodes, galleries with pictures, tags, banners, columns), search, favourites, history and reading progress.
// Ids in a param are found by value: the first value that names a known book/video/gallery, chapter/episode or
// column is taken, whichever key carries it; pages are "75" (from 1) and sizes "76".
package server;

import static server.AppServer.o;
import static server.AppServer.refuse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ContentRoutes {

    static final int PAGE_SIZE = 20;

    private ContentRoutes() {
    }

    static void register(AppServer s) {
        Store st = s.store;
        // manga tab: its columns (99), banners (130) and tags (131)
        s.route("108", c -> sceneTabs(s, 0, c));
        // a column page of manga (109), of videos (114), of galleries (117)
        s.route("109", c -> {
            List<Object> rows = columnPage(s, c, 0);
            return o(98, hasMore(s, c, 0), 26, s.imageHost(), 75, page(c), 76, size(c), 131, rows);
        });
        s.route("114", c -> {
            List<Object> rows = columnPage(s, c, 2);
            return o(98, hasMore(s, c, 2), 26, s.imageHost(), 75, page(c), 76, size(c), 160, rows);
        });
        s.route("117", c -> {
            List<Object> rows = columnPage(s, c, 1);
            return o(98, hasMore(s, c, 1), 26, s.imageHost(), 75, page(c), 76, size(c), 160, rows);
        });
        // video tab (113) and gallery tab (126): columns, banners, tags like 108
        s.route("113", c -> sceneTabs(s, 2, c));
        s.route("126", c -> sceneTabs(s, 1, c));
        // one book/video/gallery (110, 116, 125), its chapters/episodes (111), a chapter's pages (112),
        // an episode (118)
        s.route("110", c -> detail(s, c, contentId(s, c)));
        s.route("116", c -> detail(s, c, contentId(s, c)));
        s.route("125", c -> {
            String id = contentId(s, c);
            touchHistory(st, c.userOrNull(), id);
            return detail(s, c, id);
        });
        s.route("111", c -> {
            String id = contentId(s, c);
            return o(26, s.imageHost(), 157, id, 148, parts(s, c.userOrNull(), id));
        });
        s.route("112", c -> pages(s, c));
        s.route("118", c -> pages(s, c));
        // search by word or tag (166), hot words (131), tag list (115)
        s.route("166", c -> search(s, c));
        s.route("131", c -> {
            List<Object> rows = new ArrayList<>();
            for (Object w : (List<?>) st.catalog.get("hotWords")) rows.add(o(91, w, 26, w));
            return rows;
        });
        s.route("115", c -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> t : st.list("tags")) rows.add(o(157, t.get("id"), 91, t.get("name")));
            return o(26, s.imageHost(), 131, rows);
        });
        // favourites: set/unset (176); lists of manga (138), galleries (139), videos (129)
        s.route("176", c -> {
            Store.User u = c.user();
            String id = contentId(s, c);
            if (id == null) throw refuse(1, "unknown content");
            String key = st.kindOf(id) + ":" + id;
            boolean on = c.get(216) == null ? !u.favourites.contains(key) : c.flag(216);
            if (on) {
                u.favourites.add(key);
                TaskRoutes.progress(st, u, 5, 1);
            } else {
                u.favourites.remove(key);
            }
            return on;
        });
        s.route("138", c -> keyedPage(s, c, c.user().favourites, "manga"));
        s.route("139", c -> keyedPage(s, c, c.user().favourites, "galleries"));
        s.route("129", c -> keyedPage(s, c, c.user().favourites, "videos"));
        // browse history of videos (124) and manga (155); delete from favourites or history (177)
        s.route("124", c -> keyedPage(s, c, c.user().history.keySet(), "videos"));
        s.route("155", c -> keyedPage(s, c, c.user().history.keySet(), "manga"));
        s.route("177", c -> {
            Store.User u = c.user();
            Collection<String> from = c.num(19, 0) == 1 ? u.history.keySet() : u.favourites;
            int removed = 0;
            for (String id : idsIn(c.data)) {
                if (from.remove(st.kindOf(id) + ":" + id)) removed++;
            }
            return removed > 0;
        });
        // reading/watching progress (123): the chapter or episode position, history and the read task
        s.route("123", c -> {
            Store.User u = c.user();
            String id = contentId(s, c);
            String partId = partId(s, c);
            if (id == null && partId == null) throw refuse(1, "unknown content");
            if (id == null) id = (String) st.part(partId)[0].get("id");
            touchHistory(st, u, id);
            long position = 0;
            for (Object v : ((Map<?, ?>) c.data).values()) if (v instanceof Number) position = ((Number) v).longValue();
            u.progress.put(partId != null ? partId : id, position);
            TaskRoutes.progress(st, u, "videos".equals(st.kindOf(id)) ? 2 : 1, 1);
            return true;
        });
    }

    static int page(AppServer.Call c) {
        return (int) Math.max(1, c.num(75, 1));
    }

    static int size(AppServer.Call c) {
        long n = c.num(76, PAGE_SIZE);
        return (int) (n > 0 ? n : PAGE_SIZE);
    }

    /** Every string value of the param, nested ones included. */
    static List<String> idsIn(Object data) {
        List<String> out = new ArrayList<>();
        if (data instanceof String) out.add((String) data);
        else if (data instanceof Map) for (Object v : ((Map<?, ?>) data).values()) out.addAll(idsIn(v));
        else if (data instanceof List) for (Object v : (List<?>) data) out.addAll(idsIn(v));
        return out;
    }

    static String contentId(AppServer s, AppServer.Call c) {
        for (String v : idsIn(c.data)) if (s.store.content(v) != null) return v;
        return null;
    }

    static String partId(AppServer s, AppServer.Call c) {
        for (String v : idsIn(c.data)) if (s.store.part(v) != null) return v;
        return null;
    }

    static Map<String, Object> column(AppServer s, AppServer.Call c, int scene) {
        for (String v : idsIn(c.data)) {
            for (Map<String, Object> col : s.store.list("columns")) if (col.get("id").equals(v)) return col;
        }
        for (Map<String, Object> col : s.store.list("columns")) if (Store.i(col, "scene") == scene) return col;
        return null;
    }

    /** An image reference (Attribution/Targeting): 80 path, 81 type, 83 width, 84 height; 97/85 path, 86 hash. */
    static Map<String, Object> img(String path, int w, int h) {
        String hash = Integer.toHexString(path.hashCode());
        return o(80, path, 81, "image/png", 82, hash, 83, w, 84, h, 97, path, 85, path, 86, hash);
    }

    static String cover(Map<String, Object> m) {
        return "cover/" + m.get("id") + ".png";
    }

    /** One content card (AdItem): 91 title, 92 subtitle, 88 cover, 93 views, 94 parts, 95 shown, 96 score, 97 id. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> card(AppServer s, Map<String, Object> m) {
        List<?> parts = (List<?>) (m.containsKey("chapters") ? m.get("chapters") : m.get("episodes"));
        int count = parts != null ? parts.size() : Store.i(m, "pictures");
        return o(157, m.get("id"), 91, m.get("title"), 92, m.containsKey("author") ? m.get("author") : m.get("desc"),
                88, img(cover(m), 300, 400), 93, Store.i(m, "views"), 94, count, 95, true, 96, Store.i(m, "score"),
                97, m.get("id"), 19, kindType(s.store.kindOf((String) m.get("id"))), 130, tagNames(s, (List<Object>) m.get("tags")));
    }

    static int kindType(String kind) {
        return "manga".equals(kind) ? 0 : "galleries".equals(kind) ? 1 : 2;
    }

    static List<Object> tagNames(AppServer s, List<Object> ids) {
        List<Object> out = new ArrayList<>();
        if (ids == null) return out;
        for (Map<String, Object> t : s.store.list("tags")) {
            if (ids.contains(t.get("id"))) out.add(o(157, t.get("id"), 91, t.get("name")));
        }
        return out;
    }

    /** A tab (scene 0 manga, 1 gallery, 2 video): 99 columns, 130 banners, 131 tags; 98/75/76 counts. */
    static Map<String, Object> sceneTabs(AppServer s, int scene, AppServer.Call c) {
        List<Object> columns = new ArrayList<>();
        int order = 0;
        for (Map<String, Object> col : s.store.list("columns")) {
            if (Store.i(col, "scene") != scene) continue;
            columns.add(o(157, col.get("id"), 91, col.get("title"), 19, Boolean.TRUE.equals(col.get("banner")) ? 1 : 0,
                    96, order++, 75, ((List<?>) col.get("items")).size()));
        }
        List<Object> banners = new ArrayList<>();
        for (Map<String, Object> b : s.store.list("banners")) {
            if (Store.i(b, "scene") != scene) continue;
            Map<String, Object> target = s.store.content((String) b.get("target"));
            banners.add(o(157, b.get("id"), 91, target.get("title"), 88, img("banner/" + b.get("id") + ".png", 750, 400),
                    97, target.get("id"), 17, target.get("id"), 19, scene, 96, banners.size()));
        }
        List<Object> tags = new ArrayList<>();
        for (Map<String, Object> t : s.store.list("tags")) tags.add(o(157, t.get("id"), 91, t.get("name")));
        List<Object> items = new ArrayList<>();
        for (Object b : banners) items.add(b);
        return o(98, true, 75, columns.size(), 76, banners.size(), 26, s.imageHost(), 99, columns, 130, banners,
                131, tags, 160, items, 1, columns);
    }

    private static List<Map<String, Object>> columnItems(AppServer s, AppServer.Call c, int scene) {
        Map<String, Object> col = column(s, c, scene);
        List<Map<String, Object>> out = new ArrayList<>();
        if (col == null) return out;
        for (Object id : (List<?>) col.get("items")) out.add(s.store.content((String) id));
        return out;
    }

    static List<Object> columnPage(AppServer s, AppServer.Call c, int scene) {
        List<Map<String, Object>> all = columnItems(s, c, scene);
        List<Object> rows = new ArrayList<>();
        int from = (page(c) - 1) * size(c);
        for (int i = from; i < Math.min(all.size(), from + size(c)); i++) rows.add(card(s, all.get(i)));
        return rows;
    }

    static boolean hasMore(AppServer s, AppServer.Call c, int scene) {
        return page(c) * size(c) < columnItems(s, c, scene).size();
    }

    /** A book/video/gallery: its card plus 44 description, 98 favourite, 148 chapters/episodes, 155 pictures. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> detail(AppServer s, AppServer.Call c, String id) {
        Map<String, Object> m = id == null ? null : s.store.content(id);
        if (m == null) throw refuse(1, "unknown content");
        Store.User u = c.userOrNull();
        Map<String, Object> d = card(s, m);
        d.put("26", s.imageHost());
        d.put("44", m.get("desc"));
        d.put("98", u != null && u.favourites.contains(s.store.kindOf(id) + ":" + id));
        d.put("234", m.get("lang"));
        if (m.containsKey("pictures")) {
            List<Object> pics = new ArrayList<>();
            for (int i = 1; i <= Store.i(m, "pictures"); i++) pics.add(img("picture/" + id + "/" + i + ".png", 600, 800));
            d.put("155", pics);
        } else {
            d.put("148", parts(s, u, id));
        }
        return d;
    }

    /** Chapters or episodes (ItemEntry): 157 id, 91 title, 75 index, 76 pages, 255 price, 346 open, 359 position. */
    @SuppressWarnings("unchecked")
    static List<Object> parts(AppServer s, Store.User u, String id) {
        Map<String, Object> m = id == null ? null : s.store.content(id);
        if (m == null) throw refuse(1, "unknown content");
        List<Map<String, Object>> parts = (List<Map<String, Object>>) (m.containsKey("chapters") ? m.get("chapters") : m.get("episodes"));
        List<Object> rows = new ArrayList<>();
        if (parts == null) return rows;
        int index = 1;
        for (Map<String, Object> p : parts) {
            rows.add(o(157, p.get("id"), 91, p.get("title"), 75, index++, 76, Store.i(p, "pages"),
                    93, Store.i(p, "duration"), 255, Store.i(p, "price"), 346, isOpen(u, p), 88, img(cover(m), 300, 400),
                    359, u == null ? null : u.progress.get((String) p.get("id")),
                    97, "video/" + p.get("id") + ".mp4"));
        }
        return rows;
    }

    static boolean isOpen(Store.User u, Map<String, Object> part) {
        return Store.i(part, "price") == 0 || (u != null && (u.unlocked.contains((String) part.get("id"))
                || u.vipUntil > Store.now()));
    }

    /** A chapter's pages (or an episode): locked parts are refused with type 1900 + 1 (2 for episodes). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> pages(AppServer s, AppServer.Call c) {
        String partId = partId(s, c);
        if (partId == null) throw refuse(1, "unknown chapter");
        Map<String, Object>[] pm = s.store.part(partId);
        Map<String, Object> book = pm[0], part = pm[1];
        Store.User u = c.userOrNull();
        if (!isOpen(u, part)) throw refuse(102, "locked");
        touchHistory(s.store, u, (String) book.get("id"));
        List<Map<String, Object>> siblings = (List<Map<String, Object>>) (book.containsKey("chapters") ? book.get("chapters") : book.get("episodes"));
        int at = siblings.indexOf(part);
        List<Object> pages = new ArrayList<>();
        for (int i = 1; i <= Store.i(part, "pages"); i++) pages.add(img("page/" + partId + "/" + i + ".png", 800, 1200));
        return o(91, part.get("title"), 144, partId, 92, at + 1 < siblings.size() ? siblings.get(at + 1).get("id") : null,
                26, s.imageHost(), 88, img(cover(book), 300, 400), 147, Store.i(part, "price"), 155, pages,
                156, new ArrayList<>(), 157, book.get("id"), 97, "video/" + partId + ".mp4", 93, Store.i(part, "duration"),
                18, at > 0 ? siblings.get(at - 1).get("id") : null);
    }

    /** Search (Campaign): by a tag id or a word in titles, descriptions and tag names; 98 more, 331 rows. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> search(AppServer s, AppServer.Call c) {
        // the word: the first text of the param that is no session token ("25" in CampaignParams)
        String word = null;
        for (String v : idsIn(c.data)) {
            if (s.store.userByToken(v) == null) {
                word = v;
                break;
            }
        }
        String kind = c.num(315, 0) == 2 ? "videos" : c.num(315, 0) == 1 ? "galleries" : "manga";
        List<Map<String, Object>> hits = new ArrayList<>();
        String w = word == null ? "" : word.toLowerCase(Locale.ROOT);
        for (Map<String, Object> m : s.store.list(kind)) {
            List<Object> tags = (List<Object>) m.get("tags");
            boolean hit = tags.contains(word) || String.valueOf(m.get("title")).toLowerCase(Locale.ROOT).contains(w)
                    || String.valueOf(m.get("desc")).toLowerCase(Locale.ROOT).contains(w);
            for (Object t : tagNames(s, tags)) {
                hit |= String.valueOf(((Map<?, ?>) t).get("91")).toLowerCase(Locale.ROOT).equals(w);
            }
            if (hit && !w.isEmpty()) hits.add(m);
        }
        int from = (page(c) - 1) * size(c);
        List<Object> rows = new ArrayList<>();
        for (int i = from; i < Math.min(hits.size(), from + size(c)); i++) rows.add(card(s, hits.get(i)));
        return o(98, from + size(c) < hits.size(), 26, s.imageHost(), 75, page(c), 76, size(c), 91, word, 331, rows);
    }

    /** A page of favourites or history of one kind, newest first (ListResponse): 98 more, 200 rows. */
    static Map<String, Object> keyedPage(AppServer s, AppServer.Call c, Collection<String> keys, String kind) {
        List<String> ids = new ArrayList<>();
        for (String k : keys) if (k.startsWith(kind + ":")) ids.add(0, k.substring(kind.length() + 1));
        int from = (page(c) - 1) * size(c);
        List<Object> rows = new ArrayList<>();
        for (int i = from; i < Math.min(ids.size(), from + size(c)); i++) rows.add(card(s, s.store.content(ids.get(i))));
        return o(98, from + size(c) < ids.size(), 26, s.imageHost(), 75, page(c), 76, size(c), 200, rows, 327, rows);
    }

    static void touchHistory(Store st, Store.User u, String id) {
        if (u == null || id == null) return;
        String key = st.kindOf(id) + ":" + id;
        u.history.remove(key);
        u.history.put(key, Store.now());
    }
}
