/*
 * Drives the login screen under Robolectric against the backend set up by BackendTestBase. Each
 * test builds a fresh ActivityLogin, fills the phone and password fields, clicks login, and checks
 * the toast, the stored user info and the next started activity. A valid login must store account
 * id 1 and hand over to MainTabActivity. A wrong password or bad input must leave the user logged
 * out, and back must ask before leaving.
 */
package com.eldaria.recoverycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import com.eldaria.recoverycenter.login.ActivityLogin;
import com.eldaria.recoverycenter.net.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends BackendTestBase {
    @Test
    public void logsInWithPhoneAndPassword() {
        Activity a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        View root = a.getWindow().getDecorView();
        type(root, R.id.et_name, PHONE);
        type(root, R.id.et_pwd, PASSWORD);
        click(root, R.id.tv_login);
        // The answer arrives asynchronously, so the test waits for the success toast instead of
        // reading it right after the click.
        waitForToast("登录成功");
        assertEquals("1", LocalDate.getUserInfo(a).get("ac_id"));
        assertEquals(MainTabActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefused() {
        Activity a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        View root = a.getWindow().getDecorView();
        type(root, R.id.et_name, PHONE);
        type(root, R.id.et_pwd, "654321");
        click(root, R.id.tv_login);
        // The backend refuses the pair, and the test checks that no login state is stored.
        waitForToast("手机号或密码错误，请重新输入");
        assertFalse(LocalDate.ifLogin(a));
    }

    @Test
    public void inputIsCheckedBeforePosting() {
        Activity a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        View root = a.getWindow().getDecorView();
        // Each row is phone, password and expected toast: an empty phone, a ten-digit number, an
        // eleven-digit number starting with 12, and an empty password must all be refused.
        String[][] cases = {{"", PASSWORD, "请输入手机号"}, {"1380013800", PASSWORD, "手机号格式不正确，请重新输入"},
                {"12800138000", PASSWORD, "手机号格式不正确，请重新输入"}, {PHONE, "", "请输入密码"}};
        for (String[] c : cases) {
            type(root, R.id.et_name, c[0]);
            type(root, R.id.et_pwd, c[1]);
            click(root, R.id.tv_login);
            // Idling the main looper runs the click handlers, so the latest toast belongs to this
            // case and not to the one before.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the four cases may log in or start another screen.
        assertFalse(LocalDate.ifLogin(a));
        assertNull(nextStarted());
    }

    @Test
    public void backAsksBeforeLeaving() {
        Activity a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // Both the down and the up event are sent, so the back handling runs whichever of the two
        // it reacts to.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(a.isFinishing());
        // The positive button only closes the dialog; the activity must keep running.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());
    }
}
