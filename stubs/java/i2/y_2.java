// Stand-in for a type of the old player library (package i2, not served by a registry).
package i2;

public class y_2 {
}
