package server;

/** Test-only set-up of the server's wallet state (the server's package-private store). */
public final class WalletFixture {
    private WalletFixture() {
    }

    public static void givePoints(AppServer s, String token, long points) {
        s.store.addPoints(s.store.userByToken(token), points, "test");
    }

    public static long points(AppServer s, String token) {
        return s.store.userByToken(token).points;
    }

    public static int props(AppServer s, String token, String propId) {
        return s.store.userByToken(token).props.getOrDefault(propId, 0);
    }

    /** The order Play's backend holds for a purchase of the product with this SKU (unpaid until markPaid). */
    public static String playOrder(AppServer s, String token, String sku) {
        return s.store.newOrder(s.store.userByToken(token), (String) s.store.product(sku).get("id"), 1).id;
    }

    public static long diamonds(AppServer s, String token) {
        return s.store.userByToken(token).diamonds;
    }

    public static long vipUntil(AppServer s, String token) {
        return s.store.userByToken(token).vipUntil;
    }
}
