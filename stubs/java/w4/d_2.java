// Stand-in for the User Messaging Platform's request parameters and their builder (not served by a registry).
package w4;

public class d_2 {
    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
