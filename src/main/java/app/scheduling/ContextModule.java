/*
 * Provides the Android context it was built with, kept in a nested holder.
 */
package app.scheduling;

import android.content.Context;

import app.inject.Provider;

public class ContextModule implements Provider {
    public final Holder holder;

    public ContextModule(Context context) {
        holder = new Holder(context);
    }

    @Override
    public Object get() {
        return holder.context;
    }

    public static class Holder {
        public final Context context;

        /**
         * Package-private, so only this package can build a holder, as the module's constructor
         * does.
         */
        Holder(Context context) {
            this.context = context;
        }
    }
}
