// Stand-in for the ExoPlayer library (no decoding): utilities.
package com.google.android.exoplayer2.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.security.NetworkSecurityPolicy;
import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;

public final class Util {
  /** The SDK level. */
  public static final int SDK_INT = Build.VERSION.SDK_INT;

  private Util() {}

  /** appName/versionName (Linux;Android release) ExoPlayerLib/stand-in */
  public static String getUserAgent(Context context, String applicationName) {
    String versionName;
    try {
      versionName = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      versionName = null;
    }
    if (versionName == null) {
      versionName = "?";
    }
    return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
        + ") ExoPlayerLib/stand-in";
  }

  /** Whether cleartext traffic is permitted for every http Uri. */
  public static boolean checkCleartextTrafficPermitted(Uri[] uris) {
    if (SDK_INT < 24) {
      return true;
    }
    for (Uri uri : uris) {
      if ("http".equals(uri.getScheme())
          && !NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(uri.getHost())) {
        return false;
      }
    }
    return true;
  }

  /** Asks for the storage permission when a local file is to be read; true if it asked. */
  public static boolean maybeRequestReadExternalStoragePermission(Activity activity, Uri[] uris) {
    if (SDK_INT < 23) {
      return false;
    }
    for (Uri uri : uris) {
      if (TextUtils.isEmpty(uri.getScheme()) || "file".equals(uri.getScheme())) {
        if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
          activity.requestPermissions(
              new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
          return true;
        }
        return false;
      }
    }
    return false;
  }

  /** The DRM scheme uuid for "widevine", "playready", "clearkey" or a uuid string; else null. */
  public static UUID getDrmUuid(String drmScheme) {
    switch (drmScheme.toLowerCase(Locale.US)) {
      case "widevine":
        return UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed");
      case "playready":
        return UUID.fromString("9a04f079-9840-4286-ab92-e65be0885f95");
      case "clearkey":
        return UUID.fromString("e2719d58-a985-b3c9-781a-b030af78d30e");
      default:
        try {
          return UUID.fromString(drmScheme);
        } catch (IllegalArgumentException e) {
          return null;
        }
    }
  }

  /** Content type: 0 DASH (.mpd), 1 SmoothStreaming (.ism), 2 HLS (.m3u8), 3 other. */
  public static int inferContentType(Uri uri, String overrideExtension) {
    String name = TextUtils.isEmpty(overrideExtension) ? uri.getPath() : "." + overrideExtension;
    if (name == null) {
      return 3;
    }
    name = name.toLowerCase(Locale.US);
    if (name.endsWith(".mpd")) {
      return 0;
    } else if (name.endsWith(".m3u8")) {
      return 2;
    } else if (name.matches(".*\\.ism(l)?(/manifest)?")) {
      return 1;
    }
    return 3;
  }
}
