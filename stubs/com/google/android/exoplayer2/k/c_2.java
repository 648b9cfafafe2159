// Stand-in for the ExoPlayer library (no decoding): the default track selector with its parameters.
package com.google.android.exoplayer2.k;

import android.os.Parcel;
import android.os.Parcelable;

public class c_2 extends e {
  private c_3 parameters = new d_2().a();

  public c_2(g.a_2 trackSelectionFactory) {
  }

  /** Sets the parameters. */
  public void a(c_3 parameters) {
    this.parameters = parameters;
  }

  /** The parameters. */
  public c_3 a() {
    return parameters;
  }

  /** Selection parameters (none to set in the stand-in). */
  public static final class c_3 implements Parcelable {
    public static final Creator<c_3> CREATOR = new Creator<c_3>() {
      @Override
      public c_3 createFromParcel(Parcel in) {
        return new c_3();
      }

      @Override
      public c_3[] newArray(int size) {
        return new c_3[size];
      }
    };

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
  }

  /** Builds parameters. */
  public static final class d_2 {
    public c_3 a() {
      return new c_3();
    }
  }
}
