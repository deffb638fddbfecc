// Stand-in for Google Mobile Ads' ad request and its builder (not served by a registry).
package a3;

public class g_2 {
    public static class a_2 {
        public g_2 g() {
            return new g_2();
        }
    }
}
