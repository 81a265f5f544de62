/*
 * Plain data holder used both for a user profile (name, avatar URL, signature, nickname, score and
 * four badge flags) and for a menu entry (a title and icon set together by setItem). MyAdapter
 * reads the profile fields from the first list entry and the title and icon from the rest. Getters
 * and setters store and return fields with no checks.
 */
package com.mw.q.adapter;

public class Info {
    private String userName;
    private int imageFace;
    private String signatrue;
    private boolean male;
    private String title;
    /**
     * Drawable resource id, later passed to ImageView.setImageResource.
     */
    private int icon;//图标
    private String ico;
    private int score;//积分
    private String nick;
    /**
     * Badge flags read when drawing the profile header; they stay false until set.
     */
    private boolean flagGx,flagCj,flagGl,flagHy;

    /**
     * The boxed argument is unboxed into a primitive field, so passing null throws
     * NullPointerException; the same holds for setgl, sethy and setcj.
     */
    public void setgx(Boolean value) {
        this.flagGx = value;
    }
    public Boolean getgx() {
        // Wraps the primitive in a new Boolean on each call; callers here unbox it inside if
        // conditions.
        return new Boolean(this.flagGx);
    }
    public void setgl(Boolean value) {
        this.flagGl = value;
    }
    public Boolean getgl() {
        return new Boolean(this.flagGl);
    }
    public void sethy(Boolean value) {
        this.flagHy = value;
    }
    public Boolean gethy() {
        return new Boolean(this.flagHy);
    }
public void setcj(Boolean value) {
    this.flagCj = value;
    
}
public Boolean getcj() {
    return new Boolean(this.flagCj);
}
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setImageFace(int imageFace) {
        this.imageFace = imageFace;
    }

    public int getImageFace() {
        return imageFace;
    }

    public void setSignatrue(String signatrue) {
        this.signatrue = signatrue;
    }

    public String getSignatrue() {
        return signatrue;
    }

    /**
     * setBoy and isBoy write and read the male field.
     */
    public void setBoy(boolean male) {
        this.male = male;
    }

    public boolean isBoy() {
        return male;
    }
    
    /**
     * Sets title and icon together; MyAdapter reads them for every row after position 0.
     */
    public void setItem(String title,int icon) {
        this.icon = icon;
        this.title = title;//初始化列表内容，标题 图标内容
    }
    public String getTitle() {
        return title;
    }
    public int getIcon() {
        return icon;
    }
    
    public void setico(String ico) {
        this.ico = ico;
    }
    public String getico() {
        return ico; 
    }
    public int getjf() {
      return score;
    }
  
    public void setjf(int score){
      this.score=score;
    }
    
    public String getNick() {
        return nick; 
      }
    public void setNick(String nick){
        this.nick=nick;
      }
}
