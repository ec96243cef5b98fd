// Stand-in for AppCompat's support action bar: wraps the window's action bar, if it has one.
package androidx.appcompat.app;

import android.app.ActionBar;

public class a {
    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Hides the action bar. */
    public void k() {
        if (actionBar != null) {
            actionBar.hide();
        }
    }
}
