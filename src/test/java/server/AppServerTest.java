package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The server replacement's rules, through HTTP in the wire format of /work/tools/WIRE.md. */
public class AppServerTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = new AppServer();
        server.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> post(String code, Object data) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(server.apiUrl()).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream os = con.getOutputStream()) {
            os.write(Json.write(AppServer.o("code", code, "type", 3, "data", data)).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, con.getResponseCode());
        try (InputStream in = con.getInputStream()) {
            return (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> ok(String code, Object data) throws Exception {
        Map<String, Object> env = post(code, data);
        assertEquals(env.toString(), 0L, env.get("code"));
        Object result = env.get("data");
        return result instanceof Map ? (Map<String, Object>) result : null;
    }

    private void refused(String code, Object data, long type) throws Exception {
        Map<String, Object> env = post(code, data);
        assertEquals(env.toString(), 1L, env.get("code"));
        assertEquals(type, env.get("type"));
    }

    private String visitor(String device) throws Exception {
        return (String) ok("102", AppServer.o(247, device)).get("25");
    }

    @Test
    public void logInFormsAndTokens() throws Exception {
        Map<String, Object> first = ok("102", AppServer.o(247, "dev-1"));
        String token = (String) first.get("25");
        assertNotNull(first.get("24"));
        // the same device comes back to the same visitor; a known token logs in, an unknown one is refused
        assertEquals(token, visitor("dev-1"));
        assertEquals(true, post("186", AppServer.o("token", token)).get("data"));
        refused("186", AppServer.o("token", "999"), AccountRoutes.NO_SESSION);
        assertEquals(2L, post("150", AppServer.o(25, "999", 247, "x")).get("code"));
        // id + password once a login name and password are set
        Map<String, Object> holder = AppServer.o("credentials", AppServer.o("userId", "neo", "password", "secret1"));
        refused("187", AppServer.o("token", token, "holder", holder), AccountRoutes.NO_ACCOUNT);
        ok("185", AppServer.o("token", token, "email", "neo", "message", "secret1"));
        assertEquals(token, ((Map<?, ?>) ok("182", AppServer.o(25, "neo", 374, "secret1")).get("254")).get("25"));
        refused("182", AppServer.o(25, "neo", 374, "secret2"), AccountRoutes.WRONG_PASSWORD);
        // a Google id makes its own account; a profile save shows in the user info
        assertNotEquals(token, ok("140", AppServer.o(31, "google-1")).get("25"));
        ok("192", AppServer.o("token", token, "profile", AppServer.o("key", "Neo", "label", "ES", "priority", 1)));
        assertEquals("Neo", ok("102", AppServer.o(25, token)).get("16"));
        assertEquals(List.of(0L, 1L, 2L), ok("195", AppServer.o("token", token)).get("234"));
    }

    @Test
    public void checkInAndTasksOncePerDay() throws Exception {
        String token = visitor("dev-2");
        Map<String, Object> done = ok("149", AppServer.o(25, token, 247, "today"));
        assertEquals(5L, done.get("275"));
        refused("149", AppServer.o(25, token, 247, "today"), TaskRoutes.ALREADY_CHECKED_IN);
        Map<String, Object> status = ok("150", AppServer.o(25, token, 247, "x"));
        assertEquals(true, status.get("260"));
        assertEquals(1L, status.get("262"));
        // a task is claimed once it is done, and once a day
        refused("152", AppServer.o(25, token, 247, "k1"), TaskRoutes.NOT_ALLOWED);
        ok("112", AppServer.o("token", token, "bookId", "m1", "episodeId", "m1c1"));
        assertEquals(15L, ok("152", AppServer.o(25, token, 247, "k1")).get("275"));
        refused("152", AppServer.o(25, token, 247, "k1"), TaskRoutes.ALREADY_CHECKED_IN);
    }

    @Test
    public void exchangeNeedsEnoughPoints() throws Exception {
        String inviter = visitor("dev-3");
        String token = visitor("dev-4");
        refused("157", AppServer.o(25, token, 247, "dev-4", 281, "p1"), WalletRoutes.TOO_FEW_POINTS);
        String code = (String) ok("167", inviter).get("334");
        assertEquals(1L, ok("181", AppServer.o(374, code)).get("377"));
        assertEquals(0L, ok("181", AppServer.o(374, "NOPE")).get("377"));
        ok("193", AppServer.o("token", token, "code", code));
        ok("149", AppServer.o(25, token, 247, "today"));
        Map<String, Object> exchanged = ok("157", AppServer.o(25, token, 247, "dev-4", 281, "p1"));
        assertEquals(5L, exchanged.get("255"));
        assertEquals(1, ((List<?>) ok("158", AppServer.o(25, token, 75, 1, 76, 20)).get("292")).size());
    }

    @Test
    public void orderStaysUnpaidUntilMarked() throws Exception {
        String token = visitor("dev-5");
        String order = (String) ok("170", AppServer.o(25, token, 354, "d1", 191, 1, 216, false)).get("25");
        assertEquals((long) WalletRoutes.UNPAID, ok("171", AppServer.o(25, token, 205, order)).get("340"));
        refused("173", AppServer.o(25, token, 244, "{\"orderId\":\"" + order + "\"}"), 1);
        refused("174", AppServer.o(25, token, 91, "m1", 144, "m1c3"), WalletRoutes.TOO_FEW_DIAMONDS);
        server.markPaid(order);
        assertEquals((long) WalletRoutes.PAID, ok("171", AppServer.o(25, token, 205, order)).get("340"));
        assertEquals(60L, ok("160", AppServer.o("token", token)).get("version"));
        ok("174", AppServer.o(25, token, 91, "m1", 144, "m1c3"));
        assertEquals(30L, ok("160", AppServer.o("token", token)).get("version"));
    }
}
