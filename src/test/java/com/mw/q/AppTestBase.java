package com.mw.q;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the device, the backend rows and a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String DEVICE = "861234567890123";

    /** Every test starts on an empty backend with nobody signed in (the stand-in's data is static). */
    @Before
    public void emptyBackend() throws ReflectiveOperationException {
        BmobUser.logOut();
        Field tables = Class.forName("cn.bmob.v3.BmobStore").getDeclaredField("tables");
        tables.setAccessible(true);
        ((Map<?, ?>) tables.get(null)).clear();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, including what is posted up to two seconds ahead. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The phone grants the login permissions and has a device id. */
    static void device() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
    }

    static User signUp(String username, String password, String nick) {
        return signUp(new User(), username, password, nick);
    }

    /** Signs up (and so signs in) a user through the backend, as Register does. */
    static User signUp(User user, String username, String password, String nick) {
        user.setUsername(username);
        user.setPassword(password);
        user.setNick(nick);
        user.signUp(new SaveListener<User>() {
            @Override
            public void done(User u, BmobException e) {
            }
        });
        idle();
        return user;
    }

    /** Saves a row through the backend, as the app saves its own. */
    static <T extends BmobObject> T save(T row) {
        row.save(new SaveListener<String>() {
            @Override
            public void done(String id, BmobException e) {
            }
        });
        idle();
        return row;
    }

    /** Sets a column that the app only reads (the rows come from the backend's console). */
    static <T> T set(T row, String column, Object value) {
        try {
            Field field = row.getClass().getDeclaredField(column);
            field.setAccessible(true);
            field.set(row, value);
            return row;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static App newApp(String name, String lb) {
        App app = new App();
        app.setName(name);
        app.setlb(lb);
        return save(app);
    }

    static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Pulls the list down, as a user does to refresh, and lets the reload arrive. */
    static void pullDown(Activity activity, int id) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view(activity, id))).onRefresh();
        idle();
    }

    /** Drags upward on the layout, as a user does at the end of the list to load more. */
    static void pullUp(RefreshLayout layout) {
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100, 0));
        idle();
    }

    /** The row of a list at that position, as the ListView lays it out. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}
