// Stand-in for the ExoPlayer library (no decoding): the action file: loads and stores download actions in a file.
package com.google.android.exoplayer2.h;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class a_2 {
  private final File file;

  public a_2(File file) {
    this.file = file;
  }

  /** Loads the stored actions; none when the file does not exist. */
  public b_2[] a(b_2.a_2[] deserializers) throws IOException {
    if (!file.exists()) {
      return new b_2[0];
    }
    try (DataInputStream in =
        new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
      b_2[] actions = new b_2[in.readInt()];
      for (int i = 0; i < actions.length; i++) {
        String type = in.readUTF();
        b_2.a_2 deserializer = null;
        for (b_2.a_2 candidate : deserializers) {
          if (candidate.a.equals(type)) {
            deserializer = candidate;
          }
        }
        if (deserializer == null) {
          throw new IOException("No deserializer for action type " + type);
        }
        actions[i] = deserializer.a(in);
      }
      return actions;
    }
  }

  /** Stores the actions, replacing the file's content. */
  public void a(b_2[] actions) throws IOException {
    File parent = file.getParentFile();
    if (parent != null) {
      parent.mkdirs();
    }
    try (DataOutputStream out =
        new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
      out.writeInt(actions.length);
      for (b_2 action : actions) {
        action.write(out);
      }
    }
  }
}
