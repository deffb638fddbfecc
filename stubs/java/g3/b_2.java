// Stand-in for Google Mobile Ads' initialisation status (not served by a registry).
package g3;

public class b_2 {
}
