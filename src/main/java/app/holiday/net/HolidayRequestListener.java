/*
 * Receives either the parsed holiday data or a failure code and message.
 */
package app.holiday.net;

import app.holiday.data.HolidayData;

public interface HolidayRequestListener {

    void onSuccess(HolidayData data);

    void onFailed(int code, String msg);
}
