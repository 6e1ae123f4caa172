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
        // the same device comes back to the same visitor; fast login by token gives its user info
        assertEquals(token, visitor("dev-1"));
        assertEquals(first.get("24"), ok("142", AppServer.o(25, token)).get("24"));
        assertEquals(2L, post("150", AppServer.o(25, "999")).get("code"));
        refused("142", AppServer.o(25, "999"), AccountRoutes.NO_SESSION);
        // id + password once a password is set; a third-party id makes its own account
        refused("182", AppServer.o(25, token, 374, "secret1"), AccountRoutes.WRONG_PASSWORD);
        ok("107", AppServer.o(25, token, 374, "secret1"));
        assertEquals(token, ((Map<?, ?>) ok("182", AppServer.o(25, token, 374, "secret1")).get("254")).get("25"));
        refused("182", AppServer.o(25, "1", 374, "secret1"), AccountRoutes.NO_ACCOUNT);
        assertNotEquals(token, ok("140", AppServer.o(31, "google-1")).get("25"));
        // a profile save shows in the user info
        assertEquals("Neo", ok("103", AppServer.o(25, token, 16, "Neo", 18, "ES")).get("16"));
        assertEquals(List.of(0L, 1L, 2L, 999L), ok("100", null).get("234"));
    }

    @Test
    public void checkInOncePerDay() throws Exception {
        String token = visitor("dev-2");
        Map<String, Object> done = ok("153", AppServer.o(25, token));
        assertEquals(5L, done.get("275"));
        refused("153", AppServer.o(25, token), TaskRoutes.ALREADY_CHECKED_IN);
        Map<String, Object> status = ok("150", AppServer.o(25, token));
        assertEquals(true, status.get("260"));
        assertEquals(1L, status.get("262"));
    }

    @Test
    public void exchangeNeedsEnoughPoints() throws Exception {
        String inviter = visitor("dev-3");
        String token = visitor("dev-4");
        refused("157", AppServer.o(25, token, 281, "p1"), WalletRoutes.TOO_FEW_POINTS);
        String code = (String) ok("167", inviter).get("334");
        assertEquals(1L, ok("181", AppServer.o(25, token, 374, code)).get("377"));
        ok("105", AppServer.o(25, token, 374, code));
        assertEquals(0L, ok("181", AppServer.o(25, token, 374, code)).get("377"));
        ok("153", AppServer.o(25, token));
        Map<String, Object> exchanged = ok("157", AppServer.o(25, token, 281, "p1"));
        assertEquals(5L, exchanged.get("255"));
        assertEquals(1, ((List<?>) ok("158", AppServer.o(25, token, 75, 1, 76, 20)).get("292")).size());
    }

    @Test
    public void orderStaysUnpaidUntilMarked() throws Exception {
        String token = visitor("dev-5");
        String order = (String) ok("170", AppServer.o(25, token, 354, "d1")).get("25");
        assertEquals((long) WalletRoutes.UNPAID, ok("171", AppServer.o(25, token, 205, order)).get("340"));
        refused("173", AppServer.o(25, token, 244, order), 1);
        refused("174", AppServer.o(25, token, 144, "m1c3"), WalletRoutes.TOO_FEW_DIAMONDS);
        server.markPaid(order);
        assertEquals((long) WalletRoutes.PAID, ok("171", AppServer.o(25, token, 205, order)).get("340"));
        assertEquals(60L, ok("160", AppServer.o(25, token)).get("34"));
        ok("174", AppServer.o(25, token, 144, "m1c3"));
        assertEquals(30L, ok("160", AppServer.o(25, token)).get("34"));
    }
}
