package h.i.a.a;

/**
 * Stand-in for an obfuscated outside library that no registry serves. The app's one call
 * (AccountState, after a login) hands it the user's token with a flag; what the library did with
 * them can't be told from the code, so this stand-in only answers the call.
 */
public final class l_2 {
    private l_2() {
    }

    public static void s(String token, boolean flag) {
    }
}
