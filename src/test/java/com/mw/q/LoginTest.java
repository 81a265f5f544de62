/*
 * Drives the login, Register and main screens under Robolectric against the in-process Bmob
 * classes. Those classes post each answer to the main looper, so every tap is followed by idle()
 * before a toast, started intent or current user is read. Accounts are signed up and then logged
 * out, since signing up already makes that user current.
 */
package com.mw.q;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign in, register, main screen. */
public class LoginTest extends AppTestBase {
    /**
     * setup() runs create, start and resume, so any dialog or permission request made at launch
     * already exists.
     */
    private static login start() {
        return Robolectric.buildActivity(login.class).setup().get();
    }

    /** Types the password, taps 登录 and lets the answer arrive. */
    private static void signIn(login l, String pw) {
        ((EditText) view(l, R.id.mi)).setText(pw);
        view(l, R.id.dl).performClick();
        idle();
    }

    /**
     * Reads which drawable resource the owl image at R.id.aaa was created from, so it can be
     * compared with R.drawable ids.
     */
    private static int owl(login l) {
        return shadowOf(((Ow1View) view(l, R.id.aaa)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void signIn() {
        device();
        signUp(DEVICE, "secret1", "nick");
        BmobUser.logOut();
        login l = start();
        assertEquals("账号:" + DEVICE, ((TextView) view(l, R.id.zh)).getText().toString());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        EditText pw = view(l, R.id.mi);
        // Focus on the password field must show owl_open and focus on the sign-in button
        // owl_close; each requestFocus must succeed.
        assertTrue(pw.requestFocus());
        assertEquals(R.drawable.owl_open, owl(l));
        assertTrue(view(l, R.id.dl).requestFocus());
        assertEquals(R.drawable.owl_close, owl(l));
        signIn(l, "secret1");
        assertEquals(MainActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
        assertTrue(l.isFinishing());
    }

    @Test
    public void loginRules() {
        device();
        signUp(DEVICE, "secret1", "nick");
        BmobUser.logOut();
        login l = start();
        // 5 and 12 characters fall just outside the 6 to 11 rule; reset() keeps an earlier toast
        // from passing the check.
        for (String bad : new String[] {"12345", "123456789012"}) {
            ShadowToast.reset();
            signIn(l, bad);
            assertEquals("请输入6-11位密码", ShadowToast.getTextOfLatestToast());
        }
        // Seven characters pass the length rule, so this fails at the store with its
        // wrong-password error 101; only the toast's opening text is fixed.
        signIn(l, "wrong12");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("账户名或密码不正确"));
        assertNull(shadowOf(l).getNextStartedActivity());
        assertFalse(l.isFinishing());
        assertNull(BmobUser.getCurrentUser(User.class));
    }

    @Test
    public void permissionDeniedForGoodOpensSettings() {
        login l = start();
        ShadowActivity sa = shadowOf(l);
        ShadowActivity.IntentForResult req = sa.getNextStartedActivityForResult();
        // The reply pairs the requested names with two -1 results, each PERMISSION_DENIED.
        String[] names = req.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        sa.receiveResult(req.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {-1, -1}));
        idle();
        Intent next;
        // Other intents may be started first, so the queue is drained until an app-details intent
        // appears or the queue empties.
        do {
            next = sa.getNextStartedActivity();
        } while (next != null && !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(next.getAction()));
        assertNotNull(next);
        assertEquals("package:com.mw.q", next.getDataString());
    }

    private static Register register(Intent intent, String nick, String pw) {
        Register r = Robolectric.buildActivity(Register.class, intent).setup().get();
        ((EditText) view(r, R.id.reg_nick)).setText(nick);
        ((EditText) view(r, R.id.reg_password)).setText(pw);
        view(r, R.id.reg_button).performClick();
        idle();
        return r;
    }

    @Test
    public void register() {
        device();
        login l = start();
        view(l, R.id.zc).performClick();
        Intent intent = shadowOf(l).getNextStartedActivity();
        assertEquals(Register.class.getName(), intent.getComponent().getClassName());
        // A 5-character password gets the length toast and Register stays open; the same intent
        // serves the later attempts.
        Register r = register(intent, "nick", "12345");
        assertEquals("账号:" + DEVICE, ((TextView) view(r, R.id.reg_account)).getText().toString());
        assertEquals("请输入6-11位密码", ShadowToast.getTextOfLatestToast());
        assertFalse(r.isFinishing());
        assertTrue(register(intent, "nick", "secret3").isFinishing());
        // Registering left the new user current, so logging out makes the sign-in with secret3
        // check the stored password.
        BmobUser.logOut();
        signIn(l, "secret3");
        assertEquals(MainActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
        assertEquals("nick", BmobUser.getCurrentUser(User.class).getNick());

        // Signing up the same account again fails with the store's error 202, whose message
        // contains already taken, so Register stays open.
        r = register(intent, "other", "secret4");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("already taken"));
        assertFalse(r.isFinishing());
    }

    @Test
    public void mainScreenTabs() {
        signUp(DEVICE, "secret1", "nick");
        MainActivity m = main();
        idle();
        Class<?>[] tabs = {f1.class, f2.class, f3.class, f4.class};
        // Id 0 is never clicked: index 0 checks the launch fragment, f1.
        int[] ids = {0, R.id.tab2, R.id.tab3, R.id.tab4};
        for (int i = 0; i < 4; i++) {
            if (i > 0) {
                view(m, ids[i]).performClick();
                idle();
            }
            assertEquals(tabs[i], m.getSupportFragmentManager().findFragmentById(R.id.content).getClass());
        }
    }
}
