/*
 * Shows a paged list of video entries fetched from the server for the stored account, with
 * pull-to-refresh, load-more and a tap that opens the detail screen for the row's v_id. Every load
 * goes through getList, which posts the page number and account id and then, in its callback,
 * either replaces list and installs a new ClsAdapter for page 1 or appends to list and notifies
 * the adapter for later pages. The page field is shared by the swipe listeners, onResume and the
 * request callbacks: load-more raises it before the request, and failures or empty results lower
 * it again. onCreate binds views and registers listeners, and onResume then sends the first
 * request.
 */
package com.eldaria.recoverycenter.my;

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
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.recoverycenter.App;
import com.eldaria.recoverycenter.R;
import com.eldaria.recoverycenter.clas.ActivityClsDetail;
import com.eldaria.recoverycenter.net.LocalDate;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的课程
 */
public class ActivityMyCls extends Activity {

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

    /**
     * Set to this activity; used for toasts, the loading dialog, row inflation and Glide.
     */
    Context mContext;
    ClsAdapter clsAdapter;
    /**
     * Null until a page-1 response with flag 0 or 1 arrives; ClsAdapter is only created after it
     * is set, since getCount reads it directly.
     */
    List<Map<String, Object>> list;
    /**
     * Page number sent to the server. A pull-to-refresh resets it to 1 and load-more increments
     * it once a list is shown; a failed or empty load-more takes it back. A result for page 1
     * replaces the list; a result for any later page is appended.
     */
    int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App)getApplication()).activities.add(this);
        mContext = this;
        setContentView(R.layout.activity_my_cls);
        // Binding must come before init and refresh, which use swipeTarget and swipeToLoad.
        ButterKnife.bind(this);
        init();
        refresh();
    }

    void init() {
        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转课程详情界面
                int v_id = MapUtil.getInt(list.get(position), "v_id");
                startActivity(new Intent(mContext, ActivityClsDetail.class).putExtra("v_id", v_id));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads again from the first page every time the activity comes to the foreground.
        page = 1;
        getList();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Only registers the two swipe listeners; no request is sent here.
     */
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
                // Before any list exists the page stays at 1, so an early load-more asks for page
                // 1 again and replaces rather than appends.
                if (list != null) page++;
                getList();
            }
        });
    }

    /**
     * Exceptions from these calls are printed and swallowed so the callbacks that call stop carry
     * on with their own work.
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


    void getList() {
        try {
            // With no network, no request is sent: the toast shows and the indicators stop. If the
            // check itself throws, the request still goes ahead.
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                stop();
                // Undoes the load-more increment: page 3 goes back to 2, so the next load-more
                // asks for 3 again. The failure paths below roll back the same way.
                if (page > 1) page--;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "videoHistoryList");
        map.put("page", page + "");
        // Captures the requested page, because page can change before the response arrives, by
        // another refresh, load-more or rollback; the callback chooses replace or append from p.
        final int p = page;
        // Stays 0 if reading the stored user info throws, and 0 is then sent as ac_id.
        int ac_id = 0;
        try {
            ac_id = MapUtil.getInt(LocalDate.getUserInfo(mContext), "ac_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("ac_id", ac_id + "");
        // The dialog is stopped through stop in onSuccess and onError, and again in onComplete.
        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack("http://rehab-center.example/",
                    "api/videoApi.php",
                    map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(HttpResult<Map<String, Object>> data) {
                            stop();
                            Log.e("data1", data.toString());
                            // Any flag other than -1, -2, 0 and 1 only ends the indicators, with
                            // no toast and no change to the list.
                            switch (data.getFlag()) {
                                default:
                                    break;
                                case -1:
                                    Mytoast.show(mContext, "网络错误-1");
                                    if (page > 1) page--;

                                    break;

                                case -2:
                                    Mytoast.show(mContext, "网络错误-2");
                                    if (page > 1) page--;
                                    break;
                                case 0:   // 暂无记录
                                    // An empty first page still installs an empty list and a new
                                    // adapter, so rows from an earlier load disappear.
                                    if (p == 1) {
                                        Mytoast.show(mContext, "未查询到相关记录");
                                        list = new ArrayList<>();
                                        clsAdapter = new ClsAdapter();
                                        swipeTarget.setAdapter(clsAdapter);
                                    } else if (p > 1) {
                                        Mytoast.show(mContext, "已经到底了");
                                        // With p above 1 the requested page was past the last one,
                                        // so the page number steps back to one that had rows.
                                        if (page > 1) page--;
                                    }

                                    break;

                                case 1:
                                    Log.e("data2", data.toString());
                                    // The rows are expected under the key "list" of the response
                                    // data; for page 1, list then refers to this same object, and
                                    // later pages are added into it.
                                    List<Map<String, Object>> pageList = (List<Map<String, Object>>) data.getData().get("list");
                                    if (p == 1) {
                                        list = new ArrayList<>();
                                        list = pageList;
                                        clsAdapter = new ClsAdapter();
                                        swipeTarget.setAdapter(clsAdapter);
                                    } else if (p > 1) {
                                        list.addAll(pageList);
                                        // Appending keeps the current adapter; only a page-1
                                        // result builds a new one.
                                        clsAdapter.notifyDataSetChanged();
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            stop();
                            // The rollback acts on the current page field, not on p, so it lowers
                            // whatever page is current when the failure arrives.
                            if (page > 1) page--;
                            Log.e("ERR", e.toString());
                            Mytoast.show(mContext, "出错啦");
                        }

                        @Override
                        public void onComplete() {
                            LoadDialog.stop();
                        }
                    });
        } catch (Exception e) {
            // Exceptions while building or sending the request are printed and otherwise ignored.
            e.printStackTrace();
        }
    }


    /**
     * Draws each map in the activity's list as a row with a bold title and an image loaded from
     * the server.
     */
    public class ClsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // A row is inflated once and its Holder kept in the view tag, so recycled rows skip
            // the view lookups.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_my_cls, viewGroup, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            holder.tvTitle.getPaint().setFakeBoldText(true);

            Map<String, Object> m = list.get(i);
            int v_id = MapUtil.getInt(m, "v_id");
            int h_id = MapUtil.getInt(m, "h_id");
            String v_title = MapUtil.getString(m, "v_title");
            String v_photo = MapUtil.getString(m, "v_photo");
            String v_file = MapUtil.getString(m, "v_file");

            holder.tvTitle.setText(v_title);
            // The photo path is appended to the same host the API uses; the placeholder shows
            // while the image loads.
            Glide.with(mContext).load("http://rehab-center.example/" + v_photo).apply(new RequestOptions().placeholder(R.drawable.no_pic_cls)).into(holder.ivPic);
            return view;
        }


        class Holder {
            @BindView(R.id.iv_pic)
            ImageView ivPic;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_state)
            TextView tvState;

            Holder(View v) {
                // Fills the three fields through the generated holder binding class for this row
                // view.
                ButterKnife.bind(this, v);
            }
        }
    }
}
