/*
 * Adds a switch to PairRequestF: isValid reports only the enabled flag, which starts true, so
 * clearing it makes the request invalid.
 */
package app.sync.tasks;

import app.billing.PairRequestF;
import app.sync.cache.Validatable;

public class Request extends PairRequestF implements Validatable {
    public boolean enabled = true;

    @Override
    public boolean isValid() {
        return this.enabled;
    }
}
