// Stand-in for the ExoPlayer library (no decoding): the default track selector with its parameters.
package com.google.android.exoplayer2.trackselection;

import android.os.Parcel;
import android.os.Parcelable;

public class DefaultTrackSelector extends MappingTrackSelector {
  private Parameters parameters = new ParametersBuilder().build();

  public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
  }

  /** Sets the parameters. */
  public void setParameters(Parameters parameters) {
    this.parameters = parameters;
  }

  /** The parameters. */
  public Parameters getParameters() {
    return parameters;
  }

  /** Selection parameters (none to set in the stand-in). */
  public static final class Parameters implements Parcelable {
    public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
      @Override
      public Parameters createFromParcel(Parcel in) {
        // Reads nothing back: a parcelled Parameters always returns defaults, unlike ExoPlayer's,
        // which restores every field.
        return new Parameters();
      }

      @Override
      public Parameters[] newArray(int size) {
        return new Parameters[size];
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
  public static final class ParametersBuilder {
    public Parameters build() {
      return new Parameters();
    }
  }
}
