/*
 * Shows one paged list of discovery entries picked by the "type" extra, and opens ActivityLL with
 * a tapped entry. onCreate binds the views, and init() reads the type, sets the title and click
 * handlers and loads page 1. refresh() then wires pull-to-refresh, which goes back to page 1, and
 * load-more, which goes to the next page. Every load goes through getList(), which posts
 * searchHomeMore with type, page and ac_id. Its callback replaces the list on page 1 or appends to
 * it otherwise, and ends the loading indicators through stop().
 */
package com.eldaria.recoverycenter.discovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.recoverycenter.App;
import com.eldaria.recoverycenter.R;
import com.eldaria.recoverycenter.net.ActivityLL;
import com.eldaria.recoverycenter.net.LocalDate;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "More" of a discovery section, chosen by the "type" extra: 1 = the topic entries (ll_topic),
 * 2 = the other entries (ll_up). Paged like ActivityNew2: pull to refresh, load more.
 */
public class ActivityMore extends Activity {
    ImageView ivBack;
    TextView tvTitle;
    ListView swipeTarget;
    SwipeToLoadLayout swipeToLoad;
    /**
     * The page to request next. Refresh and onRestart reset it to 1, and load-more raises it.
     */
    int page = 1;
    /**
     * 0 when the extra is missing. Values other than 1 and 2 keep the title from the layout but
     * are still sent to the server.
     */
    int type = 0;

    Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).activities.add(this);
        mContext = this;
        setContentView(R.layout.activity_more);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        swipeTarget = findViewById(R.id.swipe_target);
        swipeToLoad = findViewById(R.id.swipeToLoad);
        init();
        refresh();
    }

    void init() {
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 1:
                tvTitle.setText("专题");
                break;
            case 2:
                tvTitle.setText("推荐");
                break;
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is passed whole as JSON. Its numbers are Gson doubles, so an id
                // of 12 is sent as 12.0.
                Map<String, Object> map = list.get(position);
                startActivity(new Intent(mContext, ActivityLL.class).putExtra("map", new Gson().toJson(map)));
            }
        });
        getList();
    }

    /** Back from a detail (where the follow may have changed): reload from page 1. */
    @Override
    protected void onRestart() {
        // Starting again from page 1 makes onSuccess replace the rows, so the entries shown before
        // the detail was opened are rebuilt rather than duplicated.
        super.onRestart();
        page = 1;
        getList();
    }

    void refresh() {
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes onSuccess replace the list instead of appending to it.
                page = 1;
                getList();
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Moves to the next page; onSuccess appends its rows and notifies the adapter.
                page++;
                getList();
            }
        });
    }

    /**
     * Ends the dialog and both swipe indicators at once, whichever gesture or call started the
     * request. The try block keeps a failure here from breaking the callback that called it.
     */
    void stop() {
        try {
            LoadDialog.stop();
            swipeToLoad.setRefreshing(false);
            swipeToLoad.setLoadingMore(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds list rows to item_discovery_up. It reads list on every call, so it must be notified
     * when list grows in place.
     */
    public class MoreAdapter extends BaseAdapter {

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
            // Reuses the recycled row view when one is given and inflates a new one only
            // otherwise.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_discovery_up, viewGroup, false);
            }
            ImageView ivPic = view.findViewById(R.id.iv_pic);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvTime = view.findViewById(R.id.tv_time);
            // Bold is applied on every bind, so new and recycled rows both get it.
            tvTitle.getPaint().setFakeBoldText(true);
            Map<String, Object> map = list.get(i);
            tvTitle.setText(MapUtil.getString(map, "n_title"));
            tvTime.setText(MapUtil.getString(map, "n_addtime"));
            String pic = MapUtil.getString(map, "n_photo");
            // Glide shows the placeholder until the image arrives and cancels any earlier load on
            // a recycled ImageView.
            Glide.with(mContext).load("http://recovery.example/" + pic)
                    .apply(new RequestOptions().placeholder(R.drawable.no_pic_article))
                    .into(ivPic);
            return view;
        }
    }

    /**
     * Rows of all loaded pages in order; null until the first successful reply.
     */
    List<Map<String, Object>> list;
    MoreAdapter moreAdapter;

    void getList() {
        try {
            // When offline, this warns the user, clears the indicators and skips the request.
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                stop();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All values go as strings, so type 1 and page 3 send type="1" and page="3".
        Map<String, String> param = new HashMap<>();
        param.put("cmd", "searchHomeMore");
        param.put("type", type + "");
        param.put("page", page + "");
        int ac_id = 0;
        try {
            // ac_id stays 0 when the stored user info is missing or unreadable, because getInt
            // returns 0 for a non-map or a missing key.
            ac_id = MapUtil.getInt(LocalDate.getUserInfo(mContext), "ac_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        param.put("ac_id", ac_id + "");
        // The dialog appears on every load, including pull-to-refresh and load-more. stop() or
        // onComplete closes it.
        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack("http://recovery.example/", "api/newsApi.php", param, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> data) {
                    stop();
                    Log.e("data1", data.toString());
                    switch (data.getFlag()) {
                        case 1:
                            Log.e("data2", data.toString());
                            // Gson turns the reply's JSON array into a List of maps under the
                            // Object type. A missing list is treated as an empty page.
                            List<Map<String, Object>> pageList = (List<Map<String, Object>>) data.getData().get("list");
                            if (pageList == null) {
                                pageList = new ArrayList<>();
                            }
                            // Page 1, or any reply while list is still null, replaces the rows and
                            // sets a fresh adapter. Otherwise the rows are appended: page 2 with
                            // 10 new rows after 10 existing ones gives 20.
                            if (page == 1 || list == null) {
                                list = new ArrayList<>(pageList);
                                moreAdapter = new MoreAdapter();
                                swipeTarget.setAdapter(moreAdapter);
                            } else {
                                list.addAll(pageList);
                                moreAdapter.notifyDataSetChanged();
                            }
                            break;
                        // flag 0 on page 1 empties the list and sets an empty adapter. On later
                        // pages it only shows a toast and the rows already shown stay.
                        case 0:
                            if (page == 1) {
                                Mytoast.show(mContext, "未查询到相关记录");
                                list = new ArrayList<>();
                                moreAdapter = new MoreAdapter();
                                swipeTarget.setAdapter(moreAdapter);
                            } else if (page > 1) {
                                Mytoast.show(mContext, "已经到底了");
                            }
                            break;
                        // flags -1 and -2 only show a toast. Any other flag does nothing beyond
                        // the stop() call above.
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
                    // An error clears the indicators and keeps the rows already shown.
                    stop();
                    Log.e("ERR", e.toString());
                    Mytoast.show(mContext, "出错啦");
                }

                @Override
                public void onComplete() {
                    // Only the dialog is closed here, because stop() in onSuccess has already
                    // ended the swipe indicators.
                    LoadDialog.stop();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
