package com.mw.q;

import cn.bmob.v3.BmobObject;

/**
 * A comment on the article whose objectId is id1, written by user.
 */
public class Comment extends BmobObject{

	private String nr;//评论内容
	public void setnr(String nr){
		this.nr=nr;
	}
	public String getnr(){
		return nr;
	}

	private String id1;
	public void setid1(String id1){
		this.id1=id1;
	}

	private User user;
	public void setuser(User user){
		this.user=user;
	}
	public User getuser(){
		return user;
	}
}
