package com.mw.q;

import cn.bmob.v3.BmobUser;

/**
 * Bmob user row. The badges gl, gx, hy and cj read false until set, never null.
 */
public class User extends BmobUser {

	private String nick;
	public void setNick(String nick){
		this.nick=nick;
	}
	public String getNick(){
		return nick;
	}

	private String ico;//头像地址
	public void setico(String ico){
		this.ico=ico;
	}
	public String getico(){
		return ico;
	}

	private Boolean gl;
	public Boolean getgl(){
		return gl!=null&&gl;
	}

	private Boolean gx;
	public Boolean getgx(){
		return gx!=null&&gx;
	}

	private Boolean hy;
	public Boolean gethy(){
		return hy!=null&&hy;
	}

	private Boolean cj;
	public Boolean getcj(){
		return cj!=null&&cj;
	}
}
