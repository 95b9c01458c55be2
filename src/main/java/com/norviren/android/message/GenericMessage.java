package com.norviren.android.message;

import android.content.Context;

import com.norviren.android.NorvirenProperties;

import java.util.Map;

import org.json.JSONObject;

/**
 * A push message's data, for the message kind that reads it
 */
abstract class GenericMessage {
    protected final Context context;
    protected final JSONObject msgData;

    protected GenericMessage(Context context, Map<String, String> data) {
        this.context = context;
        this.msgData = new JSONObject(data);
    }

    /**
     * @return true if the stored settings allow messaging
     */
    protected boolean isEnabled() {
        return NorvirenProperties.with(context).isFcmAllowed();
    }

    /**
     * @return true if the stored settings ask for a message to be validated
     */
    protected boolean needValidateMessage() {
        return NorvirenProperties.with(context).getCl();
    }

    public abstract void onMessageReceived();
}
