// Stand-in for the ExoPlayer library (no decoding): a download action (uri, remove flag, data, stream keys).
package com.google.android.exoplayer2.h;

import android.net.Uri;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class b_2 {
  /** Type, uri, whether it removes, custom data. */
  public final String a;
  public final Uri c;
  public final boolean d;
  public final byte[] e;
  private final List<m> keys;

  public b_2(String type, Uri uri, boolean isRemoveAction, byte[] data, List<m> keys) {
    this.a = type;
    this.c = uri;
    this.d = isRemoveAction;
    this.e = data;
    this.keys = keys;
  }

  /** The stream keys. */
  public List<m> b() {
    return keys;
  }

  /** The default deserializers, one per action type. */
  public static a_2[] a() {
    return new a_2[] {new a_2("progressive"), new a_2("dash"), new a_2("hls"), new a_2("ss")};
  }

  void write(DataOutputStream out) throws IOException {
    out.writeUTF(a);
    out.writeUTF(c.toString());
    out.writeBoolean(d);
    out.writeInt(e.length);
    out.write(e);
    out.writeInt(keys.size());
    for (m key : keys) {
      out.writeInt(key.a);
      out.writeInt(key.b);
      out.writeInt(key.c);
    }
  }

  /** Reads one action of the type it is made for. */
  public static class a_2 {
    public final String a;

    public a_2(String type) {
      this.a = type;
    }

    public b_2 a(DataInputStream in) throws IOException {
      Uri uri = Uri.parse(in.readUTF());
      boolean isRemoveAction = in.readBoolean();
      byte[] data = new byte[in.readInt()];
      in.readFully(data);
      int keyCount = in.readInt();
      List<m> keys = new ArrayList<>();
      for (int i = 0; i < keyCount; i++) {
        keys.add(new m(in.readInt(), in.readInt(), in.readInt()));
      }
      return new b_2(a, uri, isRemoveAction, data, keys);
    }
  }
}
