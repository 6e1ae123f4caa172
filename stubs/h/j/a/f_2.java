// Stand-in for an obfuscated media-cache proxy library (no registry serves it): it keeps its settings and hands
// each address back unchanged, as the proxy does for an address it has not cached.
package h.j.a;

import android.content.Context;
import java.io.File;

public class f_2 {
    private final File cacheDir;
    private final int maxFiles;

    private f_2(File cacheDir, int maxFiles) {
        this.cacheDir = cacheDir;
        this.maxFiles = maxFiles;
    }

    public static Builder b(Context context) {
        return new Builder();
    }

    public String resolveUrl(String url) {
        return url;
    }

    public static class Builder {
        private File cacheDir;
        private int maxFiles;

        /** Most files kept. */
        public Builder d(int count) {
            maxFiles = count;
            return this;
        }

        /** The cache folder. */
        public Builder c(File dir) {
            cacheDir = dir;
            return this;
        }

        public f_2 a() {
            return new f_2(cacheDir, maxFiles);
        }
    }
}
