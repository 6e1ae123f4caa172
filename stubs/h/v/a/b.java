// Stand-in for an obfuscated media-picker library (h.v.a.*, its media types), which no registry serves.
package h.v.a;

import java.util.LinkedHashSet;
import java.util.Set;

public class b {
    /** The image types. */
    public static Set<String> k() {
        Set<String> types = new LinkedHashSet<>();
        types.add("image/jpeg");
        types.add("image/png");
        return types;
    }
}
