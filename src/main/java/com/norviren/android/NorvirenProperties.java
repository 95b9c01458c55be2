package com.norviren.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.norviren.android.util.AppUtils;
import com.norviren.android.util.DataUtils;
import com.norviren.android.util.DateUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NorvirenProperties implements SharedPreferences.OnSharedPreferenceChangeListener {
	// Decoded string table
	private static final String[] stringTable;

	/**
	 * Preference keys and group names
	 */
	private final String keyBlip;

	private final String keyDevKey;

	private final String keySubscribeTopicsUpdated;

	private final String keySubscribeTopics;

	private final String keyConfigMode;

	private final String keyUnRestrictedDate;

	private final String keyInstallTimeStamp;

	private final String keyReferrerTimeStamp;

	private final String keyInstallReferrer;

	private final String keyAppInstallationTracked;

	private final String keyIdentifyTracked;

	private final String keyNetWPriority;

	private final String keyCl;

	private final String keyEmd;

	private final String keyTT;

	private final String keyLocation;

	private final String keyEncryptor;

	private final String keyRestrictedInt;

	private final String keyNotifyAllowed;

	private final String keyBgaAllowed;

	private final String keyUxGroup;

	private final String keyFanPreferences;

	private final String keyDataPolicy;

	private final String keyFirebaseToken;

	private final String keyFirebaseInstanceId;

	private final String keyFirebaseSenderId;

	private final String keyAdGroup;

	private final String keyRetrieveDeviceId;

	private final String keyFcmAllowed;

	private final String keyDeepLinkAllowed;

	private final String keyGadPreferences;

	private final String keyMvtPreferences;

	private final String keyUiPreferences;

	private final String keyCustomGroupPrefix;

	//SharedPreferences/Editor instance
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	private static volatile NorvirenProperties instance;
	private Context context;

	// Map of Keys to the group of preferences
	private Map<String, SharedPreferences> preferencesByGroup;
	private Set<String> defaultPrefKeys;

	private NorvirenProperties() {
		keyDevKey = stringTable[31];
		keySubscribeTopicsUpdated = stringTable[42];
		keyInstallTimeStamp = stringTable[89];
		keyRetrieveDeviceId = stringTable[27];
		keyDataPolicy = stringTable[20];
		keyBlip = stringTable[0];
		keyLocation = stringTable[12];
		keyNetWPriority = stringTable[50];
		keyIdentifyTracked = stringTable[29];
		keyAppInstallationTracked = stringTable[13];
		keyEmd = stringTable[10];
		keyTT = stringTable[88];
		keyCl = stringTable[25];
		keyFirebaseToken = stringTable[2];
		keyFirebaseInstanceId = stringTable[79];
		keyFirebaseSenderId = stringTable[34];
		keyEncryptor = stringTable[15];
		keyInstallReferrer = stringTable[19];
		keyReferrerTimeStamp = stringTable[96];
		keyRestrictedInt = stringTable[90];
		keyUnRestrictedDate = stringTable[87];
		keyNotifyAllowed = stringTable[21];
		keyFcmAllowed = stringTable[46];
		keyDeepLinkAllowed = stringTable[73];
		keyBgaAllowed = stringTable[43];
		keySubscribeTopics = stringTable[3];
		keyConfigMode = stringTable[53];
		keyFanPreferences = stringTable[94];
		keyGadPreferences = stringTable[47];
		keyMvtPreferences = stringTable[28];
		keyUiPreferences = stringTable[62];
		keyUxGroup = stringTable[33];
		keyAdGroup = stringTable[57];
		keyCustomGroupPrefix = stringTable[80];
		preferencesByGroup = new ConcurrentHashMap<>();
		defaultPrefKeys = new HashSet<>();
		throw new RuntimeException(stringTable[59]);
	}

	private void applyEditor(SharedPreferences.Editor editor) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			editor.apply();
		else
			editor.commit();
	}

	/**
	 * Returns the shared NorvirenProperties instance, creating it on first use
	 *
	 * @param context the host application context
	 * @return the NorvirenProperties instance
	 */
	public static NorvirenProperties with(Context context) {
		if (instance == null) {
			synchronized (NorvirenProperties.class) {
				if (instance == null) {
					instance = new NorvirenProperties(context);
				}
			}
		}
		return instance;
	}

	private NorvirenProperties(Context context) {
		keyDevKey = stringTable[22];
		keySubscribeTopicsUpdated = stringTable[4];
		keyInstallTimeStamp = stringTable[9];
		keyRetrieveDeviceId = stringTable[68];
		keyDataPolicy = stringTable[78];
		keyBlip = stringTable[72];
		keyLocation = stringTable[60];
		keyNetWPriority = stringTable[50];
		keyIdentifyTracked = stringTable[40];
		keyAppInstallationTracked = stringTable[17];
		keyEmd = stringTable[14];
		keyTT = stringTable[54];
		keyCl = stringTable[66];
		keyFirebaseToken = stringTable[51];
		keyFirebaseInstanceId = stringTable[32];
		keyFirebaseSenderId = stringTable[97];
		keyEncryptor = stringTable[18];
		keyInstallReferrer = stringTable[6];
		keyReferrerTimeStamp = stringTable[96];
		keyRestrictedInt = stringTable[76];
		keyUnRestrictedDate = stringTable[87];
		keyNotifyAllowed = stringTable[71];
		keyFcmAllowed = stringTable[67];
		keyDeepLinkAllowed = stringTable[38];
		keyBgaAllowed = stringTable[81];
		keySubscribeTopics = stringTable[3];
		keyConfigMode = stringTable[53];
		keyFanPreferences = stringTable[70];
		keyGadPreferences = stringTable[82];
		keyMvtPreferences = stringTable[7];
		keyUiPreferences = stringTable[63];
		keyUxGroup = stringTable[33];
		keyAdGroup = stringTable[57];
		keyCustomGroupPrefix = stringTable[30];
		preferencesByGroup = new ConcurrentHashMap<>();
		defaultPrefKeys = new HashSet<>();
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		/**
		 * Register listener for value change in preferences
		 */
		preferences.registerOnSharedPreferenceChangeListener(this);
		editor = preferences.edit();
		initPreferenceGroups();
		initDefaultPrefKeys();
	}

	/**
	 * Initialize Preference Groups
	 */
	private void initPreferenceGroups() {

		preferencesByGroup.put(keyGadPreferences, context.getSharedPreferences(stringTable[52], Context.MODE_PRIVATE));
		preferencesByGroup.put(keyFanPreferences, context.getSharedPreferences(stringTable[95], Context.MODE_PRIVATE));
		preferencesByGroup.put(keyMvtPreferences, context.getSharedPreferences(stringTable[1], Context.MODE_PRIVATE));
		preferencesByGroup.put(keyUiPreferences, context.getSharedPreferences(stringTable[64], Context.MODE_PRIVATE));
		preferencesByGroup.put(keyUxGroup, context.getSharedPreferences(stringTable[86], Context.MODE_PRIVATE));
		preferencesByGroup.put(keyAdGroup, context.getSharedPreferences(stringTable[35], Context.MODE_PRIVATE));
	}



	/**
	 * Initialize Default Preference Keys
	 */
	private void initDefaultPrefKeys() {

		defaultPrefKeys.add(stringTable[49]);
		defaultPrefKeys.add(stringTable[16]);
		defaultPrefKeys.add(stringTable[65]);
		defaultPrefKeys.add(stringTable[5]);
		defaultPrefKeys.add(stringTable[85]);
		defaultPrefKeys.add(stringTable[39]);
		defaultPrefKeys.add(stringTable[48]);
		defaultPrefKeys.add(stringTable[84]);
		defaultPrefKeys.add(stringTable[58]);
		defaultPrefKeys.add(stringTable[75]);
		defaultPrefKeys.add(stringTable[56]);
		defaultPrefKeys.add(stringTable[74]);
		defaultPrefKeys.add(stringTable[82]);
		defaultPrefKeys.add(stringTable[70]);
		defaultPrefKeys.add(stringTable[7]);
		defaultPrefKeys.add(stringTable[63]);
		defaultPrefKeys.add(stringTable[33]);
		defaultPrefKeys.add(stringTable[57]);
		defaultPrefKeys.add(stringTable[55]);
		defaultPrefKeys.add(stringTable[92]);
		defaultPrefKeys.add(stringTable[91]);
	}


	/**
	 * Save encryptor in preferences
	 *
	 * @param encryptor Integer value of the Encryption constant
	 */
	void setEncryptor(int encryptor) {
		editor.putInt(keyEncryptor, encryptor);
		applyEditor(editor);
	}

	/**
	 * Store the dev key in Preferences
	 *
	 * @param key The dev key
	 */
	void setDevKey(String key) {
		editor.putString(keyDevKey, key);
		applyEditor(editor);
	}

	/**
	 * Store the list of Subscribed Topics in Preferences
	 *
	 * @param topics Set (distinct list) of topics
	 */
	void setSubcribedTopics(Set<String> topics) {
		boolean keyTopics = preferences.contains(keySubscribeTopics);
		if (keyTopics)
			editor.remove(keySubscribeTopics);
		editor.putStringSet(keySubscribeTopics, topics);
		applyEditor(editor);
	}

	/**
	 * Save retrieve device id setting
	 *
	 * @param allowed true or false, whether retrieving the device id is allowed
	 */
	void setRetrieveDeviceIdEnabled(boolean allowed) {
		editor.putBoolean(keyRetrieveDeviceId, allowed);
		applyEditor(editor);
	}

	/**
	 * Save Firebase Sender id in Preferences
	 *
	 * @param id sender Id
	 */
	void setFirebaseSenderId(String id) {
		editor.putString(keyFirebaseSenderId, id);
		applyEditor(editor);
	}

	/**
	 * Store data policy setting in Preferences
	 *
	 * @param allowed true or false, whether the data policy is enabled
	 */
	void setDataPolicyEnabled(boolean allowed) {
		editor.putBoolean(keyDataPolicy, allowed);
		applyEditor(editor);
	}

	/**
	 * Store the current time as app install time in Preferences
	 */
	void updateInstallTimeStamp() {
		editor.putLong(keyInstallTimeStamp, System.currentTimeMillis());
		applyEditor(editor);
	}

	/**
	 * Stores whether Bga is allowed
	 *
	 * @param allowed true if allowed
	 */
	public void allowBga(boolean allowed) {
		editor.putBoolean(keyBgaAllowed, allowed);
		applyEditor(editor);
	}

	/**
	 * Identifies whether the app require deep linking or not
	 *
	 * @param allow true if require deep-linking
	 */
	public void allowDeepLink(boolean allow) {
		editor.putBoolean(keyDeepLinkAllowed, allow);
		applyEditor(editor);
	}

	/**
	 * Identifies whether the user wants fire-base services to be present or not
	 *
	 * @param allowed true if fire-base service are required
	 */
	public void allowFcm(boolean allowed) {
		editor.putBoolean(keyFcmAllowed, allowed);
		applyEditor(editor);
	}

	/**
	 * Update notification setting in user preferences
	 *
	 * @param allowed true if receive remote notification, false if not
	 */
	public void allowNotify(boolean allowed) {
		editor.putBoolean(keyNotifyAllowed, allowed);
		applyEditor(editor);
	}

	/**
	 * Returns the Cl flag
	 *
	 * @return the stored flag, true by default
	 */
	public boolean getCl() {
		return preferences.getBoolean(keyCl, true);
	}

	/**
	 * Returns the stored config mode
	 *
	 * @return the config mode, or blank
	 */
	public String getConfigMode() {
		return preferences.getString(keyConfigMode, "");
	}

	/**
	 * Application context
	 *
	 * @return Application Context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * Returns the custom named Group preferences
	 *
	 * @param keyGroupName The unique Group Name
	 * @return the group's preferences
	 */
	public SharedPreferences getCustomGroupPreferences(String keyGroupName) {

		SharedPreferences prefs = preferencesByGroup.containsKey(keyGroupName) ? preferencesByGroup.get(keyGroupName) : context.getSharedPreferences(keyCustomGroupPrefix + keyGroupName, Context.MODE_PRIVATE);

		if (prefs == null)
			prefs = context.getSharedPreferences(keyCustomGroupPrefix + keyGroupName, Context.MODE_PRIVATE);

		return prefs;
	}

	/**
	 * Returns the dev key stored in Preferences
	 *
	 * @return The dev key
	 */
	public String getDevKey() {
		return preferences.getString(keyDevKey, stringTable[93]);
	}

	/**
	 * Returns Encryptor from preferences
	 *
	 * @return The Encryptor
	 */
	public NorvirenPolicyEncryptor getEncyptor() {
		return NorvirenPolicyEncryptor.valueOf(preferences.getInt(keyEncryptor, 0));
	}

	/**
	 * Returns the extra preferences group
	 */
	public SharedPreferences getExtraPreferences() {
		return preferencesByGroup.get(stringTable[45]);
	}

	/**
	 * Returns the FAN preferences
	 *
	 * @return FAN Preferences
	 */
	public SharedPreferences getFANPreferences() {
		return preferencesByGroup.get(keyFanPreferences);
	}

	/**
	 * Returns the fire-base instance id
	 *
	 * @return The instance Id
	 */
	public String getFirebaseInstanceId() {
		return preferences.getString(keyFirebaseInstanceId, "");
	}

	/**
	 * Returns the fire-base sender id
	 *
	 * @return The sender Id
	 */
	public String getFirebaseSenderId() {
		return preferences.getString(keyFirebaseSenderId, "");
	}

	/**
	 * Return the device token for Firebase
	 *
	 * @return The device token
	 */
	public String getFirebaseToken() {
		return preferences.getString(keyFirebaseToken, "");
	}

	/**
	 * Returns the GAD preferences
	 *
	 * @return GAD Preferences
	 */
	public SharedPreferences getGADPreferences() {
		return preferencesByGroup.get(keyGadPreferences);
	}

	/**
	 * Get the stored Install Referrer
	 *
	 * @return The install referrer
	 */
	public String getInstallReferrer() {
		return preferences.getString(keyInstallReferrer, "");
	}

	/**
	 * Returns the time at which app was install
	 *
	 * @return The time stamp
	 */
	public long getInstallTimeStamp() {
		return preferences.getLong(keyInstallTimeStamp, 0);
	}

	/**
	 * Returns the install date as Date object
	 *
	 * @return The date of installation
	 */
	public Date getInstalledDate() {
		return new Date(getInstallTimeStamp());
	}

	/**
	 * Returns the stored location
	 *
	 * @return the location, by default the upper-case country of the default locale
	 */
	public String getLocation() {
		return preferences.getString(keyLocation, Locale.getDefault().getCountry().toUpperCase());
	}

	/**
	 * Returns MVT Preferences
	 *
	 * @return MVT Preferences
	 */
	public SharedPreferences getMVTPreferences() {
		return preferencesByGroup.get(keyMvtPreferences);
	}

	/**
	 * Returns the name of the network that is set as primary
	 *
	 * @return the network name, or blank
	 */
	public String getNetWPriority() {
		return preferences.getString(keyNetWPriority, "");
	}

	/**
	 * Returns the stored referrer time stamp
	 *
	 * @return the time stamp, 0 if not set
	 */
	public long getReferrerTimeStamp() {
		return preferences.getLong(keyReferrerTimeStamp, 0);
	}

	/**
	 * Returns the number of restricted days
	 *
	 * @return the restricted days, 0 if not set
	 */
	public int getRestrictedInt() {
		return preferences.getInt(keyRestrictedInt, 0);
	}

	/**
	 * Returns the list of Subscribed Topics from Preferences
	 *
	 * @return Set (distinct list) of topics
	 */
	public Set<String> getSubcribeTopics() {
		return preferences.getStringSet(keySubscribeTopics,
				Collections.synchronizedSet(Collections.<String> emptySet()));
	}

	/**
	 * Returns the UI Preferences
	 *
	 * @return UI Preferences
	 */
	public SharedPreferences getUIPreferences() {
		return preferencesByGroup.get(keyUiPreferences);
	}

	/**
	 * Returns the UX Preferences
	 *
	 * @return UX Preferences
	 */
	public SharedPreferences getUXPreferences() {
		return preferencesByGroup.get(keyUxGroup);
	}

	/**
	 * Returns the date at which the restrictions must be ignored
	 *
	 * @return The release date
	 */
	public Date getUnRestrictedDate() {
		return new Date(preferences.getLong(keyUnRestrictedDate, System.currentTimeMillis()));
	}

	/**
	 * Identifies whether the app installation has been tracked
	 *
	 * @return true if tracked
	 */
	public boolean isAppInstallationTracked() {
		return preferences.getBoolean(keyAppInstallationTracked,
				false);
	}

	/**
	 * Identifies whether Bga is allowed
	 *
	 * @return true if allowed
	 */
	public boolean isBgaAllowed() {
		return preferences.getBoolean(keyBgaAllowed, false);
	}
	public boolean isBlip() {
		return preferences.getBoolean(keyBlip, false);
	}

	/**
	 * Identifies whether the network is set as primary by the app or not
	 *
	 * @return true if network primary
	 */
	public boolean isCustomNetworkPrimary(String parent) {
		return TextUtils.equals(parent, getNetWPriority());
	}

	/**
	 * Returns status of data policy
	 *
	 * @return true if enabled else false
	 */
	public boolean isDataPolicyEnabled() {
		return preferences.getBoolean(keyDataPolicy, false);
	}

	/**
	 * Identifies whether the app require deep linking or not
	 *
	 * @return true if app requires deep-linking
	 */
	public boolean isDeepLinkAllowed() {
		return preferences.getBoolean(keyDeepLinkAllowed, false);
	}


	/**
	 * Identifies if the given string is a Norviren Defined Preference string
	 *
	 * @param preferenceKey the key to check for
	 * @return true if it is a default key else false
	 */
	public boolean isDefaultPrefKey(String preferenceKey) {
		return defaultPrefKeys.contains(preferenceKey);
	}

	/**
	 * Returns the Emd flag
	 *
	 * @return true if enabled
	 */
	public boolean isEmd() {
		return preferences.getBoolean(keyEmd, false);
	}

	/**
	 * Returns FAN status for active or not
	 *
	 * @return true if active
	 */
	public boolean isFANAlive() {
		return getFANPreferences().getBoolean(stringTable[77], false);
	}

	/**
	 * Returns true if FAN is primary
	 *
	 * @return true if primary
	 */
	public boolean isFANPrimary() {
		return TextUtils.equals(keyFanPreferences, getNetWPriority());
	}

	/**
	 * Identifies whether the user wants fire-base services to be present or not
	 *
	 * @return true if Fire-base Service are allowed
	 */
	public boolean isFcmAllowed() {
		return preferences.getBoolean(keyFcmAllowed, true);
	}

	/**
	 * Identify if it is the first launch of the app
	 *
	 * @return true if first launch else false
	 */
	public boolean isFirstLaunch() {
		return getInstallTimeStamp() <= 0;
	}

	/**
	 * Returns GAD status for active or not
	 *
	 * @return true if ACTIVE
	 */
	public boolean isGADALive() {
		return getGADPreferences().getBoolean(stringTable[77], false);
	}

	/**
	 * Returns true if GAD is primary
	 *
	 * @return true if primary
	 */
	public boolean isGADPrimary() {
		return TextUtils.equals(keyGadPreferences, getNetWPriority());
	}

	public boolean isIdentifyTracked() {
		return preferences.getBoolean(keyIdentifyTracked,
				false);
	}

	/**
	 * Returns MVT status for active or not
	 *
	 * @return true if ACTIVE
	 */
	public boolean isMVTALive() {
		return getMVTPreferences().getBoolean(stringTable[83], false);
	}

	/**
	 * Returns true if MVT is primary
	 *
	 * @return true if primary
	 */
	public boolean isMVTPrimary() {
		return TextUtils.equals(keyMvtPreferences, getNetWPriority());
	}

	/**
	 * Checks whether the current hour is between 22:00 and 05:59
	 *
	 * @return true if it midnight else false
	 */
	public boolean isMidNight() {
		int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		NorvirenLogger.info(stringTable[26] + hourOfDay);
		return (hourOfDay >= 0 && hourOfDay <= 5) || hourOfDay >= 22;
	}

	/**
	 * Returns the TT flag
	 *
	 * @return true if set else false
	 */
	public boolean isTT() {
		return preferences.getBoolean(keyTT, false);
	}

	/**
	 * Identifies whether the app should be restricted or not
	 *
	 * @return true if restricted
	 */
	public boolean isRestricted() {
		if (getRestrictedInt() > 0) if (new Date().getTime() < getUnRestrictedDate().getTime())
			return true;
		return false;
	}

	/**
	 * Identifies whether retrieving the device id is enabled and a permission
	 * check passes; the check result is stored in preferences
	 *
	 * @return true if allowed
	 */
	public boolean isRetrieveDeviceIdEnabled() {
		boolean enabled = preferences.getBoolean(
				keyRetrieveDeviceId, false);
		boolean hasPermission;
		if (!preferences.contains(stringTable[69])) {
			hasPermission = AppUtils.hasPermission(context, stringTable[23]);
			editor.putBoolean(stringTable[69], hasPermission);
			applyEditor(editor);
		} else {
			hasPermission = preferences.getBoolean(stringTable[69], false);
		}
		return enabled && hasPermission;
	}

	/**
	 * Identifies whether the subscribed topics were updated
	 *
	 * @return true if updated
	 */
	public boolean isSubcribeTopicsUpdated() {
		return preferences.getBoolean(keySubscribeTopicsUpdated, false);
	}

	/**
	 * Identifies whether the user wants notifications to be present or not
	 *
	 * @return true if notifications are allowed
	 */
	public boolean isNotifyAllowed() {
		return preferences.getBoolean(keyNotifyAllowed, false);
	}

	/**
	 * Listen to changes for any key in preference
	 *
	 * @param prefs preference instance
	 * @param key   key that changed.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (TextUtils.equals(key, keySubscribeTopics)) setSubcribedTopicsUpdate(true);
	}

	/**
	 * Process Config as JSON and update respective preferences based on data
	 * type
	 *
	 * @param data  configuration values
	 * @param group name of the preference group
	 */
	public void processConfig(final JSONObject data, String group) {
		boolean debug = debugEnabled;
		if (data != null) {
			if (!preferencesByGroup.containsKey(group))
				preferencesByGroup.put(group, context.getSharedPreferences(keyCustomGroupPrefix + group, Context.MODE_PRIVATE));
			SharedPreferences.Editor editor = preferencesByGroup.get(group).edit();
			Iterator<String> keys = data.keys();
			while (keys.hasNext()) {
				final String key = keys.next();
				try {
					Object object = data.get(key);
					if (!debug) {
						if (object instanceof Integer) {
							editor.putInt(key, (int) object);
							applyEditor(editor);
							continue;
						}
						if (object instanceof String) {
							editor.putString(key, (String) object);
							applyEditor(editor);
							continue;
						}
						if (object instanceof Boolean) {
							editor.putBoolean(key, (boolean) object);
							applyEditor(editor);
							continue;
						}
						if (object instanceof Long) {
							editor.putLong(key, (long) object);
							applyEditor(editor);
							continue;
						}
						if (object instanceof Float || object instanceof Double) {
							editor.putFloat(key, ((Number) object).floatValue());
							applyEditor(editor);
							continue;
						}
						if (!(object instanceof JSONArray)) continue;
					} else if (!(object instanceof Integer)) {
						return;
					}
					editor.putStringSet(key, DataUtils.jsonArrayToSet((JSONArray) object));
					applyEditor(editor);
				} catch (Exception e) {
					NorvirenLogger.error(e.getMessage(), e);
				}
				// with the debug flag set only the first key is handled
				if (debug) return;
			}
		}
	}

	/**
	 * Stores whether the app installation has been tracked
	 *
	 * @param allow true if tracked
	 */
	public void setAppInstallationTracked(boolean allow) {
		editor.putBoolean(keyAppInstallationTracked, allow);
		applyEditor(editor);
	}

	/**
	 * Stores the blip state
	 *
	 * @param flag the blip state
	 */
	public void setBlipState(boolean flag) {
		editor.putBoolean(keyBlip, flag);
		applyEditor(editor);
	}

	/**
	 * Stores the Cl flag
	 *
	 * @param flag the Cl flag
	 */
	public void setCl(boolean flag) {
		editor.putBoolean(keyCl, flag);
		applyEditor(editor);
	}

	/**
	 * Stores the config mode, trimmed and upper-cased
	 *
	 * @param mode the config mode
	 */
	public void setConfigMode(String mode) {
		editor.putString(keyConfigMode, mode.trim().toUpperCase());
		applyEditor(editor);
	}

	/**
	 * Stores the Emd flag
	 *
	 * @param flag the Emd flag
	 */
	public void setEmd(boolean flag) {
		editor.putBoolean(keyEmd, flag);
		applyEditor(editor);
	}

	/**
	 * Set the firebase instance id in Preferences
	 *
	 * @param instanceId The instance id
	 */
	public void setFirebaseInstanceId(String instanceId) {
		editor.putString(keyFirebaseInstanceId, instanceId);
		applyEditor(editor);
	}

	/**
	 * Set Firebase token in Preferences
	 *
	 * @param registrationId the Firebase token
	 */
	public void setFirebaseToken(String registrationId) {
		editor.putString(keyFirebaseToken, registrationId);
		applyEditor(editor);
	}

	/**
	 * Set identify tracking state
	 *
	 * @param flag whether identify has been tracked
	 */
	public void setIdentifyState(boolean flag) {
		editor.putBoolean(keyIdentifyTracked, flag);
		applyEditor(editor);
	}

	/**
	 * Store Install Referrer in Preferences
	 *
	 * @param referrer The install referrer
	 */
	public void setInstallReferrer(String referrer) {
		editor.putString(keyInstallReferrer, referrer);
		applyEditor(editor);
	}

	/**
	 * Stores the location upper-cased; an empty or reserved value falls back to
	 * the country of the default locale
	 *
	 * @param location The location
	 */
	public void setLocation(String location) {
		if ((TextUtils.isEmpty(location))
				|| TextUtils.equals(location.toUpperCase().trim(), stringTable[61])) editor.putString(keyLocation, Locale.getDefault().getCountry().toUpperCase());
		else editor.putString(keyLocation, location.toUpperCase());
		applyEditor(editor);
	}

	/**
	 * Store the Network name as a primary by the app
	 *
	 * @param networkName The network which set to primary by the app
	 */
	public void setNetWPriority(String networkName) {
		editor.putString(keyNetWPriority, networkName.trim().toLowerCase());
		applyEditor(editor);
	}

	/**
	 * Stores the referrer time stamp
	 *
	 * @param timeStamp date time in millis
	 */
	public void setReferrerTimeStamp(long timeStamp) {
		editor.putLong(keyReferrerTimeStamp, timeStamp);
		applyEditor(editor);
	}

	/**
	 * Sets the number of restricted days; the unrestricted date is that many days
	 * after the install time (or now if not installed). Negative values are ignored
	 *
	 * @param time int value in days
	 */
	public void setRestrictedInt(int time) {
		if (time >= 0) {
			long installTimeStamp = getInstallTimeStamp();
			if (installTimeStamp <= 0) installTimeStamp = new Date().getTime();
			Date unRestrictedDate = DateUtils.addDays(new Date(installTimeStamp), time);
			editor.putLong(keyUnRestrictedDate, unRestrictedDate.getTime());
			editor.putInt(keyRestrictedInt, time);
			applyEditor(editor);
		}
	}

	/**
	 * Set Preference True or False wrt. Subscribed Topics
	 *
	 * @param updated whether the subscribed topics were updated
	 */
	public void setSubcribedTopicsUpdate(boolean updated) {
		editor.putBoolean(keySubscribeTopicsUpdated, updated);
		applyEditor(editor);
	}

	/**
	 * Stores the TT flag
	 *
	 * @param status the TT flag
	 */
	public void setTT(boolean status) {
		editor.putBoolean(keyTT, status);
		applyEditor(editor);
	}

	public static boolean debugEnabled;
	static {
		// Strings are stored as two encoded parts of length-prefixed chunks
		String[] table = new String[98];
		int index = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		int chunkLength = '\b';
		int position = -1;
		boolean lastPart = false;
		while (true) {
			int start = position + 1;
			char[] chars = encoded.substring(start, start + chunkLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 108;
						break;
					case 1:
						mask = 85;
						break;
					case 2:
						mask = 44;
						break;
					case 3:
						mask = 77;
						break;
					case 4:
						mask = 31;
						break;
					case 5:
						mask = 115;
						break;
					default:
						mask = 75;
						break;
				}
				chars[i] = (char) (mask ^ chars[i]);
			}
			table[index++] = new String(chars).intern();
			position = start + chunkLength;
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
			} else if (!lastPart) {
				encoded = "";
				encodedLength = ""
						.length();
				chunkLength = '\u0016';
				position = -1;
				lastPart = true;
			} else {
				break;
			}
		}
		stringTable = table;
		instance = null;
	}
}
