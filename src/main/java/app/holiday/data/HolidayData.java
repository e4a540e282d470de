/*
 * Holds the holiday and rest date lists delivered to HolidayRequestListener.onSuccess, and can be
 * passed in a Parcel.
 */
package app.holiday.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HolidayData implements Parcelable {

    public List<String> holidays;
    public List<String> rests;

    @Override
    public String toString() {
        return "HykbData{" +
                "holiday=" + holidays +
                ", rest=" + rests +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // HolidayData(Parcel) must read in this same order, holidays then rests, or the two lists
        // come back swapped.
        parcel.writeStringList(holidays);
        parcel.writeStringList(rests);
    }

    public HolidayData() {
    }

    public HolidayData(Parcel in) {
        this.holidays = in.createStringArrayList();
        this.rests = in.createStringArrayList();
    }

    public static final Parcelable.Creator<HolidayData> CREATOR = new Parcelable.Creator<HolidayData>() {
        @Override
        public HolidayData createFromParcel(Parcel source) {
            return new HolidayData(source);
        }

        @Override
        public HolidayData[] newArray(int size) {
            return new HolidayData[size];
        }
    };
}
