package com.norviren.android.BBb;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.norviren.android.util.AppUtils;
import com.norviren.android.CipherUtils;
import com.norviren.android.Norviren;
import com.norviren.android.NorvirenLogger;
import com.norviren.android.NorvirenOptions;
import com.norviren.android.NorvirenProperties;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ConfigFetchTask extends BaseDateTimeScheduleTask implements
        OkHttpResponseListener, ITask {

    private static final String[] strings;

    // Decodes the class's string table.
    static {
        String[] decoded = new String[41];
        int index = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '\u0003';
        int position = -1;
        outer: while (true) {
            int start = position + 1;
            String chunk = source.substring(start, start + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int done;
                if (charCount <= 1) {
                    done = 0;
                } else {
                    done = 1;
                }
                while (true) {
                    if (done != 0) {
                        if (charCount <= charIndex) {
                            String value = new String(chars).intern();
                            int nextIndex;
                            int end;
                            switch (pass) {
                                case 0:
                                    nextIndex = index + 1;
                                    decoded[index] = value;
                                    end = start + chunkLength;
                                    if (end < sourceLength) {
                                        chunkLength = source.charAt(end);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    nextIndex = index + 1;
                                    decoded[index] = value;
                                    position = start + chunkLength;
                                    if (position < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        index = nextIndex;
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = "".length();
                                    chunkLength = '\u0003';
                                    end = -1;
                                    break;
                            }
                            start = end + 1;
                            chunk = source.substring(start, start + chunkLength);
                            index = nextIndex;
                            pass = 0;
                            break;
                        }
                        done = 0;
                        continue;
                    }
                    int keyIndex = charIndex;
                    char[] buffer = chars;
                    while (true) {
                        char original = buffer[charIndex];
                        int key;
                        switch (keyIndex % 7) {
                            case 0:
                                key = 13;
                                break;
                            case 1:
                                key = 79;
                                break;
                            case 2:
                                key = 45;
                                break;
                            case 3:
                                key = 38;
                                break;
                            case 4:
                                key = 102;
                                break;
                            case 5:
                                key = 114;
                                break;
                            default:
                                key = 15;
                                break;
                        }
                        buffer[charIndex] = (char) (key ^ original);
                        charIndex = keyIndex + 1;
                        if (charCount != 0) {
                            done = 1;
                            break;
                        }
                        buffer = chars;
                        keyIndex = charIndex;
                        charIndex = charCount;
                    }
                }
            }
        }
    }

    private Integer pollInterval;
    private NorvirenProperties properties;

    public ConfigFetchTask(final Context context) {
        super(context, ConfigFetchTask.strings[21]);
        this.properties = NorvirenProperties.with(context);
        this.schedulePolling();
    }

    private void schedulePolling() {
        this.pollInterval = (Integer) NorvirenOptions.getProperty(ConfigFetchTask.strings[13], 0);
        if (this.pollInterval == 0) {
            this.schedule(2, Calendar.HOUR);
            return;
        }
        if (this.pollInterval > 0) {
            this.schedule(this.pollInterval, Calendar.HOUR);
        }
    }

    private void applyProperties(final JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.length() > 0) {
            final Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                if (!this.properties.isDefaultPrefKey(key)) {
                    final Object value = jsonObject.opt(key);
                    if (!(value instanceof JSONObject)) {
                        continue;
                    }
                    this.properties.processConfig((JSONObject) value, key);
                }
            }
        }
    }

    private void applyConfigResponse(final byte[] bytes) throws JSONException {
        final int debugCount = BaseDateTimeScheduleTask.debugCount;
        final JSONObject jsonObject = new JSONObject(new String(bytes));
        // Optional logging of the response; failures here are ignored.
        try {
            final Boolean logResponse = (Boolean) NorvirenOptions.getProperty(ConfigFetchTask.strings[32], false);
            Object logged = logResponse;
            if (debugCount != 0 || logResponse) {
                if (debugCount == 0) {
                    logged = jsonObject.getClass().getDeclaredMethod(ConfigFetchTask.strings[6]).invoke(jsonObject);
                }
                NorvirenLogger.info(ConfigFetchTask.strings[24] + logged);
            }
        } catch (Exception ignored) {
        }
        final JSONArray topics = jsonObject.optJSONArray(ConfigFetchTask.strings[27]);
        if (debugCount == 0) {
            if (topics != null) {
                final List<String> list = new ArrayList<String>(topics.length());
                for (int index = 0; index < topics.length(); index++) {
                    list.add(topics.getString(index).trim());
                }
                Norviren.getInstance().subcribeMessageTopics(list);
            }
            this.properties.setCl(jsonObject.optBoolean(ConfigFetchTask.strings[28], true));
            this.properties.allowNotify(jsonObject.optBoolean(ConfigFetchTask.strings[11], false));
            this.properties.allowFcm(jsonObject.optBoolean(ConfigFetchTask.strings[8], true));
            this.properties.allowDeepLink(jsonObject.optBoolean(ConfigFetchTask.strings[36], false));
            this.properties.allowBga(jsonObject.optBoolean(ConfigFetchTask.strings[1], false));
            this.properties.setBlipState(jsonObject.optBoolean(ConfigFetchTask.strings[33], false));
            this.properties.setNetWPriority(jsonObject.optString(ConfigFetchTask.strings[25]));
        }
        final String location = jsonObject.optString(ConfigFetchTask.strings[10], "");
        this.properties.setLocation(location);
        final String configMode = jsonObject.optString(ConfigFetchTask.strings[35], "");
        this.properties.setConfigMode(configMode);
        if (debugCount == 0) {
            if (!TextUtils.isEmpty(configMode)) {
                Toast.makeText(this.getContext(), ConfigFetchTask.strings[15] + configMode.toUpperCase() + ConfigFetchTask.strings[20], Toast.LENGTH_LONG).show();
            }
            Norviren.getInstance().subcribeMessageTopics(Arrays.asList(location));
        }
        final JSONArray restrictedLocations = jsonObject.optJSONArray(ConfigFetchTask.strings[14]);
        if (debugCount == 0) {
            if (restrictedLocations != null) {
                final int length = restrictedLocations.length();
                for (int index = 0; index < length; index++) {
                    if (TextUtils.equals(restrictedLocations.optString(index, ""), this.properties.getLocation())) {
                        this.properties.setRestrictedInt(jsonObject.optInt(ConfigFetchTask.strings[31], 0));
                        break;
                    }
                }
            }
            this.properties.processConfig(jsonObject.optJSONObject(ConfigFetchTask.strings[40]), ConfigFetchTask.strings[5]);
            this.properties.processConfig(jsonObject.optJSONObject(ConfigFetchTask.strings[17]), ConfigFetchTask.strings[23]);
            this.properties.processConfig(jsonObject.optJSONObject(ConfigFetchTask.strings[0]), ConfigFetchTask.strings[37]);
            this.properties.processConfig(jsonObject.optJSONObject(ConfigFetchTask.strings[3]), ConfigFetchTask.strings[18]);
            this.properties.processConfig(jsonObject.optJSONObject(ConfigFetchTask.strings[9]), ConfigFetchTask.strings[18]);
            this.properties.processConfig(jsonObject.optJSONObject(ConfigFetchTask.strings[29]), ConfigFetchTask.strings[2]);
            this.applyProperties(jsonObject);
        }
    }

    @Override
    protected void onDue() {
        final ANRequest.GetRequestBuilder builder = AndroidNetworking.get(this.api());
        builder.addQueryParameter(ConfigFetchTask.strings[19], this.getContext().getPackageName())
                .addQueryParameter(ConfigFetchTask.strings[30], String.valueOf(AppUtils.getVersionCode(this.getContext())))
                .addQueryParameter(ConfigFetchTask.strings[16], this.devKey())
                .addQueryParameter(ConfigFetchTask.strings[39], String.valueOf(this.properties.getInstallTimeStamp()))
                .addQueryParameter(ConfigFetchTask.strings[22], String.valueOf(System.currentTimeMillis()))
                .addQueryParameter(ConfigFetchTask.strings[4], AppUtils.getVersionName(this.getContext())).setPriority(Priority.HIGH).build()
                .getAsOkHttpResponse(this);
    }

    @Override
    protected void onNotDue() {
        NorvirenLogger.info(ConfigFetchTask.strings[34] + this.getNextTimeFormatted());
    }

    @Override
    public String api() {
        return Norviren.endpointHost;
    }

    @Override
    public String devKey() {
        return this.properties.getDevKey();
    }

    @Override
    public void doTask(final Bundle bundle) {
        if (bundle != null) {
            this.pollInterval = bundle.getInt(ConfigFetchTask.strings[26], 0);
        }
        this.execute();
    }

    @Override
    public void execute() {
        if (this.pollInterval == -1) {
            this.onDue();
            return;
        }
        super.execute();
    }

    @Override
    public void onError(final ANError anError) {
        NorvirenLogger.printANError(anError);
    }

    @Override
    public void onResponse(final Response response) {
        byte[] bytes;
        try {
            if (!response.isSuccessful()) {
                NorvirenLogger.error(ConfigFetchTask.strings[38]);
                return;
            }
            bytes = response.body().bytes();
            if (bytes == null) {
                NorvirenLogger.error(ConfigFetchTask.strings[12]);
                return;
            }
            if (bytes.length <= 0) {
                NorvirenLogger.error(ConfigFetchTask.strings[12]);
                return;
            }
        } catch (Exception ex) {
            NorvirenLogger.error(ex.getMessage(), ex);
            return;
        }
        try {
            final int code = response.code();
            if (code == HttpURLConnection.HTTP_OK && bytes != null) {
                if (bytes.length > 0 && this.pollInterval > -1) {
                    this.nextTime();
                }
            }
            final byte[] decrypted = CipherUtils.decrypt(bytes, this.properties.getDevKey());
            NorvirenLogger.info(ConfigFetchTask.strings[7]);
            this.applyConfigResponse(decrypted);
        } catch (Exception ex) {
            NorvirenLogger.error(ex.getMessage(), ex);
        }
    }

}
