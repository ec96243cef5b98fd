// Stand-in for AppCompat's activity base class (AppCompat is not served by Maven Central).
package androidx.appcompat.app;

import android.app.Activity;

public class c_2 extends Activity {
    /** The support action bar. */
    public a s() {
        return new a(getActionBar());
    }
}
