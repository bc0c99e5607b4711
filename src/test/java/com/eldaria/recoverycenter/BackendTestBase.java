/*
 * Each test gets a fresh BackendStub loaded from a seed file. The JVM's HTTP proxy properties
 * point at the stub, so the app's plain-HTTP requests land on it whatever host they name. RxJava
 * errors that would crash the app are collected, and teardown fails the test if any were recorded.
 * The helpers poll the main looper until a condition holds, store the demo member locally as if
 * logged in, switch the emulated network, post forms straight to the stub, and drive a swipe
 * layout through a fixed three-pull sequence.
 */
package com.eldaria.recoverycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.eldaria.recoverycenter.net.LocalDate;
import com.eldaria.recoverycenter.stub.BackendStub;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Starts the backend stand-in for each test and points the JVM's HTTP proxy at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
    /**
     * Phone number of the seeded demo member; login() looks the member up by it.
     */
    protected static final String PHONE = "13800138000";
    protected static final String PASSWORD = "123456";
    protected BackendStub stub;
    /** What a request callback threw on the main thread; the app would have crashed. */
    private final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // The path is relative to the working directory the tests run from.
        stub = new BackendStub(new File("stubs/server/seed.json"));
        // The returned port, not the argument, is what the proxy properties and post() use.
        int port = stub.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // Replacing the default handler stops RxJava from rethrowing undeliverable errors; they
        // are kept in crashes for the check in stopBackend.
        RxJavaPlugins.setErrorHandler(crashes::add);
    }

    @After
    public void stopBackend() {
        // Idling first runs any callbacks still queued on the main thread, so errors they raise
        // are recorded before the check below.
        shadowOf(Looper.getMainLooper()).idle();
        stub.stop();
        // Without the reset, this test's handler and crash list would stay installed for the next
        // test.
        RxJavaPlugins.reset();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // Comparing toString with "[]" makes a failure message print every recorded throwable.
        assertEquals("[]", crashes.toString());
    }

    /** Idles the main looper while the IO thread works, until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        // The 15-second deadline is checked only after each poll, so a condition that turns true
        // on the last pass still succeeds.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Results the IO thread posts back only reach the views when the Robolectric main
            // looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The lambda-free loop cannot throw a checked exception, so the interrupt is
                // wrapped.
                throw new RuntimeException(e);
            }
        }
    }

    protected void waitForToast(String text) {
        // Only the latest toast counts: if a matching toast is followed by another one, this keeps
        // waiting until it times out.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Stores the demo member as a login does. */
    protected void login() {
        java.util.Map<String, Object> member = stub.member(PHONE);
        // The password is dropped before the map is saved as local user info.
        member.remove("ac_password");
        LocalDate.SaveUserInfo(RuntimeEnvironment.getApplication(), member);
    }

    /** Turns the network that NetWorkStatus reads off or on. */
    protected static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how "offline" is expressed; "online" is a connected Wi-Fi
        // network.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Posts a form straight to the stand-in, as the app would. */
    protected static void post(String api, String form) throws Exception {
        // Reads the port from the proxy property, so this works only between startBackend and
        // stopBackend.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:"
                + System.getProperty("http.proxyPort") + "/api/" + api).openConnection();
        // With output enabled, HttpURLConnection sends a POST whose body is the form.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request; any status other than 200 fails the test.
        assertEquals(200, c.getResponseCode());
    }

    /**
     * After a first load made offline, pulls up: online (brings page 1), offline (the spinner
     * stops), online (brings page 2, so that {@code all} rows show).
     */
    protected void pullsUpAfterAnOfflineStart(View root, ListView list, int all) {
        SwipeToLoadLayout swipe = root.findViewById(R.id.swipeToLoad);
        online(true);
        // First pull, online: waits until an adapter exists and the spinner has stopped, then
        // expects the first page of 10 rows.
        swipe.setLoadingMore(true);
        waitFor(() -> list.getAdapter() != null && !swipe.isLoadingMore());
        assertEquals(10, list.getAdapter().getCount());
        online(false);
        // Offline pull: the spinner must stop at once, with no waiting, and no rows are added.
        swipe.setLoadingMore(true);
        assertFalse(swipe.isLoadingMore());
        online(true);
        // Third pull, online again, brings the next page; all is the total row count, for example
        // 12 in ClassTest.
        swipe.setLoadingMore(true);
        waitFor(() -> !swipe.isLoadingMore());
        assertEquals(all, list.getAdapter().getCount());
    }

    protected Intent nextStarted() {
        // Each call consumes one recorded start; it returns null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }
}
