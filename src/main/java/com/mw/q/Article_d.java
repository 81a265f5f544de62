/*
 * Activity that shows one article's rich-text content and up to 50 of its comments, which it loads
 * from Bmob by the article id passed in the Intent. Sending a comment is rate-limited by
 * lastCommentTime and needs at least six characters; each successful save records the time, clears
 * the input and reloads the list. commentList is shared between the loader and the item-click
 * handler. Only the one username checked in onItemClick gets a dialog on click, offering to delete
 * the comment or copy its author's username.
 */
package com.mw.q;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.mw.q.adapter.CommentAdapter;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Article_d extends AppCompatActivity {
  /**
   * Article object id from the "detail-id" extra; it filters comments on "id1" and is written as
   * id1 on each new comment.
   */
  private String id;
  private String title,content;
  /**
   * Stays null when nobody is logged in, so the username check in onItemClick never matches.
   */
  private String user;
  /**
   * Replaced wholesale by each successful load; onItemClick indexes it by position, which lines up
   * because the same list is given to the adapter.
   */
  private List<Comment> commentList=new ArrayList<>();
  private EditText edit;
  private Button sendButton;
  /**
   * May be null; save passes it unchanged to Comment.setuser.
   */
  private User bmobUser;
  /**
   * Epoch seconds of the last confirmed save; starting at 0 lets the first send pass the 60-second
   * check, since current epoch seconds are far above 60.
   */
  private int lastCommentTime=0;
  public Article_d(){
  }
  
  TextView tvHeadlineContent;
  
  @Override
  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.article_detail);
    sendButton=(Button) findViewById(R.id.cktzButton1);
    edit=(EditText) findViewById(R.id.cktzEditText1);
    RichText.initCacheDir(this);         //设置缓存地址
    Intent intent=getIntent();
    title=intent.getStringExtra("detail-title");
    content=intent.getStringExtra("detail-content");
    id=intent.getStringExtra("detail-id");
    ListView listView=(ListView) findViewById(R.id.listarcomment);
    tvHeadlineContent=(TextView) findViewById(R.id.tv_headline_content);
    // Renders the content taken from the Intent extra, so the text shown is what the caller
    // passed, not a fresh server copy.
    RichText.from(content).bind(this).showBorder(false).into(tvHeadlineContent);
    bmobUser=BmobUser.getCurrentUser(User.class);
    if(bmobUser!=null){
      user=bmobUser.getUsername();
    }
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
  public void onItemClick(AdapterView<?> parent,View view,int position,long id){
    Comment comment=commentList.get(position);
    // The dialog opens only when the logged-in username equals this literal; for anyone else a
    // click only prints.
    if("000000000000000".equals(user)){
      show(comment.getObjectId(),comment.getuser().getUsername());
    }else{
      System.out.println("ppp");
    }
  }
});
    initFruits();
    sendButton.setOnClickListener(new View.OnClickListener(){
  public void onClick(View v){
  	// Blocks sends up to 60 seconds after the last save, inclusive: with a save at 1000, a click
  	// at 1060 gives 60 and is blocked, while 1061 is allowed.
  	if(gettime()-lastCommentTime<=60){
  	System.out.println("eeee"+gettime());
  	timeshow();	
  	}else{
  		String chartnr=edit.getText().toString();
  	// Text under six characters is ignored silently, with no message shown.
  	if(chartnr.length()>=6){
    save(chartnr,id);
  	}
  	}
    
  }
});
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    RichText.clear(this);           //清理缓存
  }
  private void queryArticle(){
    BmobQuery<Article> bmobQuery=new BmobQuery<Article>();
    bmobQuery.findObjects(new ArticleListFindListener());
  }
  
  class ArticleListFindListener extends FindListener<Article>{
    @Override
    public void done(List<Article> list,BmobException e){
      if(e==null){
        System.out.println("yypouyy"+list.size());
      }else{
        System.out.println("。。。。。"+e.getMessage());
      }
    }
  }
  private void query(){
    BmobQuery<Article> bmobQuery=new BmobQuery<Article>();
    bmobQuery.getObject(id,new ArticleQueryListener());
  }
  
  class ArticleQueryListener extends QueryListener<Article>{
  
    @Override
    public void done(Article article,BmobException e){
      if(e==null){
        tvHeadlineContent=(TextView) findViewById(R.id.tv_headline_content);
        RichText.from(article.getcontent()).bind(this).showBorder(false).into(tvHeadlineContent);
      }else{
      Log.e("BMOB",e.toString());
      }
    }
  }
  
  private void initFruits(){
    BmobQuery<Comment> query=new BmobQuery<Comment>();
    query.addWhereEqualTo("id1",id);
    query.include("user");
    // Sorts by "order" descending, then by creation time descending, and caps the result at 50
    // rows.
    query.order("-order,-createdAt");
    query.setLimit(50);
    query.findObjects(new CommentFindListener());
  }
  
  class CommentFindListener extends FindListener<Comment>{
    @Override
    public void done(List<Comment> list,BmobException e){
      if(e==null){
        // Builds a new adapter on each reload instead of updating the old one.
        commentList=list;
        CommentAdapter adapter=new CommentAdapter(Article_d.this,R.layout.commentitem,commentList);
        ListView listView=(ListView) findViewById(R.id.listarcomment);
        listView.setAdapter(adapter);
        Log.d("yy","uuuuuuuuuuuuuu");
      }else{
      Toast.makeText(Article_d.this,e.getMessage(),Toast.LENGTH_SHORT).show();
      }
    }
  }
  
  class CommentSaveListener extends SaveListener<String>{
  
    @Override
    public void done(String objectId,BmobException e){
      if(e==null){
        Log.d("aa",objectId);
        // The rate-limit window starts only once the server confirms the save, so failed saves do
        // not block the next attempt.
        lastCommentTime=gettime();
        edit.setText("");
        // Reloads so the new comment appears in its sorted place.
        initFruits();
      }else{
      Log.e("BMOB",e.toString());
      }
    }
  }
  
  private void save(String chartnr,String id1){
    Comment chart=new Comment();
    chart.setnr(chartnr);
    chart.setid1(id1);
    chart.setuser(bmobUser);
    chart.save(new CommentSaveListener());
  }
  
  private void timeshow(){
    AlertDialog.Builder dialog2=new AlertDialog.Builder(this);
    dialog2.setTitle("提示");
    dialog2.setMessage("1分钟内只能进行一次评论，请稍候操作。");
    dialog2.setPositiveButton("确定",new TooFrequentDialogListener());
    dialog2.show();
  }
  
  /**
   * Empty handler; pressing the button only closes the dialog.
   */
  class TooFrequentDialogListener implements DialogInterface.OnClickListener{
    @Override
    public void onClick(DialogInterface dialog,int which){
    }
  }
  
  //返回当前时刻的秒数
  private int gettime(){
  	Calendar cal=Calendar.getInstance();
  	int nian=cal.get(Calendar.YEAR);
  	int yue=cal.get(Calendar.MONTH);
  	int ri=cal.get(Calendar.DATE);
  	int xinshi=cal.get(Calendar.HOUR_OF_DAY);
  	int fen=cal.get(Calendar.MINUTE);
  	int miao=cal.get(Calendar.SECOND);
  	System.out.println("现在时刻是"+nian+"年"+yue+"月"+ri+"日"+xinshi+"时"+fen+"分"+miao+"秒");
  	// Epoch milliseconds divided by 1000 give epoch seconds; the int cast holds values only up to
  	// 2^31-1.
  	return (int)(cal.getTimeInMillis()/1000);
  	
  }
  
  class CommentDeleteListener extends UpdateListener{
  
    @Override
    public void done(BmobException e){
      if(e==null){
        initFruits();
      }else{
      Log.e("BMOB",e.toString());
      }
    }
  }
  
  private void delete(String id){
    // A new Comment instance serves only to issue the delete by id; on success the listener
    // reloads the list.
    Comment comment=new Comment();
    comment.delete(id,new CommentDeleteListener());
  }
  
  /**
   * username is the comment author's name, so the "复制" button copies that name, not the comment
   * text.
   */
  private void show(final String commentId,final String username){
    AlertDialog.Builder dialog1=new AlertDialog.Builder(this);
    dialog1.setTitle("提示");
    dialog1.setMessage("确定删除！！！");
    dialog1.setPositiveButton("确定",new ConfirmDeleteClickListener(commentId));
    dialog1.setNegativeButton("复制",new CopyCommentClickListener(username));
    dialog1.show();
  }
  
  class ConfirmDeleteClickListener implements DialogInterface.OnClickListener{
    private final String commentId;
    
    ConfirmDeleteClickListener(String commentId){
      this.commentId=commentId;
    }
    
    @Override
    public void onClick(DialogInterface dialog,int which){
      System.out.println("哦哦记录流量监控");
      ClipboardManager cmb=(ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
      cmb.setPrimaryClip(ClipData.newPlainText("Lab","gGhhhhhhh"));
      // On success CommentDeleteListener reloads the comments, so the deleted row disappears.
      delete(commentId);
    }
  }
  
  class CopyCommentClickListener implements DialogInterface.OnClickListener{
    private final String text;
    
    CopyCommentClickListener(String text){
      this.text=text;
    }
    
    @Override
    public void onClick(DialogInterface dialog,int which){
      ClipboardManager cmb=(ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
      cmb.setPrimaryClip(ClipData.newPlainText("Labuu",text));
    }
  }
}
