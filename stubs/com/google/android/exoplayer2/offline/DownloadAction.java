// Stand-in for the ExoPlayer library (no decoding): a download action (uri, remove flag, data, stream keys).
package com.google.android.exoplayer2.offline;

import android.net.Uri;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DownloadAction {
  /** Type, uri, whether it removes, custom data. */
  public final String type;
  public final Uri uri;
  public final boolean isRemoveAction;
  public final byte[] data;
  private final List<StreamKey> keys;

  public DownloadAction(String type, Uri uri, boolean isRemoveAction, byte[] data, List<StreamKey> keys) {
    this.type = type;
    this.uri = uri;
    this.isRemoveAction = isRemoveAction;
    this.data = data;
    this.keys = keys;
  }

  /** The stream keys. */
  public List<StreamKey> getKeys() {
    return keys;
  }

  /** The default deserializers, one per action type. */
  public static Deserializer[] getDefaultDeserializers() {
    return new Deserializer[] {new Deserializer("progressive"), new Deserializer("dash"), new Deserializer("hls"), new Deserializer("ss")};
  }

  void write(DataOutputStream out) throws IOException {
    out.writeUTF(type);
    out.writeUTF(uri.toString());
    out.writeBoolean(isRemoveAction);
    out.writeInt(data.length);
    out.write(data);
    out.writeInt(keys.size());
    for (StreamKey key : keys) {
      out.writeInt(key.periodIndex);
      out.writeInt(key.groupIndex);
      out.writeInt(key.trackIndex);
    }
  }

  /** Reads one action of the type it is made for. */
  public static class Deserializer {
    public final String type;

    public Deserializer(String type) {
      this.type = type;
    }

    public DownloadAction readFromStream(DataInputStream in) throws IOException {
      Uri uri = Uri.parse(in.readUTF());
      boolean isRemoveAction = in.readBoolean();
      byte[] data = new byte[in.readInt()];
      in.readFully(data);
      int keyCount = in.readInt();
      List<StreamKey> keys = new ArrayList<>();
      for (int i = 0; i < keyCount; i++) {
        keys.add(new StreamKey(in.readInt(), in.readInt(), in.readInt()));
      }
      return new DownloadAction(type, uri, isRemoveAction, data, keys);
    }
  }
}
