/*
 * Shows one news article and lets a logged-in member follow or unfollow it. onCreate finds the
 * views, and init parses the news row from the intent, fills in title and time, shows the follow
 * state and loads the article page for n_id into the WebView. The n_id and isFocus fields read
 * from the row are shared by init, setFollow and focus. focus posts newsFocus and, on flag 1,
 * takes the new isFocus from the reply and writes it back to the field, the row and the label.
 */
package com.eldaria.recoverycenter.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.recoverycenter.App;
import com.eldaria.recoverycenter.R;
import com.eldaria.recoverycenter.login.ActivityLogin;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * News detail. The news row comes as JSON in the "map" extra (n_id, n_title, n_addtime, isFocus
 * ...); without it the screen closes. The article itself is the page newsDetailWeb.php in a
 * WebView; tv_follow toggles the member's follow of the news.
 */
public class ActivityLL extends Activity {

    ImageView ivBack;
    TextView tvFollow;
    TextView tvTitle;
    TextView tvTime;
    WebView webView;

    Context mContext;
    /**
     * The news row parsed from the intent; it is non-null whenever init returns without finishing.
     */
    Map<String, Object> map;
    int n_id;
    /**
     * 1 means the member follows the news; any other value shows the unfollowed label.
     */
    int isFocus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).activities.add(this);
        mContext = this;
        setContentView(R.layout.activity_ll);
        ivBack = findViewById(R.id.iv_back);
        tvFollow = findViewById(R.id.tv_follow);
        tvTitle = findViewById(R.id.tv_title);
        tvTime = findViewById(R.id.tv_time);
        webView = findViewById(R.id.webView);
        init();
    }

    void init() {
        String json = getIntent().getStringExtra("map");
        try {
            if (json != null) {
                // Malformed JSON throws, is printed and leaves map null, so it ends in the finish
                // below just like a missing extra.
                map = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Opened without a news row (e.g. a discovery tile before its data arrived): nothing to show.
        if (map == null) {
            finish();
            return;
        }
        n_id = MapUtil.getInt(map, "n_id");
        isFocus = MapUtil.getInt(map, "isFocus");
        String title = MapUtil.getString(map, "n_title");
        String time = MapUtil.getString(map, "n_addtime");
        tvTitle.setText(title == null ? "" : title);
        tvTime.setText(time == null ? "" : time);
        // The label starts from the row's saved isFocus before any network call.
        setFollow();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A guest is sent to the login screen and no request is made; focus only runs when
                // the saved member has a non-empty ac_id.
                if (!LocalDate.ifLogin(mContext)) {
                    Mytoast.show(mContext, "请先登录");
                    startActivity(new Intent(mContext, ActivityLogin.class));
                    return;
                }
                focus();
            }
        });
        // The article body comes from this page, not from the row; only n_id links the two.
        setWeb("http://recovery.example/api/newsDetailWeb.php?n_id=" + n_id);
    }

    void setFollow() {
        tvFollow.setText(isFocus == 1 ? "已关注" : "关注");
    }

    void focus() {
        try {
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> param = new HashMap<>();
        param.put("cmd", "newsFocus");
        param.put("n_id", n_id + "");
        // Stays 0 if reading the saved member throws, and that 0 is what the request then carries.
        int ac_id = 0;
        try {
            ac_id = MapUtil.getInt(LocalDate.getUserInfo(mContext), "ac_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        param.put("ac_id", ac_id + "");

        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack("http://recovery.example/", "api/newsApi.php", param, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> data) {
                    LoadDialog.stop();
                    Log.e("data1", data.toString());
                    // Flag 0 shows the failure toast and -1 and -2 show network-error toasts; any
                    // other flag shows nothing.
                    switch (data.getFlag()) {
                        case 1:
                            Log.e("data2", data.toString());
                            // A reply without that map, or with an unexpected shape, is printed
                            // and leaves the label as it was.
                            try {
                                // The reply's data holds the updated row under "map", so the
                                // server's isFocus decides the new state, not a local toggle: 1
                                // gives the followed label and toast, anything else the unfollowed
                                // ones.
                                Map<String, Object> map1 = (Map<String, Object>) data.getData().get("map");
                                isFocus = MapUtil.getInt(map1, "isFocus");
                                // Keep the row in step, in case it is handed on again.
                                map.put("isFocus", isFocus + "");
                                setFollow();
                                Mytoast.show(mContext, isFocus == 1 ? "关注成功" : "已取消关注");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 0:
                            Mytoast.show(mContext, "操作失败");
                            break;
                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            break;
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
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

    void setWeb(String url) {
        // Bypassing the cache here, and clearing cache, history and session cookies below, makes
        // each open fetch the page fresh.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Wide viewport plus overview mode scales the page to the screen width, and with zoom
        // turned off the user cannot change that.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);

        // CookieSyncManager needs createInstance before getInstance is called.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        webView.clearCache(true);
        webView.clearHistory();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Measures with no size limit once the page has loaded, so the WebView's measured
                // size follows the finished content.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                webView.measure(w, h);
            }
        });
        webView.loadUrl(url);
    }
}
