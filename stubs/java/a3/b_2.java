// Stand-in for Google Mobile Ads' ad error (not served by a registry).
package a3;

public class b_2 {
}
