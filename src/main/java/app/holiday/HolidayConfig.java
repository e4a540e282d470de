/*
 * Carries the settings given to HolidayManager: holiday and rest date lists, scale factors, texts,
 * app name, password and a type code. Instances are made only through Builder. Its build copies
 * the date lists into new lists, so later changes to the lists handed to the builder do not reach
 * the config.
 */
package app.holiday;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class HolidayConfig {

    public List<String> holidayDates;
    public List<String> restDates;
    public float scaleX;
    public float scaleY;
    public String title;
    public String content;
    public String appName;
    public String password;
    public int type;

    /**
     * HolidayManager.checkHoliday checks this first. When it is true, no request is made and the
     * dialog is shown with this config as it is.
     */
    public boolean disabled;


    public String getPassword() {
        // A password that is null, empty or not exactly four characters is replaced by the fixed
        // default. For example, "12345" yields the default, while "1234" is returned unchanged.
        return (TextUtils.isEmpty(password) || password.length() != 4) ? "3839" : password;
    }

    private HolidayConfig(Builder builder) {
        holidayDates = new ArrayList<String>();
        restDates = new ArrayList<String>();
        this.scaleX = builder.scaleX;
        this.scaleY = builder.scaleY;
        this.appName = builder.appName;
        this.password = builder.password;
        // A null list from the builder becomes an empty list, so both date lists are non-null
        // right after construction.
        this.holidayDates.addAll(builder.holidayDates == null ? new ArrayList<String>() : builder.holidayDates);
        restDates.addAll(builder.restDates == null ? new ArrayList<String>() : builder.restDates);
        this.title = builder.title;
        this.content = builder.content;
        this.type = builder.type;
        this.disabled = builder.disabled;
    }

    public static class Builder {

        public List<String> holidayDates = new ArrayList<String>();
        public List<String> restDates = new ArrayList<String>();
        public float scaleX;
        public float scaleY;
        public String title;
        public String content;
        public String appName;
        public String password;
        public int type;

        public boolean disabled;

        public Builder holidayDates(List<String> holidayDates) {
            this.holidayDates = holidayDates;
            return this;
        }

        public Builder restDates(List<String> restDates) {
            this.restDates = restDates;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * scaly sets scaleY and scalx sets scaleX. Neither value is range-checked.
         */
        public Builder scaly(float scaleY) {
            this.scaleY = scaleY;
            return this;
        }

        public Builder scalx(float scaleX) {
            this.scaleX = scaleX;
            return this;
        }

        // Uses the same text for both title and content
        public Builder titleAndConnect(String text) {
            this.title = text;
            this.content = text;
            return this;
        }

        public HolidayConfig build() {
            return new HolidayConfig(this);
        }
    }
}
