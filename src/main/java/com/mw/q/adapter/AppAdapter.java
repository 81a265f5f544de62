/*
 * Binds a list of App records into list rows: each getView call inflates the layout given at
 * construction and fills in the name, category, size, download count and icon. It shows the name
 * in red when the category text is 精华. Icon images load asynchronously through Glide, using the
 * application-wide context held in MyApplication.scontext.
 */
package com.mw.q.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mw.q.App;
import com.mw.q.MyApplication;
import com.mw.q.R;

import java.util.List;

public class AppAdapter extends ArrayAdapter<App> {
    /**
     * Layout resource passed to the constructor; it is inflated once for every getView call.
     */
    private int resourceId;//子项布局id

    public Context mcon;
    public AppAdapter(Context context, int resources, List<App> objects) {
        super(context,resources,objects);
        mcon = context;
        resourceId = resources;
    }
    public View getView (int position, View convertView, ViewGroup parent) {
        App app = getItem(position);//得到当前应用项的实例
        // Inflating with a null parent builds a fresh row on every call, and the root's layout
        // params are not resolved against the list.
        View view = LayoutInflater.from(mcon).inflate(resourceId, null);
        //获取到子项布局中的ImageView和TextView实例
        TextView name = view.findViewById(R.id.fruit_name);
        TextView lb = view.findViewById(R.id.applb);
        TextView sizeTextView = view.findViewById(R.id.appdx);
        TextView resourxzTextView = view.findViewById(R.id.resourxz);
        ImageView imageView = view.findViewById(R.id.app_img);
        System.out.println(app.getlb());

        name.setText(app.getName());
        lb.setText(app.getlb());
        // Size is shown as the raw value with an " MB" suffix, so 12 becomes "12 MB"; no unit
        // conversion happens here.
        sizeTextView.setText(app.getdx()+" MB");

        loadImage(imageView,app.geturl());
        resourxzTextView.setText(app.getxznum()+" 人下载");
        //设置颜色
        if (lb.getText().equals("精华")){

           Log.d("bb","ff");
           
           name.setTextColor(Color.parseColor("#FF4040"));
           
        }
        
        return view;//返回
       
    }public void loadImage(ImageView view,String url) {
        // Bound to the application context rather than mcon; if loading fails, ic_cloud is shown
        // in its place.
        Glide.with(MyApplication.scontext)
				.load(url)
				.error(R.drawable.ic_cloud)
				.into(view);
    }
}
