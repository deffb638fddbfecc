// Stand-in for the User Messaging Platform's consent information (not served by a registry): every update succeeds.
package w4;

import android.app.Activity;

public class c_2 {
    public interface UpdateSuccessListener {
        void a();
    }

    public interface UpdateFailureListener {
        void a(e_2 formError);
    }

    public void a(Activity activity, d_2 params, UpdateSuccessListener success, UpdateFailureListener failure) {
        success.a();
    }
}
