package com.eldaria.recoverycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.eldaria.recoverycenter.home.ActivityNew2;
import com.eldaria.recoverycenter.home.ActivitySearch;
import com.eldaria.recoverycenter.login.ActivityLogin;
import com.eldaria.recoverycenter.net.ActivityLL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NewsTest extends BackendTestBase {
    private static String title(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    private void loadMore(View root) {
        SwipeToLoadLayout swipe = root.findViewById(R.id.swipeToLoad);
        swipe.setLoadingMore(true);
        waitFor(() -> !swipe.isLoadingMore());
    }

    private boolean follows(String nId) {
        return stub.follows().stream().anyMatch(f -> "1".equals(f.get("ac_id")) && nId.equals(f.get("n_id")));
    }

    @Test
    public void newsTabPagesThroughACategoryAndSwitchesCategory() {
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((TabHost) a.findViewById(R.id.tabhost)).setCurrentTabByTag("资讯");
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getSupportFragmentManager().findFragmentByTag("资讯").getView();
        ListView list = root.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("睡眠质量与康复的关系", title(list, 0));
        loadMore(root);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("居家康复训练的五个小技巧", title(list, 11));
        loadMore(root);
        waitForToast("已经到底了");
        assertEquals(12, list.getAdapter().getCount());

        root.findViewById(R.id.ll_help).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("医疗救助申请流程说明", title(list, 0));
        assertEquals("残疾人救助政策解读", title(list, 1));
    }

    @Test
    public void newsOfATypeOpenInDetailWhereAMemberFollowsAndUnfollows() {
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
        assertEquals("http://recovery.example/api/newsDetailWeb.php?n_id=16",
                shadowOf((WebView) ll.findViewById(R.id.webView)).getLastLoadedUrl());
        TextView follow = ll.findViewById(R.id.tv_follow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityLogin.class.getName(), nextStarted().getComponent().getClassName());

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
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = s.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getCount());
        loadMore(s.getWindow().getDecorView());
        waitFor(() -> list.getAdapter().getCount() == 11);
        java.util.Set<String> titles = new java.util.HashSet<>();
        for (int i = 0; i < 11; i++) {
            assertTrue(title(list, i).contains("的"));
            titles.add(title(list, i));
        }
        assertEquals(11, titles.size());
    }
}
