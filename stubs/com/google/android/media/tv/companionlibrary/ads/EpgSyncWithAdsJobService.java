// Stand-in for the Android TV input helper library (com.google.android.media.tv.companionlibrary): the EPG sync
// job service that SampleJobService extends; the whole sync is its base class's. Not the library's code.
package com.google.android.media.tv.companionlibrary.ads;

import com.google.android.media.tv.companionlibrary.sync.EpgSyncJobService;

/** The EPG sync job service (see EpgSyncJobService). */
public abstract class EpgSyncWithAdsJobService extends EpgSyncJobService {
}
