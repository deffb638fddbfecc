// Stand-in for an enum of package d1 (not served by a registry).
package d1;

public enum b_2 {
    o
}
