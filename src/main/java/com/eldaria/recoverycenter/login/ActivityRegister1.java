package com.eldaria.recoverycenter.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.eldaria.recoverycenter.R;

/**
 * Step one of registering: phone, SMS code and the password twice. Layout, checks and the SMS
 * request are those of ActivityForgetPassword (ButterKnife binds the superclass's views); only the
 * last step differs: instead of resetting the password it opens ActivityRegister2 with the phone
 * ("ac_login") and the MD5 password ("ac_password").
 */
public class ActivityRegister1 extends ActivityForgetPassword {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate adds this screen to App.activities, sets the layout and binds it.
        super.onCreate(savedInstanceState);
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText("注册");
        }
        etPwd1.setHint("请输入密码");
        etPwd2.setHint("请再次输入密码");
        tvSure.setText("下一步");
    }

    @Override
    void forget() {
        startActivity(new Intent(mContext, ActivityRegister2.class)
                .putExtra("ac_login", m_phone)
                .putExtra("ac_password", password));
    }
}
