/*
 * Binds Article items to card rows: getView inflates the constructor's layout, styles the
 * CardView, and sets the article's title and text. It then starts an asynchronous Glide load of
 * the article image into the row. Card radius, elevation and padding are applied in code on every
 * row, on top of whatever the layout sets.
 */
package com.mw.q.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mw.q.Article;
import com.mw.q.MyApplication;
import com.mw.q.R;

import java.util.List;

public class ArticleAdaple extends ArrayAdapter<Article> {
    private int resourceId;//子项布局id

    public Context mcon;
    public ArticleAdaple(Context context, int resources, List<Article> objects) {
        super(context,resources,objects);
        mcon = context;
        resourceId = resources;
    }
    public View getView (int position, View convertView, ViewGroup parent) {
        Article article = getItem(position);//得到当前文章项的实例
        
        // A new row view is inflated with no parent for every position.
        View view = LayoutInflater.from(mcon).inflate(resourceId, null);
        TextView textView = view.findViewById(R.id.card_text);
        TextView textView1 = view.findViewById(R.id.card_title);
        CardView cardView = view.findViewById(R.id.cardview);
        ImageView imageView = view.findViewById(R.id.articleima);
        // CardView takes these values in pixels, not dp, so 8 gives an 8-pixel radius and 5 a
        // 5-pixel padding at any screen density.
        cardView.setRadius(8);//设置卡片圆角的半径大小  
        cardView.setCardElevation(8);//设置阴影部分大小  
        cardView.setContentPadding(5, 5, 5, 5);//设置内容内边距 
        textView.setText(article.gettext());
        textView1.setText(article.gettitle());
    
        loadImage(imageView,article.getima());
        return view;//返回
       
    }public void loadImage(ImageView view,String url) {
        // Loads through the application context; on failure the ic_cloud drawable is shown.
        Glide.with(MyApplication.scontext)
				.load(url)
				.error(R.drawable.ic_cloud)
				.into(view);
    }
}
