package com.norviren.android.message;

import android.content.Context;
import android.text.TextUtils;

import com.norviren.android.NorvirenProperties;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * A decrypted payload: its type, category and schedule, for the processor that shows or opens it
 */
public abstract class PayloadProcessor {
    static int mode = 0;

    protected final Context context;
    protected final JSONObject payload;
    protected final NorvirenProperties settings;

    protected PayloadProcessor(Context context, JSONObject payload) {
        this.context = context;
        this.payload = payload;
        this.settings = NorvirenProperties.with(context);
    }

    public String getType() {
        return payload.optString("type", "");
    }

    public String getCategory() {
        return payload.optString("category", "");
    }

    /**
     * @return true if the payload has no type
     */
    public boolean isMalformed() {
        return TextUtils.isEmpty(getType());
    }

    /**
     * @return true while the stored restriction window is open
     */
    public boolean isBlocked() {
        return settings.isRestricted();
    }

    /**
     * @return true if the payload is due every interval of a time unit
     */
    public boolean isScheduledAtTime() {
        return payload.has("unit") && getInterval() > 0;
    }

    /**
     * @return true if the payload is due every interval of times that it is received
     */
    public boolean isRepeating() {
        return getInterval() > 0;
    }

    public int getInterval() {
        return payload.optInt("interval", 0);
    }

    /**
     * @return the Calendar field of the payload's time unit: days, hours or minutes, and seconds for any other
     */
    public int getTime() {
        switch (payload.optString("unit", "")) {
            case "days":
                return Calendar.DATE;
            case "hours":
                return Calendar.HOUR;
            case "minutes":
                return Calendar.MINUTE;
            default:
                return Calendar.SECOND;
        }
    }

    /**
     * @return the name that the payload's schedule is stored under
     */
    public String getTaskName() {
        return payload.optString("name", getType() + getCategory());
    }

    protected abstract void process();
}
