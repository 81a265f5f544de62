// Stand-in for the Bmob SDK: it keeps all data in the app's own process (no network).
package cn.bmob.v3;

import android.content.Context;

public class Bmob {
    private static Context context;

    /** Only keeps the (application) context; the app id is ignored. */
    public static void initialize(Context ctx, String appId) {
        Context app = ctx == null ? null : ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    /** The context given to initialize, or null; BmobFile keeps its copies under its files dir. */
    public static Context getApplicationContext() { return context; }
}
