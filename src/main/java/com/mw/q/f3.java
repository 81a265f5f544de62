/*
 * Shows a carousel of up to eight Bander records and a paged list of Article records, all fetched
 * from Bmob, with pull-to-refresh and pull-up load-more. onActivityCreated looks up the views and
 * initializes Bmob. It then calls initarticle, which runs the first article query and registers
 * the refresh and load listeners, and it finally queries the banners. The banner callback fills
 * four parallel lists that are kept index-aligned, so a banner click reads matching title, content
 * and id. fruitList is shared by the query callbacks, the adapter and the item click listener, and
 * pageOffset counts the extra pages already requested.
 */
package com.mw.q;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.bumptech.glide.Glide;
import com.mw.q.adapter.ArticleAdaple;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class f3 extends Fragment {

    /**
     * Banner image URLs. Entries here share their index with list_title, list_id and list_content,
     * because BannerQueryListener appends to all four in one loop pass.
     */
    private ArrayList<String> list_path;
    private ArrayList<String> list_title;
    private ArrayList<String> list_id;
    private ArrayList<String> list_content;
    private Banner banner;

    private ProgressBar progressBar;
    private String category; /* 分类栏目(参数) */

    private List<Article> fruitList = new ArrayList<>(); /* 知识文章 */
    private ArticleAdaple adapter; /* 列表控件上的适配器 */
    private RefreshLayout refreshLayout;

    private int page = 1; /* page 1 为全部文章，其他值按分类查询 */
    /**
     * Number of extra pages asked for beyond the first. The skip is pageOffset times the page
     * size; for example, 2 with size 8 skips 16 rows. initarticle and onRefresh reset it, onLoad
     * increments it, and a failed page decrements it.
     */
    private int pageOffset = 0;

    private LinearLayout game;
    private LinearLayout jingpin;
    private LinearLayout resources;
    private LinearLayout pageLayout;
    private CardView cardview;

    public f3() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.f3, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /* 刷新 */
        refreshLayout = (RefreshLayout) getActivity().findViewById(R.id.card_swipe_1);
        /* 进度条 */
        progressBar = (ProgressBar) getActivity().findViewById(R.id.card_ProgressBar);
        /* 列表控件 */
        ListView listView = (ListView) getActivity().findViewById(R.id.card_list_view);

        banner = (Banner) getActivity().findViewById(R.id.banner);

        // The lists are created before the banner query starts, so the asynchronous callback
        // always finds them non-null.
        list_path = new ArrayList<>();
        list_title = new ArrayList<>();
        list_id = new ArrayList<>();
        list_content = new ArrayList<>();

        // The listener indexes into whatever fruitList holds at click time, so the list and the
        // adapter must show the same data.
        listView.setOnItemClickListener(new ArticleItemClickListener());
        /* 初始化 bmob */
        Bmob.initialize(getActivity(), "YOUR_BMOB_APP_ID");
        /* 初始化所有文章 */
        initarticle();
        /* 轮播图 */
        BmobQuery<Bander> query1 = new BmobQuery<>();
        // A leading "-" sorts descending: highest order value first, with newer records breaking
        // ties. The article queries use the same ordering.
        query1.order("-order,-createdAt");
        query1.setLimit(8);//只查出前八条数据。
        // findObjects returns at once; the results arrive later in BannerQueryListener.done.
        query1.findObjects(new BannerQueryListener());
    }

    private class BannerQueryListener extends FindListener<Bander> {
        /** 查询回调处理 */
        @Override
        public void done(List<Bander> list, BmobException e) {
            // On a failed query nothing is added and initView is never called, so the banner is
            // not started.
            if (e == null) {


                // Entries are appended, not replaced. That is consistent only because the banner
                // query runs once, from onActivityCreated.
                for (Bander b : list) {
                    list_path.add(b.getpath());
                    list_title.add(b.gettitle());
                    list_id.add(b.getObjectId());
                    list_content.add(b.getcontent());
                }
                // initView runs after the loop so that setImages and setBannerTitles receive the
                // loaded entries.
                initView();
                Log.d("yy", "uuuuuuuuuuuuuu");
            }
        }
    }

    /**
     * 展示轮播图效果
     */
    private void initView() {
        //设置样式
        banner.setBannerStyle(5);
        //设置Imageloader
        banner.setImageLoader(new MyLoader());
        // The banner hands each path to MyLoader.displayImage, which loads the URL with Glide.
        banner.setImages(list_path);
        //设置动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置标题
        banner.setBannerTitles(list_title);

        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);

        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6)
                .setOnBannerClickListener(new BannerClickListener()).start();

    }



    /**
     * Banner calls displayImage once per item. The path arrives as Object and is cast to String
     * because list_path only holds strings.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load((String) path).into(imageView);
        }
    }
    class BannerClickListener implements OnBannerClickListener {
        @Override
        public void OnBannerClick(int i) {
            Log.i("tag", "你点了第" + i + "张轮播图");
            Intent i_view = new Intent(getContext(), Article_d.class);
            /* 传递数据，轮播图位置从 1 开始 */
            i_view.putExtra("detail-title", list_title.get(i - 1));
            // Example: tapping the first image gives i = 1, which reads entry 0 of each list.
            i_view.putExtra("detail-content", list_content.get(i - 1));
            i_view.putExtra("detail-id", list_id.get(i - 1));
            /* 启动 */
            startActivity(i_view);
        }
    }

    /**
     * 初始化知识文章。
     **/
    private void initarticle() {

        /* 1.初始化 */
        pageOffset = 0;
        // Fetches the first eight articles with no filter. initarticle is also called by the
        // refresh task, so each refresh re-registers both listeners, replacing the earlier ones.
        BmobQuery<Article> query = new BmobQuery<>();
        /* 查询最多 limit 条的数据 */
        query.order("-order,-createdAt");
        // Page size 8 must match the skip multiplier in the page == 1 branch of LoadMoreTask.
        // Otherwise load-more would repeat or skip articles.
        query.setLimit(8);

        /* 执行查询,查询全部 */
            query.findObjects(new ArticleQueryListener());


        /* 2.刷新 */
        refreshLayout.setOnRefreshListener(new ArticleRefreshListener());
        /* 加载更多的监听事件，通过 Offset 跳过特定的条数再进行查询 */
        refreshLayout.setOnLoadListener(new LoadMoreListener());
    }


    /**
     * Replaces fruitList with the fresh result and builds a new adapter around it. A refresh
     * therefore drops any pages that load-more appended. Later addAll calls change the same list
     * object the adapter holds.
     */
    class ArticleQueryListener extends FindListener<Article> {
        /**
         * 查询回调处理
         */
        @Override
        public void done(List<Article> list, BmobException e) {
            // On error the previous list is kept, the progress bar is hidden and the error is shown.
            if (e == null) {
                /* 查询到数据 */
                fruitList = list;
                /* 创建一个数组适配器 */
                adapter = new ArticleAdaple(getActivity(), R.layout.article, fruitList);
                /* 列表控件 */
                ListView listView = (ListView) getActivity().findViewById(R.id.card_list_view);
                /* 设置数组适配器 */
                listView.setAdapter(adapter);
                /* 关闭加载滚动条 */
                progressBar.setVisibility(View.GONE);
                Log.d("yy", "uuuuuuuuuuuuuu");
            } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Class
     *
     * @function ListView 项点击事件监听器
     **/
    class ArticleItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * @param adapterView 类适配器视图
         * @param view        当前被点击的视图
         * @param i           当前被点击的视图的下标 index, 对应 item 的 index
         * @param l           id
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            /* 获取数据 */
            Article article = fruitList.get(i);
            // Article_d receives the same three extras (title, content, objectId) as for a banner
            // click.
            Intent i_view = new Intent(getContext(), Article_d.class);
                /* 传递数据 */
                i_view.putExtra("detail-title", article.gettitle());
                i_view.putExtra("detail-content", article.getcontent());
                i_view.putExtra("detail-id", article.getObjectId());
                /* 启动 */
                startActivity(i_view);
        }


    }


    /**
     * Class
     *
     * @function 通过下拉刷新,重新加载文章
     **/
    class ArticleRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        /**
         * 当刷新时调用
         */
        @Override
        public void onRefresh() {
            /* 1.重置 pageOffset = 0; -> 执行 query -> 刷新 */
            /* 2.初始化为 1 页 */
            page = 1;
            /* 3.偏移量初始化为 0, 通过 Offset 跳过特定的条数，在进行查询，加载更多 */
            pageOffset = 0;
            /* 4.延迟执行刷新 */
            Handler handler = new Handler();
            // new Handler() created on the main thread posts the task back to that thread after
            // 1200 ms, so the task can touch views.
            handler.postDelayed(new ArticleRefreshTask(), 1200);
        }

        /**
         * Calls initarticle, which resets pageOffset again and starts a new query. It then hides
         * the spinner at once, while that query may still be in flight.
         */
        class ArticleRefreshTask implements Runnable {
            /**
             * 延迟 1200 毫秒后执行
             */
            @Override
            public void run() {
                /* 重新初始化所有的文章 */
                initarticle();
                /* 提示刷新 */
                Toast.makeText(getActivity(), "刷新了一条数据", Toast.LENGTH_SHORT).show();

                /* 设置刷新关闭 */
                refreshLayout.setRefreshing(false);
            }
        }


    }


    /**
     * Class
     * @function 监听通过上拉加载更多时的事件监听
     **/
    class LoadMoreListener implements RefreshLayout.OnLoadListener {
        /* 监听的使上拉加载更多 */
        @Override
        public void onLoad() {
            // The offset is raised before the delayed query so the skip targets the next page. For
            // example, the first load-more makes pageOffset 1 and skip 8, which returns rows 9–16.
            pageOffset += 1;

            /*加个延迟刷新*/
            refreshLayout.postDelayed(new LoadMoreTask(), 1000);
        }


        /* 查询 更多分类文章 */
        class LoadMoreTask implements Runnable {

            /* 内部查询监听器 */
            class CategoryPageListener extends FindListener<Article> {
                @Override
                public void done(List<Article> list, BmobException e) {
                    // On success the rows are appended to fruitList; on failure the offset is
                    // rolled back. Either way the loading indicator is turned off.
                    if (e == null) {
                        /* 追加 items */
                        fruitList.addAll(list);
                        /* 上拉刷新 */
                        refreshLayout.setLoading(false);
                        Log.d("yy", "uuuuuuuuuuuuuu");
                    } else {
                        /* 失败时退回偏移量，下次重新加载这一页 */
                        pageOffset -= 1;
                        refreshLayout.setLoading(false);
                    }
                }

            }

            /* 切换分页 */
            @Override
            public void run() {
                /* 判断分页 */
                if (page == 1) {
                    /* 所有文章分页 */
                    BmobQuery<Article> query = new BmobQuery<>();
                    query.order("-order,-createdAt");
                    query.setLimit(8);
                    // For page == 1, page 0 is the set of eight rows loaded by initarticle, so
                    // skip 8 × pageOffset continues directly after it.
                    query.setSkip(pageOffset * 8);
                    query.findObjects(new PageArticlesListener());
                } else {
                    /* 其他栏目分页 */
                    /* 查询最多 limit 条的数据 */
                    BmobQuery<Article> query = new BmobQuery<>();
                    // The category branch keeps only articles whose lb column equals category. It
                    // uses pages of ten, so skip is 10 × pageOffset.
                    query.addWhereEqualTo("lb", category);
                    query.order("-order,-createdAt");
                    query.setLimit(10);
                    query.setSkip(pageOffset * 10);
                    query.findObjects(new CategoryPageListener());
                }
            }

            /* 内部查询监听器 */
            class PageArticlesListener extends FindListener<Article> {
                @Override
                public void done(List<Article> list, BmobException e) {
                    // After addAll, notifyDataSetChanged makes the ListView redraw with the
                    // appended rows.
                    if (e == null) {
                        /* 追加 items */
                        fruitList.addAll(list);
                        /* 列表控件上的适配器进行数据的同步 */
                        adapter.notifyDataSetChanged();
                        /* 关闭刷新 */
                        refreshLayout.setLoading(false);
                    } else {
                        /* 失败时退回偏移量，下次重新加载这一页 */
                        pageOffset -= 1;
                        refreshLayout.setLoading(false);
                    }

                }

            }
        }
    }
}
