// Stand-in for an obfuscated media-picker library (h.v.a.*, its album selection), which no registry serves:
// f() starts Android's own ACTION_GET_CONTENT pick for the chosen types through PickActivity, which keeps the
// picked item where the capture strategy names; the look-and-feel calls change nothing.
package h.v.a;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import java.util.Set;

public class c {
    private final Set<String> mimeTypes;
    private h.v.a.n.a captureStrategy;
    android.app.Activity activity;
    androidx.fragment.app.Fragment fragment;

    c(Set<String> mimeTypes) {
        this.mimeTypes = mimeTypes;
    }

    public c m(int theme) {
        return this;
    }

    public c b(boolean countable) {
        return this;
    }

    public c c(h.v.a.n.a captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public c i(int maxSelectable) {
        return this;
    }

    public c k(int orientation) {
        return this;
    }

    public c n(float thumbnailScale) {
        return this;
    }

    public c h(boolean capture) {
        return this;
    }

    public c g(h.v.a.l.b.a_2 engine) {
        return this;
    }

    public c l(boolean showSingleMediaType) {
        return this;
    }

    public c j(boolean originalEnable) {
        return this;
    }

    public c a(boolean autoHideToolbar) {
        return this;
    }

    public void f(ActivityResultLauncher<Intent> launcher) {
        launcher.launch(pickIntent());
    }

    /** Starts the pick from the fragment given to a_2.d; the result comes to its onActivityResult. */
    @SuppressWarnings("deprecation")
    public void e(int requestCode) {
        fragment.startActivityForResult(pickIntent(), requestCode);
    }

    private Intent pickIntent() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType(mimeTypes.size() == 1 ? mimeTypes.iterator().next() : "image/*");
        pick.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
        return PickActivity.of(activity, pick, captureStrategy);
    }
}
