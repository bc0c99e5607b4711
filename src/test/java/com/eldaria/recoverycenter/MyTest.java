/*
 * Exercises the member area reached through MainTabActivity's tabs: leaving and listing messages
 * with replies, the watched-classes list, paging after offline starts, changing the password,
 * feedback checks and the update download. tab() lazily logs in and builds one MainTabActivity
 * shared by a test. Helpers open each screen by clicking a control and building the activity from
 * the intent it started. Some tests swap RxJava's IO scheduler, either for a trampoline so
 * requests finish before a click returns, or for a TestScheduler so answers can be delivered late.
 */
package com.eldaria.recoverycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldaria.pattonutil1_0.views.MyLine;
import com.eldaria.recoverycenter.clas.ActivityClsDetail;
import com.eldaria.recoverycenter.home.ActivityComment;
import com.eldaria.recoverycenter.login.ActivityLogin;
import com.eldaria.recoverycenter.my.ActivityChangePassword;
import com.eldaria.recoverycenter.my.ActivityCommentList;
import com.eldaria.recoverycenter.my.ActivityMyCls;
import com.eldaria.recoverycenter.my.ActivityOpinion;
import com.eldaria.recoverycenter.net.LocalDate;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

public class MyTest extends BackendTestBase {
    /**
     * Stored password value of the unchanged account; refused changes must leave the stub holding
     * exactly this.
     */
    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";
    /**
     * Built on first use by tab() after login(), so later tab() calls in the same test reuse one
     * logged-in main screen.
     */
    private MainTabActivity main;

