/*
 * Builds the home screen: four equal-size assessment banners and a banner picture sized from the
 * screen width, a horizontal row of class cards filled from a "home" POST request, and tap
 * handlers that open other screens. Some taps require login: when LocalDate.ifLogin is false they
 * show a toast and open ActivityLogin instead. On first creation onCreateView runs setBanner, then
 * setHomeInfo with an empty list so the fixed images load at once, then getHome, whose success
 * callback calls setHomeInfo again with the server list. getResult posts a singleExamResult query
 * and chooses ActivityTestResult or ActivitySingleTest from the reply flag and et_id.
 */
package com.eldaria.recoverycenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.DensityUtils;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.MyWindowUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.recoverycenter.clas.ActivityClsDetail;
import com.eldaria.recoverycenter.home.ActivityAssess;
import com.eldaria.recoverycenter.home.ActivityCls;
import com.eldaria.recoverycenter.home.ActivityComment;
import com.eldaria.recoverycenter.home.ActivityFollow;
import com.eldaria.recoverycenter.home.ActivitySearch;
import com.eldaria.recoverycenter.home.ActivitySingleTest;
import com.eldaria.recoverycenter.home.ActivityTestResult;
import com.eldaria.recoverycenter.home.ActivityToAssess;
import com.eldaria.recoverycenter.login.ActivityLogin;
import com.eldaria.recoverycenter.net.LocalDate;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentHome extends Fragment {
    /**
     * Replaced on every onCreateView call and released in onDestroyView, so the bound view fields
     * follow the cached root view across view recreation.
     */
    Unbinder unbinder;
    /**
     * Root view, set once on the first onCreateView; while it is non-null, later calls skip
     * inflation, layout sizing and the home request.
     */
    View view;
    /**
     * Host activity, captured only when the view is first inflated. Every Intent, toast, loading
     * dialog and Glide call in this class uses it.
     */
    Context mContext;
    @BindView(R.id.fl_heart)
    FrameLayout flHeart;
    @BindView(R.id.iv_heart)
    RoundedImageView ivHeart;
    @BindView(R.id.tv_heart)
    TextView tvHeart;
    @BindView(R.id.fl_help)
    FrameLayout flHelp;
    @BindView(R.id.iv_help)
    RoundedImageView ivHelp;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.fl_life)
    FrameLayout flLife;
    @BindView(R.id.iv_life)
    RoundedImageView ivLife;
    @BindView(R.id.tv_life)
    TextView tvLife;
    @BindView(R.id.fl_walk)
    FrameLayout flWalk;
    @BindView(R.id.iv_walk)
    RoundedImageView ivWalk;
    @BindView(R.id.tv_walk)
    TextView tvWalk;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.sv1)
    ScrollView sv1;
    @BindView(R.id.ll_assess)
    LinearLayout llAssess;
    @BindView(R.id.ll_class)
    LinearLayout llClass;
    @BindView(R.id.ll_interact)
    LinearLayout llInteract;
    @BindView(R.id.ll_follow)
    LinearLayout llFollow;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.hs_ll)
    LinearLayout hsLl;
    /**
     * Set to 1, 2, 3 or 4 by the four banner taps and sent as the "et_id" extra. getResult takes
     * its own et_id parameter, which hides this field inside that method.
     */
    int et_id;

    /**
     * Returns the same view instance on every call, rebinding the ButterKnife fields to it before
     * returning.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept and reused when the fragment's view is recreated
        if (view == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(R.layout.fragment_home, container, false);
            // Binding must happen before sv1 and the banner views are used in the lines below, or
            // those fields would still be null.
            unbinder = ButterKnife.bind(this, view);
            mContext = getActivity();
            // Kept hidden while setBanner resizes its children; setBanner makes it visible again
            // as its last step.
            sv1.setVisibility(View.GONE);
            setBanner();
            // An empty list adds no cards, but setHomeInfo still loads the five fixed images, so
            // they show even if getHome fails.
            setHomeInfo(new ArrayList<Map<String, Object>>());
            // Asynchronous: the class row is filled later from the success callback, not before
            // this method returns.
            getHome();
        }
        // Runs on every call. After onDestroyView has unbound the fields, this rebinds them to the
        // cached view; on the first call it binds again and replaces the unbinder from the block
        // above.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Gives the four banner frames and their image views one computed width and height, gives each
     * banner's text half that width, and sizes the picture by its own ratio.
     */
    void setBanner() {
        // Screen width minus a 10dp margin on each side. Example: a 1080px screen at density 3
        // gives 10dp = 30px, so width = 1080 - 60 = 1020.
        int width = MyWindowUtil.getWidth(mContext) - DensityUtils.dp2px(mContext,10) * 2;
        // Height keeps a fixed aspect ratio to the width; the cast truncates, so 1020 * 0.27583 =
        // 281.35 becomes 281.
        int height = (int) (width*0.2758333333333333);
        ViewGroup.LayoutParams layoutParams1 = flHeart.getLayoutParams();
        layoutParams1.height = height;
        layoutParams1.width = width;
        flHeart.setLayoutParams(layoutParams1);

        ViewGroup.LayoutParams layoutParams2 = flHelp.getLayoutParams();
        layoutParams2.height = height;
        layoutParams2.width = width;
        flHelp.setLayoutParams(layoutParams2);

        ViewGroup.LayoutParams layoutParams3 = flLife.getLayoutParams();
        layoutParams3.height = height;
        layoutParams3.width = width;
        flLife.setLayoutParams(layoutParams3);

        ViewGroup.LayoutParams layoutParams4 = flWalk.getLayoutParams();
        layoutParams4.height = height;
        layoutParams4.width = width;
        flWalk.setLayoutParams(layoutParams4);

        ViewGroup.LayoutParams layoutParams5 = ivHelp.getLayoutParams();
        layoutParams5.height = height;
        layoutParams5.width = width;
        ivHelp.setLayoutParams(layoutParams5);

        ViewGroup.LayoutParams layoutParams6 = tvHelp.getLayoutParams();
        layoutParams6.height = height;
        // Half the banner width, so the text covers only the left half of the 1020px frame: 510px.
        layoutParams6.width = width / 2;
        tvHelp.setLayoutParams(layoutParams6);

        ViewGroup.LayoutParams layoutParams7 = ivWalk.getLayoutParams();
        layoutParams7.height = height;
        layoutParams7.width = width;
        ivWalk.setLayoutParams(layoutParams7);

        ViewGroup.LayoutParams layoutParams8 = tvWalk.getLayoutParams();
        layoutParams8.height = height;
        layoutParams8.width = width / 2;
        tvWalk.setLayoutParams(layoutParams8);

        ViewGroup.LayoutParams layoutParams9 = ivLife.getLayoutParams();
        layoutParams9.height = height;
        layoutParams9.width = width;
        ivLife.setLayoutParams(layoutParams9);

        ViewGroup.LayoutParams layoutParams10 = tvLife.getLayoutParams();
        layoutParams10.height = height;
        layoutParams10.width = width / 2;
        tvLife.setLayoutParams(layoutParams10);

        ViewGroup.LayoutParams layoutParams11 = ivHeart.getLayoutParams();
        layoutParams11.height = height;
        layoutParams11.width = width;
        ivHeart.setLayoutParams(layoutParams11);

        ViewGroup.LayoutParams layoutParams12 = tvHeart.getLayoutParams();
        layoutParams12.height = height;
        layoutParams12.width = width / 2;
        tvHeart.setLayoutParams(layoutParams12);

        // Integer math multiplies before dividing so little precision is lost: 1020 * 300 =
        // 306000, and 306000 / 1240 = 246 after truncation.
        int picHeight = width * 300 / 1240;
        ViewGroup.LayoutParams layoutParams13 = ivPic.getLayoutParams();
        layoutParams13.height = picHeight;
        layoutParams13.width = width;
        ivPic.setLayoutParams(layoutParams13);

        // Shown only after every layout parameter above is set.
        sv1.setVisibility(View.VISIBLE);

    }


    /**
     * The cached root view survives this call; only the field bindings are released, and
     * onCreateView rebinds them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The four banners each set et_id and a title before the login check. ll_assess, ll_class and
     * ll_search open their screens without a login check; ll_follow and ll_interact are
     * login-gated.
     */
    @OnClick({R.id.fl_heart, R.id.fl_help, R.id.fl_life, R.id.fl_walk, R.id.ll_assess, R.id.ll_class, R.id.ll_interact, R.id.ll_follow, R.id.ll_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_heart:
                // Each banner maps to a fixed et_id (heart 1, help 2, life 3, walk 4) that
                // ActivityToAssess receives together with a title string.
                et_id = 1;
                // When not logged in, the assessment screen is not opened at all; the user is sent
                // to login and must tap the banner again afterwards.
                if (LocalDate.ifLogin(mContext))
                    startActivity(new Intent(mContext, ActivityToAssess.class).putExtra("et_id", et_id).putExtra("title", "社会适应性"));
                else {
                    Mytoast.show(mContext, "请先登录");
                    startActivity(new Intent(mContext, ActivityLogin.class));
                }
                break;
            case R.id.fl_help:
                et_id = 2;
                if (LocalDate.ifLogin(mContext))
                    startActivity(new Intent(mContext, ActivityToAssess.class).putExtra("et_id", et_id).putExtra("title", "辅具评估"));
                else {
                    Mytoast.show(mContext, "请先登录");
                    startActivity(new Intent(mContext, ActivityLogin.class));
                }
                break;
            case R.id.fl_life:
                et_id = 3;
                if (LocalDate.ifLogin(mContext))
                    startActivity(new Intent(mContext, ActivityToAssess.class).putExtra("et_id", et_id).putExtra("title", "日常评估"));
                else {
                    Mytoast.show(mContext, "请先登录");
                    startActivity(new Intent(mContext, ActivityLogin.class));
                }
                break;
            case R.id.fl_walk:
                et_id = 4;
                if (LocalDate.ifLogin(mContext))
                    startActivity(new Intent(mContext, ActivityToAssess.class).putExtra("et_id", et_id).putExtra("title", "出行评估"));
                else {
                    Mytoast.show(mContext, "请先登录");
                    startActivity(new Intent(mContext, ActivityLogin.class));
                }
                break;
            case R.id.ll_assess:
                startActivity(new Intent(mContext, ActivityAssess.class));
                break;
            case R.id.ll_class:
                startActivity(new Intent(mContext, ActivityCls.class));
                break;
            case R.id.ll_follow:
                if (LocalDate.ifLogin(mContext))
                    startActivity(new Intent(mContext, ActivityFollow.class));
                else {
                    Mytoast.show(mContext, "请先登录");
                    startActivity(new Intent(mContext, ActivityLogin.class));
                }
                break;
            case R.id.ll_interact:
                if (LocalDate.ifLogin(mContext))
                    startActivity(new Intent(mContext, ActivityComment.class));
                else {
                    Mytoast.show(mContext, "请先登录");
                    startActivity(new Intent(mContext, ActivityLogin.class));
                }
                break;
            case R.id.ll_search:
                startActivity(new Intent(mContext, ActivitySearch.class));
                break;
        }
    }

    /**
     * Asks the exam API whether the current user has a result for the et_id assessment and opens
     * the result screen or the test screen depending on the reply.
     */
    void getResult(int et_id) {
        try {
            // Only a false result stops the method. If the status check itself throws, the
            // exception is printed and the request still goes out.
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "singleExamResult");
        map.put("et_id", "" + et_id);
        // Stays 0 when user info cannot be read, so the request then carries ac_id "0".
        int id = 0;
        try {
            Map userInfo = LocalDate.getUserInfo(mContext);
            id = MapUtil.getInt(userInfo, "ac_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("ac_id", "" + id);
        map.put("type", "1");
        // The dialog started here is stopped in onSuccess, onError and onComplete, so it closes
        // whichever way the request ends.
        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack("http://recovery.example/", "api/ExamApi.php", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> data) {
                    LoadDialog.stop();
                    Log.e("data1", data.toString());
                    // Flags -2 and -1 only show a toast, 1 means a stored result exists, 0 means
                    // no result yet; any other flag does nothing.
                    switch (data.getFlag()) {
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
                            break;
                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            break;
                        case 1:
                            Log.e("data2", data.toString());
                            try {
                                // A missing or non-map "map" entry throws inside this try, the
                                // exception is printed, and no screen opens.
                                Map<String, Object> resultMap = (Map<String, Object>) data.getData().get("map");
                                String score = MapUtil.getString(resultMap, "score");
                                // A null or empty score falls to the else branch, which opens the
                                // result screen with score "0" and no map or list.
                                if (score != null && score.length() > 0) {
                                    // et_id 1 passes the whole result map as JSON, et_id 2 passes
                                    // only the score, and any other et_id passes the "videoList"
                                    // entry as JSON with score "0".
                                    if (et_id == 1) {

                                        startActivity(new Intent(mContext, ActivityTestResult.class).putExtra("map", new Gson().toJson(resultMap))
                                                .putExtra("et_id", et_id));
                                    } else if (et_id == 2) {

                                        startActivity(new Intent(mContext, ActivityTestResult.class).putExtra("score", score)
                                                .putExtra("et_id", et_id));
                                    } else {
                                        List<Map<String, Object>> list = (List<Map<String, Object>>) data.getData().get("videoList");
                                        startActivity(new Intent(mContext, ActivityTestResult.class)
                                                .putExtra("list", new Gson().toJson(list))
                                                .putExtra("et_id", et_id)
                                                .putExtra("score", "0"));

                                    }
                                } else {
                                    startActivity(new Intent(mContext, ActivityTestResult.class).putExtra("score", "0").putExtra("et_id", et_id));
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 0:
                            // With no stored result the user is sent to take the single test for
                            // this et_id.
                            startActivity(new Intent(mContext, ActivitySingleTest.class).putExtra("et_id", et_id));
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

    /**
     * Fetches the home data from the news API and hands its "list" entry to setHomeInfo; the
     * network check and loading dialog behave as in getResult.
     */
    void getHome() {
        try {
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "home");
        // Stopped again in each of the three callbacks below.
        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack("http://recovery.example/", "api/newsApi.php", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> data) {
                    LoadDialog.stop();
                    Log.e("data1", data.toString());
                    // Only flag 1 updates the screen; -2, -1 and 0 show a toast and leave the
                    // current class row unchanged.
                    switch (data.getFlag()) {
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
                            break;
                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            break;
                        case 1:
                            Log.e("data2", data.toString());
                            try {
                                // A missing or malformed "list" throws inside this try, so
                                // setHomeInfo() is skipped and the class row stays empty.
                                List<Map<String, Object>> list = (List<Map<String, Object>>) data.getData().get("list");
                                setHomeInfo(list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 0:
                            Mytoast.show(mContext, "加载失败");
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

    /**
     * Clears the class row and, for each entry, adds a 10dp by 150dp spacer followed by an
     * inflated card, so n entries give 2n children with a spacer before each card. It then loads
     * the five fixed banner images.
     */
    void setHomeInfo(List<Map<String, Object>> list) {
        hsLl.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Inflated with a null parent, so the card's root layout attributes are not resolved
            // against hsLl and default LinearLayout params apply when it is added.
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_home_class, null);
            View v = new View(mContext);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 150));
            v.setLayoutParams(layoutParams1);
            TextView tv_name = inflate.findViewById(R.id.tv_name);
            ImageView iv_pic = inflate.findViewById(R.id.iv_pic);
            FrameLayout fl_bg = inflate.findViewById(R.id.fl_bg);
            // The spacer is added before the card, which puts the 10dp gap on the left of every
            // card, including the first.
            hsLl.addView(v);
            hsLl.addView(inflate);
            Map<String, Object> map = list.get(i);
            String title = MapUtil.getString(map, "v_title");
            String pic = MapUtil.getString(map, "v_photo");
            // Captured by the click listener below, so each card opens the detail screen for its
            // own entry.
            int v_id = MapUtil.getInt(map, "v_id");
            if (title != null && title.length() > 1)
                tv_name.setText(title);
            else
                tv_name.setText(title);
            // The photo field is appended to the server base URL; the placeholder is shown while
            // the image loads.
            Glide.with(mContext).load("http://recovery.example/" + pic).apply(new RequestOptions().placeholder(R.drawable.no_pic_cls)).into(iv_pic);
            // The click target is the card's background frame, not the whole inflated item.
            fl_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, ActivityClsDetail.class).putExtra("v_id", v_id));
                }
            });
        }
        // The fixed banner images load here, after the list. onCreateView() first runs this with an
        // empty list, so they appear even when the home request fails.
        Glide.with(mContext)
                .load(R.drawable.home_help)
                .apply(new RequestOptions().placeholder(R.drawable.no_pic))
                .into(ivHelp);
        Glide.with(mContext)
                .load(R.drawable.home_walk)
                .apply(new RequestOptions().placeholder(R.drawable.no_pic))
                .into(ivWalk);
        Glide.with(mContext)
                .load(R.drawable.home_life)
                .apply(new RequestOptions().placeholder(R.drawable.no_pic))
                .into(ivLife);
        Glide.with(mContext)
                .load(R.drawable.home_heart)
                .apply(new RequestOptions().placeholder(R.drawable.no_pic))
                .into(ivHeart);
        Glide.with(mContext)
                .load(R.drawable.banner)
                .apply(new RequestOptions().placeholder(R.drawable.no_pic))
                .into(ivPic);

    }
}
