// Stands in for the app's server (stubs/server): feedback with its replies, content reports and notices of the
// "me" pages.
package server;

import static server.AppServer.o;
import static server.AppServer.refuse;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class MeRoutes {

    static final int MAX_PICTURES = 3;

    private MeRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register(AppServer s) {
        // feedback: send (204: "feedback" with feedbackType, email, content in Base64, images), the list with
        // replies (120), open a reply (205)
        // browse history: remove the contents named in "ids" from the user's history (209) -> true
        s.route("209", c -> {
            Store.User u = c.user();
            Object ids = c.get("ids");
            if (!(ids instanceof List)) throw refuse(1, "no ids");
            for (Object id : (List<Object>) ids) u.history.keySet().removeIf(k -> k.endsWith(":" + id));
            return true;
        });
        s.route("204", c -> {
            Store.User u = c.user();
            String content = c.str("feedback.content");
            if (decode(content).trim().isEmpty()) throw refuse(1, "empty feedback");
            Object images = c.get("feedback.images");
            List<Object> pictures = images instanceof List ? (List<Object>) images : new ArrayList<>();
            if (pictures.size() > MAX_PICTURES) throw refuse(1, "at most " + MAX_PICTURES + " pictures");
            String id = "FB" + u.token + "-" + (u.feedback.size() + 1);
            long type = c.num(0, "feedback.feedbackType");
            // the service desk acknowledges every feedback with a numbered receipt
            // the receipt's text is Base64 like the feedback's; pictures are kept as paths on the image host
            String receipt = "#" + id + " (" + type + ")";
            Map<String, Object> reply = o("id", id + "-R1", "replyId", id + "-R1", "content",
                    java.util.Base64.getEncoder().encodeToString(receipt.getBytes(java.nio.charset.StandardCharsets.UTF_8)),
                    "images", new ArrayList<>(), "time", Store.now(), "isRead", false);
            List<Object> paths = new ArrayList<>();
            for (int i = 0; i < pictures.size(); i++) paths.add("feedback/" + id + "-" + (i + 1) + ".png");
            u.feedback.add(o("id", id, "type", type, "email", c.str("feedback.email"), "content", content,
                    "images", paths, "time", Store.now(), "hasReply", true, "replyInfo", reply));
            return true;
        });
        s.route("120", c -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> f : c.user().feedback) {
                Map<String, Object> row = new java.util.LinkedHashMap<>(f);
                row.put("host", s.imageHost());
                rows.add(0, row);
            }
            return rows;
        });
        s.route("205", c -> {
            Store.User u = c.user();
            String replyId = c.str("replyId");
            for (Map<String, Object> f : u.feedback) {
                Map<String, Object> reply = (Map<String, Object>) f.get("replyInfo");
                if (!reply.get("id").equals(replyId) && !f.get("id").equals(replyId)) continue;
                reply.put("isRead", true);
                return o("submitted", true);
            }
            throw refuse(1, "no such reply");
        });
        // report a book or a video (206): its id, type, reason and text
        s.route("206", c -> {
            Store.User u = c.user();
            String id = ContentRoutes.contentId(s, c);
            if (id == null) throw refuse(1, "unknown content");
            u.reports.add(o("id", id, "type", c.num(0, "type"), "reportType", c.num(0, "reportType"),
                    "text", c.str("text"), "time", Store.now()));
            return true;
        });
        // notices this user has not been shown yet (199, Message2: 26 title, 69 body, 72 id)
        s.route("199", c -> {
            Store.User u = c.user();
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> n : s.store.list("notices")) {
                if (!u.seenNotices.add("notice:" + n.get("id"))) continue;
                rows.add(o(67, n.get("title"), 68, 0, 69, n.get("body"), 70, Store.now(), 71, "notice", 63, false,
                        26, n.get("title"), 72, n.get("id")));
            }
            return rows;
        });
    }

    /** The feedback text, sent Base64-encoded. */
    static String decode(String content) {
        return content == null ? "" : new String(Base64.getDecoder().decode(content), StandardCharsets.UTF_8);
    }
}
