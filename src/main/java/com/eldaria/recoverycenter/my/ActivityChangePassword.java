/*
 * Lets a signed-in user change their password: it checks three text fields, hashes the old and new
 * password with MD5 and posts them with the stored account id to a member API. On a success flag
 * it calls LocalDate.exit, opens the login screen and finishes, so the user signs in again.
 * onCreate must bind views before init sets the 16-character limits, and onViewClicked fills
 * oldPwd and newPwd before sure reads them. The activity also adds itself to the application's
 * activity list.
 */
package com.eldaria.recoverycenter.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.recoverycenter.App;
import com.eldaria.recoverycenter.R;
import com.eldaria.recoverycenter.login.ActivityLogin;
import com.eldaria.recoverycenter.net.LocalDate;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * 更改密码
 */
public class ActivityChangePassword extends Activity {
    /**
     * Filled by ButterKnife.bind in onCreate and null before that call; the fields are
     * package-visible because ActivityChangePassword_ViewBinding assigns them directly.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_pwd_old)
    EditText etPwdOld;
    @BindView(R.id.et_pwd_new1)
    EditText etPwdNew1;
    @BindView(R.id.et_pwd_new2)
    EditText etPwdNew2;

    Context mContext;
    /**
     * MD5 hash of the trimmed old password, set in onViewClicked just before sure sends it.
     */
    String oldPwd;
    /**
     * MD5 hash of the confirmed new password, which sure sends as the new value.
     */
    String newPwd;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App app=(App) getApplication();
        app.activities.add(this);
        mContext=this;
        setContentView(R.layout.activity_change_password);
        // Binding must come before init, which reads the EditText fields.
        ButterKnife.bind(this);
        init();
    }
    void init(){
        // LengthFilter caps both typed and pasted input at 16 characters; a longer paste is cut to
        // its first 16.
        etPwdOld.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        etPwdNew1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        etPwdNew2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
    }
    @OnClick({R.id.iv_back, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                // Trimmed, so input of only spaces counts as empty and outer spaces never become
                // part of the password.
                String oldPwdStr=etPwdOld.getText().toString().trim();
                if (oldPwdStr.length()<1){
                    Mytoast.show(mContext,"请输入原密码");
                    return;
                }
                String newPwdStr1=etPwdNew1.getText().toString().trim();
                if (newPwdStr1.length()<1){
                    Mytoast.show(mContext,"请输入新密码");
                    return;
                }
                String newPwdStr2=etPwdNew2.getText().toString().trim();
                if (newPwdStr2.length()<1){
                    Mytoast.show(mContext,"请再输入一遍新密码");
                    return;
                }
                // Compared after trimming, so "abc " in one field and "abc" in the other count as
                // equal.
                if (!newPwdStr1.equals(newPwdStr2)){
                    Mytoast.show(mContext,"请输入两遍一致的新密码");
                    return;
                }
                oldPwd= MD5Manager.getMd5Code(oldPwdStr);
                // Both new fields are equal at this point, so hashing the second gives the same
                // value as hashing the first.
                newPwd= MD5Manager.getMd5Code(newPwdStr2);
                sure();
                break;
        }
    }
    void sure(){
        try {
            // If the status check itself throws, the exception is only logged and the request
            // still goes ahead.
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every value is sent as a string, including the numeric account id.
        Map map=new HashMap();
        map.put("cmd","updatePassword");
        int acId=0;
        try {
            // Reads ac_id from the locally saved user info; if that lookup throws, acId stays 0
            // and "0" is sent.
            acId= MapUtil.getInt(LocalDate.getUserInfo(mContext),"ac_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("ac_id",""+acId);
        map.put("ac_password",newPwd);
        map.put("ac_password_old",oldPwd);
        // The dialog is stopped in onSuccess, onError and onComplete, so each callback closes it.
        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack("http://recovery-center.example/","api/memberApi.php",map,new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> data) {
                    LoadDialog.stop();
                    Log.e("data1",data.toString());
                    // Going by the toasts, 1 is an accepted change, 2 a wrong old password, 0 a
                    // failed change, and -1 and -2 error codes; any other flag only closes the
                    // dialog.
                    switch (data.getFlag()) {
                        case 1:
                            Log.e("data2",data.toString());
                            try {
                                Mytoast.show(mContext,"修改密码成功");
                                // LocalDate.exit runs before the login screen starts and this
                                // activity finishes, so the user is sent back to sign in after a
                                // successful change.
                                LocalDate.exit(mContext);
                                startActivity(new Intent(mContext, ActivityLogin.class));
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case 0:
                            Mytoast.show(mContext,"修改密码失败");
                            break;
                        case 2:
                            Mytoast.show(mContext,"原密码错误");
                            break;
                        case -1:
                            Mytoast.show(mContext,"网络错误-1");
                            break;
                        case -2:
                            Mytoast.show(mContext,"网络错误-2");
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Closes the dialog and shows the same generic toast whatever the error was.
                    LoadDialog.stop();
                    Log.e("ERR",e.toString());
                    Mytoast.show(mContext,"出错啦");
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
