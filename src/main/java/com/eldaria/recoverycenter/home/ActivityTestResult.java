/*
 * Shows an assessment result built only from the intent extras: a score row, up to three text
 * fields from the result map and a list of recommended videos. init() parses the JSON extras with
 * Gson and takes the score from the map when no score extra came. It then hides the web view and
 * calls setScore(), setText() and setVideo(), each of which hides its own section when it has
 * nothing to show. The buttons close the screen, restart the same assessment, or open lists for
 * the same et_id.
 */
package com.eldaria.recoverycenter.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.views.NoScrollListView;
import com.eldaria.recoverycenter.App;
import com.eldaria.recoverycenter.R;
import com.eldaria.recoverycenter.clas.ActivityClsDetail;

import java.util.List;
import java.util.Map;

/**
 * Result of an assessment. The callers send et_id and, depending on it, "map" (JSON of the result
 * map, et_id 1), "score" (et_id 2 and the no-score fallback) or "list" (JSON of the recommended
 * videos, the other ids, with score "0"). Parts without data are hidden.
 */
public class ActivityTestResult extends Activity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_explain)
    TextView tvExplain;
    @BindView(R.id.tv_back_excel)
    TextView tvBackExcel;
    @BindView(R.id.tv_restart)
    TextView tvRestart;
    @BindView(R.id.ll_hospital)
    LinearLayout llHospital;
    @BindView(R.id.ll_knowledge)
    LinearLayout llKnowledge;
    @BindView(R.id.ll_bg)
    LinearLayout llBg;
    @BindView(R.id.ll_text)
    LinearLayout llText;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.ll_score)
    LinearLayout llScore;
    @BindView(R.id.tv_explain_title)
    TextView tvExplainTitle;
    @BindView(R.id.lv_video)
    NoScrollListView lvVideo;
    @BindView(R.id.ll_video)
    LinearLayout llVideo;

    Context mContext;
    int et_id;
    String score;
    Map<String, Object> resultMap;
    List<Map<String, Object>> list;
    VideoAdapter videoAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).activities.add(this);
        mContext = this;
        setContentView(R.layout.activity_test_result);
        // Binding must follow setContentView, because ButterKnife looks up the @BindView ids in
        // the inflated layout.
        ButterKnife.bind(this);
        init();
    }

    void init() {
        // Defaults to 0 when missing. It is only passed on to the screens opened from the buttons.
        et_id = getIntent().getIntExtra("et_id", 0);
        score = getIntent().getStringExtra("score");
        String mapJson = getIntent().getStringExtra("map");
        String listJson = getIntent().getStringExtra("list");
        // Malformed JSON is only printed. Whatever was not parsed stays null, and its section is
        // hidden.
        try {
            if (mapJson != null) {
                resultMap = new Gson().fromJson(mapJson, new TypeToken<Map<String, Object>>() {
                }.getType());
            }
            if (listJson != null) {
                list = new Gson().fromJson(listJson, new TypeToken<List<Map<String, Object>>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // et_id 1 sends the score inside the result map.
        if (resultMap != null && isEmpty(score)) {
            score = MapUtil.getString(resultMap, "score");
        }
        // Nothing loads the web view in this screen, so it is always hidden.
        webView.setVisibility(View.GONE);
        setScore();
        setText();
        setVideo();
    }

    /**
     * Also treats the text "null" as empty, so a score extra of "null" hides the score row.
     */
    static boolean isEmpty(String s) {
        return s == null || s.length() < 1 || "null".equals(s);
    }

    /**
     * The video list comes with a placeholder score "0" from every caller, so with a list the
     * score row stays hidden.
     */
    void setScore() {
        if (isEmpty(score)) {
            llScore.setVisibility(View.GONE);
            return;
        }
        tvScore.setText(score);
        // For example, score "85" with no list shows the row, while the same score with two videos
        // hides it.
        llScore.setVisibility(list != null && list.size() > 0 ? View.GONE : View.VISIBLE);
    }

    void setText() {
        boolean has = false;
        // |= always evaluates its right side, so all three TextViews get their visibility set.
        // With || the later ones would be skipped once one had text. The block shows if any one of
        // them has text.
        has |= setText(tvResult, "result");
        has |= setText(tvExplainTitle, "explain_title");
        has |= setText(tvExplain, "explain");
        llText.setVisibility(has ? View.VISIBLE : View.GONE);
    }

    /** Shows the map's value for key in tv, or hides tv when the map has none. */
    boolean setText(TextView tv, String key) {
        // A map value such as 3.0 is shown as "3" through MapUtil.getString.
        String text = resultMap == null ? null : MapUtil.getString(resultMap, key);
        if (isEmpty(text)) {
            tv.setVisibility(View.GONE);
            return false;
        }
        tv.setText(text);
        tv.setVisibility(View.VISIBLE);
        return true;
    }

    void setVideo() {
        // A missing or empty list hides the whole video section.
        if (list == null || list.size() < 1) {
            llVideo.setVisibility(View.GONE);
            return;
        }
        llVideo.setVisibility(View.VISIBLE);
        videoAdapter = new VideoAdapter();
        lvVideo.setAdapter(videoAdapter);
        lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // v_id arrives as a Gson double such as 7.0, and getInt turns it into the int 7
                // that the detail screen receives.
                int v_id = MapUtil.getInt(list.get(position), "v_id");
                startActivity(new Intent(mContext, ActivityClsDetail.class).putExtra("v_id", v_id));
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_back_excel, R.id.tv_restart, R.id.ll_hospital, R.id.ll_knowledge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_back_excel:
                finish();
                break;
            case R.id.tv_restart:
                // Finishing this screen on restart means Back from the new assessment does not
                // return to the old result.
                startActivity(new Intent(mContext, ActivitySingleTest.class).putExtra("et_id", et_id));
                finish();
                break;
            case R.id.ll_hospital:
                // Both entries open ActivityNew2 with a fixed type and the current et_id, and keep
                // this screen on the stack.
                startActivity(new Intent(mContext, ActivityNew2.class).putExtra("type", 5).putExtra("et_id", et_id));
                break;
            case R.id.ll_knowledge:
                startActivity(new Intent(mContext, ActivityNew2.class).putExtra("type", 3).putExtra("et_id", et_id));
                break;
        }
    }

    /**
     * Binds each recommended video's title and cover into item_test_result_video rows and reuses
     * recycled views. It reads the list field directly.
     */
    public class VideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_test_result_video, viewGroup, false);
            }
            ImageView ivPic = view.findViewById(R.id.iv_pic);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            Map<String, Object> map = list.get(i);
            String title = MapUtil.getString(map, "v_title");
            String photo = MapUtil.getString(map, "v_photo");
            tvTitle.setText(title);
            // The placeholder shows until the cover loads, and Glide cancels any earlier load on a
            // recycled ImageView.
            Glide.with(mContext).load("http://recovery.example/" + photo).apply(new RequestOptions().placeholder(R.drawable.no_pic_cls)).into(ivPic);
            return view;
        }
    }
}
