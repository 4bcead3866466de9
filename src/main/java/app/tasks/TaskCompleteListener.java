/*
 * The Play services task completion listener under a local name, adding nothing.
 */
package app.tasks;

import com.google.android.gms.tasks.OnCompleteListener;

public interface TaskCompleteListener extends OnCompleteListener {}
