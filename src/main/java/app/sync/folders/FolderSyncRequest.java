/*
 * A ReferenceBody request whose isForced answer is simply its public active flag.
 */
package app.sync.folders;

import app.core.task.Refreshable;
import app.net.payload.first.ReferenceBody;

public class FolderSyncRequest extends ReferenceBody implements Refreshable {
    public boolean active;

    @Override
    public boolean isForced() {
        return active;
    }
}
