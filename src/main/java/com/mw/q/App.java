/*
 * Bmob record with twelve String fields and two int fields, each with a plain getter and setter
 * that only store or return the value. Extending BmobObject lets instances be saved and queried
 * through the Bmob client. The accessors use lowercase names such as seturl and getxq rather than
 * capitalised bean names, so callers must use them as spelled. Unset Strings stay null and the int
 * fields xznum and jf stay 0.
 */
package com.mw.q;

import cn.bmob.v3.BmobObject;

public class App extends BmobObject{
	
	private String name;
	public void setName(String name){
		this.name=name;
	}
	public String getName(){
		return name;
	}
	
	private String url;
	public void seturl(String url){
		this.url=url;
	}
	public String geturl(){
		return url;
	}
	
	private String urls1;
	public void seturls1(String urls1){
		this.urls1=urls1;
	}
	public String geturls1(){
		return urls1;
	}
	
	
	private String xq;
	public void setxq(String xq){
		this.xq=xq;
	}
	public String getxq(){
		return xq;
	}
	
	private String sm;
	public void setsm(String sm){
		this.sm=sm;
	}
	public String getsm(){
		return sm;
	}
	
	private String dx;
	public void setdx(String dx){
		this.dx=dx;
	}
	public String getdx(){
		return dx;
	}
	
	private String bq;
	public void setbq(String bq){
		this.bq=bq;
	}
	public String getbq(){
		return bq;
	}
	
	private String lb;
	public void setlb(String lb){
		this.lb=lb;
	}
	public String getlb(){
		return lb;
	}
	
	private String dz;
	public void setdz(String dz){
		this.dz=dz;
	}
	public String getdz(){
		return dz;
	}
	
	private String mm;
	public void setmm(String mm){
		this.mm=mm;
	}
	public String getmm(){
		return mm;
	}
	
	private int xznum;
	public void setxznum(int xznum){
		this.xznum=xznum;
	}
	public int getxznum(){
		return xznum;
	}
	
	private String urls2;
	public void seturls2(String urls2){
		this.urls2=urls2;
	}
	public String geturls2(){
		return urls2;
	}
	
	private int jf;
	public void setjf(int jf){
		this.jf=jf;
	}
	public int getjf(){
		return jf;
	}
}
