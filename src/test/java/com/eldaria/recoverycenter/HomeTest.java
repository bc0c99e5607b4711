/*
 * Checks the home fragment of MainTabActivity: the newest-class strip, the banners and shortcut
 * buttons, the banners' login gate and assessment targets, and that banner images show while
 * offline. The helper clicks a view, idles the main looper, then reads the next started intent.
 */
package com.eldaria.recoverycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaria.recoverycenter.clas.ActivityClsDetail;
import com.eldaria.recoverycenter.home.ActivityAssess;
import com.eldaria.recoverycenter.home.ActivityCls;
import com.eldaria.recoverycenter.home.ActivityToAssess;
import com.eldaria.recoverycenter.login.ActivityLogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends BackendTestBase {
    private View home() {
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The home fragment is looked up by the same tag its tab uses.
        return a.getSupportFragmentManager().findFragmentByTag("首页").getView();
    }

    private Intent clickFor(View root, int id) {
        click(root, id);
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }

    @Test
    public void homeShowsNewestClassesBannersAndShortcuts() {
        View root = home();
        LinearLayout strip = root.findViewById(R.id.hs_ll);
        // The strip fills asynchronously to 12 children, and titles sit at odd indices: for i = 2
        // the child at index 5 shows video 16, counting down from video 18.
        waitFor(() -> strip.getChildCount() == 12);
        for (int i = 0; i < 6; i++) {
            String title = (String) stub.video(String.valueOf(18 - i)).get("v_title");
            assertEquals(title, ((TextView) strip.getChildAt(2 * i + 1).findViewById(R.id.tv_name)).getText().toString());
        }
        for (int id : new int[]{R.id.sv1, R.id.fl_heart, R.id.fl_help, R.id.fl_life, R.id.fl_walk,
                R.id.ll_assess, R.id.ll_class, R.id.ll_interact, R.id.ll_follow, R.id.ll_search}) {
            assertEquals(View.VISIBLE, root.findViewById(id).getVisibility());
        }
        // The child at index 3 is video 17's entry (i = 1 above), so it opens the detail for video
        // 17.
        strip.getChildAt(3).performClick();
        Intent detail = nextStarted();
        assertEquals(ActivityClsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(17, detail.getIntExtra("v_id", 0));
        assertEquals(ActivityCls.class.getName(), clickFor(root, R.id.ll_class).getComponent().getClassName());
        assertEquals(ActivityAssess.class.getName(), clickFor(root, R.id.ll_assess).getComponent().getClassName());
    }

    @Test
    public void bannersOpenTheirAssessmentOnlyWhenLoggedIn() {
        View root = home();
        // Logged out, a banner opens the login screen with a toast.
        assertEquals(ActivityLogin.class.getName(), clickFor(root, R.id.fl_walk).getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        login();
        int[] banners = {R.id.fl_heart, R.id.fl_help, R.id.fl_life, R.id.fl_walk};
        String[] titles = {"社会适应性", "辅具评估", "日常评估", "出行评估"};
        // Logged in, the four banners open assessments 1 to 4, in this order, each with its title.
        for (int i = 0; i < 4; i++) {
            Intent it = clickFor(root, banners[i]);
            assertEquals(ActivityToAssess.class.getName(), it.getComponent().getClassName());
            assertEquals(i + 1, it.getIntExtra("et_id", 0));
            assertEquals(titles[i], it.getStringExtra("title"));
        }
    }

    @Test
    public void bannersShowEvenWithoutTheNetwork() {
        // Offline, the home screen shows the no-network toast, yet every banner image still has a
        // drawable.
        online(false);
        View root = home();
        assertEquals("网络未连接,请检查网络", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.iv_pic, R.id.iv_help, R.id.iv_walk, R.id.iv_life, R.id.iv_heart}) {
            assertNotNull(((ImageView) root.findViewById(id)).getDrawable());
        }
    }
}
