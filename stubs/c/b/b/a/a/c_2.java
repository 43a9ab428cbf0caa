/*
 * Stand-in for the ad SDK's ad request and its builder, not the SDK itself: it carries nothing.
 */
package c.b.b.a.a;

public class c_2 {

    public c_2(a_2 builder, Object extras) {
    }

    public static class a_2 {
    }
}
