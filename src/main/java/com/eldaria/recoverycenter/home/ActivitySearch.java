/*
 * Shows a searchable, paged list of news rows. Pressing the keyboard's search action, pulling down
 * or pulling up all lead to getList, which posts the title, the page number and the stored user's
 * ac_id, then applies the reply to the shared list. The fields list, page and discoveryAdapter are
 * shared between these callbacks and the adapter, which reads rows from list on each getView.
 * Tapping a row opens ActivityLL with that row serialized to JSON. onCreate must bind the views
 * before init and refresh attach listeners to them.
 */
package com.eldaria.recoverycenter.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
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

public class ActivitySearch extends Activity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.swipe_target)
    ListView swipeTarget;
    @BindView(R.id.xlistview_header_progressbar)
    ProgressBar xlistviewHeaderProgressbar;
    @BindView(R.id.swipe_refresh_header)
    SwipeRefreshHeaderLayout swipeRefreshHeader;
    @BindView(R.id.swipe_load_more_footer)
    SwipeLoadMoreFooterLayout swipeLoadMoreFooter;
    @BindView(R.id.swipeToLoad)
    SwipeToLoadLayout swipeToLoad;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;

    List<Map<String, Object>> list;
    Context mContext;
    /**
     * Decides how a reply is applied: page 1 replaces the rows and any higher page appends to
     * them. A new search and pull-to-refresh reset it to 1, and load-more raises it by one (a
     * failed or empty load-more takes it back).
     */
    int page = 1;
    int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).activities.add(this);
        mContext = this;
        setContentView(R.layout.activity_search);
        // Binding has to come before init and refresh, since both dereference the bound views.
        ButterKnife.bind(this);
        init();
        refresh();
    }

    void init() {
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers a query; returning false leaves the event
                // unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The trimmed text becomes the n_title sent with every later request,
                    // including refresh and load-more, until the next search replaces it.
                    n_title = etInput.getText().toString().trim();
                    page = 1;
                    getList();
                }
                return false;
            }
        });
        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes list directly, which holds because the adapter shows list one
                // row per entry and no header rows are added.
                Map<String, Object> map = list.get(position);
                int n_id = MapUtil.getInt(map, "n_id");

                startActivity(new Intent(mContext, ActivityLL.class)
                        .putExtra("map",new Gson().toJson(map))
                );
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    void refresh() {
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // While list is still null no page has loaded yet, so page is left as it is and
                // the same page is requested again.
                if (list != null) page++;
                getList();
            }
        });
    }

    /**
     * Clears the loading dialog and both swipe indicators after any outcome; exceptions are
     * printed rather than thrown, so a failure here does not abort the callback that called it.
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
     * Query text sent as n_title; it stays null until the first search action sets it.
     */
    String n_title;

    void getList() {
        try {
            // With no network, a toast is shown, the swipe indicators stop and a load-more's page
            // is put back. The method returns before the dialog starts.
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                stop();
                if (page > 1) page--;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "searchHomeByNews");
        map.put("n_title", n_title);
        // Page is sent as a string and ac_id is read from the locally stored user info; for
        // example, the third load-more after a search sends page "4".
        map.put("page", "" + page);
        map.put("ac_id", "" + MapUtil.getInt(LocalDate.getUserInfo(mContext), "ac_id"));

        // The dialog starts only once a request is really going out; stop() ends it in onSuccess
        // and onError, and onComplete ends it as well.
        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack("http://api.example/", "api/newsApi.php", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> mapHttpResult) {
                    stop();
                    Log.e("data1", mapHttpResult.toString());
                    // The flag picks the branch: -2 and -1 are errors that undo a load-more's page
                    // step, 0 means no rows, and 1 carries rows under data.list. Any other flag
                    // changes nothing beyond stopping the indicators.
                    switch (mapHttpResult.getFlag()) {
                        case -2:
                            Mytoast.show(mContext, "网络错误" + mapHttpResult.getFlag());
                            if (page > 1) page--;
                            break;
                        case -1:
                            Mytoast.show(mContext, "网络错误" + mapHttpResult.getFlag());
                            if (page > 1) page--;
                            break;
                        case 0:
                            // With no rows on page 1, list is emptied and a fresh adapter shows
                            // it. On a later page it means the end was reached, so page drops back
                            // and the next load-more asks for the same page again.
                            if (page == 1) {
                                Mytoast.show(mContext, "未查询到相关记录");
                                list = new ArrayList<>();
                                discoveryAdapter = new DiscoveryAdapter();
                                swipeTarget.setAdapter(discoveryAdapter);
                            } else if (page > 1) {
                                Mytoast.show(mContext, "已经到底了");
                                page--;
                            }
                            break;
                        case 1:
                            Log.e("data2", mapHttpResult.toString());
                            List<Map<String, Object>> pageList = (List<Map<String, Object>>) mapHttpResult.getData().get("list");
                            // Page 1 replaces list with the reply's list and attaches a new
                            // adapter; a later page appends to the existing list in place and only
                            // notifies the adapter.
                            if (page == 1) {
                                list = new ArrayList<>();
                                list = pageList;
                                discoveryAdapter = new DiscoveryAdapter();
                                swipeTarget.setAdapter(discoveryAdapter);
                            } else if (page > 1) {
                                list.addAll(pageList);
                                discoveryAdapter.notifyDataSetChanged();
                            }
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Any failure of the request also puts back a load-more's page step, so
                    // pulling up again retries the same page.
                    stop();
                    if (page > 1) page--;
                    Log.e("ERR", e.toString());
                    Mytoast.show(mContext, "出错啦");
                }

                @Override
                public void onComplete() {
                    // Stops the dialog again at completion, without touching the swipe indicators.
                    LoadDialog.stop();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    DiscoveryAdapter discoveryAdapter;

    /**
     * Renders list one row per entry, so it must only be attached after list is assigned, because
     * getCount reads list.size() directly. Rows reuse convertView and keep their looked-up views
     * in a Holder stored as the view's tag.
     */
    public class DiscoveryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // A new row is inflated and its Holder bound only when no recycled view is offered; a
            // recycled view already carries its Holder in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discovery_up, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (DiscoveryAdapter.Holder) convertView.getTag();
            }
            Map<String, Object> map = list.get(position);
            int n_id = MapUtil.getInt(map, "n_id");
            String n_title = MapUtil.getString(map, "n_title");
            String n_addtime = MapUtil.getString(map, "n_addtime");
            String n_photo = MapUtil.getString(map, "n_photo");

            holder.tvTitle.setText(n_title);
            holder.tvTime.setText(n_addtime);

            // The n_photo path is appended to the server base address. The placeholder shows while
            // loading and replaces any earlier picture on a recycled row.
            Glide.with(mContext)
                    .load("http://api.example/" + n_photo)
                    .apply(new RequestOptions().placeholder(R.drawable.no_pic_article))
                    .into(holder.ivPic);
            return convertView;
        }

        /**
         * Holds the four views of one row, looked up once by the binding when the row is inflated.
         */
        class Holder {
            @BindView(R.id.iv_pic)
            ImageView ivPic;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_time)
            TextView tvTime;
            @BindView(R.id.ll_time)
            LinearLayout llTime;

            Holder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
