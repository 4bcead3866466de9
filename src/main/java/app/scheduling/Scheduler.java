/*
 * Bundles a backend, an event store and an Android context in public final fields, stored as given
 * without checks.
 */
package app.scheduling;

import android.content.Context;

public class Scheduler {
    public final Backend backend;
    public final EventStore store;
    public final Context context;

    public Scheduler(Backend backend, EventStore store, Context context) {
        this.backend = backend;
        this.store = store;
        this.context = context;
    }
}
