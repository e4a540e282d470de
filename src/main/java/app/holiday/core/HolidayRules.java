/*
 * Decides whether the current moment falls inside the daily play window on a listed holiday or
 * rest date, and how long remains until the window ends. init must run before either query,
 * because both read the stored lists and times. Dates are matched as "yyyy-MM-dd" strings, and
 * times are compared as "HH:mm" strings, which sort correctly because both are zero-padded.
 */
package app.holiday.core;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 可游戏时段：节假日或调休日的 [start, end)
 */
public class HolidayRules {

    public static class Holder {
        public static final HolidayRules INSTANCE = new HolidayRules();
    }

    private List<String> holidays;
    private List<String> rests;
    private String start;
    private String end;

    public void init(List<String> holidays, List<String> rests, String start, String end) {
        this.holidays = holidays;
        this.rests = rests;
        this.start = start;
        this.end = end;
    }

    public boolean isPlayTime() {
        Date now = new Date();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(now);
        String time = new SimpleDateFormat("HH:mm").format(now);
        // Example with start 20:00 and end 21:00: 20:00 and 20:59 pass, but 21:00 fails because
        // the end is exclusive.
        return (holidays.contains(today) || rests.contains(today)) && time.compareTo(start) >= 0 && time.compareTo(end) < 0;
    }

    // 距离时段结束的毫秒数
    public long getRemainingTime() {
        Calendar calendar = Calendar.getInstance();
        String[] parts = end.split(":");
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The end time is set on today's date, so after the end time has passed the result is
        // negative.
        return calendar.getTimeInMillis() - System.currentTimeMillis();
    }
}
