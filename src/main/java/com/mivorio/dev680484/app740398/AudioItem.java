/*
 * Parcelable with no state: writeToParcel writes nothing and CREATOR builds a fresh instance for
 * each read, so a parcel round trip yields an equivalent empty object.
 */
package com.mivorio.dev680484.app740398;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem
implements Parcelable
{
	public static final Creator<AudioItem> CREATOR = new Creator<AudioItem> ()
	{
		public AudioItem createFromParcel (final Parcel in)
		{
			return new AudioItem ();
		}

		public AudioItem[] newArray (final int size)
		{
			return new AudioItem[size];
		}
	};

	/**
	 * Outside this class, new instances come only through CREATOR.
	 */
	private AudioItem ()
	{
	}

	@Override
	public final int describeContents ()
	{
		return 0;
	}

	@Override
	public final void writeToParcel (final Parcel dest, final int flags)
	{
	}
}
