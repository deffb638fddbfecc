// Stand-in for the old player library's player type (package p1, not served by a registry).
package p1;

public interface x_2 {
    /** The player-listener interface that StartRadioApp implements. */
    interface a_2 {
        void d(boolean isLoading);

        void e(int repeatMode);

        void y(boolean playWhenReady, int playbackState);

        void o(g0_2 timeline, Object manifest, int reason);

        void j();

        void p(i2.y_2 trackGroups, t2.g_2 trackSelections);

        void c(v_2 playbackParameters);

        void A(f_2 error);
    }
}
