package com.norviren.android.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.BitmapRequestListener;
import com.norviren.android.BBb.BaseDateTimeScheduleTask;
import com.norviren.android.BBb.BaseIntervalScheduleTask;
import com.norviren.android.NorvirenLogger;
import com.norviren.android.util.AppUtils;
import com.norviren.android.util.DataUtils;
import com.norviren.android.util.IntentUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class NotificationPayloadProcessor extends PayloadProcessor {

    private static final String[] STRINGS;
    private static Map<String, Integer> iconMap;

    private String iconKey;
    private String imageUrl;
    private int notificationId;
    private String title;
    private String text;
    private String ticker;
    private boolean persistent;
    private boolean playSound;
    private String targetPackage;
    private String targetActivity;
    private Intent contentIntent;
    private boolean preferStore;

    private NotificationManager notificationManager;

    protected NotificationPayloadProcessor(Context context, JSONObject payload) {
        super(context, payload);

        notificationManager = (NotificationManager) context.getSystemService(STRINGS[13]);
    }

    private Notification buildNotification(int id, String title, String text, String ticker, boolean persistent, Bitmap largeIcon, String iconKey, boolean playSound, Intent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(iconMap.get(iconKey) == null ? iconMap.get(STRINGS[35]) : iconMap.get(iconKey))
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSound(playSound ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : null);

        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }

        Notification notification = builder.build();

        if (persistent) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
        } else {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }

        return notification;
    }

    private Notification buildNotification(int id, String title, String text, String ticker, boolean persistent, String iconKey, boolean playSound, Intent intent) {
        return buildNotification(id, title, text, ticker, persistent, null, iconKey, playSound, intent);
    }

    private void showNotification() {
        if (!DataUtils.isUrl(imageUrl)) {
            Notification notification = buildNotification(notificationId, title, text, ticker, persistent, iconKey, playSound, contentIntent);
            notificationManager.notify(notificationId, notification);
        } else {
            AndroidNetworking.get(imageUrl)
                    .setBitmapMaxHeight(96)
                    .setBitmapMaxWidth(96)
                    .setBitmapConfig(Bitmap.Config.ARGB_8888)
                    .build()
                    .getAsBitmap(new BitmapRequestListener() {
                        @Override
                        public void onError(ANError error) {
                            Notification notification = buildNotification(notificationId, title, text, ticker, persistent, iconKey, playSound, contentIntent);

                            notificationManager.notify(notificationId, notification);
                        }

                        @Override
                        public void onResponse(Bitmap response) {
                            Notification notification = buildNotification(notificationId, title, text, ticker, persistent, response, iconKey, playSound, contentIntent);

                            notificationManager.notify(notificationId, notification);
                        }
                    });
        }
    }

    private boolean anyEmpty(String... values) {
        boolean any = false;

        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                any = true;
                break;
            }
        }

        return any;
    }

    private void loadContent() {
        if (payload.has(STRINGS[40])) {
            JSONObject contentPayload = payload.optJSONObject(STRINGS[40]);
            if (contentPayload.has(STRINGS[35])) {
                JSONObject defaultContentPayload = contentPayload.optJSONObject(STRINGS[35]);

                title = defaultContentPayload.optString(STRINGS[18], "");
                text = defaultContentPayload.optString(STRINGS[3], "");
                ticker = defaultContentPayload.optString(STRINGS[27], "");

                String languageCode = AppUtils.getLanguageCode();
                JSONObject languageSpecificPayload = contentPayload.optJSONObject(contentPayload.has(languageCode) ? languageCode : STRINGS[35]);

                if (languageSpecificPayload != null && languageSpecificPayload.length() > 0) {
                    title = languageSpecificPayload.optString(STRINGS[31], title);
                    text = languageSpecificPayload.optString(STRINGS[1], text);
                    ticker = languageSpecificPayload.optString(STRINGS[25], ticker);
                }
            }
        }
    }

    private void loadTargetApp() {
        if (payload.has(STRINGS[32])) {
            JSONObject targetPayload = payload.optJSONObject(STRINGS[32]);

            targetPackage = targetPayload.optString(STRINGS[19], "");
            targetActivity = targetPayload.optString(STRINGS[24], "");
        }
    }

    private void loadSettings() {
        if (!payload.has(STRINGS[36])) {
            iconKey = STRINGS[35];
            persistent = false;
            playSound = false;
            preferStore = false;
        } else {
            JSONObject settingsPayload = payload.optJSONObject(STRINGS[36]);

            notificationId = settingsPayload.optInt(STRINGS[8], (int) System.currentTimeMillis() / 1000);
            iconKey = settingsPayload.optString(STRINGS[37], STRINGS[35]);
            imageUrl = settingsPayload.optString(STRINGS[2], "");
            persistent = settingsPayload.optBoolean(STRINGS[20], false);
            playSound = settingsPayload.optBoolean(STRINGS[4], false);
            preferStore = settingsPayload.optBoolean(STRINGS[41], false);
        }
    }

    private Intent createTargetIntent() {
        Intent target = null;

        String type = getType();

        if (type.equals(STRINGS[33])) {
            if (AppUtils.isInstalled(context, targetPackage)) {
                target = IntentUtils.getIntentStartActivity(context, targetPackage, targetActivity);
            }
        } else if (type.equals(STRINGS[6])) {
            // The store is opened only when the app is missing or the store is explicitly preferred
            if (!AppUtils.isInstalled(context, targetPackage) || preferStore) {
                target = IntentUtils.getOpenStoreIntent(targetPackage, targetActivity);
            }
        }

        return target;
    }

    private void scheduleInterval() {
        new BaseIntervalScheduleTask(context, STRINGS[7]) {
            @Override
            public void onNotYet() {
            }

            @Override
            public void doTask() {
                showNotification();
            }
        }.doEvery(getInterval()).doFirst().execute();
    }

    private void scheduleAtTime() {
        new BaseDateTimeScheduleTask(context, getTaskName()) {
            @Override
            protected void onNotDue() {
            }

            @Override
            protected void onDue() {
                showNotification();
                nextTime();
            }
        }.schedule(getInterval(), getTime()).execute();
    }

    private boolean isNotificationAllowed() {
        return settings.isNotifyAllowed();
    }

    @Override
    protected void process() {
        if (!isNotificationAllowed() || payload == null || payload.length() <= 0) {
            NorvirenLogger.error(STRINGS[16]);
        } else if (TextUtils.isEmpty(getType())) {
            NorvirenLogger.error(STRINGS[21]);
        } else if (!TextUtils.equals(getType(), STRINGS[33]) && !TextUtils.equals(getType(), STRINGS[6])) {
            NorvirenLogger.error(STRINGS[21]);
        } else if (!TextUtils.isEmpty(getCategory()) && !isMalformed()) {
            NorvirenLogger.error(STRINGS[26]);
        } else if (isBlocked()) {
            NorvirenLogger.error(STRINGS[23]);
        } else {
            loadContent();
            loadTargetApp();
            loadSettings();

            if (anyEmpty(title, text, ticker, targetPackage)) {
                NorvirenLogger.error(STRINGS[15]);
            } else {
                contentIntent = createTargetIntent();

                if (contentIntent == null) {
                    NorvirenLogger.error(STRINGS[22]);
                } else {
                    if (isScheduledAtTime()) {
                        scheduleAtTime();
                    } else if (isRepeating()) {
                        scheduleInterval();
                    } else {
                        showNotification();
                    }
                }
            }
        }
    }

    static {
        // Each part is a run of chunks, every chunk after the first prefixed by its length char;
        // chunk chars are XOR-masked with a repeating seven-value key.
        String[] decoded = new String[42];
        int count = 0;
        String encoded = "";
        int chunkLength = '\u0006';
        int start = 0;
        boolean lastPart = false;

        while (true) {
            char[] chars = encoded.substring(start, start + chunkLength).toCharArray();
            int position = 0;

            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 117;
                        break;
                    case 1:
                        mask = 81;
                        break;
                    case 2:
                        mask = 99;
                        break;
                    case 3:
                        mask = 116;
                        break;
                    case 4:
                        mask = 123;
                        break;
                    case 5:
                        mask = 17;
                        break;
                    default:
                        mask = 126;
                        break;
                }
                chars[position] = (char) (mask ^ chars[position]);
                position++;
            } while (position < chars.length);

            decoded[count++] = new String(chars).intern();

            int next = start + chunkLength;

            if (next < encoded.length()) {
                chunkLength = encoded.charAt(next);
                start = next + 1;
            } else if (!lastPart) {
                encoded = "";
                chunkLength = '\b';
                start = 0;
                lastPart = true;
            } else {
                break;
            }
        }

        STRINGS = decoded;

        iconMap = new ConcurrentHashMap<>();
        iconMap.put(STRINGS[5], android.R.drawable.btn_star_big_on);
        iconMap.put(STRINGS[17], android.R.drawable.ic_popup_reminder);
        iconMap.put(STRINGS[28], android.R.drawable.presence_away);
        iconMap.put(STRINGS[29], android.R.drawable.sym_action_chat);
        iconMap.put(STRINGS[10], android.R.drawable.ic_dialog_alert);
        iconMap.put(STRINGS[12], android.R.drawable.ic_menu_gallery);
        iconMap.put(STRINGS[0], android.R.drawable.ic_menu_camera);
        iconMap.put(STRINGS[39], android.R.drawable.ic_dialog_email);
        iconMap.put(STRINGS[11], android.R.drawable.sym_def_app_icon);
    }
}
