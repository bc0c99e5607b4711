/*
 * Collects a subject and a message from two text fields and posts them as a new message for the
 * signed-in account. Tapping the confirm view runs onViewClicked, which trims and checks both
 * fields, stores them in title and content, and only then calls commit. commit builds the request
 * from those fields and the stored account id, and shows a loading dialog. When the reply carries
 * a flag of 1 it shows a toast and closes the screen.
 */
package com.eldaria.recoverycenter.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.recoverycenter.App;
import com.eldaria.recoverycenter.R;
import com.eldaria.recoverycenter.net.LocalDate;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ActivityComment extends Activity {

    Context mContext;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Hold the trimmed subject and message that onViewClicked copies from the inputs just before
     * commit reads them; nothing else updates them.
     */
    String title;
    String content;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.et_title)
    EditText etTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).activities.add(this);
        mContext = this;
        setContentView(R.layout.activity_comment);
        // Must follow setContentView, because binding looks up every bound id in the window's
        // views and throws if a required one is missing.
        ButterKnife.bind(this);


    }


    @OnClick({R.id.iv_back, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                title=etTitle.getText().toString().trim();
                // The subject is checked before the message is read. Input of only spaces trims to
                // length 0, so it shows a toast and returns without posting.
                if(title.length()<1){
                    Mytoast.show(mContext,"请输入主题");
                    return;
                }
                content=etInput.getText().toString().trim();
                if(content.length()<1){
                    Mytoast.show(mContext,"请输入您想说的话");
                    return;
                }
                commit();
                break;
        }
    }

    void commit(){
        try {
            // If the connectivity check itself throws, the exception is only printed and the
            // submission goes ahead.
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Map<String, String> paramMap=new HashMap<>();
        paramMap.put("cmd", "msgCreate");
        int ac_id=0;
        try {
            // When reading the stored user info fails, ac_id stays 0 and is still sent as "0".
            ac_id=MapUtil.getInt(LocalDate.getUserInfo(mContext),"ac_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        paramMap.put("ac_id",""+ac_id);
        paramMap.put("m_title",title);
        paramMap.put("m_message1",content);
        // The dialog opened here is closed again by onSuccess, onError and onComplete.
        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack("http://recovery-center.example/","api/messageApi.php",paramMap,new PostUtil.CallBack<HttpResult<Map<String,Object>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }
                @Override
                public void onSuccess(HttpResult<Map<String,Object>> result) {
                    LoadDialog.stop();
                    Log.e("data1", result.toString());
                    // Flags 0, -1 and -2 each show their own failure toast and keep the screen
                    // open. Any flag other than these and 1 only closes the dialog.
                    switch (result.getFlag()) {
                        case 0:
                            Mytoast.show(mContext, "提交失败");
                            break;
                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            break;
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
                            break;
                        case 1:
                            Log.e("data2", result.toString());
                            try {
                                Mytoast.show(mContext,"留言成功");
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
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
