/*
 * Holds settings in public fields that callers fill in. The window getters return constant "HH:mm"
 * strings, and getContact hands back the content field.
 */
package app.holiday.core;

import java.util.List;

public class DialogConfig {

    public String appName;
    public String password;
    public List<String> holidayDates;
    public List<String> restDates;
    public String title;
    public String content;
    public int type;

    // 每日可游戏时段
    public String getStartTime() {
        return "20:00";
    }

    public String getEndTime() {
        return "21:00";
    }

    public String getContact() {
        return content;
    }
}
