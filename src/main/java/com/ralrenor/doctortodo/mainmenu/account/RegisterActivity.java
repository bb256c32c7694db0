/*
 * Hosts the registration form and hands each control to its own listener class built with this
 * activity: the policy text, the captcha button and the submit button. Those listeners read the
 * phone, captcha, password and agreement inputs through the public fields assigned in onCreate, so
 * the fields are set before any click can reach them.
 */
package com.ralrenor.doctortodo.mainmenu.account;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralrenor.doctortodo.R;

import app.account.RegisterPolicyClickListener;

public class RegisterActivity extends AppCompatActivity  {

    /**
     * The captcha and submit listeners write their debug logs only while this equals 0.
     */
    public static final int DEFAULT_CODE = 0;
    public Toolbar toolbar;
    public EditText phoneNumberInput;
    public EditText capchaInput;
    public EditText passwordInput;

    public CheckBox policyCheckBox;
    /**
     * Shared with RegisterCapchaClickListener, which disables it when a code is requested.
     */
    public Button getCapchaButton;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        /** 准备ToolBar信息 */
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("用户注册");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        phoneNumberInput = findViewById(R.id.phoneNumber);
        capchaInput = findViewById(R.id.capcha);
        passwordInput = findViewById(R.id.password);
        policyCheckBox = findViewById(R.id.cb_agree);

        /// 协议.
        TextView policyTextView = findViewById(R.id.tv_policy);
        policyTextView.setOnClickListener(new RegisterPolicyClickListener(this));

        getCapchaButton = findViewById(R.id.btnGetCapcha);
        getCapchaButton.setOnClickListener(new RegisterCapchaClickListener(this));

        Button registerButton = findViewById(R.id.btnRegister);
        registerButton.setOnClickListener(new RegisterSubmitClickListener(this));
    }

    /**
     * The first back press finishes the screen; key repeats are ignored and the key is reported as
     * not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) &&
                (event.getRepeatCount() == 0)) {
            this.finish();
        }
        return false;
    }

    /**
     * Returns true for every item; only the up arrow closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {    /// Toolbar导航的返回键处理监听
            this.finish();
        }
        return true;
    }
}
