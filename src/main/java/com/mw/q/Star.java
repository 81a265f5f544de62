/*
 * Bmob record pairing a userid with id1, which StarApp fetches as an App objectId.
 */
package com.mw.q;

import cn.bmob.v3.BmobObject;

public class Star extends BmobObject{

	private String userid;
	private String id1;
	
	public void setuserid(String userid){
		this.userid=userid;
		
	}
	public String getuserid(){
		return userid;
	}
	
	
	public void setid1(String id1){
		this.id1=id1;
		
	}
	public String getid1(){
		return id1;
		
	}
}
