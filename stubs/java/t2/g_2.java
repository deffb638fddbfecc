// Stand-in for a type of the old player library (package t2, not served by a registry).
package t2;

public class g_2 {
}