    /** Requests then reach the backend before the click returns, so "nothing posted" is checkable at once. */
    private static void postsAtOnce() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    private View tab(String tag) {
        if (main == null) {
            login();
            main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        }
        ((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTabByTag(tag);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static void tap(View root, int id) {
        click(root, id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(View root, int id, Class<T> type) {
        tap(root, id);
        // The class check fails early if the tapped control opened a different screen than
        // expected.
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the captured intent so the extras it carried reach it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void assertToastAfter(View root, int id, String toast) {
        tap(root, id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }


    /**
     * Opens the list offline, then pulls up as pullsUpAfterAnOfflineStart does; page 2 holds one
     * row.
     */
    private <T extends Activity> ActivityController<T> pageOnAfterFailedLoads(Class<T> type) {
        online(false);
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        // Both callers prepare 11 items: 11 watched videos, or the stub's 2 messages plus 9 posted
        // ones.
        pullsUpAfterAnOfflineStart(c.get().getWindow().getDecorView(), c.get().findViewById(R.id.swipe_target), 11);
        return c;
    }

    @Test
    public void leavesAMessageAndSeesItWithTheReplies() {
        Activity comment = open(tab("首页"), R.id.ll_interact, ActivityComment.class);
        type(root(comment), R.id.et_title, "预约");
        type(root(comment), R.id.et_input, "下周二可以来做评估吗？");
        tap(root(comment), R.id.tv_sure);
        waitForToast("留言成功");
        assertTrue(comment.isFinishing());
        // Index 2 is the new entry, because the stub starts with two messages, the count
        // commentNeedsTitleAndText relies on.
        Map<String, Object> stored = stub.messages().get(2);
        assertEquals("1", stored.get("ac_id"));
        assertEquals("预约", stored.get("m_title"));
        assertEquals("下周二可以来做评估吗？", stored.get("m_message1"));

        Activity list = open(tab("我的"), R.id.ml_comment, ActivityCommentList.class);
        ListView rows = list.findViewById(R.id.swipe_target);
        waitFor(() -> rows.getAdapter() != null);
        ListAdapter adapter = rows.getAdapter();
        // Three rows: the two existing messages and the new one, with the new one at row 0.
        assertEquals(3, adapter.getCount());
        View newest = adapter.getView(0, null, rows);
        assertEquals("预约", text(newest, R.id.tv_comment_topic));
        // A message without a reply hides the reply block; the oldest one, at row 2, shows its
        // reply and the reply time.
        assertEquals(View.GONE, newest.findViewById(R.id.ll_article).getVisibility());
        View answered = adapter.getView(2, null, rows);
        assertEquals("请问康复中心周末开放吗？", text(answered, R.id.tv_comment_content));
        assertEquals(View.VISIBLE, answered.findViewById(R.id.ll_article).getVisibility());
        assertEquals("周六上午开放，周日休息。", text(answered, R.id.tv_article));
        assertEquals("2024-04-01 14:00:00", text(answered, R.id.tv_apply_time));
    }

    @Test
    public void commentNeedsTitleAndText() {
        login();
        // With the trampoline, any request a click sent would already be in the stub, so a count
        // of 2 at the end proves nothing was posted.
        postsAtOnce();
        View root = root(Robolectric.buildActivity(ActivityComment.class).setup().get());
        assertToastAfter(root, R.id.tv_sure, "请输入主题");
        // Whitespace-only input counts as empty, so a blank title is refused even when the text is
        // filled.
        type(root, R.id.et_title, "  ");
        type(root, R.id.et_input, "内容");
        assertToastAfter(root, R.id.tv_sure, "请输入主题");
        type(root, R.id.et_title, "主题");
        type(root, R.id.et_input, " ");
        assertToastAfter(root, R.id.tv_sure, "请输入您想说的话");
        assertEquals(2, stub.messages().size());
    }

    @Test
    public void myClassesListTheWatchedVideosNewestFirst() {
        login();
        // Opening the detail for v_id 5 while logged in records that video as watched for the
        // member.
        Intent watch = new Intent(RuntimeEnvironment.getApplication(), ActivityClsDetail.class).putExtra("v_id", 5);
        Activity detail = Robolectric.buildActivity(ActivityClsDetail.class, watch).setup().get();
        // Waiting for the title makes sure the detail request finished before the list is read.
        waitFor(() -> "厨房无障碍使用".equals(text(root(detail), R.id.tv_title)));

        Activity mine = open(tab("我的"), R.id.ml_class, ActivityMyCls.class);
        ListView rows = mine.findViewById(R.id.swipe_target);
        waitFor(() -> rows.getAdapter() != null);
        // Two watched videos, the one just opened first, so the list is newest first.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("厨房无障碍使用", text(rows.getAdapter().getView(0, null, rows), R.id.tv_title));
        assertEquals("轮椅上下坡技巧", text(rows.getAdapter().getView(1, null, rows), R.id.tv_title));
        // Row 1 is the older video; its id 3 must travel in the v_id extra of the detail intent.
        rows.performItemClick(null, 1, 0);
        Intent again = nextStarted();
        assertEquals(ActivityClsDetail.class.getName(), again.getComponent().getClassName());
        assertEquals(3, again.getIntExtra("v_id", 0));
    }

    @Test
    public void myClassesPageOnAfterFailedLoadsAndReloadOnComingBack() throws Exception {
        login();
        // Posting videoDetail for ids 1 to 11 marks eleven videos watched, one more than a first
        // page.
        for (int v = 1; v <= 11; v++) {
            post("videoApi.php", "cmd=videoDetail&ac_id=1&v_id=" + v);
        }
        ActivityController<ActivityMyCls> mine = pageOnAfterFailedLoads(ActivityMyCls.class);
        ListView rows = mine.get().findViewById(R.id.swipe_target);
        ListAdapter before = rows.getAdapter();
        // Pause and resume must reload from page one: either a new adapter arrives or the old one
        // loses its 11th row, leaving the 10 rows of page one.
        mine.pause().resume();
        waitFor(() -> rows.getAdapter() != before || before.getCount() != 11);
        assertEquals(10, rows.getAdapter().getCount());
    }

    @Test
    public void messagesPageOnAfterFailedLoads() throws Exception {
        login();
        // Nine new messages plus the two in the stub make the eleven the paging helper expects.
        for (int i = 0; i < 9; i++) {
            post("messageApi.php", "cmd=msgCreate&ac_id=1&m_title=t&m_message1=m" + i);
        }
        pageOnAfterFailedLoads(ActivityCommentList.class);
    }

    @Test
    public void changesPasswordThenLogsOut() {
        Activity change = open(tab("我的"), R.id.ml_password, ActivityChangePassword.class);
        type(root(change), R.id.et_pwd_old, PASSWORD);
        type(root(change), R.id.et_pwd_new1, "abc123");
        type(root(change), R.id.et_pwd_new2, "abc123");
        tap(root(change), R.id.tv_sure);
        waitForToast("修改密码成功");
        // The stub holds the new password as this digest string, not as typed.
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", stub.member(PHONE).get("ac_password"));
        // A successful change clears the session and sends the user to the login screen.
        assertFalse(LocalDate.ifLogin(change));
        assertEquals(ActivityLogin.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(change.isFinishing());
    }

    @Test
    public void changePasswordRefusesBadInputAndAWrongOldPassword() {
        login();
        postsAtOnce();
        Activity change = Robolectric.buildActivity(ActivityChangePassword.class).setup().get();
        View root = root(change);
        // The local checks run in order (old, new, repeat, match), and each gap gives its own
        // toast before any request.
        assertToastAfter(root, R.id.tv_sure, "请输入原密码");
        type(root, R.id.et_pwd_old, PASSWORD);
        assertToastAfter(root, R.id.tv_sure, "请输入新密码");
        type(root, R.id.et_pwd_new1, "abc123");
        assertToastAfter(root, R.id.tv_sure, "请再输入一遍新密码");
        type(root, R.id.et_pwd_new2, "abc124");
        assertToastAfter(root, R.id.tv_sure, "请输入两遍一致的新密码");
        // With the trampoline, a sent request would already show here, so an unchanged value
        // proves nothing was posted.
        assertEquals(MD5_123456, stub.member(PHONE).get("ac_password"));

        // A wrong old password with two matching new ones passes the local checks; the backend
        // refuses it, and the member stays logged in on this screen.
        type(root, R.id.et_pwd_old, "654321");
        type(root, R.id.et_pwd_new2, "abc123");
        tap(root, R.id.tv_sure);
        waitForToast("原密码错误");
        assertEquals(MD5_123456, stub.member(PHONE).get("ac_password"));
        assertTrue(LocalDate.ifLogin(change));
        assertFalse(change.isFinishing());
    }

    @Test
    public void feedbackNeedsContent() {
        login();
        postsAtOnce();
        View root = root(Robolectric.buildActivity(ActivityOpinion.class).setup().get());
        // Empty and whitespace-only suggestions give the same toast, and the stub receives no
        // feedback.
        assertToastAfter(root, R.id.tv_sure, "请输入您的建议");
        type(root, R.id.et_input, "   ");
        assertToastAfter(root, R.id.tv_sure, "请输入您的建议");
        assertTrue(stub.feedback().isEmpty());
    }

    @Test
    public void offersTheNewVersionAndDownloadsIt() {
        View my = tab("我的");
        MyLine update = my.findViewById(R.id.ml_update);
        // The update line shows the new-version text only after the version check answers, hence
        // the wait.
        waitFor(() -> "有新版本".equals(update.getText2_text()));
        tap(my, R.id.ml_update);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The release date from the version answer must appear in the dialog message.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("2024-05-01"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting starts ServiceDownLoad rather than an activity, with the apk address in the
        // url extra.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ServiceDownLoad.class.getName(), start.getComponent().getClassName());
        String url = "http://recovery.example/upload/app.apk";
        assertEquals(url, start.getStringExtra("url"));

        // Write permission is granted first; the service is then expected to place exactly one
        // DownloadManager request for the same url.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildService(ServiceDownLoad.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDownloadManager downloads = shadowOf((DownloadManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertEquals(url, shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    @Test
    public void versionAnswerAfterLeavingTheTabAndAFailedDownloadStopTheirParts() {
        // The version request is held in a TestScheduler while the user leaves the tab; triggering
        // it afterwards delivers the answer to a tab no longer shown.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        tab("我的");
        tab("首页");
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        // Passing null restores the default IO scheduler, so the reopened tab's own request
        // answers normally and must still show the new version.
        RxJavaPlugins.setIoSchedulerHandler(null);
        MyLine update = tab("我的").findViewById(R.id.ml_update);
        waitFor(() -> "有新版本".equals(update.getText2_text()));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Started with no url extra and twice, the service must toast a failed download, stop
        // itself, and after destroy leave no receiver for download completion.
        ServiceController<ServiceDownLoad> service = Robolectric.buildService(ServiceDownLoad.class,
                new Intent(main, ServiceDownLoad.class)).create().startCommand(0, 1).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).count());
    }
}
