/*
 * Renders Comment rows with the author's nickname, round avatar, comment text and creation time.
 * Up to four round badge images appear, each only when the author's matching flag is set. Avatar
 * and badges load through Glide with the Cicle transformation and fall back to the ma drawable on
 * failure. The four gif fields are reassigned to the views of whichever row getView built last, so
 * xun acts on that most recent row's first badge.
 */
package com.mw.q.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mw.q.Cicle;
import com.mw.q.Comment;
import com.mw.q.MyApplication;
import com.mw.q.R;

import java.util.List;

public class CommentAdapter extends ArrayAdapter<Comment> {
    /**
     * Hold the badge views of the row built most recently; each getView call reassigns all four.
     */
    private ImageView gif1,gif2,gif3,gif4;
    private int resourceId;
    public CommentAdapter(Context context, int resources, List<Comment> objects) {
        super(context,resources,objects);
        resourceId = resources;
        
    }
    public View getView (int position, View convertView, ViewGroup parent) {
        Comment comment = getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(resourceId, null);
        TextView username = view.findViewById(R.id.commentname);
        ImageView imageView = view.findViewById(R.id.commentima);
        gif1 = view.findViewById(R.id.commengif1);
        gif2 = view.findViewById(R.id.commengif2);
        gif4 = view.findViewById(R.id.commengif4);
        gif3 = view.findViewById(R.id.commengif3);
        
        TextView textView = view.findViewById(R.id.commennr);
        TextView textView1 = view.findViewById(R.id.commenttime);
        // getuser() may be null; the nickname then stays at the layout's default.
        if (comment.getuser() != null) {
            username.setText(comment.getuser().getNick());
        }
        textView.setText(comment.getnr());
        textView1.setText(comment.getCreatedAt());
        // Avatar and badges all depend on the user, so the whole block is skipped for a comment
        // without one.
        if(comment.getuser() != null) {
            loadImage(imageView, comment.getuser().getico());
            // Flags map to slots as gl to gif1, gx to gif2, hy to gif3 and cj to gif4. A badge is
            // only ever made visible here, so one with a false flag keeps the visibility from the
            // layout.
            if (comment.getuser().getgl()) {
                gif1.setVisibility(View.VISIBLE);
                Glide.with(MyApplication.scontext)
                        .load(R.drawable.gl)
                        .transform(new Cicle(MyApplication.scontext))
                        .error(R.drawable.ma)
                        .into(gif1);
			}
			if (comment.getuser().getgx()) {
                gif2.setVisibility(View.VISIBLE);
                Glide.with(MyApplication.scontext)
                        .load(R.drawable.gx)
                        .transform(new Cicle(MyApplication.scontext))
                        .error(R.drawable.ma)
                        .into(gif2);
			}
			if (comment.getuser().gethy()) {
                gif3.setVisibility(View.VISIBLE);
                Glide.with(MyApplication.scontext)

                        .load(R.drawable.hy)
                        .transform(new Cicle(MyApplication.scontext))
                        .error(R.drawable.ma)
                        .into(gif3);
			}
			if (comment.getuser().getcj()) {
                gif4.setVisibility(View.VISIBLE);
                Glide.with(MyApplication.scontext)
                        .load(R.drawable.cj)
                        .transform(new Cicle(MyApplication.scontext))
                        .error(R.drawable.ma)
                        .into(gif4);    
			}

		}
        return view;
    }
    
    
        /**
         * Loads an avatar URL into the given view, cropped by Cicle, with ma shown if loading
         * fails.
         */
        public void loadImage(ImageView view,String url) {
            Glide.with(MyApplication.scontext)
					.load(url)
					.transform(new Cicle(MyApplication.scontext))
					.error(R.drawable.ma)
				.into(view);
                
        }
        /**
         * Targets gif1 of the last row built, so it needs at least one prior getView call; before
         * that, gif1 is null.
         */
        public void xun() {
            Glide.with(MyApplication.scontext)
                 .load(R.drawable.a)
                 .transform(new Cicle(MyApplication.scontext))
                 .error(R.drawable.ma)
				 .into(gif1);
                 
        }
    }
