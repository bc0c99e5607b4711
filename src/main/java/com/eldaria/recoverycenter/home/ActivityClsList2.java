/*
 * Shows a paged list of videos of one type and opens a detail screen for a tapped row. onCreate
 * binds the views. init then reads the intent extras, sets the title and requests page 1, and
 * refresh wires pull-to-refresh and load-more to the same getList request. getList posts page,
 * type and a fixed command. A page-1 reply replaces list and attaches a new adapter, while a later
 * page's reply appends to list and notifies the adapter. The shared page counter and list field
 * tie these paths together, and failures step page back so the next load-more asks for the same
 * page again.
 */
package com.eldaria.recoverycenter.home;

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

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录列表
 */

public class ActivityClsList2 extends Activity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.xlistview_header_progressbar)
    ProgressBar xlistviewHeaderProgressbar;
    @BindView(R.id.swipe_refresh_header)
    SwipeRefreshHeaderLayout swipeRefreshHeader;
    @BindView(R.id.swipe_target)
    ListView swipeTarget;
    @BindView(R.id.swipe_load_more_footer)
    SwipeLoadMoreFooterLayout swipeLoadMoreFooter;
    @BindView(R.id.swipeToLoad)
    SwipeToLoadLayout swipeToLoad;

    /**
     * Read from the intent in init and used only to pick the screen title.
     */
    int et_id;
    Context mContext;
    /**
     * Rows of the current result, set by a page-1 reply with flag 0 or 1. The adapter reads this
     * field directly, so it must be set before an adapter is attached.
     */
    List<Map<String, Object>> list;
    ClsListAdapter clsListAdapter;
    /**
     * Sent as the type parameter of every request. It is 0 when the intent carries no type extra.
     */
    int type;
    /**
     * Starts at 1. Pull-to-refresh resets it to 1, load-more adds 1 (a failed or empty load-more
     * takes it back), and it is sent as text.
     */
    int page = 1;//页数

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).activities.add(this);
        mContext = this;
        setContentView(R.layout.activity_cls_list);//设置布局文件
        // Binding must follow setContentView, because the views are looked up in the content just
        // set. It must also come before init, which uses tvTitle and swipeTarget.
        ButterKnife.bind(this);
        // init starts the first request, and refresh only attaches the swipe listeners without
        // loading anything itself.
        init();
        refresh();
    }

    void init(){
        // Both extras default to 0 when absent.
        type = getIntent().getIntExtra("type",0);
        et_id = getIntent().getIntExtra("et_id",0);
        getList();
        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly, so the tapped row's v_id is passed on as the
                // detail screen's v_id extra.
                int v_id = MapUtil.getInt(list.get(position),"v_id");
                startActivity(new Intent(mContext, ActivityClsDetail.class).putExtra("v_id",v_id));
            }
        });
        // et_id values 3 and 4 share a title, and any other value leaves the title as the layout
        // sets it.
        switch (et_id){
            case 1:
                tvTitle.setText("相关视频");
                break;
            case 2:
                tvTitle.setText("轮椅教程");
                break;
            case 3:
                tvTitle.setText("教学影片");
                break;
            case 4:
                tvTitle.setText("教学影片");
                break;

        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    void refresh() {
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from the first page, so its reply replaces list instead of
                // appending to it.
                page = 1;
                getList();
            }
        });

        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page moves forward before the reply arrives, once a first page is shown; a
                // failed or empty reply puts it back.
                if (list != null) page += 1;
                getList();
            }
        });
    }

    void stop() {
        // Closes the loading dialog and ends both swipe animations. It is called on the offline
        // path, on error and on success, and any exception it raises is printed and swallowed.
        try {
            LoadDialog.stop();
            swipeToLoad.setRefreshing(false);
            swipeToLoad.setLoadingMore(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获列表详情
     */
    void getList() {
        try {
            // With no network the request is skipped, the spinners stop and a load-more's page is
            // put back. For example, page 3 returns to 2, so the next load-more asks for 3 again.
            // An exception from the check is printed, and the request then goes ahead.
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                stop();
                if (page > 1) page--;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map map = new HashMap();
        // Every parameter is sent as a string, so page 2 and type 5 become "2" and "5".
        map.put("page", page + "");
        map.put("type", type + "");
        map.put("cmd", "classByType");
        // The dialog opens before posting. onComplete closes it, and onError and onSuccess close
        // it through stop.
        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack(
                    "http://rehab-center.example/", //Api地址
                    "api/videoApi.php", map, //提交的KEY-VALUES
                    new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                        @Override
                        public void onComplete() {
                            LoadDialog.stop();
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // page is above 1 only after a load-more, so a failed first page or
                            // refresh keeps page at 1.
                            stop();
                            if (page > 1) page--;
                            Log.e("ERR", e.toString());
                            Mytoast.show(mContext, "出错啦");
                        }

                        @Override
                        public void onSuccess(HttpResult<Map<String, Object>> data) {
                            stop();
                            Log.e("data1", data.toString());
                            // -2 and -1 toast and put a load-more's page back, 0 means no rows, 1
                            // carries rows under "list", and any other flag is ignored.
                            switch (data.getFlag()) {
                                case -2:
                                    Mytoast.show(mContext, "网络错误-2");
                                    if (page > 1) page--;
                                    break;
                                case -1:
                                    Mytoast.show(mContext, "网络错误-1");
                                    if (page > 1) page--;
                                    break;
                                case 0:
                                    // An empty first page installs an empty list and a fresh
                                    // adapter, so the list shows no rows. An empty later page
                                    // means the end has been passed, and page steps back so each
                                    // further load-more asks for that page again.
                                    if (page == 1) {
                                        Mytoast.show(mContext, "未查询到相关记录");
                                        list = new ArrayList<>();
                                        clsListAdapter = new ClsListAdapter();
                                        swipeTarget.setAdapter(clsListAdapter);
                                    } else  if (page > 1) {
                                        Mytoast.show(mContext, "已经到底了");
                                        page--;
                                    }
                                    break;
                                case 1:
                                    Log.e("data2", data.toString());
                                    // Rows arrive under "list" in the data map. For page 1 that
                                    // list object itself becomes list, while later pages append
                                    // its rows and make the existing adapter redraw.
                                    List pageList = (List) data.getData().get("list");
                                    if (page == 1) {///返回正常数据
                                        list = new ArrayList<>();
                                        list = pageList;
                                        clsListAdapter = new ClsListAdapter();
                                        swipeTarget.setAdapter(clsListAdapter);
                                    } else if(page > 1){
                                        list.addAll(pageList);
                                        clsListAdapter.notifyDataSetChanged();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the activity's list field directly and keeps no rows of its own. Any change to list
     * must therefore be followed by notifyDataSetChanged or by a new adapter.
     */
    public class ClsListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // list must be non-null whenever this adapter is attached.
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
            // A recycled row keeps its Holder as its tag, so views are looked up only when a row
            // is first inflated.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_cls_list, viewGroup, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            Map<String, Object> map = list.get(i);
            String title = MapUtil.getString(map, "v_title");
            String keywords = MapUtil.getString(map, "v_keywords");
            String addTime = MapUtil.getString(map, "v_addtime");
            String photo = MapUtil.getString(map, "v_photo");
            String file = MapUtil.getString(map, "v_file");
            String times = MapUtil.getString(map, "v_times");
            int join = MapUtil.getInt(map, "v_join");
            int look = MapUtil.getInt(map, "v_look");
            int id = MapUtil.getInt(map, "v_id");
            holder.tvTitle.setText(title);
            // tvTotalPeople shows v_look and tvNowPeople shows v_join, each as a decimal string.
            holder.tvTotalPeople.setText(look+"");
            holder.tvNowPeople.setText(join+"");
            holder.tvTime.setText(times);
            // v_photo is appended to the server base address. Glide shows the placeholder until
            // the picture loads, and a recycled ImageView drops its earlier request when the new
            // load starts.
            Glide.with(mContext).load("http://rehab-center.example/"+photo).apply(new RequestOptions().placeholder(R.drawable.no_pic_cls)).into(holder.ivPic);
            return view;
        }

        /**
         * Holds one row's views, which ButterKnife fills from the row view in the constructor.
         */
        class Holder {
            @BindView(R.id.iv_pic)
            ImageView ivPic;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_total_people)
            TextView tvTotalPeople;
            @BindView(R.id.tv_now_people)
            TextView tvNowPeople;
            @BindView(R.id.tv_time)
            TextView tvTime;

            Holder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
