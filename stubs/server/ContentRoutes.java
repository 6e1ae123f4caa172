// Stands in for the app's server (stubs/server): the content catalogue (manga with chapters and pages, videos with
// episodes, galleries with pictures, tags, banners, columns), search, favourites, history and reading progress.
// Ids in a param are found by value: the first value that names a known book/video/gallery, chapter/episode or
// column is taken, whichever key carries it; a chapter/episode also by its number in the book/video named (the id
// the catalog answers give it). Answers carry the digit keys the tree's answer classes read and the
// field names that the callers of the answer types still missing use (for answers read by field names).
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
    static final int MANGA = 0, GALLERY = 1, VIDEO = 2;

    private ContentRoutes() {
    }

    static void register(AppServer s) {
        Store st = s.store;
        // a tab's columns "99" and banners "130" (108, account.model.ListResponse): "type" 1 manga, 2 gallery, 3 video
        s.route("108", c -> {
            long type = c.num(1, "type");
            int scene = type == 3 ? VIDEO : type == 2 ? GALLERY : MANGA;
            return o(98, true, 26, s.imageHost(), 99, columns(s, scene), 130, banners(s, scene), 131, tags(s));
        });
        // pages of a column: manga (109), videos (114), galleries (117); the video banner tab (113)
        s.route("109", c -> o(98, hasMore(s, c, MANGA), 26, s.imageHost(), 131, columnPage(s, c, MANGA)));
        s.route("114", c -> {
            List<Object> rows = columnPage(s, c, VIDEO);
            boolean more = hasMore(s, c, VIDEO);
            return o(98, more, 26, s.imageHost(), 160, rows);
        });
        s.route("117", c -> o(98, hasMore(s, c, GALLERY), 26, s.imageHost(), 160, columnPage(s, c, GALLERY)));
        s.route("113", c -> o(98, hasMore(s, c, VIDEO), 26, s.imageHost(), 160, columnPage(s, c, VIDEO)));
        // a book, video or gallery (110, 116), a gallery with its pictures (202), chapters/episodes (111),
        // a chapter's pages or an episode (112, 118)
        s.route("110", c -> detail(s, c, contentId(s, c)));
        s.route("116", c -> detail(s, c, contentId(s, c)));
        s.route("202", c -> gallery(s, c));
        s.route("111", c -> {
            String id = contentId(s, c);
            List<Object> parts = parts(s, c.userOrNull(), id);
            return o(26, s.imageHost(), 148, parts, "host", s.imageHost(), "catalogList", parts);
        });
        // the video detail screen (207, app.video.episode.VideoDetailData by field names); keep or drop a
        // favourite (208: "id", "favourite") -> true
        s.route("207", c -> videoDetail(s, c, contentId(s, c)));
        s.route("208", c -> {
            Store.User u = c.user();
            String id = contentId(s, c);
            if (id == null) throw refuse(1, "unknown content");
            String key = st.kindOf(id) + ":" + id;
            u.favourites.remove(key);
            if (c.flag("favourite")) u.favourites.add(key);
            return true;
        });
        s.route("112", c -> pages(s, c));
        s.route("118", c -> pages(s, c));
        // search by word or tag (166), tags (115), recent history of every kind (203, ItemRecord)
        s.route("166", c -> search(s, c));
        s.route("115", c -> o(26, s.imageHost(), 131, tags(s)));
        s.route("203", c -> {
            Store.User u = c.user();
            List<String> keys = new ArrayList<>(u.history.keySet());
            java.util.Collections.reverse(keys);
            List<Object> rows = new ArrayList<>();
            for (String key : keys) {
                String kind = key.substring(0, key.indexOf(':')), id = key.substring(kind.length() + 1);
                Map<String, Object> m = st.content(id);
                // the Me tab's history row: 196 its type (0 manga, 1 gallery, 2 video), 26 the image host
                rows.add(o(196, kind.equals("manga") ? 0 : kind.equals("galleries") ? 1 : 2, 197, m.get("title"),
                        26, s.imageHost(), 92, id, 88, img(cover(m), 300, 400),
                        198, u.history.get(key)));
            }
            return rows;
        });
        // favourites of one type ("type" 1 manga, 2 gallery, 3 video) (129), video history (124)
        s.route("129", c -> {
            Store.User u = c.user();
            long type = c.num(1, "type");
            return favourites(s, c, u.favourites, type == 3 ? "videos" : type == 2 ? "galleries" : "manga");
        });
        s.route("124", c -> {
            Store.User u = c.user();
            List<Object> links = new ArrayList<>();
            List<String> ids = newestFirst(u.history.keySet(), "videos");
            int from = (page(c) - 1) * PAGE_SIZE;
            for (int i = from; i < Math.min(ids.size(), from + PAGE_SIZE); i++) {
                Map<String, Object> m = st.content(ids.get(i));
                links.add(o("url", m.get("id"), "text", m.get("title"), "tag", "videos", "region", m.get("id"),
                        "payload", img(cover(m), 300, 400), "timestamp", u.history.get("videos:" + m.get("id")),
                        "start", 0L, "end", u.progress.getOrDefault(m.get("id"), 0L)));
            }
            return o("title", s.imageHost(), "enabled", from + PAGE_SIZE < ids.size(), "links", links);
        });
        // reading/watching progress (200): history and the position
        s.route("200", c -> {
            Store.User u = c.user();
            String id = contentId(s, c);
            if (id == null && partId(s, c) != null) id = (String) st.part(partId(s, c))[0].get("id");
            if (id == null) throw refuse(1, "unknown content");
            touchHistory(st, u, id);
            u.progress.put(id, c.num(0, "progress"));
            return true;
        });
    }

    static int page(AppServer.Call c) {
        return (int) Math.max(1, c.num(1, "page", 75, "offset"));
    }

    static int size(AppServer.Call c) {
        long n = c.num(PAGE_SIZE, "pageSize", 76, "count");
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
        // the app names a chapter or episode by its content and its number there (as parts() sends it)
        String id = contentId(s, c);
        if (id == null) return null;
        for (Map<String, Object> p : partsOf(s.store.content(id))) {
            if (idsIn(c.data).contains(number(s.store.content(id), p))) return (String) p.get("id");
        }
        return null;
    }

    /** A chapter's or episode's id as the app reads it (ItemEntry.episodeId, a number): its place in its content, from 1. */
    static String number(Map<String, Object> m, Map<String, Object> part) {
        return String.valueOf(partsOf(m).indexOf(part) + 1);
    }

    static Map<String, Object> column(AppServer s, AppServer.Call c, int scene) {
        for (String v : idsIn(c.data)) {
            for (Map<String, Object> col : s.store.list("columns")) {
                if (col.get("id").equals(v) && Store.i(col, "scene") == scene) return col;
            }
        }
        // no column named: the banner column of the tab
        for (Map<String, Object> col : s.store.list("columns")) {
            if (Store.i(col, "scene") == scene && Boolean.TRUE.equals(col.get("banner"))) return col;
        }
        return null;
    }

    /** An image (Attribution/Targeting): 80 path, 81 type, 82 hash, 83 width, 84 height; and by field names. */
    static Map<String, Object> img(String path, int w, int h) {
        String hash = Integer.toHexString(path.hashCode());
        return o(80, path, 81, "image/png", 82, hash, 83, w, 84, h, 97, path, 85, path, 86, hash,
                "source", path, "medium", "image/png", "campaign", hash, "minValue", w, "maxValue", h,
                "path", path, "url", path, "hash", hash);
    }

    static String cover(Map<String, Object> m) {
        return "cover/" + m.get("id") + ".png";
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> partsOf(Map<String, Object> m) {
        Object parts = m.containsKey("chapters") ? m.get("chapters") : m.get("episodes");
        return parts == null ? new ArrayList<>() : (List<Map<String, Object>>) parts;
    }

    /** One content card (AdItem: 91 title, 92 subtitle, 88 cover, 93 views, 94 parts, 96 score, 97 id; and names). */
    static Map<String, Object> card(AppServer s, Map<String, Object> m) {
        List<Map<String, Object>> parts = partsOf(m);
        int count = parts.isEmpty() ? Store.i(m, "pictures") : parts.size();
        int seconds = 0;
        for (Map<String, Object> p : parts) seconds += Store.i(p, "duration");
        String sub = (String) (m.containsKey("author") ? m.get("author") : m.get("desc"));
        Map<String, Object> cover = img(cover(m), 300, 400);
        return o(157, m.get("id"), 91, m.get("title"), 92, sub, 88, cover, 93, Store.i(m, "views"), 94, count,
                95, true, 96, Store.i(m, "score"), 97, m.get("id"), 19, kindType(s.store.kindOf((String) m.get("id"))),
                "contentId", m.get("id"), "id", m.get("id"), "name", m.get("title"), "title", m.get("title"),
                "subtitle", sub, "cover", cover, "image", cover, "viewCountText", String.valueOf(m.get("views")),
                "chapter", count, "timeSeconds", seconds, "only4Vip", false);
    }

    static int kindType(String kind) {
        return "manga".equals(kind) ? MANGA : "galleries".equals(kind) ? GALLERY : VIDEO;
    }

    static List<Object> tags(AppServer s) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : s.store.list("tags")) {
            out.add(o(157, t.get("id"), 91, t.get("name"), "tagName", t.get("name"), "id", t.get("id")));
        }
        return out;
    }

    /** A tab's columns (CardEntry): 157 id, 91 name, 96 order; columnId, columnName, order. */
    static List<Object> columns(AppServer s, int scene) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> col : s.store.list("columns")) {
            if (Store.i(col, "scene") != scene || Boolean.TRUE.equals(col.get("banner"))) continue;
            int n = ((List<?>) col.get("items")).size();
            out.add(o(157, col.get("id"), 91, col.get("title"), 96, out.size(), 75, n,
                    "columnId", col.get("id"), "columnName", col.get("title"), "order", out.size(), "count", n));
        }
        return out;
    }

    /** A tab's banners (TagEntry), each opening a content. */
    static List<Object> banners(AppServer s, int scene) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : s.store.list("banners")) {
            if (Store.i(b, "scene") != scene) continue;
            Map<String, Object> target = s.store.content((String) b.get("target"));
            Map<String, Object> picture = img("banner/" + b.get("id") + ".png", 750, 400);
            int index = out.size();
            out.add(o(157, b.get("id"), 91, target.get("title"), 88, picture, 97, target.get("id"), 19, scene, 96, index,
                    "bannerId", b.get("id"), "id", b.get("id"), "title", target.get("title"), "picture", picture,
                    "image", picture, "link", target.get("id"), "viewType", scene, "actionType", 0, "index", index,
                    "background", "", "textColor", "", "googleAppStoreContent", "",
                    "recommend", o("type", scene, "url", target.get("id")),
                    // action 0 opens the content the badge names: its index is the kind (0 manga, 1 gallery, 2 video),
                    // its label the content id (the tab loaders read them as the banner's recommend info)
                    "badge", o("index", scene, "label", target.get("id"))));
        }
        return out;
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

    static Map<String, Object> find(AppServer s, String id) {
        Map<String, Object> m = id == null ? null : s.store.content(id);
        if (m == null) throw refuse(1, "unknown content");
        return m;
    }

    /**
     * A book or video (InfoData): its card, and "favorite", "translated", "tags" (Coupon: 316 name), "history",
     * "attribution" (80 the id), "authTokens" (229 cover, 231 title), "sessions" (LanguagePackage: the language packages).
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> detail(AppServer s, AppServer.Call c, String id) {
        Map<String, Object> m = find(s, id);
        Store.User u = c.userOrNull();
        Map<String, Object> d = card(s, m);
        List<Object> tagList = new ArrayList<>();
        for (Map<String, Object> t : s.store.list("tags")) {
            if (((List<Object>) m.get("tags")).contains(t.get("id"))) tagList.add(o(315, Integer.parseInt(String.valueOf(t.get("id")).substring(1)), 316, t.get("name"), 317, 0));
        }
        String lastPart = null;
        long lastTime = 0;
        if (u != null) {
            for (Map<String, Object> p : partsOf(m)) {
                if (u.progress.containsKey((String) p.get("id"))) lastPart = number(m, p);
            }
            lastTime = u.history.getOrDefault(s.store.kindOf(id) + ":" + id, 0L);
        }
        List<Object> langs = new ArrayList<>();
        Map<String, Object> firstLang = null;
        for (Object code : m.get("lang") == null ? List.of() : (List<Object>) m.get("lang")) {
            String path = code + ".json";
            Map<String, Object> lang = o(367, code, 368, "lang/" + id + "/", 80, "lang/" + id + "/", 81, path,
                    82, Integer.toHexString((id + path).hashCode()));
            if (firstLang == null) firstLang = lang;
            langs.add(lang);
        }
        boolean favourite = u != null && u.favourites.contains(s.store.kindOf(id) + ":" + id);
        // "translated" is read as the whole book being open to the user (every chapter open)
        boolean allOpen = true;
        for (Map<String, Object> p : partsOf(m)) allOpen &= isOpen(u, p);
        d.putAll(o(26, s.imageHost(), 44, m.get("desc"), 98, favourite, 148, parts(s, u, id),
                "host", s.imageHost(), "favorite", favourite, "translated", allOpen, "tags", tagList,
                "desc", m.get("desc"), "views", Store.i(m, "views"), "displayType", Store.i(m, "displayType"),
                "history", o("chapterId", lastPart, "time", lastTime),
                "attribution", o(80, id, 81, "image/png", 82, cover(m), 83, 300, 84, 400),
                "authTokens", o(229, cover(m), 230, id, 231, m.get("title")), "sessions", langs,
                "sourceAttribution", firstLang == null ? null : o(80, firstLang.get("80") + "" + firstLang.get("81"),
                        81, firstLang.get("82"), 82, firstLang.get("81"))));
        return d;
    }

    /** A video for its detail screen: tags (numeric id of "t<n>"), episodes with their play files and prices. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> videoDetail(AppServer s, AppServer.Call c, String id) {
        Map<String, Object> m = find(s, id);
        Store.User u = c.userOrNull();
        List<Object> tags = new ArrayList<>();
        for (Map<String, Object> t : s.store.list("tags")) {
            if (((List<Object>) m.get("tags")).contains(t.get("id"))) {
                tags.add(o("id", Integer.parseInt(String.valueOf(t.get("id")).substring(1)), "name", t.get("name"), "type", 0));
            }
        }
        List<Object> episodes = new ArrayList<>();
        String last = null;
        long position = 0;
        for (Map<String, Object> p : partsOf(m)) {
            String pid = (String) p.get("id");
            int price = Store.i(p, "price");
            if (u != null && u.progress.containsKey(pid)) {
                last = pid;
                position = ((Number) u.progress.get(pid)).longValue();
            }
            episodes.add(o("episodeId", pid, "title", p.get("title"), "cover", cover(m), "duration", Store.i(p, "duration"),
                    "freeTime", price == 0 ? 0 : 30, "access", price == 0 ? 0 : 2, "price", price,
                    "purchased", u != null && u.unlocked.contains(pid), "vip", u != null && u.vipUntil > Store.now(),
                    "files", o("sd", "video/" + pid + ".mp4", "hd", "video/" + pid + "-hd.mp4"),
                    "subtitle", ""));
        }
        boolean favourite = u != null && u.favourites.contains(s.store.kindOf(id) + ":" + id);
        // "translated" is read as the whole book being open to the user (every chapter open)
        boolean allOpen = true;
        for (Map<String, Object> p : partsOf(m)) allOpen &= isOpen(u, p);
        return o("videoId", id, "title", m.get("title"), "desc", m.get("desc"), "host", s.imageHost(),
                "views", String.valueOf(Store.i(m, "views")), "cover", cover(m), "authorName", "creator",
                "authorHead", "avatar/" + id + ".png", "favourite", favourite, "tags", tags, "episodes", episodes,
                "history", o("episodeId", last, "position", position));
    }

    /** A gallery and its pictures (GalleryData, read by field names). */
    static Map<String, Object> gallery(AppServer s, AppServer.Call c) {
        String id = contentId(s, c);
        Map<String, Object> m = find(s, id);
        Store.User u = c.userOrNull();
        touchHistory(s.store, u, id);
        if (u != null) TaskRoutes.progress(s.store, u, TaskRoutes.GALLERY, 1);
        List<Object> pictures = new ArrayList<>();
        for (int i = 1; i <= Store.i(m, "pictures"); i++) pictures.add(img("picture/" + id + "/" + i + ".png", 600, 800));
        return o("galleryId", id, "host", s.imageHost(), "title", m.get("title"), "isOnlyVip", false,
                "targetings", pictures, 155, pictures);
    }

    /** Chapters or episodes (ItemEntry): 157 id, 91 title, 75 index, 255 price, 346 open; and by field names. */
    static List<Object> parts(AppServer s, Store.User u, String id) {
        Map<String, Object> m = find(s, id);
        List<Object> rows = new ArrayList<>();
        int index = 1;
        for (Map<String, Object> p : partsOf(m)) {
            boolean open = isOpen(u, p);
            boolean bought = u != null && u.unlocked.contains((String) p.get("id"));
            Map<String, Object> icon = img(cover(m), 300, 400);
            rows.add(o(157, p.get("id"), 91, p.get("title"), 75, index, 76, Store.i(p, "pages"),
                    93, Store.i(p, "duration"), 255, Store.i(p, "price"), 346, open, 88, icon,
                    "episodeId", number(m, p), "title", p.get("title"), "index", index++,
                    "type", Store.i(p, "price") == 0 ? 0 : 2, "price", Store.i(p, "price"), "isPurchased", bought,
                    "purchased", bought,
                    // a paid chapter's price (ExtraInfo: 189 price, 340 currency type 1 = diamonds, 341 icon)
                    "extraInfo", Store.i(p, "price") == 0 ? null : o(189, Store.i(p, "price"), 340, 1, 341, icon),
                    "attribution", icon, "iconAttribution", icon, "invalidTime", 0L, "unlockedByCoupons", false,
                    "pages", Store.i(p, "pages"), "duration", Store.i(p, "duration")));
        }
        return rows;
    }

    static boolean isOpen(Store.User u, Map<String, Object> part) {
        return Store.i(part, "price") == 0 || (u != null && (u.unlocked.contains((String) part.get("id"))
                || u.vipUntil > Store.now()));
    }

    /** A chapter's pages or an episode (account.model.ProfileResponse): locked ones are refused with type 102. */
    static Map<String, Object> pages(AppServer s, AppServer.Call c) {
        String partId = partId(s, c);
        if (partId == null) throw refuse(1, "unknown chapter");
        Map<String, Object>[] pm = s.store.part(partId);
        Map<String, Object> book = pm[0], part = pm[1];
        Store.User u = c.userOrNull();
        if (!isOpen(u, part)) throw refuse(TaskRoutes.NOT_ALLOWED, "locked");
        touchHistory(s.store, u, (String) book.get("id"));
        if (u != null && u.progress.putIfAbsent(partId, 0L) == null) {
            // a chapter or episode opened for the first time moves the reading or watching tasks
            boolean manga = book.containsKey("chapters");
            TaskRoutes.progress(s.store, u, manga ? TaskRoutes.READ : TaskRoutes.WATCH, 1);
            if (!manga) TaskRoutes.progress(s.store, u, TaskRoutes.VIDEO, 1);
            if (manga) TaskRoutes.progress(s.store, u, TaskRoutes.READ_MORE, 1);
        }
        List<Map<String, Object>> siblings = partsOf(book);
        int at = siblings.indexOf(part);
        List<Object> pages = new ArrayList<>();
        for (int i = 1; i <= Store.i(part, "pages"); i++) {
            Map<String, Object> page = img("page/" + partId + "/" + i + ".png", 800, 1200);
            page.put("key", i + "_" + partId);
            pages.add(page);
        }
        Object next = at + 1 < siblings.size() ? siblings.get(at + 1).get("id") : null;
        return o(91, part.get("title"), 144, number(book, part), 92, next, 26, s.imageHost(), 88, img(cover(book), 300, 400),
                147, Store.i(part, "price"), 155, pages, 156, new ArrayList<>(), 157, book.get("id"),
                "ranking", pages, "email", number(book, part), "host", s.imageHost(), "tags", new ArrayList<>(),
                "video", "video/" + partId + ".mp4", "duration", Store.i(part, "duration"));
    }

    /** Search (Campaign: 98 more, 26 host, 331 cards): a tag id, or a word in titles, descriptions and tag names. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> search(AppServer s, AppServer.Call c) {
        String word = null;
        for (String v : idsIn(c.data)) {
            if (s.store.userByToken(v) == null) {
                word = v;
                break;
            }
        }
        long level = c.num(0, 315, "type");
        String kind = level == VIDEO ? "videos" : level == GALLERY ? "galleries" : "manga";
        List<Map<String, Object>> hits = new ArrayList<>();
        String w = word == null ? "" : word.toLowerCase(Locale.ROOT);
        for (Map<String, Object> m : s.store.list(kind)) {
            List<Object> tagIds = (List<Object>) m.get("tags");
            boolean hit = tagIds.contains(word) || tagIds.contains("t" + word) || String.valueOf(m.get("title")).toLowerCase(Locale.ROOT).contains(w)
                    || String.valueOf(m.get("desc")).toLowerCase(Locale.ROOT).contains(w);
            // a tag's number (its id "t<n>") finds that tag's books only
            String tagId = "t" + word;
            if (s.store.list("tags").stream().anyMatch(t -> t.get("id").equals(tagId))) hit = tagIds.contains(tagId);
            for (Map<String, Object> t : s.store.list("tags")) {
                hit |= tagIds.contains(t.get("id")) && String.valueOf(t.get("name")).toLowerCase(Locale.ROOT).equals(w);
            }
            if (hit && !w.isEmpty()) hits.add(m);
        }
        int from = (page(c) - 1) * size(c);
        List<Object> rows = new ArrayList<>();
        for (int i = from; i < Math.min(hits.size(), from + size(c)); i++) {
            Map<String, Object> row = card(s, hits.get(i));
            // Campaign files a card with 91 as a photo (AdItem), else one with 157 as a video (VideoSearchItem: its cover
            // as "attribution" and "targeting", "viewCount")
            if (level == VIDEO) {
                row.remove("91");
                Map<String, Object> cover = img(cover(hits.get(i)), 300, 400);
                row.putAll(o("attribution", cover, "targeting", cover, "viewCount", Store.i(hits.get(i), "views")));
            }
            rows.add(row);
        }
        boolean more = from + size(c) < hits.size();
        return o(98, more, 26, s.imageHost(), 331, rows, "photos", rows, "host", s.imageHost(), "enabled", more);
    }

    static List<String> newestFirst(Collection<String> keys, String kind) {
        List<String> ids = new ArrayList<>();
        for (String k : keys) if (k.startsWith(kind + ":")) ids.add(0, k.substring(kind.length() + 1));
        return ids;
    }

    /** A page of favourites of one kind, newest first (feed.model.ListResponse: 98 more, 26 host, 200 rows). */
    static Map<String, Object> favourites(AppServer s, AppServer.Call c, Collection<String> keys, String kind) {
        List<String> ids = newestFirst(keys, kind);
        int from = (page(c) - 1) * PAGE_SIZE;
        List<Object> rows = new ArrayList<>();
        for (int i = from; i < Math.min(ids.size(), from + PAGE_SIZE); i++) {
            Map<String, Object> m = s.store.content(ids.get(i));
            Map<String, Object> row = card(s, m);
            row.putAll(o("comicId", m.get("id"), "favorId", kind + ":" + m.get("id"), "index", i,
                    "thumbnail", img(cover(m), 300, 400), "time", Store.now(), "totalBrowse", Store.i(m, "views"),
                    "videoId", m.get("id"), "galleryId", m.get("id"), "timestamp", 0L));
            // feed.model.ListResponse sorts a row by the first key it has: 91 manga, 168 gallery, 157 video
            if (!"manga".equals(kind)) row.remove("91");
            if ("galleries".equals(kind)) row.put("168", m.get("id"));
            rows.add(row);
        }
        boolean more = from + PAGE_SIZE < ids.size();
        return o(98, more, 26, s.imageHost(), 200, rows, "alerts", rows, "title", s.imageHost(), "enabled", more);
    }

    static void touchHistory(Store st, Store.User u, String id) {
        if (u == null || id == null) return;
        String key = st.kindOf(id) + ":" + id;
        u.history.remove(key);
        u.history.put(key, Store.now());
    }
}
