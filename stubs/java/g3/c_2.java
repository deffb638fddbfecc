// Stand-in for Google Mobile Ads' initialisation listener (not served by a registry).
package g3;

public interface c_2 {
    void a(b_2 status);
}
