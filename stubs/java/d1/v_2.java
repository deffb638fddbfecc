// Stand-in for a consent-form builder of package d1 (not served by a registry): it builds a form that does nothing.
package d1;

import android.content.Context;

public class v_2 {
    public static v_2 f() {
        return new v_2();
    }

    public v_2 j(b_2 type) {
        return this;
    }

    public v_2 i(Context context) {
        return this;
    }
}
