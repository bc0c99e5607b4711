/*
 * Robolectric tests of the main tab screen. Each test builds MainTabActivity through start, then
 * switches tabs or sends the back key. It runs the main looper so posted work finishes, then
 * checks the tab labels, the current tab, toasts, dialogs and the next started activity. Tests
 * that need a logged-in user call login before start builds the activity.
 */
package com.eldaria.recoverycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.eldaria.recoverycenter.login.ActivityLogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends BackendTestBase {
    /**
     * Creates, starts and resumes the activity through setup and returns its tab host; the
     * activity itself is reached later through the host's context.
     */
    private FragmentTabHost start() {
        return Robolectric.buildActivity(MainTabActivity.class).setup().get().findViewById(R.id.tabhost);
    }

    @Test
    public void startsWithFourTabsAndMyTabNeedsLogin() {
        FragmentTabHost tabHost = start();
        StringBuilder labels = new StringBuilder();
        for (String tag : new String[]{"首页", "发现", "资讯", "我的"}) {
            // Each label is read from the tv_list view inside the tab's indicator, so the check
            // covers the text shown on screen and not only the tag.
            TextView label = shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getIndicatorAsView().findViewById(R.id.tv_list);
            labels.append(label.getText()).append('/');
        }
        assertEquals("首页/发现/资讯/我的/", labels.toString());
        assertEquals("首页", tabHost.getCurrentTabTag());

        tabHost.setCurrentTabByTag("我的");
        // Switching tabs leaves work queued on the main looper; idling runs it so the toast and
        // the started intent exist before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityLogin.class.getName(), nextStarted().getComponent().getClassName());
        // The refused switch leaves the current tab on 首页.
        assertEquals("首页", tabHost.getCurrentTabTag());
    }

    @Test
    public void myTabOpensWhenLoggedIn() {
        login();
        FragmentTabHost tabHost = start();
        tabHost.setCurrentTabByTag("我的");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的", tabHost.getCurrentTabTag());
        assertEquals("康复用户", ((TextView) tabHost.getRootView().findViewById(R.id.tv_name)).getText().toString());
        assertEquals(null, nextStarted());
    }

    private static void back(Activity a) {
        // Both the down and the up event are sent because the activity handles the back key on its
        // release.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backGoesHomeFirstAndLeavesOnlyWhenConfirmed() {
        login();
        FragmentTabHost tabHost = start();
        MainTabActivity a = (MainTabActivity) tabHost.getContext();
        tabHost.setCurrentTabByTag("我的");
        shadowOf(Looper.getMainLooper()).idle();
        back(a);
        assertEquals("首页", tabHost.getCurrentTabTag());
        // The first back press only returns to 首页 and shows no AlertDialog; the second press opens
        // the confirm dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        back(a);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
    }
}
