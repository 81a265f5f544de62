/*
 * Backs a personal-page list where position 0 is a profile header and every other position is a
 * menu entry, all drawn from one List<Info>. getView picks the layout by position. The header
 * shows user name, round avatar, signature and any of four badge images. Other rows show a title
 * and icon and choose one of two divider views. The list reference is stored as given, so later
 * changes to it appear once the adapter is notified.
 */
package com.mw.q.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mw.q.Cicle;
import com.mw.q.MyApplication;
import com.mw.q.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends BaseAdapter{
    private Context context;
    /**
     * Badge views of the header row, reassigned each time position 0 is drawn.
     */
    private ImageView badgeGl,badgeGx,badgeHy,badgeCj;
    Context mContext;
   
    /**
     * The constructor replaces this empty list with myInfos; a null myInfos would make getCount
     * throw.
     */
    List<Info> infos = new ArrayList<Info>();
    public MyAdapter (Context context,List<Info> myInfos) {
        mContext = context;
        infos = myInfos;
    }

    @Override
    public int getCount() {

        return infos.size();
    }

    @Override
    public Object getItem(int position) {

        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       
        Info info = (Info) getItem(position);
        // Only position 0 gets the header layout, so the first Info must carry profile data (name,
        // avatar, signature, flags) rather than a menu title.
        if (position == 0) {
            // Inflating anew on each call means a recycled view of the other row type is never
            // reused here.
            convertView =LayoutInflater.from(mContext).inflate(R.layout.personal_first_list_item, null);
            TextView textView = convertView.findViewById(R.id.author);
            textView.setText(info.getUserName());
            ImageView imageView = convertView.findViewById(R.id.face_image);
            Glide.with(MyApplication.scontext)
			 .load(info.getico())
			 .transform(new Cicle(MyApplication.scontext))
			 .error(R.drawable.ic_cloud)
			 .into(imageView);

            TextView textView_sign = convertView.findViewById(R.id.signature);
            textView_sign.setText(info.getSignatrue());
            badgeGl = convertView.findViewById(R.id.pergif1);
            badgeGx = convertView.findViewById(R.id.pergif2);
            badgeHy = convertView.findViewById(R.id.pergif3);
            badgeCj = convertView.findViewById(R.id.pergif4);
            // Badge slots map as pergif1 to gl, pergif2 to gx, pergif3 to hy and pergif4 to cj. A
            // false flag loads nothing and leaves that ImageView as the layout defines it.
            if(info.getgl()){
                Glide.with(MyApplication.scontext)
                .load(R.drawable.gl)
                .transform(new Cicle(MyApplication.scontext))
                .error(R.drawable.ma)
                .into(badgeGl);
            }
            if(info.getgx()){
                Glide.with(MyApplication.scontext)
                .load(R.drawable.gx)
                .transform(new Cicle(MyApplication.scontext))
                .error(R.drawable.ma)
                .into(badgeGx);
            }
            if(info.gethy()){
                Glide.with(MyApplication.scontext)
                .load(R.drawable.hy)
                .transform(new Cicle(MyApplication.scontext))
                .error(R.drawable.ma)
                .into(badgeHy);
            }
            if(info.getcj()){
                Glide.with(MyApplication.scontext)
                .load(R.drawable.cj)
                .transform(new Cicle(MyApplication.scontext))
                .error(R.drawable.ma)
                .into(badgeCj);
            }
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.personal_list_item, null);
            TextView textView = convertView.findViewById(R.id.personal_list_title);
            textView.setText(info.getTitle());
            ImageView imageView = convertView.findViewById(R.id.personal_list_icon);
            // Expects a drawable id set through setItem; an Info never given one has icon 0.
            imageView.setImageResource(info.getIcon());
            View divider_1 = convertView.findViewById(R.id.personal_list_divider_1);
            View divider_2 = convertView.findViewById(R.id.personal_list_divider_2);

            // Rows 3, 5 and 6 show divider_2 and hide divider_1; rows 1, 2, 4 and any row past 6
            // do the opposite.
            if (position == 3 || position == 5 || position == 6) {
                divider_1.setVisibility(View.GONE);
                divider_2.setVisibility(View.VISIBLE);
            } else {
                divider_1.setVisibility(View.VISIBLE);
                divider_2.setVisibility(View.GONE);
            }

        }
        
        return convertView;
    }
}
