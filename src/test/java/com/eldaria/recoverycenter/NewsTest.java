/*
 * Covers the news lists: the news tab of MainTabActivity, the per-type list ActivityNew2, search
 * and followed items, plus the detail screen ActivityLL with its follow button. Each list is a
 * ListView whose adapter is set once the first page arrives. loadMore starts a load-more on
 * SwipeToLoadLayout and waits until it ends, so page sizes of 10 and then the rest can be counted.
 * Several tests pause and resume an activity and expect only page one back. Others start offline
 * and check that later pulls still load. Follows are checked against the stub's records for member
 * id 1.
 */
package com.eldaria.recoverycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import com.eldaria.recoverycenter.home.ActivityFollow;
import com.eldaria.recoverycenter.home.ActivityNew2;
import com.eldaria.recoverycenter.home.ActivitySearch;
import com.eldaria.recoverycenter.login.ActivityLogin;
import com.eldaria.recoverycenter.net.ActivityLL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class NewsTest extends BackendTestBase {
    private static String title(ListView list, int i) {
        // The row is inflated through the adapter each time, so it reflects the adapter's current
        // data rather than what is on screen.
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    private void loadMore(View root) {
        SwipeToLoadLayout swipe = root.findViewById(R.id.swipeToLoad);
        // Setting loading-more starts the same request a pull-up does; the spinner turns off once
        // the load finishes or fails, which is what waitFor polls.
        swipe.setLoadingMore(true);
        waitFor(() -> !swipe.isLoadingMore());
    }

    private boolean follows(String nId) {
        // Only records for ac_id 1, the account login() uses, count as following.
        return stub.follows().stream().anyMatch(f -> "1".equals(f.get("ac_id")) && nId.equals(f.get("n_id")));
    }

    @Test
    public void newsTabPagesThroughACategoryAndSwitchesCategory() {
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ListView list = newsTab(a);
        View root = a.getSupportFragmentManager().findFragmentByTag("资讯").getView();
        // Page one holds 10 rows, page two adds 2 for 12, and a third load changes nothing and
        // shows the end-of-list toast.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("睡眠质量与康复的关系", title(list, 0));
        loadMore(root);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("居家康复训练的五个小技巧", title(list, 11));
        loadMore(root);
        waitForToast("已经到底了");
        assertEquals(12, list.getAdapter().getCount());

        // Switching category replaces the list instead of appending: it drops to that category's 2
        // items.
        root.findViewById(R.id.ll_help).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("医疗救助申请流程说明", title(list, 0));
        assertEquals("残疾人救助政策解读", title(list, 1));
    }

    @Test
    public void newsOfATypeOpenInDetailWhereAMemberFollowsAndUnfollows() {
        // type 3 selects the category whose title is checked below; et_id is passed alongside.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityNew2.class).putExtra("type", 3).putExtra("et_id", 3);
        ActivityNew2 n = Robolectric.buildActivity(ActivityNew2.class, i).setup().get();
        ListView list = n.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("知识资讯", ((TextView) n.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("新型电动轮椅评测", title(list, 0));
        assertEquals("脑卒中后的康复训练", title(list, 1));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        ActivityLL ll = Robolectric.buildActivity(ActivityLL.class, nextStarted()).setup().get();
        assertEquals("新型电动轮椅评测", ((TextView) ll.findViewById(R.id.tv_title)).getText().toString());
        // The detail loads a web page for n_id 16, the item at row 0 of this category.
        assertEquals("http://recovery.example/api/newsDetailWeb.php?n_id=16",
                shadowOf((WebView) ll.findViewById(R.id.webView)).getLastLoadedUrl());
        TextView follow = ll.findViewById(R.id.tv_follow);
        assertEquals("关注", follow.getText().toString());
        // Following while logged out is refused with a toast and opens the login screen instead.
        follow.performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityLogin.class.getName(), nextStarted().getComponent().getClassName());

        // After login the same button toggles both ways, and each state is matched by the stub's
        // follow records.
        login();
        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));
        assertTrue(follows("16"));
        follow.performClick();
        waitFor(() -> "关注".equals(follow.getText().toString()));
        assertFalse(follows("16"));
    }

    @Test
    public void searchFindsTitlesAndLoadMoreAddsPageTwo() {
        ActivitySearch s = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        EditText input = s.findViewById(R.id.et_input);
        input.setText("的");
        // The search is run through the keyboard's search action, not a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = s.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getCount());
        loadMore(s.getWindow().getDecorView());
        // Page two adds one row; all 11 titles contain the term and are distinct, so page two did
        // not repeat page one.
        waitFor(() -> list.getAdapter().getCount() == 11);
        java.util.Set<String> titles = new java.util.HashSet<>();
        for (int i = 0; i < 11; i++) {
            assertTrue(title(list, i).contains("的"));
            titles.add(title(list, i));
        }
        assertEquals(11, titles.size());
    }

    private ListView newsTab(MainTabActivity a) {
        ((TabHost) a.findViewById(R.id.tabhost)).setCurrentTabByTag("资讯");
        // Idling attaches the tab's fragment so the list can be found under the same tag.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = a.getSupportFragmentManager().findFragmentByTag("资讯").getView().findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private ActivityLL open(ListView list, int i) {
        // The detail is built from the intent the row click started; callers use it to read or
        // toggle the follow state.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
        return Robolectric.buildActivity(ActivityLL.class, nextStarted()).setup().get();
    }

    @Test
    public void listsComingBackReloadFromTheFirstPage() {
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        ListView news = newsTab(main.get());
        // loadMore looks up the swipe layout by id starting from the list's parent.
        loadMore((View) news.getParent());
        assertEquals(12, news.getAdapter().getCount());
        ListAdapter before = news.getAdapter();
        main.pause().resume();
        // Either a new adapter is set or the old one changes size; the reloaded list must then
        // hold exactly the 10 distinct rows of page one.
        waitFor(() -> news.getAdapter() != before || before.getCount() != 12);
        java.util.Set<String> titles = new java.util.HashSet<>();
        for (int i = 0; i < news.getAdapter().getCount(); i++) {
            titles.add(title(news, i));
        }
        assertEquals(10, news.getAdapter().getCount());
        assertEquals(10, titles.size());

        login();
        ActivityController<ActivityFollow> follow = Robolectric.buildActivity(ActivityFollow.class).setup();
        ListView list = follow.get().findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null);
        loadMore(follow.get().getWindow().getDecorView());
        // Row 0 of the followed list is opened and unfollowed from its detail screen.
        TextView state = open(list, 0).findViewById(R.id.tv_follow);
        state.performClick();
        waitFor(() -> "关注".equals(state.getText().toString()));
        ListAdapter followed = list.getAdapter();
        follow.pause().resume();
        // Resuming the followed list must reload it, leaving the one item still followed.
        waitFor(() -> list.getAdapter() != followed);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("轮椅使用者的居家改造指南", title(list, 0));
    }

    @Test
    public void aFollowedItemOpensAsFollowedFromTheLists() {
        login();
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        ListView news = newsTab(main.get());
        // Row 0 of the news tab is n_id 12, the item whose follow state is checked at the end.
        TextView state = open(news, 0).findViewById(R.id.tv_follow);
        assertEquals("关注", state.getText().toString());
        state.performClick();
        waitFor(() -> "已关注".equals(state.getText().toString()));
        ListAdapter before = news.getAdapter();
        main.pause().resume();
        waitFor(() -> news.getAdapter() != before);
        // After the reload, the same row opens as followed, so the list rows carry the follow
        // state into the detail.
        TextView again = open(news, 0).findViewById(R.id.tv_follow);
        assertEquals("已关注", again.getText().toString());
        again.performClick();
        waitForToast("已取消关注");
        assertFalse(follows("12"));

        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityNew2.class).putExtra("type", 3);
        ListView type3 = Robolectric.buildActivity(ActivityNew2.class, i).setup().get().findViewById(R.id.swipe_target);
        waitFor(() -> type3.getAdapter() != null);
        // Row 1 of category 3 must still open as followed after item 12 was unfollowed.
        assertEquals("已关注", ((TextView) open(type3, 1).findViewById(R.id.tv_follow)).getText().toString());
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((TabHost) a.findViewById(R.id.tabhost)).setCurrentTabByTag("发现");
        shadowOf(Looper.getMainLooper()).idle();
        View discovery = a.getSupportFragmentManager().findFragmentByTag("发现").getView();
        waitFor(() -> ((ListView) discovery.findViewById(R.id.swipe_target)).getAdapter() != null);
        discovery.findViewById(R.id.fl_topic_3).performClick();
        // The discovery topic passes its item as a JSON string extra whose isFocus field must be
        // 1.
        assertTrue(nextStarted().getStringExtra("map").contains("\"isFocus\":\"1\""));
    }

    @Test
    public void newsTabLoadsRightAfterOfflinePullsAndALateAnswer() {
        online(false);
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TabHost tabs = a.findViewById(R.id.tabhost);
        tabs.setCurrentTabByTag("资讯");
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getSupportFragmentManager().findFragmentByTag("资讯").getView();
        ListView list = root.findViewById(R.id.swipe_target);
        // Started offline, the tab has no adapter at all.
        assertNull(list.getAdapter());
        online(true);
        // With nothing loaded yet, a pull-up after going online must load page one rather than
        // page two.
        loadMore(root);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("睡眠质量与康复的关系", title(list, 0));
        online(false);
        SwipeToLoadLayout swipe = root.findViewById(R.id.swipeToLoad);
        // Offline, load-more ends at once without loading anything.
        swipe.setLoadingMore(true);
        assertFalse(swipe.isLoadingMore());
        online(true);
        loadMore(root);
        // 12 rows show that page two was appended normally after the failed pull.
        assertEquals(12, list.getAdapter().getCount());

        // IO work is held while the tab is left, re-entered and left again, then released late.
        // After the default scheduler is restored, returning must settle at exactly 10 rows.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        tabs.setCurrentTabByTag("首页");
        shadowOf(Looper.getMainLooper()).idle();
        tabs.setCurrentTabByTag("资讯");
        shadowOf(Looper.getMainLooper()).idle();
        tabs.setCurrentTabByTag("首页");
        shadowOf(Looper.getMainLooper()).idle();
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        RxJavaPlugins.setIoSchedulerHandler(null);
        tabs.setCurrentTabByTag("资讯");
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> list.getAdapter().getCount() == 10);
    }


    @Test
    public void newsOfATypeLoadAfterAnOfflineStart() {
        online(false);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityNew2.class).putExtra("type", 1);
        ActivityController<ActivityNew2> c = Robolectric.buildActivity(ActivityNew2.class, i).setup();
        // An offline start shows the no-network toast as soon as the screen is set up.
        assertEquals("网络未连接,请检查网络", ShadowToast.getTextOfLatestToast());
        ListView list = c.get().findViewById(R.id.swipe_target);
        // 12 because type 1 holds two pages, 10 and 2, and the last row is checked below.
        pullsUpAfterAnOfflineStart(c.get().getWindow().getDecorView(), list, 12);
        assertEquals("居家康复训练的五个小技巧", title(list, 11));
        ListAdapter before = list.getAdapter();
        c.pause().resume();
        waitFor(() -> list.getAdapter() != before || before.getCount() != 12);
        // Resuming reloads only page one, whether through a new adapter or a shrunken old one.
        assertEquals(10, list.getAdapter().getCount());
    }

    @Test
    public void searchLoadsAfterAnOfflineStart() {
        online(false);
        ActivitySearch s = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        EditText input = s.findViewById(R.id.et_input);
        input.setText("的");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("网络未连接,请检查网络", ShadowToast.getTextOfLatestToast());
        // 11 here: the search term matches 10 rows on page one and 1 on page two.
        pullsUpAfterAnOfflineStart(s.getWindow().getDecorView(), s.findViewById(R.id.swipe_target), 11);
    }
}
