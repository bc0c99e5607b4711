/*
 * Runs the login screen. It validates the phone number and password, posts the MD5 of the password
 * with the `MemberLogin` command, and on flag 1 stores the returned user map and opens the main
 * tabs. It also starts registration and password reset. The phone number returned from the reset
 * screen is copied back into the name field. Back, via key or icon, is handled separately: the key
 * asks before exiting the whole app through `App`'s activity list.
 */
package com.eldaria.recoverycenter.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.MD5Manager;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.util.StringUtil;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.recoverycenter.App;
import com.eldaria.recoverycenter.MainTabActivity;
import com.eldaria.recoverycenter.R;
import com.eldaria.recoverycenter.net.LocalDate;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ActivityLogin extends Activity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;

    Context mContext;
    /**
     * `phone` is refilled from the name field on each login tap and from results or intent extras.
     * `password` is the MD5 of the trimmed `pwd`.
     */
    String phone, pwd, password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The activity registers in `App.activities` so `exitApplication` can finish it.
        super.onCreate(savedInstanceState);
        ((App) getApplication()).activities.add(this);
        mContext = this;
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        init();
    }

    void init() {
        // Sets the underline flag on the register link's paint.
        tvRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        // A phone passed by the caller prefills the field. Strings of length 0 or 1 are ignored
        // because of the `> 1` test.
        phone = getIntent().getStringExtra("phone");
        if (phone != null && phone.length() > 1) {
            etName.setText(phone);
        }
    }

    @OnClick({R.id.tv_login, R.id.tv_forget, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // Trimming means spaces alone count as empty.
                phone = etName.getText().toString().trim();
                if (phone.length() < 1) {
                    Mytoast.show(mContext, "请输入手机号");
                    return;
                }
                if (!StringUtil.isMobile(phone)) {
                    Mytoast.show(mContext, "手机号格式不正确，请重新输入");
                    return;
                }
                pwd = etPwd.getText().toString().trim();
                if (pwd.length() < 1) {
                    Mytoast.show(mContext, "请输入密码");
                    return;
                }

                // Only the hash is sent, computed the same way as in the reset screen so the
                // stored and login values agree.
                password = MD5Manager.getMd5Code(pwd);
                login();
                break;
            case R.id.tv_forget:
                // Request code 100 is passed, but `onActivityResult` does not check it.
                startActivityForResult(new Intent(mContext, ActivityForgetPassword.class), 100);
                break;
            case R.id.tv_register:
                startActivity(new Intent(mContext, ActivityRegister1.class));
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // `requestCode` and `resultCode` are not checked. Any returned intent with an `ac_login`
        // longer than one character replaces the field.
        if (data != null) {
            phone = data.getStringExtra("ac_login");
            if (phone != null && phone.length() > 1) {
                etName.setText(phone);
            }
        }
    }


    void login() {
        //判断网络是否连接
        try {
            // A throwing network check is printed and the request still goes out.
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "http://member-api.example/";
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "MemberLogin");
        map.put("ac_login", phone);
        map.put("ac_password", password);

        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack(url, "api/memberApi.php", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }


                @Override
                public void onSuccess(HttpResult<Map<String, Object>> result) {
                    LoadDialog.stop();
                    Log.e("data1", result.toString());
                    // -2 and -1 report network errors, 0 means wrong credentials, 1 is success,
                    // and other values only close the dialog.
                    switch (result.getFlag()) {
                        case -2://网络错误-2
                            Mytoast.show(mContext, "网络错误-2");
                            break;
                        case -1://网络错误-1
                            Mytoast.show(mContext, "网络错误-1");
                            break;
                        case 0://失败
                            Mytoast.show(mContext, "手机号或密码错误，请重新输入");
                            break;
                        case 1://OK
                            Log.e("data2", result.toString());
                            try {
                                // The toast shows before the user map is read. An exception while
                                // reading or saving it is printed and leaves this screen open.
                                Mytoast.show(mContext, "登录成功");
                                //获取信息
                                Map data = (Map) result.getData().get("map");
                                //存储信息
                                LocalDate.SaveUserInfo(mContext,data);
                                // Login replaces this screen with the main tabs, so back from
                                // there does not return here.
                                startActivity(new Intent(mContext, MainTabActivity.class));
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    LoadDialog.stop();
                    Log.e("ERR", e.toString());
                    Mytoast.show(mContext, "出错啦");
                }

                @Override
                public void onComplete() {
                    LoadDialog.stop();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is intercepted to confirm leaving the app instead of just finishing this
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //按了退出键的处理方法
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            // The negative button, labelled as confirm, exits. The positive button, labelled
            // cancel, only closes the dialog.
            builder.setMessage("是否离开" + getString(R.string.app_name));
            //如果用户要退出，则一路执行onClick
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    App application = (App) getApplication();
                    // Finishes every activity registered in `App.activities`, including this one.
                    application.exitApplication(application.activities);
                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
            // Returning true consumes the key, so the default back handling does not run.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The back icon has its own no-argument handler and only finishes this screen, without the
     * confirmation the Back key shows.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
