/*
 * Application object that lazily builds one shared download cache, download manager and tracker
 * for the player, and derives a time-shift offset from a stored preference. onCreate sets
 * userAgent, which every HTTP data source factory built afterwards uses. The cache, the download
 * queue and the tracked actions all live under a single base directory, external storage when
 * available and internal storage otherwise. getActionTracker is the only entry point that creates
 * the manager and tracker, and buildDataSourceFactory reads through the same cache that downloads
 * fill.
 */
package org.dordevex.dark;

import android.app.Application;

import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloaderConstructorHelper;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public class DemoApplication extends Application {
    protected String userAgent;

    private Cache downloadCache;
    private DownloadManager downloadManager;
    private DownloadTracker actionTracker;
    private PreferenceStore prefsStore = null;

    /**
     * Wraps an upstream factory with the given cache, reading cached data through a
     * FileDataSourceFactory.
     */
    private static CacheDataSourceFactory buildCacheDataSourceFactory(
            DefaultDataSourceFactory upstreamFactory, Cache cache) {
        return new CacheDataSourceFactory(
                cache,
                upstreamFactory,
                new FileDataSourceFactory(),
                null,
                2,
                null);
    }

    private File baseDir;

    /**
     * Synchronized with a null check so concurrent callers create the manager and tracker exactly
     * once; the tracker is registered as a listener so it sees the manager's download events.
     */
    private synchronized void initDownloadManager() {
        if (downloadManager == null) {
            DownloaderConstructorHelper helper = new DownloaderConstructorHelper(
                    getDownloadCache(),
                    buildHttpDataSourceFactory()
            );
            // The manager persists its pending actions to the actions file under the base
            // directory.
            downloadManager = new DownloadManager(helper, 2, 5,
                    new File(getBaseDirectory(), "actions"));
            actionTracker =
                    new DownloadTracker(DemoApplication.this, buildDataSourceFactory(),
                            new File(getBaseDirectory(), "tracked_actions"));
            downloadManager.addListener(actionTracker);
        }
    }

    /**
     * Synchronized so that only one SimpleCache is ever opened on the downloads directory.
     * NoOpCacheEvictor never removes anything, so the cache grows until entries are deleted
     * explicitly.
     */
    private synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getBaseDirectory(), "downloads");
            downloadCache =
                    new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor());
        }
        return downloadCache;
    }

    /**
     * getExternalFilesDir returns null when external storage is unavailable, in which case
     * internal storage is used; the first result is kept for the process lifetime.
     */
    private File getBaseDirectory() {
        if (baseDir == null) {
            baseDir = getExternalFilesDir(null);
            if (baseDir == null) {
                baseDir = getFilesDir();
            }
        }
        return baseDir;
    }

    /**
     * Created on first use so the application context exists by then.
     */
    private PreferenceStore getPrefsStore() {
        if (prefsStore == null) {
            prefsStore = new PreferenceStore(getApplicationContext());
        }
        return prefsStore;
    }

    /**
     * Each call returns a new factory, but all of them share the single download cache.
     */
    public DataSource.Factory buildDataSourceFactory() {
        return buildCacheDataSourceFactory(
                new DefaultDataSourceFactory(this, buildHttpDataSourceFactory())  , getDownloadCache());
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        // userAgent is null until onCreate has run.
        return new DefaultHttpDataSourceFactory(userAgent);
    }

    public boolean useExtensions() {
        return "withExtensions".equals("dark");
    }

    /**
     * The first call creates the manager and tracker; later calls return the same tracker.
     */
    public DownloadTracker getActionTracker() {
        initDownloadManager();
        return actionTracker;
    }

    /**
     * Returns the offset in milliseconds, or 0 when no preference is stored or the value is
     * unrecognised.
     */
    public long getTimeShiftMillis() {
        String timeShiftSetting = getPrefsStore().getPreference("time_shift");
        int shiftHours = 0;
        if (timeShiftSetting == null) {
            return 0L;
        }
        // Maps the stored time_shift setting to an offset in hours
        switch (timeShiftSetting) {
            case "0":
                shiftHours = -12;
                break;
            case "1":
                shiftHours = -11;
                break;
            case "2":
                shiftHours = -10;
                break;
            case "3":
                shiftHours = -9;
                break;
            case "4":
                shiftHours = -8;
                break;
            case "5":
                shiftHours = -7;
                break;
            case "6":
                shiftHours = -6;
                break;
            case "7":
                shiftHours = -5;
                break;
            case "8":
                shiftHours = -4;
                break;
            case "9":
                shiftHours = -3;
                break;
            case "10":
                shiftHours = -2;
                break;
            case "11":
                shiftHours = -1;
                break;
            // shiftHours keeps its initial 0, meaning no shift.
            case "12":

                break;
            case "13":
                shiftHours = 1;
                break;
            case "14":
                shiftHours = 2;
                break;
            case "15":
                shiftHours = 3;
                break;
            case "16":
                shiftHours = 4;
                break;
            case "17":
                shiftHours = 5;
                break;
            case "18":
                shiftHours = 6;
                break;
            case "19":
                shiftHours = 7;
                break;
            case "20":
                shiftHours = 8;
                break;
            case "21":
                shiftHours = 9;
                break;
            case "22":
                shiftHours = 10;
                break;
            case "23":
                shiftHours = 11;
                break;
            case "24":
                shiftHours = 12;
                break;
            case "25":
                shiftHours = 13;
                break;
            case "26":
                shiftHours = 14;
                break;
            case "27":
                shiftHours = 15;
                break;
            case "28":
                shiftHours = 16;
                break;
            case "29":
                shiftHours = 17;
                break;
            default:
                break;
        }
        // The 1000L makes the final multiplication long. For example, "0" gives -12 * 3600 * 1000
        // = -43200000 and "29" gives 17 * 3600 * 1000 = 61200000.
        return (shiftHours * 60 * 60 * 1000L);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // userAgent is set here, so factories built before onCreate do not get it.
        userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
    }
}
