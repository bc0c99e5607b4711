/*
 * Shows the entry screen for one assessment. It reads a title and an `et_id` from the launching
 * Intent, and `init` turns `et_id` into a content `type` and the section labels. On every resume,
 * `getResult` posts the exam id and the stored user's `ac_id` to the server. The reply sets `flag`
 * and `mapResult`, which the assess button then reads to choose between starting the test and
 * opening the result screen with the stored score data. The other two buttons open content lists,
 * passing `type` and `et_id` along.
 */
package com.eldaria.recoverycenter.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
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
import java.util.List;
import java.util.Map;

/**
 * 测评入口，开始测试
 */

public class ActivityToAssess extends Activity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.ll_to_assess)
    LinearLayout llToAssess;
    @BindView(R.id.ll_to_look_video)
    LinearLayout llToLookVideo;
    @BindView(R.id.ll_to_look_news)
    LinearLayout llToLookNews;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.tv_movie_title)
    TextView tvMovieTitle;
    @BindView(R.id.tv_news_title)
    TextView tvNewsTitle;
    @BindView(R.id.tv_test)
    TextView tvTest;
    /**
     * Holds this activity itself and is used as the context for Glide, Intents, toasts, the
     * loading dialog and the network call.
     */
    Context mContext;

    /**
     * Stays 0 when the Intent has no `et_id` extra. In that case none of the branches in `init`
     * match, `type` stays 0 and the section labels keep their layout text.
     */
    int et_id = 0;
    int type = 0;
    /**
     * Only `onSuccess` sets this: server flag 1 gives 1 and server flag 0 gives 0. Any other reply
     * leaves the value from the previous resume in place.
     */
    int flag=0;//1查看结果
    /**
     * Payload of the last reply with flag 1; the assess click reads its "map" and "videoList"
     * entries.
     */
    Map<String,Object> mapResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App)getApplication()).activities.add(this);
        mContext = this;
        setContentView(R.layout.activity_to_assess);
        // Must follow `setContentView`, because binding looks the views up in the inflated layout,
        // and `init` writes to them right away.
        ButterKnife.bind(this);
        init();
    }

    /**
     * Both title views get the same extra. Example: `et_id` 2 gives `type` 2 and the
     * wheelchair-tutorial and product-news labels. Every matched case loads the same drawable into
     * `img`.
     */
    void init() {


        tvTitle.setText(getIntent().getStringExtra("title"));
        tvTitle2.setText(getIntent().getStringExtra("title"));
        et_id = getIntent().getIntExtra("et_id", 0);
        // The et_id to type mapping is 1→4, 2→2, 3→1, 4→3.
        if (et_id == 1) {
            type = 4;
            tvMovieTitle.setText("支持机构");
            tvNewsTitle.setText("活动资讯");
            Glide.with(mContext).load(R.drawable.pic).into(img);
        }
        if (et_id == 2) {
            type = 2;
            tvMovieTitle.setText("轮椅教程");
            tvNewsTitle.setText("产品资讯");
            Glide.with(mContext).load(R.drawable.pic).into(img);
        }
        if (et_id == 3) {
            type = 1;
            tvMovieTitle.setText("教学影片");
            tvNewsTitle.setText("知识资讯");
            Glide.with(mContext).load(R.drawable.pic).into(img);
        }
        if (et_id == 4) {
            type = 3;
            tvMovieTitle.setText("教学影片");
            tvNewsTitle.setText("无障碍资讯");
            Glide.with(mContext).load(R.drawable.pic).into(img);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only in `onCreate`, so returning from the test screen
        // refreshes the button text and `flag`.
        getResult(et_id);
    }

    @OnClick({R.id.iv_back, R.id.ll_to_assess, R.id.ll_to_look_news, R.id.ll_to_look_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_to_assess://开始测试

                // With a stored result, the data sent depends on `et_id`. For 1, the whole "map"
                // goes as JSON. For 2, only the score string goes. Any other id sends the
                // "videoList" as JSON with score "0".
                if(flag==1){
                    Map<String, Object> map= (Map<String, Object>) mapResult.get("map");
                    String score=MapUtil.getString(map,"score");
                    if(score!=null&&score.length()>0){
                        if (et_id == 1) {
                            startActivity(new Intent(mContext, ActivityTestResult.class)
                                    .putExtra("map",new Gson().toJson(map))
                                    .putExtra("et_id",et_id));
                        }else if(et_id == 2){
                            startActivity(new Intent(mContext, ActivityTestResult.class)
                                    .putExtra("score",score)
                                    .putExtra("et_id",et_id));
                        }else {
                            List list= (List) mapResult.get("videoList");
                            startActivity(new Intent(mContext, ActivityTestResult.class)
                                    .putExtra("list",new Gson().toJson(list))
                                    .putExtra("et_id",et_id)
                                    .putExtra("score","0"));
                        }
                    }else{
                        startActivity(new Intent(mContext, ActivityTestResult.class)
                                .putExtra("score","0")
                                .putExtra("et_id",et_id));
                    }

                }else {
                    // No result is known (`flag` is 0), so the single-test screen starts for this
                    // exam.
                    startActivity(new Intent(mContext, ActivitySingleTest.class).putExtra("et_id", et_id));
                }
                break;
            case R.id.ll_to_look_video://查看资料
                // For `et_id` 1 the materials button uses the fixed `type` 5 and the news screen,
                // instead of the mapped `type` 4 and the class list.
                if (et_id == 1) {
                    startActivity(new Intent(mContext, ActivityNew2.class).putExtra("type", 5).putExtra("et_id", et_id));
                } else {
                    startActivity(new Intent(mContext, ActivityClsList2.class).putExtra("type", type).putExtra("et_id", et_id));
                }
                break;
            case R.id.ll_to_look_news://查看资讯
                startActivity(new Intent(mContext, ActivityNew2.class).putExtra("type", type).putExtra("et_id", et_id));
                break;
        }
    }

    /**
     * Sends a form with `cmd`, `et_id`, `ac_id` and a fixed `type` of "1". The callback then
     * switches the button between the start-test and view-result states.
     */
    void getResult(int etId) {
        try {
            // If the connectivity check itself throws, the exception is only printed and the
            // request still goes out.
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "singleExamResult");
        map.put("et_id", "" + etId);
        // Falls back to 0 when reading the stored user info throws.
        int ac_id = 0;
        try {
            ac_id = MapUtil.getInt(LocalDate.getUserInfo(mContext), "ac_id");
        }catch (Exception e){
            e.printStackTrace();
        }
        map.put("ac_id", "" + ac_id);
        map.put("type", "1");
        // The dialog shown here is stopped in `onSuccess`, `onError` and `onComplete`, so each way
        // the request can end closes it.
        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack("http://api.example/", "api/ExamApi.php", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> data) {
                    LoadDialog.stop();
                    Log.e("data1", data.toString());
                    // Flags -1 and -2 only show a toast. Any flag outside -1, -2, 0 and 1 changes
                    // nothing.
                    switch (data.getFlag()) {
                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            break;
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
                            break;
                        case 0:
                            tvTest.setText("立即测试");
                            flag=0;
                            break;
                        case 1:
                            Log.e("data2", data.toString());
                            try {
                                tvTest.setText("查看结果");
                                flag=1;
                                // Replaces the previous payload; `flag` is already 1 here, so a
                                // later click reads this data.
                                mapResult=data.getData();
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
