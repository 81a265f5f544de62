/*
 * Registers an account whose username is the device id from login.getIMEI, with a typed nick and
 * password. A click checks the password length before signing up. On success the screen closes; on
 * failure the backend's error message is shown as a toast.
 */
package com.mw.q;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

/**
 * Creates the account of this device: the device id as username, with a typed nick and password.
 */
public class Register extends Activity {
    private EditText nick;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        ((TextView) findViewById(R.id.reg_account)).setText("账号:" + login.getIMEI(this));
        nick = findViewById(R.id.reg_nick);
        password = findViewById(R.id.reg_password);
        findViewById(R.id.reg_button).setOnClickListener(new RegisterClickListener());
    }

    class RegisterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The same 6-11 character rule as login.
            String pw = password.getText().toString();
            // Example: 5 or 12 characters are rejected with a toast, while 6 through 11 characters
            // go on to sign-up.
            if (pw.length() > 11 || pw.length() < 6) {
                Toast.makeText(Register.this, "请输入6-11位密码", Toast.LENGTH_SHORT).show();
            } else {
                User user = new User();
                user.setUsername(login.getIMEI(Register.this));
                user.setPassword(pw);
                user.setNick(nick.getText().toString());
                // signUp reports back asynchronously through SignUpListener.
                user.signUp(new SignUpListener());
            }
        }
    }

    class SignUpListener extends SaveListener<User> {
        @Override
        public void done(User user, BmobException e) {
            if (e == null) {
                Toast.makeText(Register.this, "注册成功", Toast.LENGTH_SHORT).show();
                // finish closes this screen only after a successful sign-up.
                finish();
            } else {
                Toast.makeText(Register.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
