/*
 * Runs the password-reset screen. A verification code is generated on the device and sent, with
 * the entered phone number, to an SMS endpoint. A 60-second countdown then blocks further sends. A
 * `Timer` thread decrements the shared `time` field and posts to a UI-thread `Handler`, which
 * relabels the send button. On confirm, the phone, code and both passwords are checked against
 * what the send step remembered. The MD5 of the new password is then posted with the
 * `MemberForget` command. On success the activity hands the phone number back through `setResult`
 * and finishes.
 */
package com.eldaria.recoverycenter.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.util.Log;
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
import com.eldaria.recoverycenter.R;
import com.eldaria.recoverycenter.net.LocalDate;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

public class ActivityForgetPassword extends Activity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.et_pwd1)
    EditText etPwd1;
    @BindView(R.id.et_pwd2)
    EditText etPwd2;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    Context mContext;
    /**
     * `m_phone` holds the number from the latest tap; `m_phone_old` holds the number a code was
     * last sent to, and stays null until the first send.
     */
    String m_phone, m_phone_old;
    /**
     * The code last sent. It stays null until a send is started, so any entered code fails the
     * match until then.
     */
    String m_code;
    /**
     * Hex MD5 of the new password, set just before `forget()` reads it.
     */
    String password;

    /**
     * True when a new code may be requested. It is cleared while a send or countdown is in
     * progress and restored by every failure path or by the countdown reaching zero.
     */
    boolean flag = true;
    /**
     * Seconds left in the countdown, written by the timer thread and read by the handler.
     */
    int time=60;
    /**
     * One timer per activity. Each successful send schedules a new countdown task on it, and
     * `onDestroy` cancels it.
     */
    Timer mTimer;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // After `super.onCreate`, the activity is added to `App.activities` so the app-wide exit
        // in the login screen can finish it as well.
        super.onCreate(savedInstanceState);
        ((App) getApplication()).activities.add(this);
        mContext = this;
        setContentView(R.layout.activity_forget_password);

        // Binding must follow `setContentView` because it looks the views up in the inflated
        // layout. `init()` uses the bound fields, so it runs afterwards.
        ButterKnife.bind(this);

        init();
    }

    void init() {
        mTimer=new Timer();

        // Both password fields are capped at 16 characters, matching the login screen's cap.
        etPwd1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        etPwd2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

    }

    @OnClick({R.id.iv_back, R.id.tv_send_code, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_code:
                // Taps during a pending send or a running countdown are ignored.
                if(!flag)
                    return;
                m_phone = etEmail.getText().toString().trim();
                if (m_phone.length() < 1) {
                    Mytoast.show(mContext, "请输入手机号");
                    return;
                }
                if (!StringUtil.isMobile(m_phone)) {
                    Mytoast.show(mContext, "请输入正确的手机号格式");
                    return;
                }
                // The code comes from `StringUtil` rather than the server. It is remembered in
                // `m_code` so confirm can compare it locally.
                String checkCode=StringUtil.getCheckCode();
                // The flag is cleared before `send()` so a second tap during the request is
                // dropped. `send()` restores it itself on early failure.
                flag=false;
                send(m_phone,checkCode);
                m_phone_old =m_phone;
                m_code=checkCode;
                break;
            case R.id.tv_sure:
                m_phone = etEmail.getText().toString().trim();
                if (m_phone.length() < 1) {
                    Mytoast.show(mContext, "请输入手机号");
                    return;
                }
                if (!StringUtil.isMobile(m_phone)) {
                    Mytoast.show(mContext, "请输入正确的手机号格式");
                    return;
                }
                // This only applies once a code was sent. Example: a code sent to one number, then
                // confirm with a different number, stops here.
                if(m_phone_old!=null && !m_phone.equals(m_phone_old )){
                    Mytoast.show(mContext, "当前手机号与获取验证码手机号不同，请检查后重新输入");
                    return;
                }
                String code = etCode.getText().toString().trim();
                if (code.length() < 1) {
                    Mytoast.show(mContext, "请输入验证码");
                    return;
                }
                // If no code was ever requested, `m_code` is null and `equals` returns false, so
                // this message appears even for a non-empty code.
                if(!code.equals(m_code )){
                    Mytoast.show(mContext, "验证码不正确，请检查后重新输入");
                    return;
                }
                String pwd = etPwd1.getText().toString().trim();
                if (pwd.length() < 1) {
                    Mytoast.show(mContext, "请输入密码");
                    return;
                }
                String pwd2 = etPwd2.getText().toString().trim();
                if (pwd2.length() < 1) {
                    Mytoast.show(mContext, "请再次输入您的密码");
                    return;
                }

                if (!pwd.equals(pwd2)) {
                    Mytoast.show(mContext, "请输入两次一致的密码");
                    return;
                }

                // `pwd2` equals `pwd` at this point, so hashing either gives the same value.
                password = MD5Manager.getMd5Code(pwd2);
                forget();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTimer.cancel();
    }
    private void setTimerTask(){

        // The first tick comes after 1 s, then one per second. Starting from 60, the label shows
        // 59 down to 1, and the 60th tick reaches 0 and ends the task.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                time--;
                if (time==0){
                    // stop only this countdown so the timer can be reused for the next code
                    cancel();
                }

                // A message is sent on every tick, including the last one, so the handler sees
                // `time == 0` and resets the button.
                handler.sendEmptyMessage(0);
            }
        },1000,1000);
    }

    /**
     * The no-argument `Handler` binds to the looper of the thread creating the activity, the UI
     * thread, so `handleMessage` may touch views.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (time>0) {
                tvSendCode.setText("请稍等(" + time + ")");
            } else {
                flag = true;
                tvSendCode.setText("获取验证码");
            }
        }
    };

    void send(String phone,String code) {
        // No network means no request, so the flag is given back immediately.
        if (!NetWorkStatus.isNetworkAvailable(getApplicationContext())) {
            Mytoast.show(this, "无网络连接");
            flag=true;
            return;
        }
        String url = "http://sms-gateway.example/";
        Map<String, String> map = new HashMap<>();
        map.put("mobile_checks", phone);
        map.put("mobile_code", code);
        // The loading dialog is stopped in `onSuccess`, `onError` and `onComplete`.
        LoadDialog.start(mContext);
        PostUtil.PostWithResponseBodyBack(url, "kangfu.php", map, new PostUtil.CallBack<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.e("onSubscribe", d.isDisposed() + "");
            }


            @Override
            public void onSuccess(ResponseBody body) {
                LoadDialog.stop();
                try {
                    // The body is only logged. Any successful response starts the countdown,
                    // whatever it contains.
                    String data=body.string();
                    Log.e("data1", data);
                    // The countdown is reset before scheduling, since a previous run left it at 0.
                    time=60;
                    // The new thread only enqueues the task. The ticks themselves run on the
                    // `Timer`'s own thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            setTimerTask();
                        }
                    }).start();
                }catch (IOException e){
                    // A failed body read gives the send button back without starting a countdown.
                    flag=true;
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.stop();
                flag=true;
                Log.e("ERR", e.toString());
                Mytoast.show(mContext, "出错啦");
            }

            @Override
            public void onComplete() {
                LoadDialog.stop();
            }
        });
    }


    void forget() {
        //判断网络是否连接
        try {
            // If the network check throws, the exception is printed and the request is still sent.
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "http://member-api.example/";
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "MemberForget");
        // This is the number validated in the confirming tap, which the checks above tie to the
        // number the code was sent to.
        map.put("ac_login", m_phone);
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
                    // The flag from `HttpResult` picks the outcome. Only 1 proceeds, and values
                    // outside -2..1 do nothing beyond closing the dialog.
                    switch (result.getFlag()) {
                        case -2://网络错误-2
                            Mytoast.show(mContext, "网络错误-2");
                            break;
                        case -1://网络错误-1
                            Mytoast.show(mContext, "网络错误-1");
                            break;
                        case 0://失败
                            Mytoast.show(mContext, "找回密码失败");
                            break;
                        case 1://OK
                            Log.e("data2", result.toString());
                            try {
                                // Success clears stored login data via `LocalDate.exit`. It then
                                // saves the response's `map` entry, or null when the result has no
                                // data.
                                Mytoast.show(mContext, "找回密码成功");
                                //退出登录
                                LocalDate.exit(mContext);
                                //获取信息
                                Map data = result.getData() == null ? null : (Map) result.getData().get("map");
                                //存储信息
                                LocalDate.SaveUserInfo(mContext,data);
                                // `ActivityLogin.onActivityResult` reads `ac_login` from this
                                // intent to prefill its phone field.
                                Intent intent = new Intent();
                                intent.putExtra("ac_login", m_phone);
                                setResult(RESULT_OK, intent);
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

}
