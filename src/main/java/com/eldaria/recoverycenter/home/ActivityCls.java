/*
 * Shows a screen with a horizontal strip of featured items above a paged list whose contents
 * depend on one of four tabs. onCreate binds the views, init() requests the classHome command
 * (list1 fills the strip through setHotInfo, list2 becomes the list), and refresh() registers the
 * pull-to-refresh and load-more listeners. Tab taps set type, reset page to 1 and call getAllList,
 * which posts classByType with page and type. A first page replaces the adapter, and later pages
 * are appended to the same list the adapter holds. The fields page, type, list and clsAdapter are
 * shared by all of these callbacks, and stop() clears every loading indicator.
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
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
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
import com.eldaria.pattonutil1_0.util.DensityUtils;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.pattonutil1_0.views.MyLine;
import com.eldaria.pattonutil1_0.views.NoScrollListView;
import com.eldaria.recoverycenter.App;
import com.eldaria.recoverycenter.R;
import com.eldaria.recoverycenter.clas.ActivityClsDetail;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 康复视频
 */

public class ActivityCls extends Activity {

    /**
     * The activity itself, used as the Context for toasts, inflation, Glide loads and intents.
     */
    Context mContext;

    /**
     * Container that setHotInfo empties and refills with a spacer and an item view for each
     * featured entry.
     */
    @BindView(R.id.hs_hot)
    LinearLayout hsHot;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.xlistview_header_progressbar)
    ProgressBar xlistviewHeaderProgressbar;
    @BindView(R.id.swipe_refresh_header)
    SwipeRefreshHeaderLayout swipeRefreshHeader;
    /**
     * The list is given a new ClsAdapter whenever a first page arrives.
     */
    @BindView(R.id.lv)
    NoScrollListView lv;
    @BindView(R.id.swipe_target)
    ScrollView swipeTarget;
    @BindView(R.id.swipe_load_more_footer)
    SwipeLoadMoreFooterLayout swipeLoadMoreFooter;
    /**
     * Hosts both swipe listeners from refresh(); stop() turns off its refreshing and loading-more
     * states.
     */
    @BindView(R.id.swipeToLoad)
    SwipeToLoadLayout swipeToLoad;
    /**
     * Takes focus in init(); tapping it opens ActivityClsList2 with the extra type set to 3.
     */
    @BindView(R.id.ml_hot)
    MyLine mlHot;
    @BindView(R.id.ll_life)
    LinearLayout llLife;
    @BindView(R.id.view_life)
    View viewLife;
    @BindView(R.id.tv_life)
    TextView tvLife;
    @BindView(R.id.ll_help)
    LinearLayout llHelp;
    @BindView(R.id.view_help)
    View viewHelp;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.ll_recovery)
    LinearLayout llRecovery;
    @BindView(R.id.view_recovery)
    View viewRecovery;
    @BindView(R.id.tv_recovery)
    TextView tvRecovery;
    @BindView(R.id.ll_society)
    LinearLayout llSociety;
    @BindView(R.id.view_society)
    View viewSociety;
    @BindView(R.id.tv_society)
    TextView tvSociety;


    /**
     * Rebuilt for every first page; load-more only calls notifyDataSetChanged on it, which works
     * because it wraps the same list object that addAll extends.
     */
    ClsAdapter clsAdapter;

    /**
     * Page number sent to classByType. Tab switches and pull-to-refresh reset it to 1, and
     * load-more increments it before the request is sent (a failed or empty load-more takes it
     * back).
     */
    int page = 1;
    /**
     * Selected tab, set to 1 to 4 by onViewClicked. On refresh, 1 routes to classHome and other
     * values to classByType, but load-more sends any value, including 1, to classByType.
     */
    int type = 1;
    /**
     * The list2 entries from classHome (page 1 of type 1). list is the same list, so a load-more
     * appends page 2 to what is shown.
     */
    List<Map<String, Object>> lifeList;
    /**
     * The list the current adapter shows. It stays null until the first page arrives, and the
     * load-more listener checks that before advancing page.
     */
    List<Map<String, Object>> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).activities.add(this);
        mContext = this;

        // ButterKnife.bind must follow setContentView, because it looks up the ids in the inflated
        // layout; init() and refresh() use the bound fields, so they come after it.
        setContentView(R.layout.activity_cls);
        ButterKnife.bind(this);
        init();
        refresh();
    }

    /**
     * Moves focus to mlHot, then starts the home request that fills both the strip and the first
     * list page.
     */
    void init() {
        mlHot.setFocusable(true);
        mlHot.setFocusableInTouchMode(true);
        mlHot.requestFocus();
        mlHot.requestFocusFromTouch();
        getHomeList();
    }

    /**
     * Only registers listeners; the requests run when the user swipes.
     */
    void refresh() {
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Refreshing tab 1 goes through classHome, which also rebuilds the strip; the
                // other tabs re-request page 1 of their type.
                if (type == 1) {
                    getHomeList();
                } else {
                    getAllList(type);
                }
            }
        });

        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page advances before the request, once a first page is shown; a failed or
                // empty load-more puts it back, so the next attempt asks for the same page.
                if (list != null) page++;
                getAllList(type);
            }
        });
    }

    /**
     * Ends the loading dialog and both swipe animations. Because they share one try block, an
     * exception from LoadDialog.stop() is printed and skips the two swipe calls.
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
     * Posts cmd=classHome with no page parameter; on flag 1 it fills the strip from list1 and
     * points both lifeList and list at list2.
     */
    void getHomeList() {
        try {
            // Without a network it shows a toast and clears the indicators so a pull gesture does
            // not keep spinning. If the check itself throws, the exception is printed and the
            // request still goes out.
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                stop();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "classHome");

        // The dialog opens before the post; stop() in onComplete, onError and onSuccess closes it
        // again.
        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack("http://api.example/", "api/videoApi.php", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {
                    stop();
                }

                @Override
                public void onError(Throwable e) {
                    stop();
                    Log.e("ERR", e.toString());
                    Mytoast.show(mContext, "出错啦");

                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> result) {
                    stop();
                    Map<String, Object> data;
                    Log.e("data1", result.toString());
                    // Only flag 1 reads the data. Flags -1, -2 and 0 show a toast, and any other
                    // value does nothing beyond the stop() above.
                    switch (result.getFlag()) {
                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            break;
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
                            break;
                        case 0:
                            Mytoast.show(mContext, "加载失败");
                            break;
                        case 1:
                            Log.e("data2", result.toString());
                            // Missing or mistyped keys are caught here. For example, if list1 is
                            // absent, setHotInfo throws on a null list before the adapter is
                            // built, so the list keeps its old adapter even though list and
                            // lifeList were already reassigned.
                            try {
                                data = result.getData();
                                List<Map<String, Object>> list3 = (List<Map<String, Object>>) data.get("list3");
                                List<Map<String, Object>> list4 = (List<Map<String, Object>>) data.get("list4");
                                List<Map<String, Object>> hotList = (List<Map<String, Object>>) data.get("list1");//热门培训
                                // The chained assignment makes both fields refer to the same list
                                // object.
                                list = lifeList = (List<Map<String, Object>>) data.get("list2");//康复生活


                                setHotInfo(hotList);

                                // The adapter wraps lifeList itself, so a later addAll on list
                                // changes what it shows.
                                clsAdapter = new ClsAdapter(lifeList);
                                lv.setAdapter(clsAdapter);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts cmd=classByType with the current page and typeId. On flag 1, page 1 replaces the list
     * and adapter, while a higher page appends to list and refreshes the existing adapter.
     */
    void getAllList(int typeId) {
        try {
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                stop();
                // Undoes the increment that load-more made; page 1 is never lowered.
                if (page > 1) page--;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        // Values are sent as strings; for example page 2 becomes "2".
        map.put("page", "" + page);
        map.put("type", "" + typeId);
        map.put("cmd", "classByType");

        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack("http://api.example/", "api/videoApi.php", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {
                    // Here onComplete only closes the dialog; the swipe indicators are cleared by
                    // stop() in onSuccess and onError.
                    LoadDialog.stop();
                }

                @Override
                public void onError(Throwable e) {
                    stop();
                    // Undoes the load-more increment so that a retry asks for the same page.
                    if (page > 1) page--;
                    Log.e("ERR", e.toString());
                    Mytoast.show(mContext, "出错啦");

                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> result) {
                    stop();
                    Map<String, Object> data;
                    Log.e("data1", result.toString());
                    switch (result.getFlag()) {
                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            if (page > 1) page--;
                            break;
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
                            if (page > 1) page--;
                            break;
                        case 0:
                            // Flag 0 on page 1 means the tab has no records; a new empty list and
                            // adapter give a row count of 0, clearing the previous tab's rows.
                            if (page == 1) {
                                Mytoast.show(mContext, "未查询到相关记录");
                                list = new ArrayList<>();
                                clsAdapter = new ClsAdapter(list);
                                lv.setAdapter(clsAdapter);
                            } else if (page > 1) {
                                Mytoast.show(mContext, "已经到底了");
                                page--;
                            }
                            break;
                        case 1:
                            Log.e("data2", result.toString());
                            data = result.getData();
                            // Rows for classByType come under the key "list", while classHome uses
                            // list1 and list2.
                            List<Map<String, Object>> pageList = (List<Map<String, Object>>) data.get("list");


                            // On page 1, list is pointed at the received list, so later pages are
                            // appended to that object and the new adapter sees them.
                            if (page == 1) {
                                list = new ArrayList<>();
                                list = pageList;
                                clsAdapter = new ClsAdapter(list);
                                lv.setAdapter(clsAdapter);
                            } else if (page > 1) {
                                // This relies on list already holding a first page, since the
                                // load-more listener only advances page when list is non-null.
                                list.addAll(pageList);
                                clsAdapter.notifyDataSetChanged();
                            }
                            break;
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back finishes the activity and mlHot opens the featured list. Each of the four tabs sets
     * type to 1 through 4, resets page to 1, colours its own text and underline with colorPrimary
     * and the others black on white, then fetches page 1 of its type.
     */
    @OnClick({R.id.iv_back, R.id.ml_hot, R.id.ll_life, R.id.ll_help, R.id.ll_recovery, R.id.ll_society})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.ml_hot:
                startActivity(new Intent(mContext, ActivityClsList2.class).putExtra("type", 3));
                break;
            // Each tab case sets the colours of all four tabs, so the result does not depend on
            // which tab was selected before.
            case R.id.ll_life:
                // The first tab requests classByType here rather than classHome, so the strip is
                // not rebuilt on a tab tap.
                type = 1;
                page = 1;
                llLife.setFocusable(true);
                llLife.setFocusableInTouchMode(true);
                llLife.requestFocus();
                llLife.requestFocusFromTouch();

                tvLife.setTextColor(getResources().getColor(R.color.colorPrimary));
                viewLife.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                tvHelp.setTextColor(getResources().getColor(R.color.black));
                viewHelp.setBackgroundColor(getResources().getColor(R.color.white));

                tvRecovery.setTextColor(getResources().getColor(R.color.black));
                viewRecovery.setBackgroundColor(getResources().getColor(R.color.white));

                tvSociety.setTextColor(getResources().getColor(R.color.black));
                viewSociety.setBackgroundColor(getResources().getColor(R.color.white));

                getAllList(type);
                break;
            case R.id.ll_help:
                // Same steps as the first tab, with type 2.
                type = 2;
                page = 1;
                llLife.setFocusable(true);
                llLife.setFocusableInTouchMode(true);
                llLife.requestFocus();
                llLife.requestFocusFromTouch();

                tvHelp.setTextColor(getResources().getColor(R.color.colorPrimary));
                viewHelp.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                tvLife.setTextColor(getResources().getColor(R.color.black));
                viewLife.setBackgroundColor(getResources().getColor(R.color.white));

                tvRecovery.setTextColor(getResources().getColor(R.color.black));
                viewRecovery.setBackgroundColor(getResources().getColor(R.color.white));

                tvSociety.setTextColor(getResources().getColor(R.color.black));
                viewSociety.setBackgroundColor(getResources().getColor(R.color.white));


                getAllList(type);
                break;
            case R.id.ll_recovery:
                // Same steps as the first tab, with type 3.
                type = 3;
                page = 1;
                llLife.setFocusable(true);
                llLife.setFocusableInTouchMode(true);
                llLife.requestFocus();
                llLife.requestFocusFromTouch();

                tvRecovery.setTextColor(getResources().getColor(R.color.colorPrimary));
                viewRecovery.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                tvHelp.setTextColor(getResources().getColor(R.color.black));
                viewHelp.setBackgroundColor(getResources().getColor(R.color.white));

                tvLife.setTextColor(getResources().getColor(R.color.black));
                viewLife.setBackgroundColor(getResources().getColor(R.color.white));

                tvSociety.setTextColor(getResources().getColor(R.color.black));
                viewSociety.setBackgroundColor(getResources().getColor(R.color.white));


                getAllList(type);
                break;
            case R.id.ll_society:
                // Same steps as the first tab, with type 4.
                type = 4;
                page = 1;
                llLife.setFocusable(true);
                llLife.setFocusableInTouchMode(true);
                llLife.requestFocus();
                llLife.requestFocusFromTouch();

                tvRecovery.setTextColor(getResources().getColor(R.color.black));
                viewRecovery.setBackgroundColor(getResources().getColor(R.color.white));

                tvHelp.setTextColor(getResources().getColor(R.color.black));
                viewHelp.setBackgroundColor(getResources().getColor(R.color.white));

                tvLife.setTextColor(getResources().getColor(R.color.black));
                viewLife.setBackgroundColor(getResources().getColor(R.color.white));

                tvSociety.setTextColor(getResources().getColor(R.color.colorPrimary));
                viewSociety.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                getAllList(type);
                break;
            default:
                break;
        }

    }


    /**
     * 系统热门培训
     *
     * @param list
     */
    void setHotInfo(List<Map<String, Object>> list) {

        // Cleared first so that repeated home loads or refreshes do not stack duplicate items.
        hsHot.removeAllViews();
        // Each entry adds two children, a spacer and then the item, so 3 entries give 6 children
        // with a spacer before the first item too.
        for (int i = 0; i < list.size(); i++) {
            // Inflated without a parent, so the attributes on the layout root are not applied;
            // addView later supplies the container's default parameters.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_cls_train, null);
            View view1 = new View(mContext);
            // The spacer is sized by dp2px from 10 by 90 dp, which converts these to pixels for
            // the current screen density.
            view1.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 90)));

            TextView tvTitle;
            TextView tvPeople;
            FrameLayout flBg;
            LinearLayout llPeople;
            TextView tvTime;
            LinearLayout llTime;
            ImageView ivPic;

            tvTitle = view.findViewById(R.id.tv_title);
            tvPeople = view.findViewById(R.id.tv_people);

            flBg = view.findViewById(R.id.fl_bg);

            llPeople = view.findViewById(R.id.ll_people);
            tvTime = view.findViewById(R.id.tv_time);
            llTime = view.findViewById(R.id.ll_time);
            ivPic = view.findViewById(R.id.iv_pic);
            hsHot.addView(view1);
            hsHot.addView(view);

            Map<String, Object> map = list.get(i);

            String v_title = MapUtil.getString(map, "v_title");
            String v_keywords = MapUtil.getString(map, "v_keywords");
            String v_addtime = MapUtil.getString(map, "v_addtime");

            String v_photo = MapUtil.getString(map, "v_photo");
            String v_file = MapUtil.getString(map, "v_file");

            int v_join = MapUtil.getInt(map, "v_join");
            int v_look = MapUtil.getInt(map, "v_look");
            String v_times = MapUtil.getString(map, "v_times");
            int v_id = MapUtil.getInt(map, "v_id");


            // Null titles and titles of length 0 or 1 hide the view. For example "A" is hidden and
            // "AB" is shown.
            if (v_title == null || v_title.length() <= 1) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(v_title);
                tvTitle.setVisibility(View.VISIBLE);
            }
            // The integer is turned into text by concatenation, so 0 shows as "0".
            tvPeople.setText(v_look + "");
            tvTime.setText(v_times);
            // The photo path is appended to the base host, and the placeholder image shows while
            // loading or when the load fails.
            Glide.with(mContext).load("http://api.example/" + v_photo).apply(new RequestOptions().placeholder(R.drawable.no_pic_cls)).into(ivPic);

            // Each item's listener captures its own v_id from this iteration, so every item opens
            // the detail screen for its own entry.
            flBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mContext, ActivityClsDetail.class).putExtra("v_id", v_id));
                }
            });
        }
    }

    /**
     * List adapter over a list of maps; each row is built in getView from the map at its position,
     * and the row count comes from the list size.
     */
    public class ClsAdapter extends BaseAdapter {

        /**
         * Holds the caller's list rather than a copy, so appends made through the activity's list
         * appear after notifyDataSetChanged.
         */
        List<Map<String, Object>> mList;

        public ClsAdapter(List<Map<String, Object>> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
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
            // A recycled row reuses the Holder stored in its tag, and only a new row is inflated
            // and bound. Every field is set again on each call, so a recycled row shows no text
            // from its earlier position.
            Holder holder;
            if (view == null) {
                // Passing the parent with false applies the row layout's parameters, but leaves
                // adding the view to the ListView.
                view = LayoutInflater.from(mContext).inflate(R.layout.item_cls_cls, viewGroup, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            Map<String, Object> map = mList.get(i);
            String v_title = MapUtil.getString(map, "v_title");
            String v_keywords = MapUtil.getString(map, "v_keywords");
            String v_addtime = MapUtil.getString(map, "v_addtime");

            String v_photo = MapUtil.getString(map, "v_photo");
            String v_file = MapUtil.getString(map, "v_file");

            int v_join = MapUtil.getInt(map, "v_join");
            int v_look = MapUtil.getInt(map, "v_look");
            String v_times = MapUtil.getString(map, "v_times");
            int v_id = MapUtil.getInt(map, "v_id");


            // Unlike the strip, the list row sets the title without a length check.
            holder.tvTitle.setText(v_title);
            holder.tvTime.setText(v_times);
            holder.tvPeople.setText(v_look + "");
            Glide.with(mContext).load("http://api.example/" + v_photo).apply(new RequestOptions().placeholder(R.drawable.no_pic_cls)).into(holder.ivPic);

            // A new listener replaces the old one on each bind, and it reads v_id from this row's
            // map at click time.
            holder.llBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int v_id = MapUtil.getInt(map, "v_id");
                    startActivity(new Intent(mContext, ActivityClsDetail.class).putExtra("v_id", v_id));
                }
            });
            return view;
        }

        /**
         * Its fields are filled by the generated Holder_ViewBinding when the constructor runs, so
         * they are usable as soon as the Holder exists.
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
            @BindView(R.id.tv_people)
            TextView tvPeople;
            @BindView(R.id.ll_people)
            LinearLayout llPeople;
            @BindView(R.id.ll_bg)
            LinearLayout llBg;

            Holder(View view) {
                // Looks up the ids within this row's view only, so each row's holder refers to its
                // own widgets.
                ButterKnife.bind(this, view);
            }
        }
    }
}
