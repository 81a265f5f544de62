/*
 * Shows the App records referenced by the current user's Star rows. initFruits queries Stars by
 * userid, and StarFindListener then fetches one App per Star by its id1. Each AppQueryListener
 * adds its result to the shared fruitList and counts the answer. Once every lookup has answered,
 * the list gets its adapter, and tapping a row hands that App's fields to Detail.
 */
package com.mw.q;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

import com.mw.q.adapter.AppAdapter;

import java.util.ArrayList;
import java.util.List;

public class StarApp extends Activity{
	private String userid;
	private String scid;
	private Context context;
	/**
	 * Appended to as each App lookup answers.
	 */
	private List<App> fruitList = new ArrayList<App>();
	
	private ListView listView1;
	private int loadedCount=0;
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.starapp);
		context=this;
	
		listView1=(ListView)findViewById(R.id.liststar);
	
		initFruits();
		System.out.println("lllll");
		listView1.setOnItemClickListener(new StarItemClickListener());
		
	}
	
	private void initFruits() {
		
		User bmobUser = BmobUser.getCurrentUser(User.class);
		// With no logged-in user, userid stays null and the Star query is still sent with that
		// value.
		if(bmobUser != null){
		userid=bmobUser.getObjectId();
			System.out.println(userid);
		}
		//查询SCID
		BmobQuery<Star> query=new BmobQuery<Star>();
		query.addWhereEqualTo("userid", userid);	
		query.findObjects(new StarFindListener());	
			
	}

	class StarFindListener extends FindListener<Star>{
		
		@Override
		public void done(List<Star> stars, BmobException e) {
			
			if(e==null){
				
				 // No Stars means no App lookups, so loadedCount never reaches a size and no
				 // adapter is set.
				 if(stars.isEmpty()){
					System.out.println("iii");
				}
				 else{System.out.println("yyyyy");
					
					for(Star star:stars){
					// scid is overwritten on each pass, but getObject takes its current value, so
					// each lookup uses its own Star's id1.
					scid=star.getid1();
					
		//根据scid查询
	BmobQuery<App>query=new BmobQuery<App>();
	// The full Star list is handed over so each listener can compare loadedCount with the total.
	query.getObject(scid,new AppQueryListener(stars));
			}
					
				}
				
			}else{
			System.out.println("tttttt");
			}

	}//done
		private class AppQueryListener extends QueryListener<App>{
	    private final List<Star> stars;

		AppQueryListener(List<Star> stars){
	    	this.stars=stars;
	    }
	    	
			@Override
			public void done(App app, BmobException e) {
				if(e==null){
				
					System.out.println("ppp");
					System.out.println(app);
					
					fruitList.add(app);
					
				}else{
				Log.e("BMOB", e.toString());
			}
					loadedCount++;//每应答一次+1，查询失败的也算
					// The adapter is built once, only after as many lookups have answered as there
					// are Stars.
					if(loadedCount==stars.size()){//当loadedCount最终等于数组的大小的时候
					// For example, with 3 Stars and one failed lookup, the third answer builds an
					// adapter holding 2 Apps.
					AppAdapter adapter=new AppAdapter(StarApp.this,R.layout.app_iten,fruitList);
					adapter.notifyDataSetChanged();//让adapter刷新data
					listView1.setAdapter(adapter);}
			}
			
	}
				
		}
		
	//点击item事件
	class StarItemClickListener implements AdapterView.OnItemClickListener
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// position indexes fruitList because the adapter was built from that same list.
			App fruit = fruitList.get(position);
			Intent intent = new Intent(context, Detail.class);
			intent.putExtra("detail-title", fruit.getName());
			intent.putExtra("detail-url", fruit.geturl());
			intent.putExtra("detail-urls1", fruit.geturls1());
			intent.putExtra("detail-id", fruit.getObjectId());
			intent.putExtra("detail-bq", fruit.getbq());
			intent.putExtra("detail-xq", fruit.getxq());
			intent.putExtra("detail-dx", fruit.getdx());
			intent.putExtra("detail-sm", fruit.getsm());
			// finish() only marks this Activity to close, so the startActivity call after it still
			// opens Detail.
			finish();
			startActivity(intent);
	     }
	     
	 }

}
