/*
 * Exercises the discovery tab of MainTabActivity, the more list and the news detail they open. The
 * tab is chosen by tag and its fragment found by the same tag. Opened news arrives in ActivityLL
 * as a JSON string in the "map" extra, which the tests check by its n_id entry. One test switches
 * tabs and back to see that the first topic still opens the right news.
 */
package com.eldaria.recoverycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.eldaria.recoverycenter.discovery.ActivityMore;
import com.eldaria.recoverycenter.net.ActivityLL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DiscoveryTest extends BackendTestBase {
    private View discoveryTab() {
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((TabHost) a.findViewById(R.id.tabhost)).setCurrentTabByTag("发现");
        // Idling lets the fragment transaction finish so the fragment and its view exist before
        // the lookup below.
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getSupportFragmentManager().findFragmentByTag("发现").getView();
        ListView list = root.findViewById(R.id.swipe_target);
        // The topics and list fill asynchronously; an adapter on the list marks the first load as
        // done.
        waitFor(() -> list.getAdapter() != null);
        return root;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String title(ListView list, int i) {
        return text(list.getAdapter().getView(i, null, list), R.id.tv_title);
    }

    private Intent clickForIntent(View v) {
        // Idling before the click runs callbacks already queued, so the click sees their state;
        // idling after runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }

    @Test
    public void discoveryTabShowsTopicsAndListAndOpensThem() {
        View root = discoveryTab();
        // The four topic slots show the seeded topics in this order.
        assertEquals("康复中心开放日活动", text(root, R.id.tv_topic_1));
        assertEquals("社会融合从就业开始", text(root, R.id.tv_topic_2));
        assertEquals("脑卒中后的康复训练", text(root, R.id.tv_topic_3));
        assertEquals("残疾人救助政策解读", text(root, R.id.tv_topic_4));
        ListView list = root.findViewById(R.id.swipe_target);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("残健融合运动会报名开始", title(list, 0));

        // Topic 1 opens news 19 and list row 0 opens news 20.
        Intent topic = clickForIntent(root.findViewById(R.id.fl_topic_1));
        assertEquals(ActivityLL.class.getName(), topic.getComponent().getClassName());
        assertTrue(topic.getStringExtra("map").contains("\"n_id\":\"19\""));
        // performItemClick goes through the list's item-click listener, unlike a click on a view
        // inside the row.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(nextStarted().getStringExtra("map").contains("\"n_id\":\"20\""));
        // The topic header opens the more list with type 1, the other header with type 2.
        Intent more = clickForIntent(root.findViewById(R.id.ll_topic));
        assertEquals(ActivityMore.class.getName(), more.getComponent().getClassName());
        assertEquals(1, more.getIntExtra("type", 0));
        more = clickForIntent(root.findViewById(R.id.ll_up));
        assertEquals(2, more.getIntExtra("type", 0));
    }

    @Test
    public void moreListsPagesAndOpensARow() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityMore.class).putExtra("type", 2);
        ActivityMore m = Robolectric.buildActivity(ActivityMore.class, i).setup().get();
        ListView rows = m.findViewById(R.id.swipe_target);
        waitFor(() -> rows.getAdapter() != null);
        // The more screen titles itself from its type.
        assertEquals("推荐", text(m.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(10, rows.getAdapter().getCount());
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent detail = nextStarted();
        assertEquals(ActivityLL.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("map").contains("\"n_id\":\"20\""));
        SwipeToLoadLayout swipe = m.findViewById(R.id.swipeToLoad);
        swipe.setLoadingMore(true);
        // Waiting for more than 10 and then asserting exactly 15 makes a page that overshoots
        // fail.
        waitFor(() -> rows.getAdapter().getCount() > 10);
        assertEquals(15, rows.getAdapter().getCount());
        assertEquals("春季出行的注意事项", title(rows, 10));
        assertEquals("轮椅使用者的居家改造指南", title(rows, 14));
    }

    @Test
    public void firstTopicStillOpensItsNewsAfterTheTabComesBack() {
        View root = discoveryTab();
        // The tab host is found from the root view, because it sits outside the fragment.
        TabHost tabs = root.getRootView().findViewById(R.id.tabhost);
        tabs.setCurrentTabByTag("首页");
        shadowOf(Looper.getMainLooper()).idle();
        tabs.setCurrentTabByTag("发现");
        // The click goes through the root captured before the switch, which must still open news
        // 19.
        Intent topic = clickForIntent(root.findViewById(R.id.fl_topic_1));
        assertTrue(topic.getStringExtra("map").contains("\"n_id\":\"19\""));
    }
}
