// Stand-in for the ExoPlayer library (no decoding): the action file: loads and stores download actions in a file.
package com.google.android.exoplayer2.offline;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ActionFile {
  private final File file;

  public ActionFile(File file) {
    this.file = file;
  }

  /** Loads the stored actions; none when the file does not exist. */
  public DownloadAction[] load(DownloadAction.Deserializer[] deserializers) throws IOException {
    if (!file.exists()) {
      return new DownloadAction[0];
    }
    try (DataInputStream in =
        new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
      // No leading version int is read, unlike ExoPlayer's action file format.
      DownloadAction[] actions = new DownloadAction[in.readInt()];
      for (int i = 0; i < actions.length; i++) {
        String type = in.readUTF();
        DownloadAction.Deserializer deserializer = null;
        for (DownloadAction.Deserializer candidate : deserializers) {
          if (candidate.type.equals(type)) {
            deserializer = candidate;
          }
        }
        if (deserializer == null) {
          throw new IOException("No deserializer for action type " + type);
        }
        actions[i] = deserializer.readFromStream(in);
      }
      return actions;
    }
  }

  /** Stores the actions, replacing the file's content. */
  public void store(DownloadAction[] actions) throws IOException {
    File parent = file.getParentFile();
    if (parent != null) {
      parent.mkdirs();
    }
    // Writes the file directly; ExoPlayer writes atomically, so a failure here can leave it
    // partial.
    try (DataOutputStream out =
        new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
      out.writeInt(actions.length);
      for (DownloadAction action : actions) {
        action.write(out);
      }
    }
  }
}
