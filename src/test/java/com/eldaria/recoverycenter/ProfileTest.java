/*
 * Tests editing the member profile in ActivityMyInformation and sending feedback in
 * ActivityOpinion, with photos from the camera or the gallery. Photo flows go through choosePhoto,
 * which opens the app's menu dialog and returns the request the app started for a result. The test
 * then writes a small JPEG where the app expects one and delivers the result. Saved changes are
 * checked both in the backend stub and in LocalDate's stored user info.
 */
package com.eldaria.recoverycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.eldaria.pattonutil1_0.views.MyLine;
import com.eldaria.recoverycenter.my.ActivityMyInformation;
import com.eldaria.recoverycenter.my.ActivityOpinion;
import com.eldaria.recoverycenter.net.LocalDate;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends BackendTestBase {
    private static final String AUTHORITY = "com.eldaria.recoverycenter.fileProvider";

    @Before
    public void clearFileProviderCache() throws Exception {
        // FileProvider caches its path strategy per authority in a static map; clearing it makes
        // each test build paths for its own application instead of reusing an earlier test's.
        Field f = FileProvider.class.getDeclaredField("sCache");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).clear();
        // Granted for every test, since the photo flows use the camera and external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View root, int id) {
        click(root, id);
        idle();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Clicks the photo control and picks the menu entry (0 拍照, 1 本地相册); gives the request the app started. */
    private static ShadowActivity.IntentForResult choosePhoto(Activity a, int control, int which) {
        tap(root(a), control);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        idle();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static void writePicture(OutputStream out) throws IOException {
        // A 60 by 40 red bitmap compressed as JPEG at quality 90 gives a small, non-empty picture
        // file.
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // try-with-resources closes the caller's stream even if compress throws.
        try (OutputStream o = out) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    @Test
    public void editsNicknameSexAndPhotoFromTheCamera() throws Exception {
        login();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTabByTag("我的");
        idle();
        tap(main.getSupportFragmentManager().findFragmentByTag("我的").getView(), R.id.ll_name);
        Intent open = nextStarted();
        assertEquals(ActivityMyInformation.class.getName(), open.getComponent().getClassName());
        Activity info = Robolectric.buildActivity(ActivityMyInformation.class, open).setup().get();
        MyLine nick = info.findViewById(R.id.ml_nick);
        TextView sex = info.findViewById(R.id.tv_sex);
        assertEquals("康复用户", nick.getText2_text());
        assertEquals("男", sex.getText().toString());

        tap(root(info), R.id.ml_nick);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.ed_note)).setText("A@B#");
        assertEquals("", ((TextView) edit.findViewById(R.id.ed_note)).getText().toString());
        ((TextView) edit.findViewById(R.id.ed_note)).setText("小康");
        edit.findViewById(R.id.ll_sure).performClick();
        idle();
        assertEquals("小康", nick.getText2_text());
        tap(root(info), R.id.ll_sex);
        // A tap on the sex row switches it from male to female without a dialog.
        assertEquals("女", sex.getText().toString());

        ShadowActivity.IntentForResult camera = choosePhoto(info, R.id.ll_head, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(AUTHORITY, output.getAuthority());
        // The content Uri's path begins with /external/; stripping that maps it back to the file
        // under external storage where the camera would write.
        File shot = new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("/external/", ""));
        writePicture(new FileOutputStream(shot));
        // The camera result carries no data, so the app has to read the picture from the output
        // Uri it handed out.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();

        tap(root(info), R.id.tv_save);
        waitForToast("修改信息成功");
        Map<String, Object> member = stub.member(PHONE);
        assertEquals("小康", member.get("ac_name"));
        assertEquals("女", member.get("ac_sex"));
        String photo = (String) member.get("ac_photo");
        // The saved photo must be a new path, not the default head_1 upload, and must name a
        // non-empty file in the stub.
        assertNotEquals("upload/head_1.jpg", photo);
        assertTrue(stub.file(photo).length > 0);
        Map<String, Object> local = LocalDate.getUserInfo(info);
        assertEquals("小康", local.get("ac_name"));
        assertEquals(photo, local.get("ac_photo"));
        assertTrue(info.isFinishing());
    }

    @Test
    public void savingWithoutChangesPostsNothing() {
        // The trampoline makes any request from the save click finish before the checks below.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Map<String, Object> unnamed = stub.member(PHONE);
        // The local user info becomes the stub's member record without its password and with an
        // empty name, so the nickname shows the placeholder.
        unnamed.remove("ac_password");
        unnamed.put("ac_name", "");
        LocalDate.SaveUserInfo(RuntimeEnvironment.getApplication(), unnamed);
        Activity info = Robolectric.buildActivity(ActivityMyInformation.class).setup().get();
        assertEquals("请填写", ((MyLine) info.findViewById(R.id.ml_nick)).getText2_text());
        tap(root(info), R.id.tv_save);
        // Saving with no edits only toasts and closes; the backend keeps its name and the local
        // name stays empty.
        assertEquals("您未做修改", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
        assertEquals("康复用户", stub.member(PHONE).get("ac_name"));
        assertEquals("", LocalDate.getUserInfo(info).get("ac_name"));
    }

    @Test
    public void aCanceledPickLeavesNoPictureToSend() {
        login();
        Activity opinion = Robolectric.buildActivity(ActivityOpinion.class).setup().get();
        ShadowActivity.IntentForResult camera = choosePhoto(opinion, R.id.iv_add, 0);
        // A canceled camera pick must leave no picture attached, so the feedback arrives with an
        // empty fee_picture.
        shadowOf(opinion).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        idle();
        type(root(opinion), R.id.et_input, "没有截图");
        tap(root(opinion), R.id.tv_sure);
        waitForToast("提交意见成功，感谢您的反馈");
        assertEquals("", stub.feedback().get(0).get("fee_picture"));

        Activity info = Robolectric.buildActivity(ActivityMyInformation.class).setup().get();
        ShadowActivity.IntentForResult gallery = choosePhoto(info, R.id.ll_head, 1);
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        idle();
        // The sex is changed so the save has something to send; the photo must stay the default.
        tap(root(info), R.id.ll_sex);
        tap(root(info), R.id.tv_save);
        waitForToast("修改信息成功");
        assertEquals("女", stub.member(PHONE).get("ac_sex"));
        assertEquals("upload/head_1.jpg", stub.member(PHONE).get("ac_photo"));
    }

    @Test
    public void sendsFeedbackWithAndWithoutAPictureFromTheGallery() throws Exception {
        login();
        Activity textOnly = Robolectric.buildActivity(ActivityOpinion.class).setup().get();
        type(root(textOnly), R.id.et_input, "希望增加更多课程");
        tap(root(textOnly), R.id.tv_sure);
        waitForToast("提交意见成功，感谢您的反馈");
        assertTrue(textOnly.isFinishing());
        Map<String, Object> first = stub.feedback().get(0);
        assertEquals("1", first.get("ac_id"));
        assertEquals("希望增加更多课程", first.get("fee_content"));
        assertEquals("", first.get("fee_picture"));

        // Toasts are reset so that the first success message cannot satisfy the second wait.
        ShadowToast.reset();
        Activity withPicture = Robolectric.buildActivity(ActivityOpinion.class).setup().get();
        ShadowActivity.IntentForResult gallery = choosePhoto(withPicture, R.id.iv_add, 1);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picked = new File(withPicture.getCacheDir(), "picked.jpg");
        writePicture(new FileOutputStream(picked));
        // The gallery result is a file Uri pointing to a JPEG in the cache directory.
        Intent result = new Intent().setData(Uri.fromFile(picked));
        shadowOf(withPicture).receiveResult(gallery.intent, Activity.RESULT_OK, result);
        idle();
        type(root(withPicture), R.id.et_input, "截图里的按钮点不动");
        tap(root(withPicture), R.id.tv_sure);
        waitForToast("提交意见成功，感谢您的反馈");
        Map<String, Object> second = stub.feedback().get(1);
        assertEquals("截图里的按钮点不动", second.get("fee_content"));
        // The picture sent with the second feedback must be stored by the stub as a non-empty
        // file.
        assertTrue(stub.file((String) second.get("fee_picture")).length > 0);
    }
}
