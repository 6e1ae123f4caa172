// Stand-in for an obfuscated media-picker library (h.v.a.*, its own picking screen), which no registry serves: it
// starts the pick it is given (Android's ACTION_GET_CONTENT or ACTION_IMAGE_CAPTURE), leaves the picked item, or the
// photo the camera answers with, in the cache-directory file that the caller's capture strategy names, and answers
// the caller with the pick's result.
package h.v.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PickActivity extends Activity {
    private static final String FILE = "h.v.a.file";

    /** Runs the pick through this screen; with a strategy, the picture is kept under its directory's name. */
    static Intent of(Context context, Intent pick, h.v.a.n.a strategy) {
        return new Intent(context, PickActivity.class).putExtra(Intent.EXTRA_INTENT, pick)
                .putExtra(FILE, strategy == null ? null : strategy.directory);
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        if (state == null) startActivityForResult(getIntent().getParcelableExtra(Intent.EXTRA_INTENT), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String name = getIntent().getStringExtra(FILE);
        if (resultCode == RESULT_OK && name != null) {
            try (OutputStream out = new FileOutputStream(new File(getCacheDir(), name))) {
                Bitmap photo = data.getParcelableExtra("data");
                if (photo != null) photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                else try (InputStream in = getContentResolver().openInputStream(a_2.g(data).get(0))) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                resultCode = RESULT_CANCELED;
            }
        }
        setResult(resultCode, data);
        finish();
    }
}
