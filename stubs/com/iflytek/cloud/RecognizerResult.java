// Stand-in for iFlytek MSC's com.iflytek.cloud.RecognizerResult: a piece of recognized text (JSON).
package com.iflytek.cloud;

import android.os.Parcel;
import android.os.Parcelable;

public class RecognizerResult implements Parcelable {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resultString);
    }

    public static final Creator<RecognizerResult> CREATOR = new Creator<RecognizerResult>() {
        @Override
        public RecognizerResult createFromParcel(Parcel source) {
            return new RecognizerResult(source.readString());
        }

        @Override
        public RecognizerResult[] newArray(int size) {
            return new RecognizerResult[size];
        }
    };
}
