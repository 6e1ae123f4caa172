// Stand-in for an obfuscated media-picker library (h.v.a.*, its entry point), which no registry serves: the
// album picks through Android's own ACTION_GET_CONTENT intent and the camera through ACTION_IMAGE_CAPTURE,
// both run by its PickActivity, started through the caller's ActivityResultLauncher.
package h.v.a;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;

import java.util.Set;

public class a_2 {
    private final Activity activity;
    private androidx.fragment.app.Fragment fragment;

    private a_2(Activity activity) {
        this.activity = activity;
    }

    /** Picks for a fragment (c.e starts it there). */
    public static a_2 d(androidx.fragment.app.Fragment fragment) {
        a_2 from = new a_2(fragment.requireActivity());
        from.fragment = fragment;
        return from;
    }

    /** The picked items of a result intent: its data, else its clip's items. */
    public static java.util.List<android.net.Uri> g(Intent data) {
        java.util.List<android.net.Uri> uris = new java.util.ArrayList<>();
        if (data == null) return uris;
        if (data.getData() != null) uris.add(data.getData());
        else if (data.getClipData() != null)
            for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
        return uris;
    }

    public static a_2 c(Activity activity) {
        return new a_2(activity);
    }

    /** Picks from the album, limited to the given types. */
    public c a(Set<String> mimeTypes) {
        c selection = new c(mimeTypes);
        selection.activity = activity;
        selection.fragment = fragment;
        return selection;
    }

    /** Takes a photo. */
    public void h(h.v.a.n.a captureStrategy, ActivityResultLauncher<Intent> launcher) {
        launcher.launch(PickActivity.of(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), captureStrategy));
    }
}
