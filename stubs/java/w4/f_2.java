// Stand-in for the User Messaging Platform's entry point (not served by a registry): no consent form is needed.
package w4;

import android.app.Activity;
import android.content.Context;

public class f_2 {
    public interface FormDismissedListener {
        void a(e_2 formError);
    }

    public static c_2 a(Context context) {
        return new c_2();
    }

    /** No form is needed here, so the listener is told at once, with no error. */
    public static void b(Activity activity, FormDismissedListener listener) {
        listener.a(null);
    }
}
