// Stand-in for the AIDE IDE's built-in ADRT logcat debugging hook; does nothing here.
package adrt;

import android.content.Context;

public final class ADRTLogCatReader {
    private ADRTLogCatReader() {
    }

    public static void onContext(Context context, String ideName) {
    }
}
