/*
 * Drives the account screens under Robolectric against the stub that BackendTestBase provides:
 * registering in two steps, resetting a password, logging in and out, leaving from home, and the
 * saved member record. Each test builds activities directly, taps views and types text. It then
 * follows started intents with nextStarted and rebuilds the target screen from them. Checks cover
 * both the toasts shown and what the stub stored, for example a member's ac_password or ac_name.
 */
package com.eldaria.recoverycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import com.eldaria.recoverycenter.login.ActivityForgetPassword;
import com.eldaria.recoverycenter.login.ActivityLogin;
import com.eldaria.recoverycenter.login.ActivityRegister1;
import com.eldaria.recoverycenter.login.ActivityRegister2;
import com.eldaria.recoverycenter.net.LocalDate;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends BackendTestBase {
    private static final String NEW_PHONE = "13912345678";
    /**
     * Expected stored forms of the two passwords; tests compare them with what the stub holds for
     * a member or what an intent carries.
     */
    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";
    private static final String MD5_ABC123 = "e99a18c428cb38d5f260853678922e03";

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static void tap(View root, int id) {
        click(root, id);
        // Idling the main looper runs the work the click posted, so a toast or a started intent
        // can be checked right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertToastAfter(View root, int id, String toast) {
        tap(root, id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private Activity started(Class<? extends Activity> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Asserts the next started intent targets type and builds that activity from the same
        // intent, so its extras reach the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Asks for an SMS code for phone on a code screen and types it in. */
    private void typeSmsCode(View root, String phone) {
        type(root, R.id.et_email, phone);
        tap(root, R.id.tv_send_code);
        // The code is only known once the stub has recorded it for this phone, so the test waits
        // for it before typing.
        waitFor(() -> stub.lastSmsCode(phone) != null);
        type(root, R.id.et_code, stub.lastSmsCode(phone));
    }

    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registersInTwoSteps() {
        Activity login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        tap(root(login), R.id.tv_register);
        Activity step1 = started(ActivityRegister1.class);
        type(root(step1), R.id.et_email, NEW_PHONE);
        // Before any code has been requested, a made-up code is refused and step two is not
        // started.
        type(root(step1), R.id.et_code, "020305");
        type(root(step1), R.id.et_pwd1, "abc123");
        type(root(step1), R.id.et_pwd2, "abc123");
        assertToastAfter(root(step1), R.id.tv_sure, "验证码不正确，请检查后重新输入");
        assertNull(nextStarted());
        typeSmsCode(root(step1), NEW_PHONE);
        tap(root(step1), R.id.tv_sure);

        // Peeking leaves the intent queued, so started below can still take it and build step two.
        Intent toStep2 = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(NEW_PHONE, toStep2.getStringExtra("ac_login"));
        assertEquals(MD5_ABC123, toStep2.getStringExtra("ac_password"));
        Activity step2 = started(ActivityRegister2.class);
        type(root(step2), R.id.et_name, "张三");
        tap(root(step2), R.id.rb_woman);
        tap(root(step2), R.id.tv_register);
        waitForToast("注册成功");

        Map<String, Object> member = stub.member(NEW_PHONE);
        assertEquals(MD5_ABC123, member.get("ac_password"));
        assertEquals("张三", member.get("ac_name"));
        assertEquals("女", member.get("ac_sex"));
        // No age button is tapped, so this value must come from the age button the layout checks
        // by default; with none checked, checkedText would send an empty string.
        assertEquals("18-60岁", member.get("ac_age"));
        Intent back = nextStarted();
        assertEquals(ActivityLogin.class.getName(), back.getComponent().getClassName());
        assertEquals(NEW_PHONE, back.getStringExtra("phone"));
        // Step one is closed by the loop over App.activities in ActivityRegister2, not by its own
        // code.
        assertTrue(step1.isFinishing());
        assertTrue(step2.isFinishing());
    }

    @Test
    public void registerStep2NeedsANameAndANewPhone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRegister2.class)
                .putExtra("ac_password", MD5_ABC123);
        Activity unnamed = Robolectric.buildActivity(ActivityRegister2.class,
                new Intent(intent).putExtra("ac_login", NEW_PHONE)).setup().get();
        assertToastAfter(root(unnamed), R.id.tv_register, "请输入姓名");

        Activity taken = Robolectric.buildActivity(ActivityRegister2.class,
                new Intent(intent).putExtra("ac_login", PHONE)).setup().get();
        type(root(taken), R.id.et_name, "李四");
        tap(root(taken), R.id.tv_register);
        waitForToast("该手机号已注册");
        assertEquals("康复用户", stub.member(PHONE).get("ac_name"));
        assertEquals(MD5_123456, stub.member(PHONE).get("ac_password"));
        assertNull(stub.member(NEW_PHONE));
        assertFalse(taken.isFinishing());
    }

    @Test
    public void resetsForgottenPasswordThenLogsIn() {
        Activity login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        tap(root(login), R.id.tv_forget);
        // The login screen opens the reset screen for a result, which later carries the phone back
        // through receiveResult.
        Intent toForget = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity forget = Robolectric.buildActivity(ActivityForgetPassword.class, toForget).setup().get();
        typeSmsCode(root(forget), PHONE);
        type(root(forget), R.id.et_pwd1, "abc123");
        type(root(forget), R.id.et_pwd2, "abc123");
        tap(root(forget), R.id.tv_sure);
        waitForToast("找回密码成功");

        assertEquals(MD5_ABC123, stub.member(PHONE).get("ac_password"));
        assertTrue(forget.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());
        Intent result = shadowOf(forget).getResultIntent();
        assertEquals(PHONE, result.getStringExtra("ac_login"));

        // The test types no phone after the result comes back, so the login relies on the result's
        // ac_login filling it in.
        shadowOf(login).receiveResult(toForget, Activity.RESULT_OK, result);
        type(root(login), R.id.et_pwd, "abc123");
        tap(root(login), R.id.tv_login);
        waitForToast("登录成功");
        assertEquals(MainTabActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void resetChecksPhoneCodeAndPasswords() {
        // The taps below walk the checks in the order the screen applies them. These are an empty
        // phone, a ten-digit phone, a missing code, a wrong code, no network on sending, a code
        // other than the sent one, a phone changed after sending, and unequal passwords.
        View root = root(Robolectric.buildActivity(ActivityForgetPassword.class).setup().get());
        assertToastAfter(root, R.id.tv_sure, "请输入手机号");
        type(root, R.id.et_email, "1380013800");
        assertToastAfter(root, R.id.tv_sure, "请输入正确的手机号格式");
        type(root, R.id.et_email, PHONE);
        assertToastAfter(root, R.id.tv_sure, "请输入验证码");
        type(root, R.id.et_code, "020305");
        type(root, R.id.et_pwd1, "abc123");
        type(root, R.id.et_pwd2, "abc123");
        assertToastAfter(root, R.id.tv_sure, "验证码不正确，请检查后重新输入");
        online(false);
        assertToastAfter(root, R.id.tv_send_code, "无网络连接");
        online(true);
        typeSmsCode(root, PHONE);
        String code = stub.lastSmsCode(PHONE);
        // Picks a value sure to differ from the sent code: 111111 if that code is 000000,
        // otherwise 000000.
        type(root, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        assertToastAfter(root, R.id.tv_sure, "验证码不正确，请检查后重新输入");
        type(root, R.id.et_code, code);
        type(root, R.id.et_email, "13900000000");
        assertToastAfter(root, R.id.tv_sure, "当前手机号与获取验证码手机号不同，请检查后重新输入");
        type(root, R.id.et_email, PHONE);
        type(root, R.id.et_pwd1, "abc123");
        type(root, R.id.et_pwd2, "abc124");
        assertToastAfter(root, R.id.tv_sure, "请输入两次一致的密码");
        // None of the refused attempts changed the stored password.
        assertEquals(MD5_123456, stub.member(PHONE).get("ac_password"));
    }

    @Test
    public void logsOutFromMyTab() {
        login();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTabByTag("我的");
        shadowOf(Looper.getMainLooper()).idle();
        tap(root(main), R.id.tv_quit);
        // The confirming choice of this dialog is its negative button; the test expects it to
        // clear the member and open the login screen.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(LocalDate.ifLogin(main));
        assertEquals(ActivityLogin.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backOnHomeLeavesTheApp() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Activity login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        App app = (App) RuntimeEnvironment.getApplication();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming leaves with every tracked screen: the login screen built separately is
        // finished too, and App.activities ends empty.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
        assertTrue(login.isFinishing());
        assertTrue(app.activities.isEmpty());
    }

    @Test
    public void localDateSavesReadsAndForgetsTheMember() {
        Application a = RuntimeEnvironment.getApplication();
        assertTrue(LocalDate.getUserInfo(a).isEmpty());
        assertFalse(LocalDate.ifLogin(a));
        Map<String, Object> member = new HashMap<>();
        // An empty ac_id is saved first to show that a member record alone does not count as
        // logged in.
        member.put("ac_id", "");
        LocalDate.SaveUserInfo(a, member);
        assertFalse(LocalDate.ifLogin(a));
        member.put("ac_id", "7");
        member.put("ac_name", "王五");
        LocalDate.SaveUserInfo(a, member);
        assertTrue(LocalDate.ifLogin(a));
        // The round trip through JSON returns a map equal to the one saved, since every value here
        // is a string.
        assertEquals(member, LocalDate.getUserInfo(a));
        LocalDate.exit(a);
        assertFalse(LocalDate.ifLogin(a));
        assertTrue(LocalDate.getUserInfo(a).isEmpty());
    }
}
