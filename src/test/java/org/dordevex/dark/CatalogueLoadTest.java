/*
 * Runs the full start-up sync against the local server and checks what ends up in the database and
 * the job scheduler. It also checks how a sync reports a connection failure through its
 * ApiCallback. The successful path relies on AppDriver's order: login, loading screen, first job
 * run, then a second run of the periodic job that the first run scheduled.
 */
package org.dordevex.dark;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import com.android.volley.VolleyError;

import org.dordevex.dark.database.Category;
import org.dordevex.dark.database.Channel;
import org.dordevex.dark.database.ContentDao;
import org.dordevex.dark.database.DatabaseFactory;
import org.dordevex.dark.database.LiveCategory;
import org.dordevex.dark.database.Programme;
import org.dordevex.dark.database.Series;
import org.dordevex.dark.database.VodCategory;
import org.dordevex.dark.database.VodItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xtream.XtreamServer;

/**
 * Login -> LoadingActivity -> pending sync job -> SampleJobService -> ContentSync.syncAll stores the
 * catalogue, read back by the DAO's listing queries; "sync_finished" sets up the periodic sync and opens
 * SplashActivity. A later run of the periodic job replaces the guide, leaving one copy of it. A request that
 * fails hands its error to the sync's callback, then ends the sync.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueLoadTest {

    private static <T, R extends Comparable<R>> List<R> sorted(List<T> rows, Function<T, R> field) {
        // Maps each row to one field and sorts the result, so the assertions do not depend on the
        // order the DAO returns rows.
        return rows.stream().map(field).sorted().collect(Collectors.toList());
    }

    @Test
    public void syncStoresCatalogueThenOpensMainScreen() throws Exception {
        XtreamServer server = AppDriver.startServer();
        try {
            AppDriver.loginAndSync(server);
            // A second run of the pending periodic job; the guide checks below then show that a
            // re-sync leaves no duplicates.
            AppDriver.runPendingSyncToTheEnd();
        } finally {
            // Stopped in finally so a failing sync does not leave the server running. The checks
            // after this point read only local state.
            server.stop();
        }
        ContentDao dao = DatabaseFactory.getDao(AppDriver.app());
        assertEquals(asList("News", "Sports"), sorted(dao.getLiveCategories(), Category::getName));
        assertEquals(asList(10, 11), sorted(dao.getVodCategories(), LiveCategory::getCategoryId));
        assertEquals(asList(20, 21), sorted(dao.getSeriesCategories(), VodCategory::getCategoryId));
        assertEquals(asList(1001, 1002, 1003), sorted(dao.getVods(), VodItem::getStreamId));
        assertEquals(asList(3001, 3002), sorted(dao.getSeriesAll(), Series::getSeriesId));
        assertEquals(asList(101, 102, 103), sorted(dao.getChannelsByCategory(1), Channel::getStreamId));
        assertEquals(asList(201, 202, 203), sorted(dao.getChannelsByCategory(2), Channel::getStreamId));
        assertTrue(sorted(dao.getProgrammes(), Programme::getChannelId).contains("newsone.stub"));
        List<Programme> guide = dao.getProgrammes();
        // Each programme is keyed by its channel id joined with its start time. As many distinct
        // keys as rows means no entry was stored twice.
        assertEquals(guide.size(), guide.stream().map(p -> p.getChannelId() + p.getStartMillis()).distinct().count());

        List<JobInfo> jobs = ((JobScheduler) AppDriver.app().getSystemService(Context.JOB_SCHEDULER_SERVICE))
                .getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertTrue(jobs.get(0).isPeriodic());
        // Exactly one periodic job remains, repeating every 28800000 ms, which is eight hours.
        assertEquals(28800000L, jobs.get(0).getIntervalMillis());
    }

    @Test
    public void failedRequestEndsTheSyncWithTheError() throws Exception {
        XtreamServer server = AppDriver.startServer();
        AppDriver.loggedIn(server);
        // The stored login now points at a port with nothing listening, so the first request
        // fails.
        server.stop(); // no connection
        List<String> calls = new ArrayList<>();
        new ContentSync(AppDriver.app()).setCallback(new ApiCallback() {
            @Override
            public void onResponse(String content) {
                calls.add("response");
            }

            @Override
            public void onError(VolleyError e) {
                calls.add("error");
            }

            @Override
            public void onFinished() {
                calls.add("finished");
            }
        }).syncAll();
        AppDriver.idleUntil(() -> calls.contains("finished"));
        // The order must be error then finished, with no response: the sync reports the failure
        // and ends without further requests succeeding.
        assertEquals(asList("error", "finished"), calls);
    }
}
