/*
 * A SessionBody request whose isForced result is simply its public enabled flag.
 */
package app.sync.records;

import app.core.task.Refreshable;
import app.net.payload.second.SessionBody;

public class BatchRecordRequest extends SessionBody implements Refreshable {
    public boolean enabled;

    @Override
    public boolean isForced() {
        return enabled;
    }
}
