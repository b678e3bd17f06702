// Stand-in for an obfuscated library whose init(Context) the app calls at start; the library is
// not identified, so this only keeps the context it is given.
package e.c.a;

import android.content.Context;

public class a_2 {
    private static Context context;

    public static void a(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
