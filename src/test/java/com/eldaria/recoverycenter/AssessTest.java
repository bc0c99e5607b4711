/*
 * Tests the assessment flow under Robolectric against the stub from BackendTestBase: the entry
 * list, the help assessment screen with its linked lists, answering a test and the result screen.
 * The answer helpers pick options by their position in the RadioGroup, confirm each with tv_sure
 * and wait for the test screen to finish. They return the intent that screen started. Scores are
 * checked on the result intent and on the rows the stub recorded, which shows how a choice index
 * maps to a score in the stub's tests.
 */
package com.eldaria.recoverycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldaria.recoverycenter.clas.ActivityClsDetail;
import com.eldaria.recoverycenter.home.ActivityAssess;
import com.eldaria.recoverycenter.home.ActivityClsList2;
import com.eldaria.recoverycenter.home.ActivityNew2;
import com.eldaria.recoverycenter.home.ActivitySingleTest;
import com.eldaria.recoverycenter.home.ActivityTestResult;
import com.eldaria.recoverycenter.home.ActivityToAssess;
import com.eldaria.recoverycenter.login.ActivityLogin;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AssessTest extends BackendTestBase {
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idles the main looper so the work posted by the click has run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent clickFor(Activity a, int id) {
        tap(a, id);
        return nextStarted();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String title(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title)).getText().toString();
    }

    private void settle() {
        // Done once the latest dialog is closed, or when no dialog exists at all.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d == null || !d.isShowing();
        });
    }

    private ListView rows(Class<? extends Activity> screen, Intent intent) {
        ListView list = Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.swipe_target);
        // The adapter is set only when the list's data arrives, so its presence marks the load as
        // done.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static Intent test(int etId) {
        return new Intent(RuntimeEnvironment.getApplication(), ActivitySingleTest.class).putExtra("et_id", etId);
    }

    /** Answers each question with the given choice (index of the RadioButton) and returns the started result screen. */
    private Intent answer(ActivitySingleTest t, int... choices) {
        RadioGroup group = t.findViewById(R.id.rg_chose);
        // The options are added to the group only after the question loads; clicking before that
        // would find no child.
        waitFor(() -> group.getChildCount() > 0);
        for (int choice : choices) {
            // A child index is the choice's position in the group, so 0 is the first option shown.
            group.getChildAt(choice).performClick();
            tap(t, R.id.tv_sure);
        }
        // The test screen finishes after the last question is confirmed and starts the result
        // screen.
        waitFor(t::isFinishing);
        return nextStarted();
    }

    private Intent answer(Intent start, int... choices) {
        return answer(Robolectric.buildActivity(ActivitySingleTest.class, start).setup().get(), choices);
    }

    @Test
    public void assessListOpensEachAssessmentWhenLoggedIn() {
        ActivityAssess a = Robolectric.buildActivity(ActivityAssess.class).setup().get();
        int[] banners = {R.id.fl_heart, R.id.fl_help, R.id.fl_life, R.id.fl_walk};
        String[] titles = {"社会适应性", "辅具评估", "日常评估", "出行评估"};
        int[] labels = {R.id.tv_heart, R.id.tv_help, R.id.tv_life, R.id.tv_walk};
        // While logged out, a tile opens the login screen with a toast instead of the assessment.
        assertEquals(ActivityLogin.class.getName(), clickFor(a, R.id.fl_help).getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        login();
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], text(a, labels[i]));
            Intent it = clickFor(a, banners[i]);
            assertEquals(ActivityToAssess.class.getName(), it.getComponent().getClassName());
            // Tiles map in order to et_id 1 to 4, each passing its own title along.
            assertEquals(i + 1, it.getIntExtra("et_id", 0));
            assertEquals(titles[i], it.getStringExtra("title"));
        }
    }

    @Test
    public void helpEntryOpensTestResultAndTypeTwoLists() {
        login();
        MainTabActivity m = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        m.getSupportFragmentManager().findFragmentByTag("首页").getView().findViewById(R.id.fl_help).performClick();
        ActivityController<ActivityToAssess> c = Robolectric.buildActivity(ActivityToAssess.class, nextStarted()).setup();
        ActivityToAssess a = c.get();
        assertEquals("辅具评估", text(a, R.id.tv_title));
        // Waits for the screen's own loading to end before tapping its links.
        settle();

        Intent videos = clickFor(a, R.id.ll_to_look_video);
        assertEquals(ActivityClsList2.class.getName(), videos.getComponent().getClassName());
        // Help is assessment type 2 and both linked lists are opened with that type. The stub has
        // two rows of each, and the first row shows video or news 14.
        assertEquals(2, videos.getIntExtra("type", 0));
        ListView list = rows(ActivityClsList2.class, videos);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(stub.video("14").get("v_title"), title(list, 0));

        Intent news = clickFor(a, R.id.ll_to_look_news);
        assertEquals(ActivityNew2.class.getName(), news.getComponent().getClassName());
        assertEquals(2, news.getIntExtra("type", 0));
        list = rows(ActivityNew2.class, news);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(stub.news("14").get("n_title"), title(list, 0));

        Intent test = clickFor(a, R.id.ll_to_assess);
        assertEquals(ActivitySingleTest.class.getName(), test.getComponent().getClassName());
        assertEquals(2, test.getIntExtra("et_id", 0));
        answer(test, 0, 1, 2);
        // Pausing and resuming makes the screen refresh. After that, a finished test turns tv_test
        // to the view-result text, and ll_to_assess opens the result screen.
        c.pause().resume();
        waitFor(() -> "查看结果".equals(text(a, R.id.tv_test)));
        Intent result = clickFor(a, R.id.ll_to_assess);
        assertEquals(ActivityTestResult.class.getName(), result.getComponent().getClassName());
        assertEquals(2, result.getIntExtra("et_id", 0));
        // Choices 0, 1 and 2 give 3, the same 2 + 1 + 0 that these option positions score in test
        // 1 below.
        assertEquals("3", result.getStringExtra("score"));
    }

    @Test
    public void singleTestSubmitsAnswersAndScore() {
        login();
        ActivitySingleTest t = Robolectric.buildActivity(ActivitySingleTest.class, test(1)).setup().get();
        waitFor(() -> ((RadioGroup) t.findViewById(R.id.rg_chose)).getChildCount() == 3);
        assertEquals("您能否独立与陌生人交流？", text(t, R.id.tv_title));
        assertEquals("4", text(t, R.id.tv_total_number));
        // Confirming with no option chosen shows a toast and stays on question 1.
        tap(t, R.id.tv_sure);
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(t, R.id.tv_now_number));

        Intent result = answer(t, 0, 1, 1, 2);
        assertEquals(ActivityTestResult.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("et_id", 0));
        assertTrue(result.getStringExtra("map").contains("\"score\":\"4\""));
        List<Map<String, Object>> scores = stub.scores();
        assertEquals(1, scores.size());
        assertEquals("1", scores.get(0).get("ac_id"));
        assertEquals("1", scores.get(0).get("et_id"));
        assertEquals("4", scores.get(0).get("score"));
        StringBuilder given = new StringBuilder();
        for (Map<String, Object> row : stub.answers()) {
            given.append(row.get("sc_id")).append('=').append(row.get("ass_score")).append(' ');
        }
        // Choices 0, 1, 1, 2 for questions 1 to 4 are stored as scores 2, 1, 1, 0. So index 0
        // counts 2, index 1 counts 1 and index 2 counts 0, for a total of 4.
        assertEquals("1=2 2=1 3=1 4=0 ", given.toString());
    }

    @Test
    public void resultShowsScoreTextsOrVideosAndLinksOn() {
        login();
        ActivityTestResult a = Robolectric.buildActivity(ActivityTestResult.class, answer(test(1), 0, 0, 0, 0)).setup().get();
        // Four first choices score 4 × 2 = 8, which the stub pairs with this result text and
        // explanation; for test 1 the video block is hidden.
        assertEquals("8", text(a, R.id.tv_score));
        assertEquals("适应良好", text(a, R.id.tv_result));
        assertEquals("继续保持，可尝试担任志愿者帮助他人。", text(a, R.id.tv_explain));
        assertEquals(View.GONE, a.findViewById(R.id.ll_video).getVisibility());
        Intent hospital = clickFor(a, R.id.ll_hospital);
        assertEquals(ActivityNew2.class.getName(), hospital.getComponent().getClassName());
        assertEquals(5, hospital.getIntExtra("type", 0));
        assertEquals(3, clickFor(a, R.id.ll_knowledge).getIntExtra("type", 0));
        Intent restart = clickFor(a, R.id.tv_restart);
        assertEquals(ActivitySingleTest.class.getName(), restart.getComponent().getClassName());
        assertEquals(1, restart.getIntExtra("et_id", 0));
        // Restart opens the same test again and closes the result screen.
        assertTrue(a.isFinishing());

        ActivityTestResult b = Robolectric.buildActivity(ActivityTestResult.class, answer(test(3), 0, 0, 0)).setup().get();
        // Test 3 hides the score block and lists ten videos instead; tapping a row opens that
        // video's detail by v_id, 12 for the first row.
        assertEquals(View.GONE, b.findViewById(R.id.ll_score).getVisibility());
        ListView videos = b.findViewById(R.id.lv_video);
        assertEquals(10, videos.getAdapter().getCount());
        assertEquals(stub.video("12").get("v_title"), title(videos, 0));
        videos.performItemClick(null, 0, 0);
        Intent detail = nextStarted();
        assertEquals(ActivityClsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(12, detail.getIntExtra("v_id", 0));
    }

    @Test
    public void anEmptyAnswerSlotKeepsTheLaterChoicesOnTheirOwnScores() {
        login();
        ActivitySingleTest t = Robolectric.buildActivity(ActivitySingleTest.class, test(4)).setup().get();
        Intent result = answer(t, 0, 0, 1);
        assertEquals(ActivityTestResult.class.getName(), result.getComponent().getClassName());
        // Test 4's third question keeps its own score 1 and result text, and the total of 5 means
        // the first two choices add up to 4.
        Map<String, Object> last = stub.answers().get(2);
        assertEquals("13", last.get("sc_id"));
        assertEquals("1", last.get("ass_score"));
        assertEquals("需要帮助", last.get("ass_result"));
        assertEquals("5", stub.scores().get(0).get("score"));
    }
}
