// Stand-in for Google Mobile Ads' banner ad listener (not served by a registry).
package a3;

public abstract class d_2 {
    public void f() {
    }

    public void d() {
    }

    public void n() {
    }

    public void L() {
    }

    public void g() {
    }
}
