/*
 * Bmob record for an article with title, address, content, image address and plain text. Each is a
 * String with a lowercase-named accessor. Article_d renders the content field as rich text when it
 * loads an Article by object id.
 */
package com.mw.q;

import cn.bmob.v3.BmobObject;

public class Article extends BmobObject{
	
	private String title;
	public void settitle(String title){
		this.title=title;
	}
	public String gettitle(){
		return title;
	}
	
	private String url;//文章地址
	public void seturl(String url){
		this.url=url;
	}
	public String geturl(){
		return url;
	}
	
	private String content;//文内容
	public void setcontent(String content){
		this.content=content;
	}
	public String getcontent(){
		return content;
	}
	
	private String ima;//图片地址
	public void setima(String ima){
		this.ima=ima;
	}
	public String getima(){
		return ima;
	}
	
	private String text;//文章文字内容
	public void settext(String text){
		this.text=text;
	}
	public String gettext(){
		return text;
	}
	
	private int jf;
}
