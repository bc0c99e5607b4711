/*
 * Shows a paged list of rows of one category, picked by the "type" extra, fetched from a server
 * into a ListView with pull-to-refresh and load-more. Init, resume and both gestures all call
 * getList, which posts the page number, type and the user's ac_id. On reply it replaces the list
 * and adapter for page 1 or appends for later pages. The shared page field is the cursor: it is
 * set to 1 on refresh and resume, raised on load-more and lowered when a later page fails or comes
 * back empty.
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
import com.google.gson.Gson;
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.MyWindowUtil;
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

public class ActivityNew2 extends Activity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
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
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Page number sent to the server; 1 means a first page, whose reply replaces the list instead
     * of extending it.
     */
    int page = 1;

    Context mContext;
    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App)getApplication()).activities.add(this);
        mContext=this;
        setContentView(R.layout.activity_news);
        // Binding must come before init and refresh, which use swipeTarget, tvTitle and
        // swipeToLoad.
        ButterKnife.bind(this);
        init();
        refresh();
    }
    /**
     * Both default to 0 when the intent lacks the extra; with type 0 no case below matches and the
     * title keeps its layout text.
     */
    int type=0,et_id=0;
    void init(){
        type=getIntent().getIntExtra("type",0);
        et_id=getIntent().getIntExtra("et_id",0);
        getList();
        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly; this matches the rows because getView reads the
                // same list at the same index.
                Map<String ,Object> map=list.get(position);
                // The whole row map, not just one field, is serialized with Gson and passed as the
                // "map" string extra.
                startActivity(new Intent(mContext, ActivityLL.class).putExtra("map",new Gson().toJson(map)));
            }
        });
        switch (type){
            case 1:
                tvTitle.setText("新闻资讯");
                break;
            case 2:
                tvTitle.setText("产品资讯");
                break;
            case 3:
                tvTitle.setText("知识资讯");
                break;
            case 4:
                tvTitle.setText("无障碍资讯");
                break;
            case 5:
                tvTitle.setText("支持机构");
                break;
        }
    }
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Resuming, including the return from a row's detail screen, restarts at page 1, so the
        // list is rebuilt from the first page.
        page=1;
        getList();
    }
    void  refresh(){
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull-down refresh drops the paging state: page 1 makes getList replace the
                // list and the adapter.
                page=1;

                getList();
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, once a first page is shown, so the
                // response is appended as that page; a failed or empty response puts it back.
                if (list != null) page++;

                getList();
            }
        });
    }
    /**
     * Ends the loading dialog and both swipe indicators; it runs on the offline, success and error
     * paths of getList, and an exception here is only printed, so reply handling still goes on.
     */
    void stop(){
        try {
            LoadDialog.stop();
            swipeToLoad.setRefreshing( false);
            swipeToLoad.setLoadingMore(false);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    public class NewsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the activity's list field on each call, so rows appended by a later page show
            // after notifyDataSetChanged without a new adapter.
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
            // A recycled row view already carries its Holder as the tag, so the views are looked
            // up once per inflated row.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                view = inflater.inflate(R.layout.item_news, viewGroup, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            Map<String ,Object> map=list.get(i);
            int n_look=MapUtil.getInt(map,"n_look");
            String n_title=MapUtil.getString(map,"n_title");
            String n_photo=MapUtil.getString(map,"n_photo");
            holder.tvTitle.setText(n_title);
            holder.tvView.setText(""+n_look);
            int width= MyWindowUtil.getWidth(mContext);
            // The picture spans the screen width at a 3:1 ratio; for example a 1080 px wide screen
            // gives a 1080 by 360 image area.
            int height=width/3;
            ViewGroup.LayoutParams lp=holder.ivPic.getLayoutParams();
            lp.height=height;
            lp.width=width;
            holder.ivPic.setLayoutParams(lp);
            // n_photo is appended to the server's base address; the placeholder drawable shows
            // while the image loads.
            Glide.with(mContext)
                    .load("http://rehab-center.example/"+n_photo)
                    .apply(new RequestOptions().placeholder(R.drawable.no_pic_article))
                    .into(holder.ivPic);
            return view;
        }
        class Holder {
            @BindView(R.id.iv_pic)
            ImageView ivPic;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_view)
            TextView tvView;
            @BindView(R.id.tv_comment)
            TextView tvComment;

            Holder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
    /**
     * Rows of every page loaded since the last page-1 reply; the adapter and the item click both
     * read this field.
     */
    List<Map<String, Object>> list;
    NewsAdapter newsAdapter;
    void getList(){
        try {

            // When offline, the method returns before the loading dialog starts; stop() still ends
            // the swipe indicators and a load-more's page is put back.
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                stop();
                if (page > 1) page--;

                return;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Every value is sent as a string; for example a load-more in category 2 with two pages
        // shown sends page "3" and type "2".
        Map<String, String> param = new HashMap();
        param.put("cmd", "newsList");
        param.put("page", page+"");
        param.put("type",type+"");
        // ac_id is read from the user info stored on the device.
        param.put("ac_id", "" + MapUtil.getInt(LocalDate.getUserInfo(mContext), "ac_id"));
        LoadDialog.start(mContext
        );
        try {

            // onSuccess and onError both call stop() first, so the indicators end whatever the
            // outcome.
            PostUtil.PostWithMapBack("http://rehab-center.example/", "api/newsApi.php", param, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> data) {
                    stop();
                    Log.e("data1", data.toString());

                    // 1 is handled as rows to show, 0 as no rows, -1 and -2 as errors; any other
                    // flag leaves list and page as they are.
                    switch (data.getFlag()) {
                        case 1:
                            Log.e("data2", data.toString());

                            List<Map<String, Object>> pageList = (List<Map<String, Object>>) data.getData().get("list");
                            // Page 1 installs the reply's list with a new adapter; later pages
                            // append to the existing list and only notify the existing adapter.
                            if (page == 1) {
                                list = new ArrayList<>();
                                list = pageList;
                                newsAdapter = new NewsAdapter();
                                swipeTarget.setAdapter(newsAdapter);
                            } else if (page > 1) {
                                list.addAll(pageList);
                                newsAdapter.notifyDataSetChanged();
                            }
                            break;
                        case 0:
                            // An empty first page still installs an empty list and adapter, so
                            // older rows disappear and list is no longer null.
                            if (page == 1) {
                                Mytoast.show(mContext, "未查询到相关记录");
                                list = new ArrayList<>();
                                newsAdapter = new NewsAdapter();
                                swipeTarget.setAdapter(newsAdapter);
                            } else if (page > 1) {
                                Mytoast.show(mContext, "已经到底了");
                                // Example: with pages 1 and 2 shown, load-more asks for 3; a flag
                                // of 0 puts page back to 2, so the next load-more asks for 3
                                // again.
                                page--;
                            }
                            break;
                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            // Only later pages are rolled back; page 1 is never lowered, so page
                            // cannot drop below 1.
                            if (page > 1) page--;
                            break;
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
                            if (page > 1) page--;
                            break;
                    }

                }

                @Override
                public void onError(Throwable e) {
                    stop();
                    // A failed load-more gives its page back, just as the error flags do, so the
                    // same page is requested again next time.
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
            e.printStackTrace();

        }
    }
}
