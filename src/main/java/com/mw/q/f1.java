/*
 * Shows a paged list of App records from Bmob, with four tabs that each reload the first page: the
 * first tab unfiltered, the others filtered on the lb field. A successful first-page load replaces
 * fruitList and builds a new AppAdapter over it. Load-more appends the next page of eight to that
 * same list and notifies the adapter, so both paths share fruitList, appAdapter, pageIndex,
 * tabIndex and category. Pull-to-refresh reloads the unfiltered first page after a delay, and
 * tapping an item opens Detail with that record's fields.
 */
package com.mw.q;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.mw.q.adapter.AppAdapter;

import java.util.ArrayList;
import java.util.List;

public class f1 extends Fragment implements View.OnClickListener {
    /**
     * Backing list for the list view; a first-page load replaces it and load-more appends to it,
     * so its order must match the adapter's rows.
     */
    private List<App> fruitList = new ArrayList<>();
    /** The adapter on the list view, built over fruitList; load-more notifies it. */
    private AppAdapter appAdapter;
    /**
     * Supplies both the pull-to-refresh callback and the load-more callback; each load-more result
     * path calls setLoading(false), on success or error.
     */
    private RefreshLayout refreshLayout;
    private int pageIndex = 0; // 当前页的页码
    private ProgressBar progressBar;

    private LinearLayout allTab;
    private LinearLayout featuredTab;
    private LinearLayout pcTab;
    private LinearLayout gamesTab;

    /**
     * Value for the lb filter, set by tabs 2 to 4 and read by load-more when tabIndex is not 1; it
     * stays null until one of those tabs is tapped.
     */
    private String category;
    /**
     * A value of 1 means the unfiltered list, and load-more uses it to choose which query to run.
     */
    private int tabIndex = 1; // 标记当前选中哪个 Tab






    @Override
    public void onClick(View v) {
        // Each tab resets pageIndex, so the next load-more skips only the first page just fetched.
        // Tab 1 goes through initFruits, which also registers the refresh listeners again. Tabs 2
        // to 4 set category before calling apps, so load-more filters on the same value.
        switch(v.getId()){
            case R.id.fragmentresourceLinearLayout1:
                tabIndex = 1;
                pageIndex = 0;
                initFruits();
                System.out.println("222222222");
                break;
            case R.id.fragmentresourceLinearLayout2:
                tabIndex = 2;
                pageIndex = 0;
                category = "精华";
                apps(category);
                System.out.println("333333");
                break;
            case R.id.fragmentresourceLinearLayout3:
                tabIndex = 3;
                pageIndex = 0;
                category = "pc";
                apps(category);
                break;
            case R.id.fragmentresourceLinearLayout4:
                tabIndex = 4;
                pageIndex = 0;
                category = "游戏";
                apps(category);
                break;
        }

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f1, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found through the activity rather than the inflated view, so these ids must be
        // in the activity's hierarchy once the fragment view is attached.
        refreshLayout =(RefreshLayout) getActivity().findViewById(R.id.swipe_1);
        progressBar =(ProgressBar) getActivity().findViewById(R.id.ProgressBar1);
        // Bmob is initialized before initFruits sends its first query.
        Bmob.initialize(getActivity(),"YOUR_BMOB_APP_ID");
         allTab =(LinearLayout) getActivity().findViewById(R.id.fragmentresourceLinearLayout1);
         featuredTab =(LinearLayout) getActivity().findViewById(R.id.fragmentresourceLinearLayout2);
         pcTab=(LinearLayout) getActivity().findViewById(R.id.fragmentresourceLinearLayout3);
        gamesTab=(LinearLayout) getActivity().findViewById(R.id.fragmentresourceLinearLayout4);

        // The list view only gets an adapter when this query returns; the item and tab listeners
        // are attached after the query is sent.
        initFruits(); // 初始化列表数据

        ListView listView=(ListView) getActivity().findViewById(R.id.list_view);
        listView.setOnItemClickListener(new ItemClickListener( ));
        allTab.setOnClickListener(this);
        featuredTab.setOnClickListener(this);
        pcTab.setOnClickListener(this);
        gamesTab.setOnClickListener(this); //设置监听

    }
    private void initFruits() {
        // Starts paging over: after this, the first onLoad makes pageIndex 1 and skips 8 rows.
        pageIndex = 0;

        BmobQuery<App> bmobQuery = new BmobQuery<App>();
        // The minus prefixes sort descending by order and then by createdAt. The limit of 8 is the
        // page size that load-more's skip of 8 per page assumes.
        bmobQuery.order("-order,-createdAt")
                .setLimit(8)
                .findObjects(new InitialLoadListener());

        // New listener instances are set on every call, so each refresh or tab-1 tap replaces the
        // previous ones.
        refreshLayout.setOnRefreshListener(new RefreshListener());
        refreshLayout.setOnLoadListener(new LoadMoreListener());
    }

