/*
 * Shows one app from the extras of the intent that started it and lets the user star or download
 * it. onCreate stores the extras Bundle in a field, and show, loadImage and both click listeners
 * read that field later, so it must be set before any of them runs. Starring saves a Star row that
 * pairs the signed-in user's objectId with the detail-id extra, and the save callback reports the
 * result as a toast. Downloading hands the detail-dz address to whichever activity handles
 * ACTION_VIEW.
 */
package com.mw.q;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.bumptech.glide.Glide;

/**
 * One app, from the "detail-" extras that f1, f2 and StarApp pass; an extra that is missing shows
 * empty. 收藏 stars the app for the signed-in user, 下载 opens its download address.
 */
public class Detail extends Activity {
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail);
        extras = getIntent().getExtras();
        show(R.id.detail_title, "detail-title");
        show(R.id.detail_dx, "detail-dx");
        show(R.id.detail_bq, "detail-bq");
        show(R.id.detail_time, "detail-time");
        show(R.id.detail_sm, "detail-sm");
        show(R.id.detail_xq, "detail-xq");
        show(R.id.detail_jf, "detail-jf");
        show(R.id.detail_mm, "detail-mm");
        loadImage(R.id.detail_icon, "detail-url");
        loadImage(R.id.detail_urls1, "detail-urls1");
        loadImage(R.id.detail_urls2, "detail-urls2");
        findViewById(R.id.detail_star).setOnClickListener(new StarClickListener());
        findViewById(R.id.detail_download).setOnClickListener(new DownloadClickListener());
    }

    /**
     * Uses Bundle.get rather than getString, so an extra that is not a String still shows through
     * toString, and a missing key shows as an empty string.
     */
    private void show(int viewId, String key) {
        Object value = extras.get(key);
        ((TextView) findViewById(viewId)).setText(value == null ? "" : value.toString());
    }

    /**
     * If the load fails, Glide puts ic_cloud in the view instead.
     */
    private void loadImage(int viewId, String key) {
        Glide.with(this)
                .load(extras.getString(key))
                .error(R.drawable.ic_cloud)
                .into((ImageView) findViewById(viewId));
    }

    class StarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Star star = new Star();
            // Needs a signed-in user, because the Star row stores that user's objectId as its
            // owner.
            star.setuserid(BmobUser.getCurrentUser(User.class).getObjectId());
            star.setid1(extras.getString("detail-id"));
            star.save(new StarSaveListener());
        }
    }

    class StarSaveListener extends SaveListener<String> {
        @Override
        public void done(String objectId, BmobException e) {
            // A null exception means the backend saved the row.
            if (e == null) {
                Toast.makeText(Detail.this, "收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(Detail.this, "收藏失败" + e, Toast.LENGTH_SHORT).show();
            }
        }
    }

    class DownloadClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // StarApp passes no download address.
            String dz = extras.getString("detail-dz");
            if (dz != null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dz)));
            }
        }
    }
}
