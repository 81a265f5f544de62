/*
 * Checks the app list, app detail and starring screens against a backend filled in by each test.
 * Apps are saved in order a0..a25 with the category from lb. newest builds the expected names by
 * walking the same indices backwards, so the expected lists match the newest-first order the
 * screens show. names reads each row's name through the adapter, as the ListView would lay the row
 * out.
 */
package com.mw.q;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Browse apps (f1), app detail and starring (Detail), starred apps (f2, StarApp). */
public class AppsTest extends AppTestBase {

    /**
     * Category by index: 精华 unless i%3==2, and then pc for an even i and 游戏 for an odd i.
     * Examples: i=2 gives pc, i=5 gives 游戏, i=24 gives 精华.
     */
    private static String lb(int i) {
        return i % 3 != 2 ? "精华" : i % 2 == 0 ? "pc" : "游戏";
    }

    /** Names a0..a25 saved in order, newest first, of that category (null: all), the first n. */
    private static List<String> newest(String lb, int n) {
        List<String> out = new ArrayList<>();
        // Stops once n names are collected or after a0. Example: newest(null, 8) gives a25 down to
        // a18.
        for (int i = 25; i >= 0 && out.size() < n; i--)
            if (lb == null || lb.equals(lb(i))) out.add("a" + i);
        return out;
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(text(row(list, i), R.id.fruit_name));
        return out;
    }

    @Test
    public void f1ListsNewestAppsAndARowOpensDetail() {
        signUp("u1", "123456", "n");
        for (int i = 0; i < 26; i++) {
            App a = new App();
            a.setName("a" + i);
            a.setlb(lb(i));
            // Only the newest app has a size, download count and icon, so row 0 is where their
            // formatting is checked.
            if (i == 25) {
                a.setdx("12");
                a.setxznum(34);
                a.seturl("http://x/i.png");
            }
            save(a);
        }
        MainActivity m = main();
        idle();
        ListView list = view(m, R.id.list_view);
        // f1 loads one page of 8 apps, newest first.
        assertEquals(newest(null, 8), names(list));
        android.view.View r0 = row(list, 0);
        assertEquals("精华", text(r0, R.id.applb));
        assertEquals("12 MB", text(r0, R.id.appdx));
        assertEquals("34 人下载", text(r0, R.id.resourxz));
        // Row 0 is a25 (25%3=1, so 精华) and its name is red. Row 2 is a23 (23%3=2 and odd, so 游戏)
        // and its name is not red.
        assertEquals(Color.parseColor("#FF4040"), ((TextView) r0.findViewById(R.id.fruit_name)).getCurrentTextColor());
        android.view.View r2 = row(list, 2);
        assertEquals("游戏", text(r2, R.id.applb));
        assertNotEquals(Color.parseColor("#FF4040"), ((TextView) r2.findViewById(R.id.fruit_name)).getCurrentTextColor());

        list.performItemClick(r0, 0, 0);
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(Detail.class.getName(), i.getComponent().getClassName());
        assertEquals("a25", i.getStringExtra("detail-title"));
        assertEquals("12", i.getStringExtra("detail-dx"));
    }

    @Test
    public void f1TabsPullUpAppendsThatTabAndPullDownReloadsAll() throws Exception {
        signUp("u1", "123456", "n");
        for (int i = 0; i < 26; i++) newApp("a" + i, lb(i));
        MainActivity m = main();
        idle();
        // This control narrows f1 to the 精华 category.
        view(m, R.id.fragmentresourceLinearLayout2).performClick();
        idle();
        ListView list = view(m, R.id.list_view);
        assertEquals(newest("精华", 8), names(list));

        // Scrolling until row 7 is the last visible one meets RefreshLayout's condition that the
        // last row shows before the upward drag.
        list.setSelection(7);
        idle();
        assertEquals(7, list.getLastVisiblePosition());
        pullUp(view(m, R.id.swipe_1));
        // Loading more appends the next 8 apps of the same category rather than all apps.
        assertEquals(newest("精华", 16), names(list));

        // Row 9 exists only after the append, so this checks that clicks map onto the appended
        // rows.
        list.performItemClick(row(list, 9), 9, 9);
        assertEquals(newest("精华", 16).get(9),
                shadowOf(m).getNextStartedActivity().getStringExtra("detail-title"));

        // Refreshing drops both the category filter and the appended page.
        pullDown(m, R.id.swipe_1);
        assertEquals(newest(null, 8), names(view(m, R.id.list_view)));
    }

