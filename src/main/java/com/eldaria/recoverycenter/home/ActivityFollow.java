/*
 * Shows a paged list of followed items for the stored account and opens a detail screen when a row
 * is tapped. getList sends the current page number and the account id. Its callback either
 * replaces list and installs a new FollowAdapter for page 1, or appends to list for later pages;
 * FollowAdapter reads list directly for every row. Pull-to-refresh and onResume reset page to 1
 * and load-more advances it. Every failed or empty request beyond page 1 steps page back, so the
 * next load-more asks for the same page again.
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
import com.eldaria.pattonutil1_0.views.CircleImageView;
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
 * 我的关注
 */

public class ActivityFollow extends Activity {
    Context mContext;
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
     * One-based number of the page last requested. getList reads it when building the request, and
     * its callbacks roll it back on failure.
     */
    int page=1;

    /**
     * Rows shown by FollowAdapter and read by the item click handler. It stays null until a
     * response with flag 0 or 1 arrives for page 1.
     */
    List<Map<String,Object>> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).activities.add(this);
        mContext = this;
        setContentView(R.layout.activity_follow);
        ButterKnife.bind(this);
        init();
        // refresh only registers the swipe listeners. The first fetch comes from onResume, which
        // runs right after onCreate when the user is logged in.
        refresh();

    }

    void init(){

        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes list directly, and the whole row map is passed on as
                // a JSON string under the "map" extra.
                Map<String,Object> map=list.get(position);
                int n_id=MapUtil.getInt(map,"n_id");
                startActivity(new Intent(mContext, ActivityLL.class).putExtra("map",new Gson().toJson(map)));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground reloads from page 1 and discards later pages. When the
        // user is not logged in, nothing is fetched and the list keeps its rows.
        if(LocalDate.ifLogin(mContext)){
            page=1;
            getList();
        }
    }
    void refresh(){
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                getList();
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page only advances once a list exists; before the first load, a load-more
                // gesture requests page 1 again.
                if (list != null) page++;
                getList();
            }
        });
    }
    FollowAdapter followAdapter;

    /**
     * Hides the loading dialog and both swipe indicators in one place, so every callback path can
     * end the busy state the same way.
     */
    void stop(){
        try {
            LoadDialog.stop();
            swipeToLoad.setRefreshing(false);
            swipeToLoad.setLoadingMore(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    void getList(){
        try {
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                stop();
                // The rollback keeps page on the last loaded page. For example, after page 2 has
                // loaded, load-more sets 3, and going offline returns it to 2.
                if (page > 1) page--;
                return;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Map<String, String> paramMap=new HashMap<>();
        paramMap.put("cmd", "newsFocusList");
        paramMap.put("page",""+page);
        int ac_id=0;
        try {
            ac_id=MapUtil.getInt(LocalDate.getUserInfo(mContext),"ac_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        paramMap.put("ac_id",""+ac_id);
        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack("http://recovery-center.example/","api/newsApi.php",paramMap,new PostUtil.CallBack<HttpResult<Map<String,Object>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }
                @Override
                public void onSuccess(HttpResult<Map<String,Object>> result) {
                    stop();
                    Log.e("data1", result.toString());
                    switch (result.getFlag()) {
                        case 0:
                            // An empty page 1 installs an empty list and adapter, so old rows
                            // vanish. An empty later page means the end was reached, so page steps
                            // back.
                            if (page == 1) {
                                Mytoast.show(mContext, "未查询到相关记录");
                                list=new ArrayList<>();
                                followAdapter=new FollowAdapter();
                                swipeTarget.setAdapter(followAdapter);
                            } else if (page > 1) {
                                Mytoast.show(mContext, "已经到底了");
                                page--;
                            }

                            break;
                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            if (page > 1) page--;
                            break;
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
                            if (page > 1) page--;
                            break;
                        case 1:
                            Log.e("data2", result.toString());
                            Map<String, Object> data = result.getData();
                            // The "list" entry is cast to a list of row maps; its elements are
                            // only checked when rows are read.
                            List<Map<String,Object>> pageList =(List<Map<String,Object>>) data.get("list");
                            if(page==1){
                                list=new ArrayList<>();
                                // For page 1 the response's list becomes list itself, and a fresh
                                // adapter replaces any earlier one.
                                list=pageList;
                                followAdapter=new FollowAdapter();
                                swipeTarget.setAdapter(followAdapter);
                            }else if(page>1){
                                // Later pages append in place. With 10 rows shown and 10 more
                                // returned for page 2, list holds 20 and the adapter redraws.
                                list.addAll(pageList);
                                followAdapter.notifyDataSetChanged();
                            }
                            break;
                    }
                }
                @Override
                public void onError(Throwable e) {
                    stop();
                    if (page > 1) page--;
                    Log.e("ERR", e.toString());
                    Mytoast.show(mContext, "出错啦");
                }
                @Override
                public void onComplete() {
                    // Only the dialog is closed here; onSuccess and onError already call stop,
                    // which also resets the swipe indicators.
                    LoadDialog.stop();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every method reads the activity's list field, so getCount needs list to be non-null. getList
     * assigns list before it sets each new adapter.
     */
    public class FollowAdapter extends BaseAdapter{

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
            Holder holder;
            // Inflates a row only when no recycled view is offered. The Holder is kept in the
            // view's tag, so recycled rows skip the id lookups.
            if(convertView==null){
                convertView= LayoutInflater.from(mContext).inflate(R.layout.item_follow,parent,false);
                holder=new Holder(convertView);
                convertView.setTag(holder);
            }else{
                holder=(Holder)convertView.getTag();
            }
            Map<String,Object> map=list.get(position);
            int isFocus=MapUtil.getInt(map,"isFocus");
            String title=MapUtil.getString(map,"n_title");
            String describe=MapUtil.getString(map,"n_describe");
            String photo=MapUtil.getString(map,"n_photo");
            String count=MapUtil.getString(map,"n_look");
            // Only the title and the view count are written here, so the other holder views show
            // whatever the layout or a recycled row left in them.
            holder.tvTitle.setText(title);
            holder.tvView.setText(count);

            // The photo value is a path appended to the server's base address; the placeholder
            // drawable shows while the image loads.
            Glide.with(mContext).load("http://recovery-center.example/"+photo).apply(new RequestOptions().placeholder(R.drawable.no_pic_article)).into(holder.ivPic);




            return convertView;
        }

        class Holder {
            @BindView(R.id.iv_head)
            CircleImageView ivHead;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_time)
            TextView tvTime;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_message)
            TextView tvMessage;
            @BindView(R.id.ll_message)
            LinearLayout llMessage;
            @BindView(R.id.tv_view)
            TextView tvView;
            @BindView(R.id.ll_view)
            LinearLayout llView;
            @BindView(R.id.iv_pic)
            ImageView ivPic;

            /**
             * Binding the holder to the row view fills its fields through the holder's view
             * binding class.
             */
            Holder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
