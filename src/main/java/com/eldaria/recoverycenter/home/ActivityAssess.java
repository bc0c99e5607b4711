/*
 * Shows four banner cards, one per assessment category, all sized from the screen width. A tap
 * opens the assessment screen for that category when the user is logged in, or the login screen
 * otherwise. onCreate registers the activity, inflates the layout, binds views through ButterKnife
 * and then sizes the banners. getResult posts a request for one exam's stored result and, from the
 * response flag, opens either the result screen or the test screen. The category number lives in
 * the shared field et_id, which each card tap sets before it launches anything.
 */
package com.eldaria.recoverycenter.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.DensityUtils;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.MyWindowUtil;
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

public class ActivityAssess extends Activity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_heart)
    RoundedImageView ivHeart;
    @BindView(R.id.tv_heart)
    TextView tvHeart;
    @BindView(R.id.fl_heart)
    FrameLayout flHeart;
    @BindView(R.id.iv_help)
    RoundedImageView ivHelp;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.fl_help)
    FrameLayout flHelp;
    @BindView(R.id.iv_life)
    RoundedImageView ivLife;
    @BindView(R.id.tv_life)
    TextView tvLife;
    @BindView(R.id.fl_life)
    FrameLayout flLife;
    @BindView(R.id.iv_walk)
    RoundedImageView ivWalk;
    @BindView(R.id.tv_walk)
    TextView tvWalk;
    @BindView(R.id.fl_walk)
    FrameLayout flWalk;
    /**
     * Holds this activity; it is the Context for Glide, toasts, intents and the network callbacks.
     */
    Context mContext;
    /**
     * 评估类型
     */
    int et_id;//1:社会适应性;2:辅具评估;3:日常评估;4:出行评估;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).activities.add(this);
        mContext = this;
        setContentView(R.layout.activity_assess);
        // Must run after setContentView so the ids exist in the inflated layout, and before
        // setBanner, which reads every bound field.
        ButterKnife.bind(this);
        setBanner();
    }
    /**
     * Gives all four frames and their images the same computed size, and gives each caption half
     * that width, so the cards stack at one size on any screen.
     */
    void setBanner(){
        // Example: on a 1080 px wide screen at density 3, margin is 30 px, width is 1080 - 60 =
        // 1020 and height is 1020*331/1200 = 281 after integer division.
        float margin = DensityUtils.dp2px(mContext,10);
        // The float result is truncated by the cast, so width can be up to one pixel below the
        // exact value.
        int width = (int) (MyWindowUtil.getWidth(mContext)- margin*2);
        int height =width*331/1200;

        // The same LayoutParams variable is reused for each view; setLayoutParams is what applies
        // the new size.
        ViewGroup.LayoutParams layoutParams = flHeart.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        flHeart.setLayoutParams(layoutParams);

        layoutParams = flHelp.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        flHelp.setLayoutParams(layoutParams);

        layoutParams = flLife.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        flLife.setLayoutParams(layoutParams);

        layoutParams = flWalk.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        flWalk.setLayoutParams(layoutParams);

        layoutParams = ivHelp.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        ivHelp.setLayoutParams(layoutParams);
        // Glide loads the bundled drawable into the image, showing no_pic until the load
        // completes.
        Glide.with(mContext).load(R.drawable.home_help).apply(new RequestOptions().placeholder(R.drawable.no_pic)).into(ivHelp);

        layoutParams = tvHelp.getLayoutParams();
        layoutParams.height = height;
        // The caption covers half the card width, 510 px in the 1020 px example.
        layoutParams.width = width/2;
        tvHelp.setLayoutParams(layoutParams);

        layoutParams = ivWalk.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        ivWalk.setLayoutParams(layoutParams);
        Glide.with(mContext).load(R.drawable.home_walk).apply(new RequestOptions().placeholder(R.drawable.no_pic)).into(ivWalk);

        layoutParams = tvWalk.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width/2;
        tvWalk.setLayoutParams(layoutParams);

        layoutParams = ivLife.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        ivLife.setLayoutParams(layoutParams);
        Glide.with(mContext).load(R.drawable.home_life).apply(new RequestOptions().placeholder(R.drawable.no_pic)).into(ivLife);

        layoutParams = tvLife.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width/2;
        tvLife.setLayoutParams(layoutParams);

        layoutParams = ivHeart.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        ivHeart.setLayoutParams(layoutParams);
        Glide.with(mContext).load(R.drawable.home_heart).apply(new RequestOptions().placeholder(R.drawable.no_pic)).into(ivHeart);

        layoutParams = tvHeart.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width/2;
        tvHeart.setLayoutParams(layoutParams);
    }

    /**
     * Single handler for the back button and all four cards; ButterKnife dispatches by view id.
     */
    @OnClick({R.id.iv_back, R.id.fl_heart, R.id.fl_help, R.id.fl_life, R.id.fl_walk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.fl_heart:
                // The category number is kept in the field and also passed as the "et_id" extra,
                // together with the category title.
                et_id = 1;
                // When the user is not logged in, a toast asks them to log in and the login screen
                // opens; this screen stays open underneath.
                if (LocalDate.ifLogin(mContext)) {
                    startActivity(new Intent(mContext, ActivityToAssess.class).putExtra("et_id", et_id).putExtra("title","社会适应性"));
                } else {
                    Mytoast.show(mContext, "请先登录");
                    startActivity(new Intent(mContext, ActivityLogin.class));
                }
                break;
            case R.id.fl_help:
                et_id = 2;
                if (LocalDate.ifLogin(mContext)) {
                    startActivity(new Intent(mContext, ActivityToAssess.class).putExtra("et_id", et_id).putExtra("title","辅具评估"));
                } else {
                    Mytoast.show(mContext, "请先登录");
                    startActivity(new Intent(mContext, ActivityLogin.class));
                }
                break;
            case R.id.fl_life:
                et_id = 3;
                if (LocalDate.ifLogin(mContext)) {
                    startActivity(new Intent(mContext, ActivityToAssess.class).putExtra("et_id", et_id).putExtra("title","日常评估"));
                } else {
                    Mytoast.show(mContext, "请先登录");
                    startActivity(new Intent(mContext, ActivityLogin.class));
                }
                break;
            case R.id.fl_walk:
                et_id = 4;
                if (LocalDate.ifLogin(mContext)) {
                    startActivity(new Intent(mContext, ActivityToAssess.class).putExtra("et_id", et_id).putExtra("title","出行评估"));
                } else {
                    Mytoast.show(mContext, "请先登录");
                    startActivity(new Intent(mContext, ActivityLogin.class));
                }
                break;
        }
    }

    /**
     * Fetches the stored result for one category and routes to the matching screen.
     */
    void getResult(final int et_id) {
        //网络状态
        try {
            // With no network, a toast is shown and no request is sent; an exception from the
            // check itself is only printed, and the request still goes ahead.
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every parameter is sent as a string: et_id and ac_id are turned into text by
        // concatenation, and ac_id is read from the stored user info.
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "singleExamResult");
        map.put("et_id", et_id + "");
        map.put("ac_id", MapUtil.getInt(LocalDate.getUserInfo(mContext), "ac_id") + "");
        map.put("type", "1");
        // The loading dialog opens here and is closed in onSuccess, onError and onComplete.
        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack("http://api.example/", "api/ExamApi.php", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> mapHttpResult) {
                    LoadDialog.stop();
                    Log.e("data1", mapHttpResult.toString());
                    // Flags -2 and -1 show a toast containing the code, 1 opens the result screen
                    // and 0 opens the test screen; any other flag only closes the dialog.
                    switch (mapHttpResult.getFlag()) {
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
                            break;
                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            break;
                        case 1:
                            Log.e("data2", mapHttpResult.toString());
                            //评估成功
                            try {
                                // The score is read from the "map" entry of the response data; a
                                // null score is sent on as "0".
                                String score = MapUtil.getString(mapHttpResult.getData().get("map"), "score");//评分
                                if(score == null){
                                    startActivity(new Intent(mContext, ActivityTestResult.class).putExtra("score", "0").putExtra("et_id", et_id));
                                }else {
                                    startActivity(new Intent(mContext, ActivityTestResult.class).putExtra("score", score).putExtra("et_id", et_id));
                                }
                            } catch (Exception e) {
                                // A parsing failure, such as a missing data map, is only printed,
                                // and no screen opens.
                                e.printStackTrace();
                            }
                            break;
                        case 0:
                            // Flag 0 opens the single test screen for this category.
                            startActivity(new Intent(mContext, ActivitySingleTest.class).putExtra("et_id", et_id));
                            break;
                    }

                }

                @Override
                public void onError(Throwable e) {
                    // On a request error the dialog closes, the error is logged and a generic
                    // toast is shown.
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
