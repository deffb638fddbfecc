// Stand-in for Google Mobile Ads' load error (not served by a registry).
package a3;

public class l_2 {
}
