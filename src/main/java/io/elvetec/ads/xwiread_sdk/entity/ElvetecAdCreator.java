/*
 * Parcelable.Creator for ElvetecAd. createFromParcel and newArray delegate to createAd, which
 * calls the protected Parcel constructor, and to createArray, which allocates an array whose
 * elements start as null.
 */
package io.elvetec.ads.xwiread_sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ElvetecAdCreator implements Parcelable.Creator<ElvetecAd> {

    @Override
    public ElvetecAd createFromParcel(Parcel in) {
        return createAd(in);
    }

    @Override
    public ElvetecAd[] newArray(int size) {
        return createArray(size);
    }

    public ElvetecAd[] createArray(int size) {
        return new ElvetecAd[size];
    }

    public ElvetecAd createAd(Parcel in) {
        return new ElvetecAd(in);
    }
}
