/*
 * Stand-in for the ad SDK's initialiser, not the SDK itself: it only keeps the app id it is given.
 */
package c.b.b.a.e.a;

import android.content.Context;

public class LF {

    private static final LF INSTANCE = new LF();

    public String appId;

    public static LF a() {
        return INSTANCE;
    }

    public void a(Context context, String appId, Object listener) {
        this.appId = appId;
    }
}
