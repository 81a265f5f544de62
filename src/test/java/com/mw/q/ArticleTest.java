/*
 * Checks the articles tab (f3) and the article screen Article_d: the banner and card lists,
 * load-more and refresh, showing content and comments, and the rules for sending and managing
 * comments. startsArticle checks the intent a click starts. open starts Article_d for a given
 * article id and HTML content. send types a comment, clicks send and lets the reply arrive.
 */
package com.mw.q;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ArticleTest extends AppTestBase {

    private static void startsArticle(Activity a, String title, String content, String id) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Article_d.class.getName(), i.getComponent().getClassName());
        assertEquals(title, i.getStringExtra("detail-title"));
        assertEquals(content, i.getStringExtra("detail-content"));
        assertEquals(id, i.getStringExtra("detail-id"));
    }

    private static Article_d open(String id, String html) {
        Intent i = new Intent(app(), Article_d.class).putExtra("detail-content", html).putExtra("detail-id", id);
        Article_d a = Robolectric.buildActivity(Article_d.class, i).setup().get();
        idle();
        return a;
    }

    private static void send(Article_d a, String s) {
        ((EditText) view(a, R.id.cktzEditText1)).setText(s);
        view(a, R.id.cktzButton1).performClick();
        idle();
    }

    private static ListView comments(Activity a) {
        return view(a, R.id.listarcomment);
    }

    @Test
    public void articlesShowBannerAndCardsAndOpenDetail() throws Exception {
        signUp("art7", "123456", "n7");
        Bander[] b = new Bander[3];
        for (int i = 0; i < 3; i++) {
            // Bander columns are set by reflection because the class has only getters.
            b[i] = save(set(set(set(new Bander(), "path", "p" + i), "title", "b" + i), "content", "c" + i));
        }
        Article[] a = new Article[10];
        for (int i = 0; i < 10; i++) {
            a[i] = new Article();
            a[i].settitle("t" + i);
            a[i].settext("x" + i);
            a[i].setcontent("<p>" + i + "</p>");
            save(a[i]);
        }
        MainActivity m = main();
        view(m, R.id.tab3).performClick();
        idle();
        Banner banner = view(m, R.id.banner);
        // The banner's second child shows b2, the last banner saved.
        assertEquals("b2", ((TextView) banner.getChildAt(1)).getText().toString());
        banner.performClick();
        startsArticle(m, "b2", "c2", b[2].getObjectId());

        ListView list = view(m, R.id.card_list_view);
        // One page of 8 cards, newest first: t9 down to t2, so row 7 holds x2.
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("t9", text(row(list, 0), R.id.card_title));
        assertEquals("x2", text(row(list, 7), R.id.card_text));

        list.setSelection(7);
        idle();
        // With the last card visible, an upward drag appends the remaining two, ending at t0.
        pullUp(view(m, R.id.card_swipe_1));
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("t0", text(row(list, 9), R.id.card_title));
        list.performItemClick(row(list, 9), 9, 9);
        startsArticle(m, "t0", "<p>0</p>", a[0].getObjectId());

        Article n = new Article();
        n.settitle("new");
        save(n);
        // Refreshing reloads the first page, so the new article comes first and the count is back
        // to 8.
        pullDown(m, R.id.card_swipe_1);
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("new", text(row(list, 0), R.id.card_title));
    }

    @Test
    public void articleShowsContentAndCommentsAndSends() {
        // The author has gl set, and the row shows that as commengif1 visible and commengif2 gone.
        User author = signUp(set(new User(), "gl", true), "art8a", "123456", "Ann");
        Comment c = new Comment();
        c.setnr("first one");
        c.setid1("A8");
        c.setuser(author);
        save(c);
        signUp("art8b", "123456", "Bob");
        Article_d a = open("A8", "<b>hi</b>");
        // The content is rendered as HTML, so only the text "hi" shows.
        assertEquals("hi", text(a.getWindow().getDecorView(), R.id.tv_headline_content));
        ListView list = comments(a);
        assertEquals(1, list.getAdapter().getCount());
        View r = row(list, 0);
        assertEquals("Ann", text(r, R.id.commentname));
        assertEquals("first one", text(r, R.id.commennr));
        // The time column shows the comment's createdAt value.
        assertEquals(c.getCreatedAt(), text(r, R.id.commenttime));
        assertEquals(View.VISIBLE, r.findViewById(R.id.commengif1).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.commengif2).getVisibility());

        // A sent comment is listed first, under the signed-in user's nick, and the input field is
        // cleared.
        send(a, "nice post");
        assertEquals(2, list.getAdapter().getCount());
        r = row(list, 0);
        assertEquals("nice post", text(r, R.id.commennr));
        assertEquals("Bob", text(r, R.id.commentname));
        assertEquals("", ((EditText) view(a, R.id.cktzEditText1)).getText().toString());
    }

    @Test
    public void commentRules() {
        signUp("art9u", "123456", "Cy");
        Article_d a = open("A9", "x");
        // "short" has five characters and is not posted; "123456" has six and is.
        send(a, "short");
        assertEquals(0, comments(a).getAdapter().getCount());
        send(a, "123456");
        ListView list = comments(a);
        assertEquals(1, list.getAdapter().getCount());
        ShadowDialog.reset();
        // A plain user clicking a comment gets no dialog.
        list.performItemClick(row(list, 0), 0, 0);
        assertNull(ShadowDialog.getLatestDialog());

        // A second comment within a minute is refused with a dialog and is not posted.
        send(a, "again, too soon");
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("1分钟内只能进行一次评论，请稍候操作。", text(d.getWindow().getDecorView(), android.R.id.message));
        assertEquals(1, list.getAdapter().getCount());

        // Signing up signs this account in, and unlike the earlier user it gets a dialog when it
        // clicks a comment.
        signUp("000000000000000", "123456", "admin");
        a = open("A9", "x");
        list = comments(a);
        list.performItemClick(row(list, 0), 0, 0);
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button copies the commenter's username to the clipboard and keeps the
        // comment.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("art9u", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(row(list, 0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list.getAdapter().getCount());
    }
}
