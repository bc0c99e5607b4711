/*
 * Shows the message records for the account id in the local user info as a paged list that can be
 * refreshed by pulling down and extended by pulling up. onCreate binds the views, init fetches
 * page 1, and refresh only installs the swipe listeners, which reset or raise page and call
 * getList again. getList posts cmd, page and ac_id; its callback either replaces list and the
 * adapter for page 1 or appends to list for later pages. CommentAdapter reads list directly, and
 * the two tab buttons only recolor their labels and bars.
 */
package com.eldaria.recoverycenter.my;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.recoverycenter.App;
import com.eldaria.recoverycenter.R;
import com.eldaria.recoverycenter.net.LocalDate;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityCommentList extends Activity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.view_comment)
    View viewComment;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.tv_reply)
    TextView tvReply;
    @BindView(R.id.view_reply)
    View viewReply;
    @BindView(R.id.ll_reply)
    LinearLayout llReply;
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
    Context mContext;
    /**
     * Rows of the current result. CommentAdapter indexes it directly, so it is assigned before
     * every setAdapter call. It stays null until the first page-1 answer with flag 0 or 1 arrives.
     */
    List<Map<String, Object>> list;
    CommentAdapter commentAdapter;
    /**
     * 1-based page number sent with each request. Refresh resets it to 1 and load-more raises it
     * by one before fetching once a list is loaded, so it always names the page being requested;
     * a failed or empty load-more lowers it again.
     */
    int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App app = (App) getApplication();
        app.activities.add(this);
        mContext = this;
        setContentView(R.layout.activity_comment_list);
        ButterKnife.bind(this);
        // init starts the first page-1 fetch; refresh fetches nothing itself and only installs the
        // listeners, so the first load does not wait for a swipe.
        init();
        refresh();

    }

    void init() {
        getList();

    }

    void refresh() {
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down always restarts at page 1, which makes the callback replace list
                // instead of appending to it.
                page = 1;
                getList();

            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // While list is still null no page has loaded yet, so the same page is requested
                // again instead of being skipped. Example: after page 1 has loaded, page goes from
                // 1 to 2.
                if (list != null) page++;
                getList();

            }
        });
    }

    /**
     * Called on every result path to close the dialog and both swipe indicators; any exception is
     * printed and swallowed so the caller carries on.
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
            // With no network this returns before LoadDialog.start, so no dialog is left open, and
            // stops the indicators. If the check itself throws, the request still goes out.
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                stop();
                // Undoes the load-more increment so the next load-more asks for the same page
                // again; the guard keeps page at 1 or above. Example: page 3 ends here and becomes
                // 2.
                if (page > 1) page--;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "msgList");
        params.put("page", page + "");
        // Stays 0 when the user info lacks ac_id or reading it throws; the request is then sent
        // with ac_id 0.
        int ac_id = 0;
        try {
            ac_id = MapUtil.getInt(LocalDate.getUserInfo(mContext), "ac_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("ac_id", ac_id + "");
        // Opened only after the network check has passed; stop() in onSuccess and onError and
        // LoadDialog.stop() in onComplete close it.
        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack("http://recovery.example/", "api/messageApi.php", params, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> data) {
                    stop();
                    Log.e("data1", data.toString());

                    // Flags -1 and -2 show an error toast and undo the page increment, 0 means no
                    // rows, and 1 carries rows under data.list. Any other flag does nothing beyond
                    // the stop() above.
                    switch (data.getFlag()) {

                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            if (page > 1) page--;
                            break;
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
                            if (page > 1) page--;
                            break;
                        case 0:
                            // On page 1 an empty list and a new adapter replace the old ones, so
                            // rows from an earlier result disappear. On a later page the count is
                            // rolled back, so the next load-more retries it. Example: page 4
                            // returns flag 0 and becomes 3.
                            if (page == 1) {
                                Mytoast.show(mContext, "未查询到相关记录");
                                list = new ArrayList<>();
                                commentAdapter = new CommentAdapter();
                                swipeTarget.setAdapter(commentAdapter);

                            } else if (page > 1) {
                                Mytoast.show(mContext, "已经到底了");
                                page--;

                            }
                            break;
                        case 1:
                            Log.e("data2", data.toString());

                            // Unchecked cast of the value stored under "list" in the response
                            // data; it fails here only if that value is not a List.
                            List<Map<String, Object>> pageList = (List<Map<String, Object>>) data.getData().get("list");

                            // Page 1 swaps in the server's list and a new adapter. A later page
                            // appends to the existing list, which is non-null because load-more
                            // raises page only once list has been set.
                            if (page == 1) {
                                list = new ArrayList<>();
                                list = pageList;
                                commentAdapter = new CommentAdapter();
                                swipeTarget.setAdapter(commentAdapter);

                            } else if (page > 1) {
                                list.addAll(pageList);
                                commentAdapter.notifyDataSetChanged();
                            }

                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Rolls back the load-more increment as in the flag -1 and -2 cases, leaving
                    // list and the adapter unchanged.
                    stop();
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

    /**
     * Moves only the highlight between the comment and reply tabs: the chosen label and its bar
     * view get colorPrimary, the other label black and its bar white. No data is fetched or
     * filtered.
     */
    @OnClick({R.id.iv_back, R.id.ll_comment, R.id.ll_reply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_comment:
                tvComment.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvReply.setTextColor(getResources().getColor(R.color.black));
                viewComment.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                viewReply.setBackgroundColor(getResources().getColor(R.color.white));

                break;
            case R.id.ll_reply:
                tvComment.setTextColor(getResources().getColor(R.color.black));
                tvReply.setTextColor(getResources().getColor(R.color.colorPrimary));
                viewComment.setBackgroundColor(getResources().getColor(R.color.white));
                viewReply.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                break;
        }
    }

    /**
     * Backs swipeTarget with the outer list: getCount is list.size(), and getView reads rows by
     * position from list, never through getItem or getItemId.
     */
    public class CommentAdapter extends BaseAdapter {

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
            // A new row view gets a Holder stored in its tag and a recycled one reuses it, so the
            // view lookups run once per row view.
            if (view == null) {
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_comment, viewGroup, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            Map<String, Object> map = list.get(i);
            String title = MapUtil.getString(map, "m_title");
            String message1 = MapUtil.getString(map, "m_message1");
            String time1 = MapUtil.getString(map, "m_time1");
            String message2 = MapUtil.getString(map, "m_message2");
            String time2 = MapUtil.getString(map, "m_time2");
            // An m_state above 0 shows m_message2 and m_time2; otherwise both views are hidden.
            // The else branch matters because row views are recycled: without it, a row with state
            // 0 could keep the reply shown for an earlier row.
            int state = MapUtil.getInt(map, "m_state");
            holder.tvCommentTime.setText(time1);
            holder.tvCommentTopic.setText(title);
            holder.tvCommentContent.setText(message1);
            if (state > 0) {
                holder.tvArticle.setText(message2);
                holder.llArticle.setVisibility(View.VISIBLE);
                holder.tvApplyTime.setText(time2);
                holder.tvApplyTime.setVisibility(View.VISIBLE);
            } else {
                holder.llArticle.setVisibility(View.GONE);
                holder.tvApplyTime.setVisibility(View.GONE);
            }

            return view;
        }

        /**
         * Only tvCommentTime, tvCommentTopic, tvCommentContent, tvArticle, llArticle and
         * tvApplyTime are written by getView; the other bound views keep what the item_comment
         * layout gives them.
         */
        class Holder {
            @BindView(R.id.iv_head)
            RoundedImageView ivHead;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_time)
            TextView tvTime;
            @BindView(R.id.tv_comment_time)
            TextView tvCommentTime;
            @BindView(R.id.tv_comment_topic)
            TextView tvCommentTopic;
            @BindView(R.id.tv_comment_content)
            TextView tvCommentContent;
            @BindView(R.id.ll_comment)
            LinearLayout llComment;
            @BindView(R.id.tv_apply_name)
            TextView tvApplyName;
            @BindView(R.id.tv_apply_content)
            TextView tvApplyContent;
            @BindView(R.id.ll_apply)
            LinearLayout llApply;
            @BindView(R.id.tv_apply_time)
            TextView tvApplyTime;
            @BindView(R.id.tv_article)
            TextView tvArticle;
            @BindView(R.id.ll_article)
            LinearLayout llArticle;

            /**
             * ButterKnife.bind fills all thirteen fields from the row view through the Holder's
             * binding class, which throws if the layout lacks any of the ids.
             */
            Holder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
