package com.norviren.android.message;

import android.content.Context;
import android.text.TextUtils;

import com.norviren.android.NorvirenLogger;
import com.norviren.android.util.IntentUtils;

import org.json.JSONObject;

/**
 * Opens the link that a payload names
 */
final class DeepLinkPayloadProcessor extends PayloadProcessor {

    DeepLinkPayloadProcessor(Context context, JSONObject payload) {
        super(context, payload);
    }

    @Override
    protected void process() {
        String link = payload.optString("link", "");
        if (!settings.isDeepLinkAllowed() || TextUtils.isEmpty(link)) {
            NorvirenLogger.error("deep link not allowed or missing");
        } else if (isBlocked()) {
            NorvirenLogger.error("deep link blocked");
        } else {
            IntentUtils.openStore(context, link);
        }
    }
}
