// Stand-in for the XXPermissions runtime-permission library: asks through a headless platform Fragment.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects permission names without duplicates, then request() checks each with isGranted (true
 * for every name below API 23) and answers hasPermission at once if all pass. Otherwise a
 * PermissionFragment holds the full list, the missing names and the callback, asks only for the
 * missing ones, removes itself, and sorts every collected name into granted or denied by the
 * system result or a fresh check. hasPermission fires if any were granted and noPermission if any
 * were denied, so one request can call both; quick is true when some denied name has no rationale
 * to show.
 */
public final class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<String>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        for (String p : permissions) {
            if (!this.permissions.contains(p)) {
                this.permissions.add(p);
            }
        }
        return this;
    }

    /**
     * All already granted: answers hasPermission(all, true) at once. Otherwise adds a headless
     * fragment that asks the system for the missing ones and answers when the result arrives.
     */
    public void request(OnPermission callback) {
        ArrayList<String> missing = new ArrayList<String>();
        for (String p : permissions) {
            if (!isGranted(activity, p)) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            callback.hasPermission(new ArrayList<String>(permissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = new ArrayList<String>(permissions);
        fragment.missing = missing.toArray(new String[0]);
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.TAG).commitAllowingStateLoss();
    }

    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static boolean isGranted(Context context, String permission) {
        return Build.VERSION.SDK_INT < 23
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Headless fragment; requests in onCreate (i.e. once attached) and removes itself when answered. */
    public static final class PermissionFragment extends Fragment {
        static final String TAG = "com.hjq.permissions.PermissionFragment";
        static final int REQUEST_CODE = 1025;
        List<String> permissions;
        String[] missing;
        OnPermission callback;

        public PermissionFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Re-created by the platform after a restart: the callback is gone, so just go away.
                removeSelf();
                return;
            }
            requestPermissions(missing, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            OnPermission cb = callback;
            Activity activity = getActivity();
            callback = null;
            removeSelf();
            if (cb == null || activity == null) {
                return;
            }
            List<String> answered = names == null ? new ArrayList<String>() : Arrays.asList(names);
            List<String> granted = new ArrayList<String>();
            List<String> denied = new ArrayList<String>();
            for (String p : permissions) {
                int i = answered.indexOf(p);
                boolean ok = i >= 0 && results != null && i < results.length
                        ? results[i] == PackageManager.PERMISSION_GRANTED
                        : isGranted(activity, p);
                (ok ? granted : denied).add(p);
            }
            if (!granted.isEmpty()) {
                cb.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                boolean quick = false;
                for (String p : denied) {
                    if (!activity.shouldShowRequestPermissionRationale(p)) {
                        quick = true;
                    }
                }
                cb.noPermission(denied, quick);
            }
        }

        private void removeSelf() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
