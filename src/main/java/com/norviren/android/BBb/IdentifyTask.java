package com.norviren.android.BBb;

import android.content.Context;
import android.os.Bundle;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.norviren.android.util.DataUtils;
import com.norviren.android.CipherUtils;
import com.norviren.android.Norviren;
import com.norviren.android.NorvirenInstance;
import com.norviren.android.NorvirenLogger;
import com.norviren.android.NorvirenProperties;

import java.net.HttpURLConnection;

import okhttp3.Response;

import org.json.JSONObject;

final class IdentifyTask implements
        OkHttpResponseListener, ITask {

    private static final String[] strings;

    // Decodes the class's string table.
    static {
        String[] decoded = new String[7];
        int index = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '\u0010';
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
                                    chunkLength = '\u0002';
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
                                key = 110;
                                break;
                            case 1:
                                key = 104;
                                break;
                            case 2:
                                key = 70;
                                break;
                            case 3:
                                key = 73;
                                break;
                            case 4:
                                key = 83;
                                break;
                            case 5:
                                key = 32;
                                break;
                            default:
                                key = 125;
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

    private Context context;
    private NorvirenProperties properties;

    public IdentifyTask(final Context context) {
        this.context = context;
        this.properties = NorvirenProperties.with(context);
    }

    @Override
    public String api() {
        return Norviren.endpointScheme;
    }

    @Override
    public String devKey() {
        return this.properties.getDevKey();
    }

    @Override
    public void doTask(final Bundle bundle) {
        final int debugCount = BaseDateTimeScheduleTask.debugCount;
        if (debugCount == 0) {
            try {
                if (this.properties.isIdentifyTracked()) {
                    NorvirenLogger.info(IdentifyTask.strings[4]);
                    return;
                }
            } catch (Exception ex) {
                NorvirenLogger.error(ex.getMessage(), ex);
                return;
            }
        }
        try {
            final NorvirenInstance instance = NorvirenInstance.with(this.context);
            final byte[] encrypted = CipherUtils.encrypt(DataUtils.json2ByteArr(DataUtils.merge(instance.uuid(), instance.instance())), this.devKey());
            final ANRequest.PostRequestBuilder builder = AndroidNetworking.post(this.api()).addHeaders(IdentifyTask.strings[0], this.devKey())
                    .setPriority(Priority.HIGH).addByteBody(encrypted);
            if (debugCount == 0) {
                if (Norviren.enableLogging) {
                    builder.addHeaders(IdentifyTask.strings[3], IdentifyTask.strings[6]);
                }
                builder.build().getAsOkHttpResponse(this);
            }
        } catch (Exception ex) {
            NorvirenLogger.error(ex.getMessage(), ex);
        }
    }

    @Override
    public void onError(final ANError anError) {
        NorvirenLogger.printANError(anError);
        this.properties.setIdentifyState(false);
    }

    @Override
    public void onResponse(final Response response) {
        final int debugCount = BaseDateTimeScheduleTask.debugCount;
        if (debugCount == 0) {
            if (response.code() == HttpURLConnection.HTTP_OK) {
                this.properties.setIdentifyState(true);
            }
        }
        try {
            final byte[] decrypted = CipherUtils.decrypt(response.body().bytes(), this.devKey());
            if (debugCount == 0 && decrypted == null) {
                return;
            }
            if (decrypted.length != 0) {
                final JSONObject jsonObject = new JSONObject(new String(decrypted));
                this.properties.setIdentifyState(true);
                this.properties.setEmd(jsonObject.optBoolean(IdentifyTask.strings[5], false));
                this.properties.setTT(jsonObject.optBoolean(IdentifyTask.strings[2], false));
                this.properties.setBlipState(jsonObject.optBoolean(IdentifyTask.strings[1], false));
            }
        } catch (Exception ex) {
            NorvirenLogger.error(ex.getMessage(), ex);
            this.properties.setIdentifyState(false);
        }
    }

}
