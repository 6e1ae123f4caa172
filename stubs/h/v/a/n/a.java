// Stand-in for an obfuscated media-picker library (h.v.a.*, its capture strategy: public, file-provider
// authority, directory), which no registry serves.
package h.v.a.n;

public class a {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    private a(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }

    public static a b(boolean isPublic, String authority, String directory) {
        return new a(isPublic, authority, directory);
    }
}
