/*
 * Runs the app end to end against a local Xtream server and prints what each screen shows,
 * asserting almost nothing. There are three starts: the launcher while logged out, a second
 * SplashActivity with the intent from AppDriver.loginAndSync, and then the Home entry. The guide
 * is read only after AppDriver.idleUntil sees EPG data. The server is stopped in a finally block,
 * so a failing step still frees it. Both screens are dumped by the recursive print walk.
 */
package org.dordevex.dark;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import se.melravel.tvepg.epg.EPG;
import se.melravel.tvepg.epg.EpgSource;
import se.melravel.tvepg.epg.model.Channel;
import se.melravel.tvepg.epg.model.Program;
import xtream.XtreamServer;

/**
 * The start (README): starts the Xtream stand-in, opens the launcher activity under Robolectric,
 * logs in through the login form pointed at the stand-in, lets the catalogue load, and prints what
 * the main screen holds; then opens the second launcher entry, Home, and prints what it holds.
 * Not part of the test run: `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        XtreamServer server = AppDriver.startServer();
        try {
            // setup() takes the activity through create, start and resume. With no account stored
            // it starts another activity, which the shadow reports without launching it.
            SplashActivity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("Launcher opened; logged out, so it opened "
                    + shadowOf(launcher).peekNextStartedActivity().getComponent().getShortClassName());
            // A fresh SplashActivity instance receives the intent returned by
            // AppDriver.loginAndSync.
            SplashActivity main = Robolectric.buildActivity(SplashActivity.class, AppDriver.loginAndSync(server))
                    .setup().get();
            EPG epg = main.getEpg();
            // The catalogue loads asynchronously and the predicate polls until getEPGData is
            // non-null. Reading it earlier could leave guide null, and the loop below would then
            // throw.
            AppDriver.idleUntil(() -> epg.getEPGData() != null);
            System.out.println("Main screen (SplashActivity), texts shown:");
            print(main.getWindow().getDecorView());
            EpgSource guide = epg.getEPGData();
            System.out.println("Guide grid, category " + epg.getCategoryId() + ", " + guide.getChannelCount() + " channels:");
            for (Channel channel : guide.getChannels()) {
                // A channel with no current programme gives null, which is printed as a dash.
                Program now = guide.getCurrentProgram(channel);
                System.out.println("  " + channel.getChannelId() + "  " + channel.getName() + "  now: "
                        + (now == null ? "-" : now.getTitle()));
            }
            List<String> entries = AppDriver.launcherEntries(Intent.CATEGORY_LEANBACK_LAUNCHER);
            System.out.println("Launcher entries: " + entries);
            // The run stops before opening Home if HomeActivity is not among the leanback launcher
            // entries.
            if (!entries.contains(HomeActivity.class.getName())) {
                throw new AssertionError("HomeActivity is no launcher entry");
            }
            // The explicit MAIN intent names the app package and the class, the way a launcher
            // would start it.
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)
                    .setClassName(AppDriver.app(), HomeActivity.class.getName())).setup().get();
            System.out.println("Second start, Home (HomeActivity), texts shown:");
            print(home.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth first and prints every TextView with non-empty text, Buttons included.
     * The return comes before the child loop, so a view that is not VISIBLE hides its whole
     * subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
