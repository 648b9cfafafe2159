// Stand-in for the Android TV input helper library (com.google.android.media.tv.companionlibrary): the model passed
// to the session's hook onPlayRecordedProgram. No caller reads anything from it, so it carries nothing.
package com.google.android.media.tv.companionlibrary.model;

/**
 * Empty in this stub, unlike the library's, which holds the recording's details.
 */
public final class RecordedProgram {
}
