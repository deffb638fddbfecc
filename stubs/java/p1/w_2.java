// Stand-in for the old player library's listener defaults (package p1, not served by a registry): each does nothing.
package p1;

public class w_2 {
    public static void a(x_2.a_2 listener, int repeatMode) {
    }

    public static void b(x_2.a_2 listener) {
    }

    public static void c(x_2.a_2 listener, g0_2 timeline, Object manifest, int reason) {
    }
}
