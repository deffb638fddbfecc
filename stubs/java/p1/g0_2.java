// Stand-in for a type of the old player library (package p1, not served by a registry).
package p1;

public class g0_2 {
}
