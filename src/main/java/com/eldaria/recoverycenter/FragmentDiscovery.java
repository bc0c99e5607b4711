/*
 * Shows the discovery screen: a fixed banner image, up to four topic tiles and a list of article
 * rows, all filled from one searchHome request. onCreateView inflates the layout once and keeps
 * it, and init runs only that first time; init sizes the banner and starts getList. When the
 * request succeeds with flag 1, list1 feeds the tiles through setInfo and list2 becomes
 * adviseList, the shared list that both DiscoveryAdapter and the row click handler index by
 * position. Tapping a tile or a row opens ActivityLL with that entry's map as JSON, while the two
 * header containers open ActivityMore with type 1 or 2.
 */
package com.eldaria.recoverycenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.DensityUtils;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.MyWindowUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.pattonutil1_0.views.NoScrollListView;
import com.eldaria.recoverycenter.discovery.ActivityMore;
import com.eldaria.recoverycenter.net.ActivityLL;
import com.eldaria.recoverycenter.net.LocalDate;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentDiscovery extends Fragment {

    Context mContext;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.ll_topic)
    LinearLayout llTopic;
    @BindView(R.id.iv_topic_1)
    RoundedImageView ivTopic1;
    @BindView(R.id.tv_topic_1)
    TextView tvTopic1;
    @BindView(R.id.fl_topic_1)
    FrameLayout flTopic1;
    @BindView(R.id.iv_topic_2)
    RoundedImageView ivTopic2;
    @BindView(R.id.tv_topic_2)
    TextView tvTopic2;
    @BindView(R.id.fl_topic_2)
    FrameLayout flTopic2;
    @BindView(R.id.iv_topic_3)
    RoundedImageView ivTopic3;
    @BindView(R.id.tv_topic_3)
    TextView tvTopic3;
    @BindView(R.id.fl_topic_3)
    FrameLayout flTopic3;
    @BindView(R.id.iv_topic_4)
    RoundedImageView ivTopic4;
    @BindView(R.id.tv_topic_4)
    TextView tvTopic4;
    @BindView(R.id.fl_topic_4)
    FrameLayout flTopic4;
    @BindView(R.id.ll_up)
    LinearLayout llUp;
    @BindView(R.id.swipe_target)
    NoScrollListView swipeTarget;
    Unbinder unbinder;

    DiscoveryAdapter discoveryAdapter;
    /**
     * Rows from the response's list2; null until the first successful load, and the adapter is
     * created only after this is assigned.
     */
    List<Map<String, Object>> adviseList;
    /**
     * Entry shown in the first topic tile, set by setInfo and read by onViewClicked for
     * fl_topic_1.
     */
    Map<String, Object> topic1Map;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is cached in the view field, so a recreated fragment view reuses it,
        // and init, with its network request, runs only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_discovery, container, false);
            unbinder = ButterKnife.bind(this, view);
            mContext = getActivity();
            init();
        }
        // Binding on every call refills the fields that onDestroyView's unbind set to null, which
        // the reused cached view needs.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Layout inflated by the first onCreateView; onDestroyView leaves it in place, so later calls
     * return this same view.
     */
    View view;

    void init() {
        // Banner width is the screen width minus a 10dp margin on each side. For example, on a
        // 1080px screen where 10dp is 30px, the width is 1020 and the height is 1020 * 455 / 1193
        // = 389 after integer division.
        int width = MyWindowUtil.getWidth(mContext) - 2 * DensityUtils.dp2px(mContext, 10);
        // banner keeps the image's 1193:455 aspect ratio
        int height = width * 455 / 1193;
        ViewGroup.LayoutParams params = ivPic.getLayoutParams();
        params.height = height;
        params.width = width;
        ivPic.setLayoutParams(params);
        Glide.with(mContext).load(R.drawable.discovery).apply(new RequestOptions().placeholder(R.drawable.no_pic)).into
                (ivPic);
        // The request is asynchronous, so the item listener below is attached before any rows
        // exist.
        getList();

        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes adviseList directly, because getItem returns null; the
                // row's whole map goes to ActivityLL as JSON under the map extra.
                Map<String, Object> map = adviseList.get(position);
                startActivity(new Intent(mContext, ActivityLL.class).putExtra("map", new Gson().toJson(map)));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound field; a second unbind without a bind in between would throw,
        // and onCreateView binds again on each call.
        unbinder.unbind();
    }

    /**
     * fl_topic_1 is routed here by the binding, and setInfo replaces that listener once the first
     * tile has data. Binding again restores this route, so it opens the first tile's entry too.
     */
    @OnClick({R.id.ll_topic, R.id.fl_topic_1, R.id.ll_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_topic:
                // ll_topic and ll_up both open ActivityMore and differ only in the type extra: 1
                // here and 2 below.
                startActivity(new Intent(mContext, ActivityMore.class).putExtra("type", 1));
                break;
            case R.id.fl_topic_1:
                // Before setInfo runs, topic1Map is null, and Gson writes a null map as the JSON
                // text null.
                startActivity(new Intent(mContext, ActivityLL.class).putExtra("map", new Gson().toJson(topic1Map)));
                break;
            case R.id.ll_up:
                startActivity(new Intent(mContext, ActivityMore.class).putExtra("type", 2));
                break;

        }
    }

    public class DiscoveryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Called only after getList has assigned adviseList and installed this adapter.
            return adviseList.size();
        }

        @Override
        public Object getItem(int position) {
            // Row data is read from adviseList by position instead of through getItem, which
            // returns null here, and getItemId returns 0 for every row.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            Holder holder = null;
            // A recycled row already carries its Holder in its tag, so inflation and view lookup
            // happen only for new rows.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_discovery_up, parent, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            // Applied on every bind, so the title is bold whether the row is new or recycled.
            holder.tvTitle.getPaint().setFakeBoldText(true);
            Map<String, Object> map = adviseList.get(position);
            // Fields come from the row's map by key: n_title, n_addtime and n_photo. The last is a
            // path appended to the server base address for Glide.
            String title = MapUtil.getString(map, "n_title");
            String time = MapUtil.getString(map, "n_addtime");
            String pic = MapUtil.getString(map, "n_photo");

            holder.tvTitle.setText(title);
            holder.tvTime.setText(time);
            // Glide shows the placeholder until the load finishes, and loading into a recycled
            // ImageView replaces the previous row's request.
            Glide.with(mContext).load("http://rehab-portal.example/" + pic).apply(new RequestOptions().placeholder(R.drawable
                    .no_pic_article)).into(holder.ivPic);
            return view;
        }

        class Holder {
            @BindView(R.id.iv_pic)
            ImageView ivPic;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_time)
            TextView tvTime;
            @BindView(R.id.ll_time)
            LinearLayout llTime;

            /**
             * Binding looks up the holder's four views within this row's view only.
             */
            Holder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    void getList() {
        try {
            // With no network, a toast is shown and neither the request nor the loading dialog
            // starts; if the check itself throws, the error is printed and the request goes ahead.
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request body is cmd searchHome plus the stored user's ac_id as text; for example, an
        // ac_id of 42 is sent as "42".
        Map<String, String> map = new HashMap();
        map.put("cmd", "searchHome");
        map.put("ac_id", "" + MapUtil.getInt(LocalDate.getUserInfo(mContext), "ac_id"));
        // The loading dialog opened here is closed in onError, onComplete and onSuccess, so
        // whichever of these the call reports dismisses it.
        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack("http://rehab-portal.example/", "api/newsApi.php", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onSubscribe(Disposable d) {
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


                @Override
                public void onSuccess(HttpResult<Map<String, Object>> data) {
                    LoadDialog.stop();
                    Log.e("data1", data.toString());
                    // Flag 1 carries data; -2, -1 and 0 only show a toast, and any other flag is
                    // ignored.
                    switch (data.getFlag()) {
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
                            break;
                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            break;
                        case 1:
                            Log.e("data2", data.toString());
                            try {
                                // list1 holds the topic tiles and list2 the article rows. A
                                // missing or differently shaped value throws here or in setInfo;
                                // for example, a missing list1 makes setInfo throw after the
                                // adapter is already set, and the exception is only printed.
                                List<Map<String, Object>> topicList = (List<Map<String, Object>>) data.getData().get("list1");
                                adviseList = new ArrayList<>();
                                adviseList = (List<Map<String, Object>>) data.getData().get("list2");
                                // A new adapter is built on each success, after adviseList is
                                // reassigned, so the list view counts the new rows.
                                discoveryAdapter = new DiscoveryAdapter();
                                swipeTarget.setAdapter(discoveryAdapter);
                                setInfo(topicList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 0:
                            Mytoast.show(mContext, "加载失败");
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
     * Fills up to four tiles in order from topicList, each showing its entry's title and photo and
     * opening ActivityLL with that entry's JSON; an empty list changes nothing.
     */
    void setInfo(List<Map<String, Object>> topicList) {
        if (topicList.size() > 0) {
            flTopic1.setVisibility(View.VISIBLE);
            // Tile 2 is made invisible here but keeps its space; with two or more entries the next
            // block makes it visible again, so with one entry only tile 1 of the pair shows.
            flTopic2.setVisibility(View.INVISIBLE);
            Map<String, Object> map = topicList.get(0);
            // Also stored so onViewClicked sends the same entry for fl_topic_1.
            topic1Map = map;
            String title = MapUtil.getString(map, "n_title");
            String pic = MapUtil.getString(map, "n_photo");
            tvTopic1.setText(title);
            Glide.with(mContext).load("http://rehab-portal.example/" + pic).apply(new RequestOptions().placeholder(R.drawable
                    .no_pic_article)).into(ivTopic1);

            // Each listener captures its own block's map, so every tile opens the entry at its own
            // index.
            flTopic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mContext, ActivityLL.class).putExtra("map", new Gson().toJson(map)));
                }
            });
        }
        if (topicList.size() > 1) {
            flTopic2.setVisibility(View.VISIBLE);
            Map<String, Object> map = topicList.get(1);
            String title = MapUtil.getString(map, "n_title");
            String pic = MapUtil.getString(map, "n_photo");
            tvTopic2.setText(title);
            Glide.with(mContext).load("http://rehab-portal.example/" + pic).apply(new RequestOptions().placeholder(R.drawable
                    .no_pic_article)).into(ivTopic2);

            flTopic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mContext, ActivityLL.class).putExtra("map", new Gson().toJson(map)));
                }
            });
        }
        if (topicList.size() > 2) {
            flTopic3.setVisibility(View.VISIBLE);
            // The second pair follows the same pattern: three entries show tiles 1 to 3 and leave
            // tile 4 invisible, and four entries show all tiles.
            flTopic4.setVisibility(View.INVISIBLE);
            Map<String, Object> map = topicList.get(2);
            String title = MapUtil.getString(map, "n_title");
            String pic = MapUtil.getString(map, "n_photo");
            tvTopic3.setText(title);
            Glide.with(mContext).load("http://rehab-portal.example/" + pic).apply(new RequestOptions().placeholder(R.drawable
                    .no_pic_article)).into(ivTopic3);

            flTopic3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mContext, ActivityLL.class).putExtra("map", new Gson().toJson(map)));
                }
            });
        }
        if (topicList.size() > 3) {
            flTopic4.setVisibility(View.VISIBLE);
            Map<String, Object> map = topicList.get(3);
            String title = MapUtil.getString(map, "n_title");
            String pic = MapUtil.getString(map, "n_photo");
            tvTopic4.setText(title);
            Glide.with(mContext).load("http://rehab-portal.example/" + pic).apply(new RequestOptions().placeholder(R.drawable
                    .no_pic_article)).into(ivTopic4);

            flTopic4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mContext, ActivityLL.class).putExtra("map", new Gson().toJson(map)));
                }
            });
        }
    }
}
