/*
 * Shows one video course after confirming a login. It sizes the banner area and posts a
 * videoDetail request for the v_id from the launching intent. On success it fills the title, cover
 * image and view count, loads a description page into the WebView and arms the play button.
 * Control runs through onCreate, init, setBanner and getDetail, then asynchronously through
 * setInfo and setWeb from the request callback. ButterKnife injects the views and routes back and
 * play clicks to onViewClicked.
 */
package com.eldaria.recoverycenter.clas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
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

public class ActivityClsDetail extends Activity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_head)
    TextView tvTitleHead;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.ll_play)
    LinearLayout llPlay;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_person)
    TextView tvPerson;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.fl_bg)
    FrameLayout flBg;
    Context mContext;
    /**
     * Video id from the intent extra, 0 when absent; it is sent to the server as a string.
     */
    int v_id;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cls_detail);
        App app = (App) getApplication();
        app.activities.add(this);
        mContext = this;
        ButterKnife.bind(this);
        init();

    }
    void init(){
        // Without a login the screen closes and opens the login screen; the return skips every
        // request.
        if(!LocalDate.ifLogin(mContext)){
            finish();
            Mytoast.show(mContext,"请先登录");
            startActivity(new Intent(mContext, ActivityLogin.class));
            return;
        }
        v_id=getIntent().getIntExtra("v_id",0);
        setBanner();
        getDetail();
    }
    @OnClick({R.id.iv_back, R.id.ll_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_play:
                break;
        }
    }
    void setBanner(){
        int width = MyWindowUtil.getWidth(mContext);
        // Keeps a 3:2 banner, and the integer math multiplies first: a width of 1080 gives 2160 /
        // 3 = 720, and 1081 gives 2162 / 3 = 720.
        int height = width * 2 / 3;
        ViewGroup.LayoutParams layoutParams = ivPic.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        ivPic.setLayoutParams(layoutParams);
        // The background frame gets the same size, so it lines up with the image.
        layoutParams = flBg.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        flBg.setLayoutParams(layoutParams);
    }
    void getDetail(){
        // An exception from the connectivity check is only printed and the request still goes out;
        // only a reported lack of network stops it.
        try {
            if(!NetWorkStatus.isNetworkAvailable(mContext)){
                Mytoast.show(mContext,"网络未连接,请检查网络");
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        Map<String,String> map = new HashMap<>();
        map.put("cmd","videoDetail");
        map.put("v_id",v_id+"");
        int ac_id = 0;
        // Falls back to 0 when the stored user info cannot supply an ac_id.
        try{
            ac_id = MapUtil.getInt(LocalDate.getUserInfo(mContext),"ac_id");
        }catch (Exception e){
            e.printStackTrace();
        }

        map.put("ac_id",ac_id+"");

        // The loading dialog is stopped in onSuccess, onError and onComplete, so every outcome of
        // the post closes it.
        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack("http://rehab-center.example/","api/videoApi.php", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> data) {
                    LoadDialog.stop();
                    Log.e("data1",data.toString());
                    // Flag 1 carries the detail under data.map; 0, -1 and -2 only show a toast,
                    // and any other flag shows nothing.
                    switch (data.getFlag()){
                        case 1:
                            Log.e("data2",data.toString());
                            try {
                                // A missing or wrongly typed map lands in the catch below and
                                // leaves the views unfilled.
                                Map<String,Object> map1 = (Map<String, Object>) data.getData().get("map");
                                setInfo(map1);
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case 0:
                            Mytoast.show(mContext,"加载失败");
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
                    LoadDialog.stop();
                    Log.e("ERR",e.toString());
                    Mytoast.show(mContext,"出错啦");
                }

                @Override
                public void onComplete() {
                    LoadDialog.stop();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    void setInfo(Map<String, Object> map){
        // This v_id comes from the response and shadows the field; it builds the description page
        // URL below.
        int v_id = MapUtil.getInt(map,"v_id");
        final String v_title = MapUtil.getString(map, "v_title");
        String keyWord = MapUtil.getString(map,"v_keywords");
        final String v_photo = MapUtil.getString(map, "v_photo");
        final String v_file = MapUtil.getString(map, "v_file");
        int v_join = MapUtil.getInt(map,"v_join");
        int v_look= MapUtil.getInt(map,"v_look");
        String times = MapUtil.getString(map,"v_times");

        tvTitle.setText(v_title);
        tvTitleHead.setText(v_title);

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.no_pic_cls);
        // The cover path is relative and gets the server root in front; the placeholder shows
        // while the image loads.
        Glide.with(mContext)
                .load("http://rehab-center.example/" + v_photo)
                .apply(requestOptions)
                .into(ivPic);
        tvPerson.setText(""+v_look);
        tvTime.setText(times+")");
        setWeb("http://rehab-center.example/api/videoDetailWeb.php?v_id="+v_id);
        // Replaces the listener the view binding set. Before the detail arrives, a play tap goes
        // to onViewClicked; afterwards it opens ActivityPlay with the file, cover and title.
        llPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext,ActivityPlay.class).putExtra("file",v_file).putExtra("logo",v_photo).putExtra("title",v_title));
            }
        });
    }

    void setWeb(String url){
        // Settings apply in order, so the later setUseWideViewPort(true) is the one in effect.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setBuiltInZoomControls(false); //是否显示缩放按钮
        webView.getSettings().setSupportZoom(false); // 设置是否支持缩放
        webView.getSettings().setDisplayZoomControls(false); //是否显示原生的缩放控件
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);

        // Together with LOAD_NO_CACHE, dropping session cookies, cache and history makes each load
        // fetch the page from the server with no back stack.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        webView.clearCache(true);
        webView.clearHistory();

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //计算wrap_content的宽、高
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);// 测量宽度和view宽度不限制
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);// 测量高度
                webView.measure(w, h);
            }
        });
        webView.loadUrl(url);
    }


}
