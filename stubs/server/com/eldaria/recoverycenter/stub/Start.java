package com.eldaria.recoverycenter.stub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaria.recoverycenter.MainTabActivity;
import com.eldaria.recoverycenter.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host part of the start command (not a test): starts the backend stand-in on a free loopback port, points
 * the JVM's HTTP proxy at it, launches the app in Robolectric from its launcher MainTabActivity and prints what
 * the first screen shows. Robolectric only runs inside a JUnit runner, so main() hands this class to one.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        BackendStub stub = new BackendStub(new File("stubs/server/seed.json"));
        int port = stub.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.out.println("backend stand-in on 127.0.0.1:" + port);

        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        FragmentTabHost tabHost = activity.findViewById(R.id.tabhost);
        List<String> tabs = new ArrayList<>();
        for (String tag : new String[]{MainTabActivity.Tab1, MainTabActivity.Tab2, MainTabActivity.Tab3, MainTabActivity.Tab4}) {
            TextView label = shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getIndicatorAsView().findViewById(R.id.tv_list);
            tabs.add(label.getText().toString());
        }
        System.out.println("tabs: " + String.join(" | ", tabs) + "   (current: " + tabHost.getCurrentTabTag() + ")");

        LinearLayout strip = activity.findViewById(R.id.hs_ll);
        long end = System.currentTimeMillis() + 15000;
        while (strip.getChildCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("home class strip:");
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView name = strip.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) {
                System.out.println("  - " + name.getText());
            }
        }
        stub.stop();
    }
}
