// Stand-in for Google Mobile Ads' full-screen content callback (not served by a registry).
package a3;

public abstract class k_2 {
    public void a() {
    }

    public void b() {
    }

    public void c(b_2 adError) {
    }

    public void d() {
    }

    public void e() {
    }
}
