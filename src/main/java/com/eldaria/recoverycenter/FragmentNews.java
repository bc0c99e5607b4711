/*
 * Shows a paged list of news articles for one of four categories, with pull-to-refresh, load-more
 * and tabs that switch the category. Every load goes through getList(), which posts the current
 * page and type fields to a news API. A page-1 result replaces the shared list field and a later
 * page is appended to it, and NewsAdapter draws its rows from that list. Load-more raises page
 * before the request, and page is stepped back when the request fails, returns flag -1 or -2, or
 * finds no rows. Tapping a row opens ActivityLL with that row's map as JSON.
 */
package com.eldaria.recoverycenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import butterknife.Unbinder;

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
import com.eldaria.recoverycenter.net.ActivityLL;
import com.eldaria.recoverycenter.net.LocalDate;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentNews extends Fragment {

    /**
     * Set to the hosting activity on first view creation and used for toasts, the network check,
     * dialogs, colours and Glide.
     */
    Context mContext;
    /**
     * Page sent to the server; 1 means the result replaces list, anything higher means it is
     * appended.
     */
    int page = 1;//页数
    /**
     * Changed only by the tab clicks in onViewClicked and sent with every request.
     */
    int type = 1;//种类,1生活,2救助,3康复,4社会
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
     * A new instance is attached on each page-1 result; later pages only call notifyDataSetChanged
     * on it.
     */
    NewsAdapter newsAdapter;
    /**
     * Rows on screen, shared with NewsAdapter and the item click listener; null until the first
     * page-1 result and then set to the server's own list object.
     */
    List<Map<String, Object>> list;
    /**
     * Root view kept across onCreateView calls, so inflation, init() and refresh() run once per
     * fragment instance.
     */
    View view;
    /**
     * Released in onDestroyView, which nulls the bound view fields while the cached root view
     * stays.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_life)
    TextView tvLife;
    @BindView(R.id.view_life)
    View viewLife;
    @BindView(R.id.ll_life)
    LinearLayout llLife;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.view_help)
    View viewHelp;
    @BindView(R.id.ll_help)
    LinearLayout llHelp;
    @BindView(R.id.tv_recovery)
    TextView tvRecovery;
    @BindView(R.id.view_recovery)
    View viewRecovery;
    @BindView(R.id.ll_recovery)
    LinearLayout llRecovery;
    @BindView(R.id.tv_society)
    TextView tvSociety;
    @BindView(R.id.view_society)
    View viewSociety;
    @BindView(R.id.ll_society)
    LinearLayout llSociety;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the view and registers listeners; the first request comes
        // from onResume.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_news, container, false);
            unbinder = ButterKnife.bind(this, view);
            mContext = getActivity();

            init();
            refresh();
        }
        // Rebinds on every call, because onDestroyView nulled the fields but the cached view is
        // reused.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    void init() {
        //跳转
        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Map<String, Object> map = list.get(i);
                // The clicked row's map goes to ActivityLL as a JSON string under the "map" extra.
                startActivity(new Intent(mContext, ActivityLL.class).putExtra("map", new Gson().toJson(map)));
            }
        });

    }

    /**
     * Reloads the current type from the first page every time the fragment resumes, not just on
     * first show.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        getList();
    }

    //刷新加载
    void refresh() {
        //刷新加载
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1; the old rows stay until the result replaces them.
                page = 1;
                getList();
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Page is incremented before the request; getList() steps it back if that page
                // fails or is empty. With nothing loaded yet, the first page is fetched.
                if (list != null) page++;
                getList();
            }
        });
    }

    /**
     * Closes the loading dialog and ends both swipe animations; if the view is already unbound,
     * swipeToLoad is null and the exception is caught, so late callbacks do not crash.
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


    //网络请求
    void getList() {
        //判断网络
        try {
            // If the network is unavailable, this stops the swipe spinners and returns.
            if (NetWorkStatus.isNetworkAvailable(mContext)) {
            } else {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                stop();
                // Undoes a load-more's page++ so the next attempt asks for the same page again;
                // page 1 is never lowered.
                if (page > 1) page--;
                return;
            }
        } catch (Exception e) {
            // If the network check itself throws, the request still goes ahead.
            e.printStackTrace();
        }
        //参数,page  type
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "newsList");
        // Every parameter is sent as text, e.g. page 3 and type 2 become "3" and "2".
        map.put("page", page + "");
        map.put("type", type + "");//1生活,2救助,3康复,4社会
        map.put("ac_id", "" + MapUtil.getInt(LocalDate.getUserInfo(mContext), "ac_id"));
        // Closed again by stop() in onError or onSuccess, or by onComplete.
        LoadDialog.start(mContext);

        try {
            PostUtil.PostWithMapBack("http://recovery-center.example/", "api/newsApi.php", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onError(Throwable e) {
                    stop();
                    // A failed load-more steps back, e.g. from page 4 to 3, so the same page is
                    // fetched next time.
                    if (page > 1) page--;
                    Log.e("ERR", e.toString());
                    Mytoast.show(mContext, "出错啦");
                }

                @Override
                public void onComplete() {
                    // Only the dialog is closed here; the swipe animations end through stop() in
                    // onSuccess or onError.
                    LoadDialog.stop();
                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> result) {
                    // Runs before the view check so the dialog and animations end even when the
                    // view is gone.
                    stop();
                    // The view was destroyed while the request ran; onResume() loads again.
                    if (swipeTarget == null) return;
                    Log.e("data1", result.toString());
                    // Flags -1 and -2 report errors, 0 means no rows and 1 carries data; any other
                    // flag changes neither list nor page.
                    switch (result.getFlag()) {
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
                            if (page > 1) page--;
                            break;
                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            if (page > 1) page--;
                            break;
                        case 0:
                            // An empty first page still installs an empty list and adapter, so
                            // rows of the previous category disappear; an empty later page only
                            // undoes the page++, e.g. page 3 back to 2.
                            if (page == 1) {
                                Mytoast.show(mContext, "未查询到相关记录");
                                list = new ArrayList<>();

                                newsAdapter = new NewsAdapter();
                                swipeTarget.setAdapter(newsAdapter);
                            } else if (page > 1) {
                                Mytoast.show(mContext, "已经到底了");
                                page--;
                            }
                            break;
                        case 1:
                            Log.e("data2", result.toString());

                            // Unchecked cast of the "list" entry; each element is a row map that
                            // NewsAdapter reads by n_title, n_look and n_photo.
                            List<Map<String, Object>> pageList = (List<Map<String, Object>>) result.getData().get("list");

                            // Page 1 uses the server's list object itself as list, and later pages
                            // append to that same object.
                            if (page == 1) {
                                list = new ArrayList<>();
                                list = pageList;

                                newsAdapter = new NewsAdapter();
                                swipeTarget.setAdapter(newsAdapter);
                            } else if (page > 1) {
                                // newsAdapter and list exist here: a load-more only moves past
                                // page 1 once a page-1 load has set them.
                                list.addAll(pageList);
                                newsAdapter.notifyDataSetChanged();
                            }

                            break;
                    }


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field; init() and refresh() are not run again, since the
        // listeners stay on the cached views.
        unbinder.unbind();
    }

    /**
     * Resets all four tab labels to black and their underlines to white, then highlights only the
     * tapped tab in colorPrimary.
     */
    @OnClick({R.id.ll_life, R.id.ll_help, R.id.ll_recovery, R.id.ll_society})
    public void onViewClicked(View view) {
        tvLife.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        tvHelp.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        tvRecovery.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        tvSociety.setTextColor(ContextCompat.getColor(mContext, R.color.black));


        viewLife.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        viewHelp.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        viewRecovery.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        viewSociety.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));


        // The tapped container's id picks the type, e.g. ll_recovery gives type 3.
        switch (view.getId()) {
            case R.id.ll_life:
                type = 1;
                tvLife.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                viewLife.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                break;
            case R.id.ll_help:
                type = 2;
                tvHelp.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                viewHelp.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                break;
            case R.id.ll_recovery:
                type = 3;
                tvRecovery.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                viewRecovery.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                break;
            case R.id.ll_society:
                type = 4;
                tvSociety.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                viewSociety.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                break;
        }
        // A new category always starts at page 1, so its rows replace the old category's rows
        // instead of being appended.
        page = 1;
        getList();
    }

    /**
     * getCount reads list directly, so the adapter must be attached only once list is set; both
     * page-1 branches assign list before calling setAdapter.
     */
    public class NewsAdapter extends BaseAdapter {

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

        /**
         * Reuses a recycled row and the Holder kept in its tag, or inflates a new row and stores a
         * new Holder there.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            Holder holder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_news, viewGroup, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            Map<String, Object> map = list.get(i);
            // n_look is shown as the view count; n_photo is a path appended to the server base
            // address.
            int look = MapUtil.getInt(map, "n_look");
            String title = MapUtil.getString(map, "n_title");
            String photo = MapUtil.getString(map, "n_photo");


            holder.tvTitle.setText(title);
            holder.tvView.setText(look + "");

            //图片大小
            int width = MyWindowUtil.getWidth(mContext);
            // The picture spans the window width at 3:1, e.g. a 1080-pixel width gives a 1080 by
            // 360 image.
            int height = width / 3;
            ViewGroup.LayoutParams lp = holder.ivPic.getLayoutParams();
            lp.height = height;
            lp.width = width;
            holder.ivPic.setLayoutParams(lp);

            // no_pic_article is shown until the image has loaded.
            Glide.with(mContext).load("http://recovery-center.example/" + photo).apply(new RequestOptions().placeholder(R.drawable.no_pic_article)).into(holder.ivPic);

            return view;
        }

        /**
         * Its fields are filled by id from the row view through ButterKnife.bind in the
         * constructor.
         */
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
}
