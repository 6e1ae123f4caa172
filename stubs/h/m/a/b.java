package h.m.a;

/**
 * Stand-in for the obfuscated string dictionary that h.m.a.a_2 loads from an encoded asset. It holds no
 * texts: it answers an id with the id's own digits (30028 -> "30028"), so keys stay distinct.
 */
public final class b {
    public String getString(int id) {
        return String.valueOf(id);
    }

    /** Whether the dictionary is ready for lookups; this one always is. */
    public boolean c() {
        return true;
    }
}
