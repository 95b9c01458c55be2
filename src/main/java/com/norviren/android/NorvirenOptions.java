/*
 * Holds SDK configuration built through the nested Builder, plus a process-wide key/value property
 * map. A caller creates a Builder with a Context, sets flags and values, then calls build(). The
 * private constructor copies the builder's fields and, when Firebase attachment was requested,
 * initializes FirebaseApp with the supplied FirebaseOptions or from the Context alone. While
 * NorvirenProperties.debugEnabled is true, the builder's values are not copied and the constructor
 * goes on to the Firebase step regardless of the attach flag. The static getProperty and
 * setProperty methods share one map across all callers.
 */
package com.norviren.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.norviren.android.util.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NorvirenOptions {
    private static final String[] strings;
    /**
     * Static and insertion-ordered, so every NorvirenOptions and every caller in the process sees
     * the same entries. Because of setProperty's guard it holds only non-empty keys and non-null
     * values.
     */
    private static final Map<String, Object> properties = new LinkedHashMap<>();
    private NorvirenPolicyEncryptor policyEncryptor = NorvirenPolicyEncryptor.NONE;
    private boolean retrieveDeviceIdEnabled = false;
    private boolean policyDataEnabled = false;
    private boolean enableLogging;
    private String devKey = "";
    private FirebaseOptions firebaseOptions;
    private boolean attachFirebaseApp = false;
    private List<NorvirenAppFirstLaunchListener> firstLaunchListeners = new ArrayList<>(1);

    static {
        // Decodes the obfuscated string table: length-prefixed chunks, each XOR-ed with a rotating key
        String[] decoded = new String[5];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = '\u0019';
        int offset = -1;
        boolean lastPart = false;
        while (true) {
            int start = offset + 1;
            char[] chars = encoded.substring(start, start + chunkLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 89;
                        break;
                    case 1:
                        key = 119;
                        break;
                    case 2:
                        key = 9;
                        break;
                    case 3:
                        key = 109;
                        break;
                    case 4:
                        key = 83;
                        break;
                    case 5:
                        key = 107;
                        break;
                    default:
                        key = 77;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
            } while (++i < chars.length);
            decoded[count++] = new String(chars).intern();
            offset = start + chunkLength;
            if (offset < length) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            encoded = "";
            length = encoded.length();
            chunkLength = '\u0019';
            offset = -1;
        }
        strings = decoded;
    }

    /**
     * Always throws, so instances can come only from Builder.build().
     */
    private NorvirenOptions() {
        throw new RuntimeException(strings[2]);
    }

    private NorvirenOptions(NorvirenOptions.Builder builder) {
        boolean debug = NorvirenProperties.debugEnabled;

        // These resets repeat the field initializers. When debugEnabled is true the copy block
        // below is skipped, so the instance keeps exactly these defaults, and enableLogging stays
        // false.
        retrieveDeviceIdEnabled = false;
        policyDataEnabled = false;
        devKey = "";
        attachFirebaseApp = false;
        firstLaunchListeners = new ArrayList<>(1);
        if (!debug) {
            // A null builder is rejected here only outside debug mode.
            if (builder == null) {
                throw new NullPointerException(strings[0]);
            }

            retrieveDeviceIdEnabled = builder.retrieveDeviceIdEnabled;
            policyDataEnabled = builder.policyDataEnabled;
            enableLogging = builder.loggingEnabled;
            devKey = builder.devKey;
            policyEncryptor = builder.policyEncryptor;
            firebaseOptions = builder.firebaseOptions;
            attachFirebaseApp = builder.attachFirebase;
            firstLaunchListeners = builder.firstLaunchListeners;
        }

        // Outside debug mode, FirebaseApp is touched only when attachFirebaseApp() was called on
        // the builder.
        if (!debug && !attachFirebaseApp) {
            return;
        }

        // With no explicit options, initializeApp(Context) takes its configuration from the app's
        // resources. Outside debug mode the method returns here, so the second initialization
        // below is not reached.
        if (firebaseOptions == null) {
            NorvirenLogger.info(strings[1]);
            FirebaseApp.initializeApp(builder.context);
            if (!debug) {
                return;
            }
        }

        // Outside debug mode, this is reached only when Firebase attachment was requested and
        // options were supplied.
        FirebaseApp.initializeApp(builder.context, firebaseOptions);
    }

    /**
     * Strict lookup: it throws NullPointerException for an empty key and for a key never stored.
     * For example, setProperty("a", null) stores nothing, so a later getProperty("a") throws.
     */
    public static Object getProperty(String key) {
        if (TextUtils.isEmpty(key) || !properties.containsKey(key)) {
            throw new NullPointerException(strings[4]);
        }

        return properties.get(key);
    }

    /**
     * Lenient lookup: an absent key yields defValue, but an empty or null key still throws.
     */
    public static Object getProperty(String key, Object defValue) {
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException(strings[3]);
        }

        // containsKey combined with get is unambiguous here because the map never holds null
        // values.
        return properties.containsKey(key) ? properties.get(key) : defValue;
    }

    /**
     * Empty keys and null values are dropped without notice. An existing key is overwritten by the
     * new value.
     */
    public static void setProperty(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            properties.put(key, value);
        }
    }

    public String getDevKey() {
        return devKey;
    }

    public FirebaseOptions getFirebaseOptions() {
        return firebaseOptions;
    }

    /**
     * Returns the same list object the Builder filled, because the constructor assigns
     * builder.firstLaunchListeners directly. Listeners registered on that builder after build()
     * therefore also appear here.
     */
    public List<NorvirenAppFirstLaunchListener> getFirstLaunchListeners() {
        return firstLaunchListeners;
    }

    public NorvirenPolicyEncryptor getPolicyEncryptor() {
        return policyEncryptor;
    }

    public boolean isAttachFirebaseApp() {
        return attachFirebaseApp;
    }

    public boolean isEnableLogging() {
        return enableLogging;
    }

    public boolean isPolicyDataEnabled() {
        return policyDataEnabled;
    }

    public boolean isRetrieveDeviceIdEnabled() {
        return retrieveDeviceIdEnabled;
    }

    /**
     * Fluent builder in which every setter returns this. The Context given to the constructor is
     * used both for the permission check and for Firebase initialization.
     */
    public static class Builder {
        private static final String[] strings;
        private boolean retrieveDeviceIdEnabled = false;
        private Context context;
        private boolean loggingEnabled;
        private boolean policyDataEnabled = false;
        private boolean attachFirebase = false;
        private String devKey = "";
        private FirebaseOptions firebaseOptions = null;
        private List<NorvirenAppFirstLaunchListener> firstLaunchListeners = new ArrayList<>();
        private NorvirenPolicyEncryptor policyEncryptor = NorvirenPolicyEncryptor.NONE;

        static {
            // Decodes the obfuscated string table: length-prefixed chunks, each XOR-ed with a rotating key
            String[] decoded = new String[5];
            int count = 0;
            String encoded = "";
            int length = encoded.length();
            char chunkLength = '\u0014';
            int offset = -1;
            boolean lastPart = false;
            while (true) {
                int start = offset + 1;
                char[] chars = encoded.substring(start, start + chunkLength).toCharArray();
                int i = 0;
                do {
                    int key;
                    switch (i % 7) {
                        case 0:
                            key = 101;
                            break;
                        case 1:
                            key = 50;
                            break;
                        case 2:
                            key = 104;
                            break;
                        case 3:
                            key = 4;
                            break;
                        case 4:
                            key = 111;
                            break;
                        case 5:
                            key = 118;
                            break;
                        default:
                            key = 37;
                            break;
                    }
                    chars[i] = (char) (key ^ chars[i]);
                } while (++i < chars.length);
                decoded[count++] = new String(chars).intern();
                offset = start + chunkLength;
                if (offset < length) {
                    chunkLength = encoded.charAt(offset);
                    continue;
                }
                if (lastPart) {
                    break;
                }
                lastPart = true;
                encoded = "";
                length = encoded.length();
                // The second input starts with a different first-chunk length than the first
                // input, unlike the outer class's decoder.
                chunkLength = ';';
                offset = -1;
            }
            strings = decoded;
        }

        /**
         * While debugEnabled is true, each Builder created flips NorvirenLogger.loggingEnabled.
         * Creating two builders therefore leaves the flag as it was before.
         */
        public Builder(Context context) {
            boolean debug = NorvirenProperties.debugEnabled;

            this.context = context;

            if (debug) {
                NorvirenLogger.loggingEnabled = !NorvirenLogger.loggingEnabled;
            }

        }

        public Builder attachFirebaseApp() {
            attachFirebase = true;
            return this;
        }

        public NorvirenOptions build() {
            return new NorvirenOptions(this);
        }

        public Builder enableLogging() {
            loggingEnabled = true;
            return this;
        }

        public Builder enablePolicyData() {
            policyDataEnabled = true;
            return this;
        }

        /**
         * Sets the flag only if AppUtils.hasPermission reports the permission named by strings[4].
         * Without it, an error is logged and the flag is left false. In debug mode the flag is
         * forced to false without logging.
         */
        public Builder enableRetrieveDeviceId() {
            boolean debug = NorvirenProperties.debugEnabled;

            boolean hasPermission = AppUtils.hasPermission(context, strings[4]);
            if (!debug) {
                if (hasPermission) {
                    retrieveDeviceIdEnabled = true;
                    if (!debug) {
                        return this;
                    }
                }

                Log.e(strings[0], strings[2]);
            }

            retrieveDeviceIdEnabled = false;
            return this;
        }

        /**
         * There is no null or duplicate check, so the same listener can be added twice.
         */
        public Builder registerFirstLaunchListener(NorvirenAppFirstLaunchListener firstLaunchListener) {
            firstLaunchListeners.add(firstLaunchListener);
            return this;
        }

        /**
         * A null or empty key throws NullPointerException, and the previous devKey is kept.
         */
        public Builder withDevKey(String key) {
            if (TextUtils.isEmpty(key)) {
                throw new NullPointerException(strings[1]);
            }

            devKey = key;
            return this;
        }

        /**
         * Call order matters: attachFirebaseApp() must be called first, otherwise a
         * RuntimeException is thrown whose message ends with false. In debug mode the options are
         * ignored and the default null is kept.
         */
        public Builder withFirebaseOptions(FirebaseOptions options) {
            if (!NorvirenProperties.debugEnabled) {
                if (attachFirebase) {
                    firebaseOptions = options;
                    return this;
                }

                throw new RuntimeException(strings[3] + attachFirebase);
            } else {
                return this;
            }
        }

        /**
         * There is no null check, so passing null replaces the NONE default with null.
         */
        public Builder withPolicyEncryptor(NorvirenPolicyEncryptor encryptor) {
            policyEncryptor = encryptor;
            return this;
        }
    }
}
