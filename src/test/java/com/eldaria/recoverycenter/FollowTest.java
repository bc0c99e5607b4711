/*
 * Tests the list of news the logged-in member follows, reached from the home screen. The demo
 * member follows two seeded items, and paging past them ends with a toast. A newly registered
 * member has none, and an offline start recovers through the shared three-pull sequence. In the
 * offline test, nine extra follows are posted first so the list spans two pages.
 */
package com.eldaria.recoverycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.eldaria.recoverycenter.home.ActivityFollow;
import com.eldaria.recoverycenter.net.ActivityLL;
import com.eldaria.recoverycenter.net.LocalDate;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class FollowTest extends BackendTestBase {
    private static String title(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void homeOpensTheMembersFollowsWhichOpenTheirNews() {
        login();
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The follow shortcut on the home fragment starts the follow list.
        a.getSupportFragmentManager().findFragmentByTag("首页").getView().findViewById(R.id.ll_follow).performClick();
        Intent i = nextStarted();
        assertEquals(ActivityFollow.class.getName(), i.getComponent().getClassName());

        ActivityFollow f = Robolectric.buildActivity(ActivityFollow.class, i).setup().get();
        ListView list = f.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null);
        // The demo member follows two items; row 0 opens news 15.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("脑卒中后的康复训练", title(list, 0));
        assertEquals("轮椅使用者的居家改造指南", title(list, 1));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = nextStarted();
        assertEquals(ActivityLL.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("map").contains("\"n_id\":\"15\""));

        SwipeToLoadLayout swipe = f.findViewById(R.id.swipeToLoad);
        // A load-more with nothing left shows the end toast and keeps 2 rows.
        swipe.setLoadingMore(true);
        waitForToast("已经到底了");
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aMemberWithoutFollowsIsToldThereAreNone() throws Exception {
        // Registers a new member through the stub, then saves that member locally as the logged-in
        // user.
        post("memberApi.php", "cmd=MemberRegister&ac_login=13900001111&ac_password=e14fcd72fc01736928c70c08a0328de5");
        Map<String, Object> member = stub.member("13900001111");
        member.remove("ac_password");
        LocalDate.SaveUserInfo(RuntimeEnvironment.getApplication(), member);

        ActivityFollow f = Robolectric.buildActivity(ActivityFollow.class).setup().get();
        // The new member follows nothing, so the list gets an empty adapter and the no-records
        // toast.
        waitForToast("未查询到相关记录");
        assertEquals(0, ((ListView) f.findViewById(R.id.swipe_target)).getAdapter().getCount());
    }

    @Test
    public void followsLoadAfterAnOfflineStart() throws Exception {
        // Follows news 3 to 11 for member 1, nine more items; with the two seeded follows the list
        // totals 11.
        for (int n = 3; n <= 11; n++) {
            post("newsApi.php", "cmd=newsFocus&ac_id=1&n_id=" + n);
        }
        login();
        online(false);
        ActivityController<ActivityFollow> follow = Robolectric.buildActivity(ActivityFollow.class).setup();
        ListView list = follow.get().findViewById(R.id.swipe_target);
        pullsUpAfterAnOfflineStart(follow.get().getWindow().getDecorView(), list, 11);
        // Row 10 is the last row, one of the seeded follows.
        assertEquals("轮椅使用者的居家改造指南", title(list, 10));
        ListAdapter before = list.getAdapter();
        // Pause and resume reload the list: the adapter is replaced and holds only the first page
        // of 10 again.
        follow.pause().resume();
        waitFor(() -> list.getAdapter() != before);
        assertEquals(10, list.getAdapter().getCount());
    }
}
