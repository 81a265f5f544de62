/*
 * Shows the signed-in user's favourite App records in a fragment list. A load first queries Star
 * rows whose userid equals the current user's objectId and collects each row's id1 into listid. It
 * then queries App rows whose objectId is in that array and shows them through a new AppAdapter
 * over fruitList. With no Star rows it only sets a message in scnull. Pull-to-refresh runs the
 * same two-step load after a delay, and tapping a row opens Detail with that App's fields.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.mw.q.adapter.AppAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class f2 extends Fragment {
    /**
     * Replaced by each successful App query; item clicks index into it.
     */
    private List<App> fruitList = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private ListView listView;

    /**
     * The signed-in user's objectId, read again on each load; null when no user is signed in.
     */
    private String userid;
    /**
     * Holds the id1 of the current Star row during the loop only.
     */
    private String scid;
    /**
     * Rebuilt on each non-empty Star result and passed as a list to the objectId IN filter.
     */
    private String[] listid;
    private int index=0;
    /**
     * Message view used when the user has no Star rows.
     */
    private TextView scnull;






    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f2, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bmob is initialized before initFruits sends the Star query.
        Bmob.initialize(getActivity(),"YOUR_BMOB_APP_ID");
        refreshLayout =(RefreshLayout)getActivity().findViewById(R.id.swipe_2);
        initFruits();
        scnull = (TextView) getActivity().findViewById(R.id.scnull);
        ListView listView=(ListView) getActivity().findViewById(R.id.list_view2);
        listView.setOnItemClickListener(new ItemClickListener( ));
        refreshLayout.setOnRefreshListener(new RefreshListener());

    }
    private void initFruits() {
        // Reset so that each load fills listid from slot 0; with three Star rows, the ids go to
        // slots 0, 1 and 2.
        index=0;
        User user = BmobUser.getCurrentUser(User.class);
        // Cleared first, so a signed-out user queries with a null userid instead of keeping the
        // previous user's id.
        userid=null;
        if (user!=null){
            userid=user.getObjectId().toString();
            System.out.println("uuuuu"+userid);
        }



        BmobQuery<Star> sc = new BmobQuery<Star>();
        sc.addWhereEqualTo("userid", userid);
        //执行查询方法
        sc.findObjects(new FavoritesListener());
    }

    class FavoritesListener extends FindListener<Star> {
        @Override
        public void done(List<Star> list, BmobException e) {
            if (e == null) {
                if (!list.isEmpty()){
                    System.out.println("opopop+"+list.size());
                    System.out.println("yyyyy");
                    listid=new String[list.size()+1];
                    for (Star sc : list) {
                        scid=sc.getid1();
                        System.out.println(scid);
                        listid[index] = scid;
                        index++;
                    }
                    System.out.println(listid);

                    BmobQuery<App> query = new BmobQuery<App>();
                    // Arrays.asList wraps listid so it can be passed as the value set for the
                    // objectId IN filter.
                    query.addWhereContainedIn("objectId", Arrays.asList(listid));
                    //执行查询方法
                    query.findObjects(new StarredAppsListener());
                }else{
                    // Only the message is set here; fruitList and the adapter keep whatever an
                    // earlier load put there.
                    scnull.setText("你还没有收藏奥，抓紧去去收藏吧！");
                    System.out.println("。。。。");
                }
            } else {
            System.out.println(e.toString());
            }
        }

        class StarredAppsListener extends FindListener<App>{

            @Override
            public void done(List<App> list, BmobException e) {
                if (e==null){

                   System.out.println(list);
                    // A new adapter is built over the replaced list, so row positions and item
                    // clicks refer to the same list.
                    fruitList=list;
                    AppAdapter appAdapter = new AppAdapter(getContext(), R.layout.app_iten, fruitList);
                    ListView listView=(ListView) getActivity().findViewById(R.id.list_view2);

                    System.out.println( fruitList);
                    listView.setAdapter(appAdapter);
                }else {
                    Log.e("BMOB",e.toString());
                }
            }
        }

    }




    /**
     * Same as f1's item handler except that it sends no detail-urls2 extra.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
            App app=fruitList.get(position);
            Intent intent=new Intent(getContext(), Detail.class);
            intent.putExtra("detail-title",app.getName());
            intent.putExtra("detail-url",app.geturl());
            intent.putExtra("detail-urls1",app.geturls1());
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

    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh() {
            // The reload runs 1200 ms later on the calling thread's looper.
            new Handler().postDelayed(new RefreshDelayTask(), 1200);
        }

        class RefreshDelayTask implements Runnable{
            @Override
            public void run() {
                initFruits();
                Toast.makeText(getActivity(), "刷新了一条数据", Toast.LENGTH_SHORT).show();
                // The spinner stops once the query is sent, before its results arrive.
                refreshLayout.setRefreshing(false);
            }
        }
    }




}
