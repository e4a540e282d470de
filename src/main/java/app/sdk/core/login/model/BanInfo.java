/*
 * Title, message and button text for a ban notice. Being Parcelable lets BanInfo travel in
 * fragment arguments.
 */
package app.sdk.core.login.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BanInfo implements Parcelable {

    public String title;
    public String message;
    public String buttonText;

    public BanInfo(String title, String message, String buttonText) {
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the reads in createFromParcel: title, message, buttonText.
        parcel.writeString(title);
        parcel.writeString(message);
        parcel.writeString(buttonText);
    }

    public static final Parcelable.Creator<BanInfo> CREATOR = new Parcelable.Creator<BanInfo>() {
        @Override
        public BanInfo createFromParcel(Parcel source) {
            // Java evaluates constructor arguments left to right, so the three reads come back in
            // the order they were written.
            return new BanInfo(source.readString(), source.readString(), source.readString());
        }

        @Override
        public BanInfo[] newArray(int size) {
            return new BanInfo[size];
        }
    };
}
