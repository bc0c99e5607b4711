/*
 * Drives the class (video) screens against the stub: the class home with its hot strip, list and
 * type tabs, the per-type list with paging and the empty case, the detail screen's login gate and
 * view recording, and the player. Expected titles are read from the stub by video id rather than
 * written out, so only ids, counts and extras follow the seed data. Offline tests reuse the shared
 * three-pull sequence from the base class.
 */
package com.eldaria.recoverycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.eldaria.recoverycenter.clas.ActivityClsDetail;
import com.eldaria.recoverycenter.clas.ActivityPlay;
import com.eldaria.recoverycenter.home.ActivityCls;
import com.eldaria.recoverycenter.home.ActivityClsList2;
import com.eldaria.recoverycenter.login.ActivityLogin;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ClassTest extends BackendTestBase {
    /**
     * Idling after the click lets work the listener posted run before the started intent is read.
     */
    private Intent clickFor(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }

    /**
     * A fresh row view from getView with a null convertView is built just to read its title.
     */
    private static String title(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title)).getText().toString();
    }

    private String videoTitle(int vId) {
        return (String) stub.video(String.valueOf(vId)).get("v_title");
    }

    private ActivityCls classes() {
        // setup() runs create, start and resume; the wait ends when the first page has been put
        // into the list.
        ActivityCls a = Robolectric.buildActivity(ActivityCls.class).setup().get();
        ListView list = a.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter() != null);
        return a;
    }

    private ListView list(Intent intent) {
        // The per-type list lives in the swipe layout's target view, not in R.id.lv.
        ListView list = Robolectric.buildActivity(ActivityClsList2.class, intent).setup().get().findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Setting loading-more to true fires the layout's load-more listener as a pull-up would.
     */
    private static void loadMore(Activity a) {
        ((SwipeToLoadLayout) a.findViewById(R.id.swipeToLoad)).setLoadingMore(true);
    }

    @Test
    public void classesShowHotStripListAndLoadMore() {
        ActivityCls a = classes();
        LinearLayout hot = a.findViewById(R.id.hs_hot);
        // The hot strip has 8 children; the child at index 1 shows video 17's title.
        assertEquals(8, hot.getChildCount());
        assertEquals(videoTitle(17), ((TextView) hot.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        ListView list = a.findViewById(R.id.lv);
        // The first page holds 10 rows, newest first, starting with video 12; one load-more brings
        // the total to 12 and the last row is video 1.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(videoTitle(12), title(list, 0));
        loadMore(a);
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals(videoTitle(1), title(list, 11));

        // The hot strip's more button opens the per-type list with type 3.
        Intent more = clickFor(a, R.id.ml_hot);
        assertEquals(ActivityClsList2.class.getName(), more.getComponent().getClassName());
        assertEquals(3, more.getIntExtra("type", 0));
    }

    @Test
    public void tabsSwitchTheListByType() {
        ActivityCls a = classes();
        ListView list = a.findViewById(R.id.lv);
        int[] tabs = {R.id.ll_help, R.id.ll_recovery, R.id.ll_society, R.id.ll_life};
        // Expected first-row video per tab, in the same order as tabs.
        int[] newest = {14, 16, 18, 12};
        for (int i = 0; i < tabs.length; i++) {
            String first = videoTitle(newest[i]);
            clickFor(a, tabs[i]);
            // Each tab loads asynchronously, so the wait is on its first title; first is captured
            // per pass so the lambda sees that tab's value.
            waitFor(() -> first.equals(title(list, 0)));
        }
        assertEquals(10, list.getAdapter().getCount());
    }

    @Test
    public void classListPagesUntilTheEnd() {
        // Type 3 has only 2 rows, led by video 16; a further load-more shows the end toast and
        // leaves the count at 2.
        ListView list = list(clickFor(classes(), R.id.ml_hot));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(videoTitle(16), title(list, 0));
        loadMore((Activity) list.getContext());
        waitForToast("已经到底了");
        assertEquals(2, list.getAdapter().getCount());

        // Type 1 pages as 10 rows, then 12 after one load-more.
        ListView life = list(new Intent(RuntimeEnvironment.getApplication(), ActivityClsList2.class).putExtra("type", 1));
        assertEquals(10, life.getAdapter().getCount());
        loadMore((Activity) life.getContext());
        waitFor(() -> life.getAdapter().getCount() == 12);

        // Type 5 has no rows: the list gets an empty adapter and the no-records toast is shown.
        ListView none = list(new Intent(RuntimeEnvironment.getApplication(), ActivityClsList2.class).putExtra("type", 5));
        assertEquals(0, none.getAdapter().getCount());
        assertEquals("未查询到相关记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailCountsTheViewAndPlaysTheVideo() {
        ActivityCls a = classes();
        ListView list = a.findViewById(R.id.lv);
        // Clicking row 0's background opens the detail screen for video 12.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_bg).performClick();
        Intent open = nextStarted();
        assertEquals(ActivityClsDetail.class.getName(), open.getComponent().getClassName());
        assertEquals(12, open.getIntExtra("v_id", 0));
        // Logged out, the detail screen finishes itself and starts the login screen with a toast.
        assertTrue(Robolectric.buildActivity(ActivityClsDetail.class, open).setup().get().isFinishing());
        assertEquals(ActivityLogin.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        login();
        ActivityClsDetail d = Robolectric.buildActivity(ActivityClsDetail.class, open).setup().get();
        // Once logged in, the detail loads asynchronously; the title appearing marks that the
        // request finished.
        waitFor(() -> videoTitle(12).equals(((TextView) d.findViewById(R.id.tv_title)).getText().toString()));
        assertTrue(shadowOf((WebView) d.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("api/videoDetailWeb.php?v_id=12"));
        // Opening the detail updates the stub: video 12's v_look reads "71" and a history entry is
        // added.
        assertEquals("71", stub.video("12").get("v_look"));
        // The newest history entry is last, and it must name member 1 and video 12.
        Map<String, Object> watched = stub.history().get(stub.history().size() - 1);
        assertEquals("1", watched.get("ac_id"));
        assertEquals("12", watched.get("v_id"));

        // The play button passes the video's file path and title to the player.
        Intent play = clickFor(d, R.id.ll_play);
        assertEquals(ActivityPlay.class.getName(), play.getComponent().getClassName());
        assertEquals("upload/video/v12.mp4", play.getStringExtra("file"));
        assertEquals(videoTitle(12), play.getStringExtra("title"));
        ActivityPlay p = Robolectric.buildActivity(ActivityPlay.class, play).setup().get();
        assertEquals(videoTitle(12), ((TextView) p.findViewById(R.id.tv_title)).getText().toString());
        // The player builds its video URI from the app's base URL plus the file path.
        assertEquals("http://recovery.example/upload/video/v12.mp4", shadowOf((VideoView) p.findViewById(R.id.videoView)).getVideoURIString());
    }


    @Test
    public void classesLoadAfterAnOfflineStart() {
        // Starting offline shows the no-network toast, and a refresh pull stops straight away
        // instead of loading.
        online(false);
        ActivityCls a = Robolectric.buildActivity(ActivityCls.class).setup().get();
        assertEquals("网络未连接,请检查网络", ShadowToast.getTextOfLatestToast());
        SwipeToLoadLayout swipe = a.findViewById(R.id.swipeToLoad);
        swipe.setRefreshing(true);
        assertFalse(swipe.isRefreshing());
        ListView list = a.findViewById(R.id.lv);
        pullsUpAfterAnOfflineStart(a.getWindow().getDecorView(), list, 12);
        assertEquals(videoTitle(1), title(list, 11));
    }

    @Test
    public void classListLoadsAfterAnOfflineStart() {
        online(false);
        // Same offline start for the per-type list with type 1, whose 12 rows need two pages.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityClsList2.class).putExtra("type", 1);
        ActivityClsList2 a = Robolectric.buildActivity(ActivityClsList2.class, i).setup().get();
        assertEquals("网络未连接,请检查网络", ShadowToast.getTextOfLatestToast());
        ListView list = a.findViewById(R.id.swipe_target);
        pullsUpAfterAnOfflineStart(a.getWindow().getDecorView(), list, 12);
        assertEquals(videoTitle(1), title(list, 11));
    }
}
