package com.mw.q;

import cn.bmob.v3.BmobObject;

/**
 * A banner row of f3: its image, title and article content.
 */
public class Bander extends BmobObject{

	private String path;//图片地址
	public String getpath(){
		return path;
	}

	private String title;
	public String gettitle(){
		return title;
	}

	private String content;
	public String getcontent(){
		return content;
	}
}
