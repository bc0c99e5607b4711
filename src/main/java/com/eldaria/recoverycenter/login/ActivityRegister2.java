/*
 * Collects the profile for a new member and submits it with the phone and password from step one.
 * After ButterKnife binds the fields, init reads the two extras. Tapping tv_register checks the
 * trimmed name and calls register, which checks the network, builds the form map from the inputs,
 * shows LoadDialog and posts the MemberRegister command. The reply flag picks the outcome: on 1 it
 * opens the login screen with the phone and finishes both register steps, while other flags only
 * show a toast or nothing and leave the screen open.
 */
package com.eldaria.recoverycenter.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.recoverycenter.App;
import com.eldaria.recoverycenter.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Step two of registering: the profile. The phone and the MD5 password come from
 * ActivityRegister1 as the extras "ac_login" and "ac_password".
 */
public class ActivityRegister2 extends Activity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.rb_man)
    RadioButton rbMan;
    @BindView(R.id.rb_woman)
    RadioButton rbWoman;
    @BindView(R.id.rg_sex)
    RadioGroup rgSex;
    @BindView(R.id.rg_age)
    RadioGroup rgAge;
    @BindView(R.id.spinner_type)
    Spinner spinnerType;
    @BindView(R.id.spinner_rank)
    Spinner spinnerRank;
    @BindView(R.id.tv_register)
    TextView tvRegister;

    Context mContext;
    /**
     * Both stay null when the matching extra is absent, and register sends them as they are.
     */
    String ac_login, ac_password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).activities.add(this);
        mContext = this;
        setContentView(R.layout.activity_register2);

        // Must follow setContentView, since the bound ids are looked up in that layout.
        ButterKnife.bind(this);

        init();
    }

    void init() {
        ac_login = getIntent().getStringExtra("ac_login");
        ac_password = getIntent().getStringExtra("ac_password");
    }

    @OnClick({R.id.iv_back, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_register:
                String name = etName.getText().toString().trim();
                // After trim, a name of only spaces counts as empty, so "  " gets the name toast
                // and nothing is sent.
                if (name.length() < 1) {
                    Mytoast.show(mContext, "请输入姓名");
                    return;
                }
                register(name);
                break;
        }
    }

    /** Text of the checked button of group, "" when none is checked. */
    String checkedText(RadioGroup group) {
        int id = group.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns -1 when no button in the group is checked.
        if (id == -1) {
            return "";
        }
        RadioButton rb = group.findViewById(id);
        return rb == null ? "" : rb.getText().toString();
    }

    String selectedText(Spinner spinner) {
        Object item = spinner.getSelectedItem();
        // getSelectedItem gives null when the spinner has no selection, which is then sent as an
        // empty string.
        return item == null ? "" : item.toString();
    }

    void register(String name) {
        //判断网络是否连接
        try {
            // If the check itself throws, the exception is only printed and the request still goes
            // out.
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "http://member-api.example/";
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "MemberRegister");
        map.put("ac_login", ac_login);
        map.put("ac_password", ac_password);
        map.put("ac_name", name);
        map.put("ac_email", etEmail.getText().toString().trim());
        // Only a checked rbWoman gives 女; with neither button checked the value is 男.
        map.put("ac_sex", rbWoman.isChecked() ? "女" : "男");
        map.put("ac_age", checkedText(rgAge));
        map.put("ac_type", selectedText(spinnerType));
        map.put("ac_degree", selectedText(spinnerRank));

        LoadDialog.start(mContext);
        try {
            // The dialog started just above is stopped in onSuccess, onError and onComplete, so
            // every way the call ends closes it.
            PostUtil.PostWithMapBack(url, "api/memberApi.php", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> o) {
                    LoadDialog.stop();
                    Log.e("data1", o.toString());
                    // Flags 0, -1 and -2, and any flag not listed, keep the screen open; only 1
                    // leaves it.
                    switch (o.getFlag()) {
                        case -2://网络错误-2
                            Mytoast.show(mContext, "网络错误-2");
                            break;
                        case -1://网络错误-1
                            Mytoast.show(mContext, "网络错误-1");
                            break;
                        case 0://手机号已存在
                            Mytoast.show(mContext, "该手机号已注册");
                            break;
                        case 1://OK
                            Log.e("data2", o.toString());
                            Mytoast.show(mContext, "注册成功");
                            // CLEAR_TOP drops the login screen under the register screens, so the
                            // new one (with the phone filled in) is the only one left.
                            startActivity(new Intent(mContext, ActivityLogin.class)
                                    .putExtra("phone", ac_login)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            // Iterating a copy keeps the loop independent of any change that
                            // finishing a screen makes to App.activities.
                            for (Activity activity : new ArrayList<>(((App) getApplication()).activities)) {
                                if (activity instanceof ActivityRegister1) {
                                    activity.finish();
                                }
                            }
                            // This step finishes last, after the login intent is sent and step one
                            // is closed.
                            finish();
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
