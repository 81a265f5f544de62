/*
 * Login screen that signs in to Bmob with the device's IMEI as the username and the typed
 * password. onCreate initializes Bmob, requests phone-state and storage permissions, shows a
 * notice dialog, and wires the password focus listener and both buttons. When every permission is
 * granted, the IMEI replaces the default account name and is displayed. A login tap checks the
 * password length, then BmobUser.login runs asynchronously and LoginSaveListener opens
 * MainActivity on success.
 */
package com.mw.q;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class login extends Activity{
    Ow1View mOwlView;
    TextView user;
    EditText users;
    EditText password;
    Button loginButton;
    Button registerButton;
    CheckBox rememberBox;
    /**
     * Username used by SetUser; it stays "my" until PermissionCallback sets it to the IMEI, so a
     * login tried before a full grant uses "my".
     */
    private String account = "my";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
		mOwlView = findViewById(R.id.aaa);

		// Bmob has to be initialized before SetUser's login call can run.
		Bmob.initialize(this, "YOUR_BMOB_APP_ID");
        user= findViewById(R.id.zh);

        password = findViewById(R.id.mi);
        loginButton =findViewById(R.id.dl);
        registerButton = findViewById(R.id.zc);
		// The request is asynchronous; the dialog and listeners below are set up without waiting
		// for its result.
		XXPermissions.with(this)
				.permission(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"})
				.request(new PermissionCallback());
				showNormalDialog();
				password.setOnFocusChangeListener(new FocusListener());
				registerButton.setOnClickListener(new RegisterClickListener());
				loginButton.setOnClickListener(new LoginClickListener());

    }

	
    private void toast(String txt) {
        Toast.makeText(this, txt, 3000).show();
    }
    /**
     * Builds a BmobUser from the current account and password fields; the result arrives later in
     * LoginSaveListener.done.
     */
    public void SetUser(){
        //创建BmobUser对象
        BmobUser user = new BmobUser();
        //设置用户名
        user.setUsername(account);
        //设置用户密码
        user.setPassword(password.getText().toString());
        //调用login方法执行登录操作
        user.login(new LoginSaveListener());
    }
    public void ToastUtilsshow(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }
   
   

   

		private void showNormalDialog() {
			final AlertDialog.Builder normalDialog = 
				new AlertDialog.Builder(login.this);
			normalDialog.setTitle("提示");
			normalDialog.setMessage("本软件需要必要的权限才能正常使用！请确认授予正常的权限！否则无法注册登录！注册账号自动绑定手机。感谢吾爱破解提供资源");
			normalDialog.setPositiveButton("我知道了",
				new ConfirmDialogListener());
			// 显示
			normalDialog.show();
		}
    class RegisterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            startActivity(new Intent(login.this, Register.class));
        }
    }

    class LoginClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Accepts only 6 to 11 characters: "abc12" (5) or a 12-character password gets a
            // toast, while "abc123" goes on to SetUser.
            if(password.getText().toString().length()>11||password.getText().toString().length()<6){
                toast("请输入6-11位密码");

            } else {

                SetUser();
            }

        }


    }

    class LoginSaveListener extends SaveListener<BmobUser> {

        @Override
        public void done(BmobUser bmobUser,BmobException e) {
            // A null exception means success; finishing the activity keeps Back from returning to
            // the login screen.
            if(e==null){
                startActivity(new Intent(login.this,MainActivity.class));
                finish();


            }else{
                // The exception text is appended to the message for display.
                Toast.makeText(login.this, "账户名或密码不正确"+e, Toast.LENGTH_SHORT).show();
            }
        }


    }


    class FocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // 输入框获取焦点，执行睁眼动画
            // 输入框失去焦点，执行闭眼动画
            if (hasFocus) {
                mOwlView.open();
            } else {
                mOwlView.close();
            }
        }
    }
     class PermissionCallback implements OnPermission{	
		@Override
		public void hasPermission(List<String> granted, boolean isAll) {
			// isAll is true only when every requested permission was granted; a partial grant
			// leaves account as "my" and shows a warning instead of the account.
			if (isAll) {
                user.setText("账号:"+getIMEI(login.this));
				account = getIMEI(login.this);
				System.out.println("ymmmmmmyyy"+getIMEI(login.this));
			} else {
				user.setText("权限未授权，无法登录，请授予必要权限！");
			}
		}
		@Override
		public void noPermission(List<String> denied, boolean quick) {
			
			// 如果是被永久拒绝就跳转到应用权限系统设置页面
				if (quick) {
					XXPermissions.gotoPermissionSettings(login.this);
				}	
		}
	}
    /**
     * Reads the device id through TelephonyManager.getDeviceId, which needs READ_PHONE_STATE;
     * hasPermission calls it three times, each a fresh system query.
     */
    public static String getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String device_id = telephonyManager.getDeviceId();
        return device_id;
    }
	class ExitDialogListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog3, int which) {
		}	
	}
	
	/**
	 * Empty handler; the dialog's positive button closes the notice by its default dismissal.
	 */
	class ConfirmDialogListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog2, int which) {
		}	
		
	}
}
