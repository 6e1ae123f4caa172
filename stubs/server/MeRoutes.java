// Stands in for the app's server (stubs/server): feedback with its replies, content reports, notices and the
// policy consents of the "me" pages.
package server;

import static server.AppServer.o;
import static server.AppServer.refuse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MeRoutes {

    static final int MAX_PICTURES = 3;

    private MeRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register(AppServer s) {
        // feedback: send (130), the list with replies (120), open a reply (127)
        s.route("130", c -> {
            Store.User u = c.user();
            String text = c.str(44) == null ? "" : c.str(44).trim();
            if (text.isEmpty()) throw refuse(1, "empty feedback");
            List<Object> pictures = c.get(155) instanceof List ? (List<Object>) c.get(155) : new ArrayList<>();
            if (pictures.size() > MAX_PICTURES) throw refuse(1, "at most " + MAX_PICTURES + " pictures");
            String id = "FB" + u.token + "-" + (u.feedback.size() + 1);
            List<Object> replies = new ArrayList<>();
            // the service desk acknowledges every feedback with a numbered receipt
            replies.add(o(157, id + "-R1", 44, "#" + id + " type " + c.num(19, 0), 353, Store.now(), 63, false));
            u.feedback.add(o(157, id, 19, c.num(19, 0), 144, c.str(144), 44, text, 155, pictures, 353, Store.now(),
                    160, replies));
            return true;
        });
        s.route("120", c -> {
            List<Object> rows = new ArrayList<>(c.user().feedback);
            java.util.Collections.reverse(rows);
            return rows;
        });
        s.route("127", c -> {
            Store.User u = c.user();
            for (String v : ContentRoutes.idsIn(c.data)) {
                for (Map<String, Object> f : u.feedback) {
                    for (Object r : (List<?>) f.get("160")) {
                        Map<String, Object> reply = (Map<String, Object>) r;
                        if (!v.equals(reply.get("157"))) continue;
                        reply.put("63", true);
                        return o(216, true, 157, v, 44, reply.get("44"), 353, reply.get("353"), 91, f.get("44"));
                    }
                }
            }
            throw refuse(1, "no such reply");
        });
        // report a book or a video (128): a reason and a text
        s.route("128", c -> {
            Store.User u = c.user();
            String id = ContentRoutes.contentId(s, c);
            if (id == null) throw refuse(1, "unknown content");
            u.reports.add(o(157, id, 19, c.num(19, 0), 20, c.num(20, 0), 44, c.str(44), 353, Store.now()));
            return true;
        });
        // notices not yet seen by this user (132)
        s.route("132", c -> {
            Store.User u = c.userOrNull();
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> n : s.store.list("notices")) {
                if (u != null && u.readReplies.contains("notice:" + n.get("id"))) continue;
                rows.add(o(157, n.get("id"), 91, n.get("title"), 44, n.get("body"), 26, s.imageHost()));
                if (u != null) u.readReplies.add("notice:" + n.get("id"));
            }
            return rows;
        });
        // policy consents (137): every flag sent must be true to go on
        s.route("137", c -> {
            if (c.data instanceof Map) {
                for (Object v : ((Map<?, ?>) c.data).values()) {
                    if (Boolean.FALSE.equals(v)) throw refuse(1, "consent missing");
                }
            }
            return true;
        });
    }
}
