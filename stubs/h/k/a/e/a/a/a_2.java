package h.k.a.e.a.a;

/**
 * Stand-in for Google Play's in-app update info (obfuscated; the Play Core library is not served
 * from Maven Central). Only the available version code is read.
 */
public final class a_2 {
    private final int availableVersionCode;

    a_2(int availableVersionCode) {
        this.availableVersionCode = availableVersionCode;
    }

    /** The version code the store offers; 0 when it offers none. */
    public int a() {
        return availableVersionCode;
    }
}
