// Stand-in for an obfuscated media-picker library (h.v.a.*, its entry point), which no registry serves: the
// album picks through Android's own ACTION_GET_CONTENT intent and the camera through ACTION_IMAGE_CAPTURE,
// both started through the caller's ActivityResultLauncher.
package h.v.a;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;

import java.util.Set;

public class a_2 {
    private final Activity activity;

    private a_2(Activity activity) {
        this.activity = activity;
    }

    public static a_2 c(Activity activity) {
        return new a_2(activity);
    }

    /** Picks from the album, limited to the given types. */
    public c a(Set<String> mimeTypes) {
        return new c(mimeTypes);
    }

    /** Takes a photo. */
    public void h(h.v.a.n.a captureStrategy, ActivityResultLauncher<Intent> launcher) {
        launcher.launch(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }
}