    @Test
    public void detailShowsTheExtrasStarsAndDownloads() {
        User u = signUp("u1", "123456", "n");
        App a = new App();
        a.setName("Chess");
        a.setdx("5");
        a.setbq("board");
        a.setsm("desc");
        a.setxq("details");
        a.setjf(7);
        a.setmm("pw1");
        a.setdz("http://d/chess.apk");
        save(a);
        MainActivity m = main();
        idle();
        ListView list = view(m, R.id.list_view);
        list.performItemClick(row(list, 0), 0, 0);
        Detail d = Robolectric.buildActivity(Detail.class, shadowOf(m).getNextStartedActivity()).setup().get();
        assertEquals("Chess", text(d.getWindow().getDecorView(), R.id.detail_title));
        // detail-time carries the app's updatedAt value.
        String[] want = {"5", "board", a.getUpdatedAt(), "desc", "details", "7", "pw1"};
        int[] ids = {R.id.detail_dx, R.id.detail_bq, R.id.detail_time, R.id.detail_sm, R.id.detail_xq, R.id.detail_jf, R.id.detail_mm};
        for (int k = 0; k < ids.length; k++) assertEquals(want[k], ((TextView) view(d, ids[k])).getText().toString());

        view(d, R.id.detail_star).performClick();
        idle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        List<Star> stars = new ArrayList<>();
        // An unfiltered query reads back every Star row, so exactly one row means the click saved
        // exactly once.
        new BmobQuery<Star>().findObjects(new FindListener<Star>() {
            @Override
            public void done(List<Star> l, BmobException e) {
                stars.addAll(l);
            }
        });
        idle();
        assertEquals(1, stars.size());
        assertEquals(u.getObjectId(), stars.get(0).getuserid());
        assertEquals(a.getObjectId(), stars.get(0).getid1());

        view(d, R.id.detail_download).performClick();
        Intent v = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, v.getAction());
        assertEquals("http://d/chess.apk", v.getDataString());
    }

    @Test
    public void starredAppsInF2AndStarApp() throws Exception {
        User u = signUp("u1", "123456", "n");
        // The Star by another user on Z must never show in u's starred list.
        App x = newApp("X", "pc"), y = newApp("Y", "游戏"), z = newApp("Z", "pc");
        Star other = new Star();
        other.setuserid("someone-else");
        other.setid1(z.getObjectId());
        save(other);
        MainActivity m = main();
        idle();
        view(m, R.id.tab2).performClick();
        idle();
        // Before u has starred anything, f2 shows its empty-list message.
        assertEquals("你还没有收藏奥，抓紧去去收藏吧！", ((TextView) view(m, R.id.scnull)).getText().toString());

        App gone = newApp("W", "pc");
        for (App a : new App[] {x, y, gone}) {
            Star s = new Star();
            s.setuserid(u.getObjectId());
            s.setid1(a.getObjectId());
            save(s);
        }
        // W is starred and then deleted, so only X and Y may be listed.
        new App().delete(gone.getObjectId(), null); // a starred app that is deleted later
        pullDown(m, R.id.swipe_2);
        ListView list = view(m, R.id.list_view2);
        List<String> got = names(list);
        // Sorted because the order of starred apps is not asserted.
        got.sort(null);
        assertEquals(java.util.Arrays.asList("X", "Y"), got);
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals(names(list).get(1), shadowOf(m).getNextStartedActivity().getStringExtra("detail-title"));

        // StarApp must show the same starred set as f2 and open Detail the same way.
        StarApp s = Robolectric.buildActivity(StarApp.class).setup().get();
        idle();
        ListView sl = view(s, R.id.liststar);
        got = names(sl);
        got.sort(null);
        assertEquals(java.util.Arrays.asList("X", "Y"), got);
        sl.performItemClick(row(sl, 0), 0, 0);
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(Detail.class.getName(), i.getComponent().getClassName());
        assertEquals(names(sl).get(0), i.getStringExtra("detail-title"));
    }
}
