/*
 * A BaseRequest whose isForced answer is simply its public enabled flag.
 */
package app.sync.folders;

import app.core.task.Refreshable;
import app.net.payload.BaseRequest;

public class SyncRequest extends BaseRequest implements Refreshable {
    public boolean enabled;

    @Override
    public boolean isForced() {
        return enabled;
    }
}