    /**
     * On success this replaces fruitList and builds a new adapter over it. Item clicks index
     * fruitList, so the adapter and the field must hold the same list. On error the previous list
     * stays, the progress bar is hidden and the error is shown.
     */
    class InitialLoadListener extends FindListener<App>{
        @Override
        public void done(List<App> list, BmobException e) {
            if(e==null){
                fruitList = list; // 加载出来的最新数据赋值给列表
                appAdapter = new AppAdapter(getActivity(), R.layout.app_iten, fruitList);
                ListView listView=(ListView) getActivity().findViewById(R.id.list_view);
                listView.setAdapter(appAdapter);
                //隐藏菊花
                progressBar.setVisibility(View.GONE);
                Log.d("yy","uuuuuuuuuuuuuu");
            } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh() {
            // Refresh switches back to the unfiltered tab, whichever tab was showing.
            tabIndex = 1;
            pageIndex = 0;
            // new Handler() binds to the calling thread's looper, which is the UI thread here, so
            // the delayed task can touch views.
            new Handler().postDelayed(new RefreshDelayTask(), 1200);
        }

        class RefreshDelayTask implements Runnable{
            @Override
            public void run() {

                initFruits();
                Toast.makeText(getActivity(), "刷新了一条数据", Toast.LENGTH_SHORT).show();
                // The spinner stops once the query is sent, not when its results come back.
                refreshLayout.setRefreshing(false);
            }
        }
    }

    class LoadMoreListener implements RefreshLayout.OnLoadListener{

        @Override
        public void onLoad() {
            // The page number is raised before the delayed query so that the skip points at the
            // next page.
            pageIndex+=1;
            refreshLayout.postDelayed(new LoadMoreTask(), 1000);
        }

        class LoadMoreTask implements Runnable{
            @Override
            public void run() {
                // tabIndex and category are read when the task runs, after the 1000 ms delay, not
                // when onLoad fired.
                if (tabIndex ==1){
                    BmobQuery<App> bmobQuery = new BmobQuery<App>();
                    // Same order and page size as initFruits; with pageIndex 2 the skip is 16,
                    // which gives rows 17 to 24.
                    bmobQuery.order("-order,-createdAt")
                            .setLimit(8)
                            .setSkip(8*pageIndex)//分页查询
                            .findObjects(new LoadAllPagesListener());
                } else {
                    BmobQuery<App> bmobQuery = new BmobQuery<App>();
                    // Same filter as apps(), using whichever category the last tab tap set.
                    bmobQuery.addWhereEqualTo("lb",category); // 根据不同的分类加载不同的页面
                    // 页大小与 apps() 的首页一致，避免跳过数据
                    bmobQuery.order("-order,-createdAt")
                            .setLimit(8)
                            .setSkip(8*pageIndex)//分页查询
                            .findObjects(new LoadCategoryPageListener());
                }

            }

            /**
             * Appends in place to the list the current adapter holds, so notifyDataSetChanged
             * shows the new rows without building a new adapter.
             */
            class LoadAllPagesListener extends FindListener<App>{

                @Override
                public void done(List<App> list, BmobException e) {
                    if(e==null){
                        fruitList.addAll(list); // 直接将新加载的数据放在最新数据的后面
                        appAdapter.notifyDataSetChanged();
                        refreshLayout.setLoading(false);
                        Log.d("yy","uuuuuuuuuuuuuu");
                    } else {
                        pageIndex-=1; // 下次加载更多时重新请求这一页
                        refreshLayout.setLoading(false);
                    }
                }
            }

            /**
             * Handles the filtered query in the same way as LoadAllPagesListener.
             */
            class LoadCategoryPageListener extends FindListener<App>{

                @Override
                public void done(List<App> list, BmobException e) {
                    if(e==null){
                        fruitList.addAll(list); // 直接将新加载的数据放在最新数据的后面
                        appAdapter.notifyDataSetChanged();
                        refreshLayout.setLoading(false);
                        Log.d("yy","uuuuuuuuuuuuuu");
                    } else {
                        pageIndex-=1; // 下次加载更多时重新请求这一页
                        refreshLayout.setLoading(false);
                    }
                }
            }
        }
    }


    /**
     * position indexes fruitList directly, which relies on the adapter's rows matching fruitList
     * one to one.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
            App app=fruitList.get(position);
            Intent intent=new Intent(getContext(), Detail.class);
            intent.putExtra("detail-title",app.getName());
            intent.putExtra("detail-url",app.geturl());
            intent.putExtra("detail-urls1",app.geturls1());
            intent.putExtra("detail-urls2",app.geturls2());
            intent.putExtra("detail-id",app.getObjectId());
            intent.putExtra("detail-bq",app.getbq());
            intent.putExtra("detail-xq",app.getxq());
            intent.putExtra("detail-dx",app.getdx());
            intent.putExtra("detail-sm",app.getsm());
            intent.putExtra("detail-dz",app.getdz());
            intent.putExtra("detail-mm", app.getmm());
            intent.putExtra("detail-jf",app.getjf());
            intent.putExtra("detail-time",app.getUpdatedAt());
            startActivity(intent);


        }
    }

    /* Tab切换时的列表刷新 */
    private void apps(String categoryName){
        // Loads the first page of one category, with the same order and limit of 8 as initFruits.
        // Unlike initFruits, it does not reset pageIndex or register listeners, so callers reset
        // pageIndex first.
        BmobQuery<App> bmobQuery = new BmobQuery<App>();
        bmobQuery.addWhereEqualTo("lb",categoryName);
        bmobQuery.order("-order,-createdAt")
                .setLimit(8)
                .findObjects(new CategoryListener());


    }

    /**
     * On success it acts like InitialLoadListener but leaves the progress bar as it is. On error
     * it does nothing, so the previous list stays on screen.
     */
    class CategoryListener extends FindListener<App>{

        @Override
        public void done(List<App> list, BmobException e) {
            if (e==null){
                fruitList = list; // 加载出来的最新数据赋值给列表
                appAdapter = new AppAdapter(getActivity(), R.layout.app_iten, fruitList);
                ListView listView=(ListView) getActivity().findViewById(R.id.list_view);
                listView.setAdapter(appAdapter);
                Log.d("yy","uuuuuuuuuuuuuu");
            }
        }
    }




}
