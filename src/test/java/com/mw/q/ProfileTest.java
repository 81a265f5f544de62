/*
 * Opens the profile tab for a newly signed-up user and checks its rows and their taps. Picking an
 * avatar stores the uploaded copy's URL as the user's ico, row 3 opens the QQ group link, and row
 * 6 logs out. Answers arrive through the main looper, so each action is followed by idle().
 */
package com.mw.q;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class ProfileTest extends AppTestBase {

    /**
     * Password 123456 passes the 6 to 11 rule; tab4 holds the profile fragment, f4.
     */
    private static MainActivity profile(String username) {
        signUp(username, "123456", "Nick " + username);
        MainActivity m = main();
        view(m, R.id.tab4).performClick();
        idle();
        return m;
    }

    @Test
    public void profileShowsHeaderAndMenu() {
        MainActivity m = profile("prof1");
        ListView list = view(m, R.id.list);
        // Seven rows: the header at 0 and six menu rows at 1 to 6.
        assertEquals(7, list.getAdapter().getCount());
        View head = row(list, 0);
        assertEquals("Nick prof1", text(head, R.id.author));
        assertEquals("没个性，不签名！", text(head, R.id.signature));
        assertNull(head.findViewById(R.id.personal_list_title));
        String[] titles = {"我的主题", "我的消息", "QQ反馈群", "下载管理", "软件设置", "退出登录"};
        for (int i = 1; i <= 6; i++) {
            View r = row(list, i);
            assertEquals(titles[i - 1], text(r, R.id.personal_list_title));
            // Rows 3, 5 and 6 show the second divider instead of the first.
            boolean second = i == 3 || i == 5 || i == 6;
            assertEquals(second ? View.GONE : View.VISIBLE, r.findViewById(R.id.personal_list_divider_1).getVisibility());
            assertEquals(second ? View.VISIBLE : View.GONE, r.findViewById(R.id.personal_list_divider_2).getVisibility());
        }
    }

    @Test
    public void profileActions() throws Exception {
        MainActivity m = profile("prof2");
        ListView list = view(m, R.id.list);
        ShadowActivity sa = shadowOf(m);

        list.performItemClick(row(list, 0), 0, 0);
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals("image/*", pick.intent.getType());
        // Only the low 16 bits are the fragment's own code; FragmentActivity packs the fragment's
        // index above them.
        assertEquals(f4.CHOOSE_PHOTO, pick.requestCode & 0xffff);
        // The pick intent is also in the plain started queue; taking it here leaves the QQ intent
        // next.
        sa.getNextStartedActivity();
        File img = new File(app().getCacheDir(), "face.png");
        Files.write(img.toPath(), new byte[] {1, 2, 3});
        // BmobFile copies the 3 bytes and posts progress 25 to 100, so after idle() the label
        // reads 100％ and the ico URL names a file with the same bytes.
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        idle();
        assertEquals("100％", ((TextView) view(m, R.id.progress)).getText().toString());
        String ico = BmobUser.getCurrentUser(User.class).getico();
        assertNotNull(ico);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(URI.create(ico)).toPath()));

        list.performItemClick(row(list, 3), 3, 3);
        Uri qq = sa.getNextStartedActivity().getData();
        assertTrue(qq.toString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        f4 f = (f4) m.getSupportFragmentManager().findFragmentById(R.id.content);
        // Once unresolvable intents throw, joinQQGroup must report false, because nothing handles
        // the QQ link.
        shadowOf(app()).checkActivities(true);
        assertFalse(f.joinQQGroup());

        list.performItemClick(row(list, 6), 6, 6);
        assertNull(BmobUser.getCurrentUser(User.class));
        assertEquals(login.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void avatarUploadByAUserWhoSignedInAfterTheProfileWasMade() throws Exception {
        // The fragment exists before the user signs up, so its upload must set ico on whoever is
        // current when the result arrives; onActivityResult is called directly with the plain
        // CHOOSE_PHOTO code.
        f4 f = new f4();
        signUp("prof3", "123456", "n");
        MainActivity m = main();
        m.getSupportFragmentManager().beginTransaction().replace(R.id.content, f).commitNow();
        File img = new File(app().getCacheDir(), "face3.png");
        Files.write(img.toPath(), new byte[] {4});
        f.onActivityResult(f4.CHOOSE_PHOTO, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        idle();
        assertNotNull(BmobUser.getCurrentUser(User.class).getico());
    }
}
