package com.norviren.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.norviren.android.util.DataUtils;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's identity, and the device and app data that the stored settings allow
 */
public final class NorvirenInstance {
	private static NorvirenInstance instance;
	private final Context context;
	private final NorvirenProperties properties;

	private NorvirenInstance(Context context) {
		this.context = context;
		this.properties = NorvirenProperties.with(context);
	}

	public static synchronized NorvirenInstance with(Context context) {
		if (instance == null) {
			instance = new NorvirenInstance(context);
		}
		return instance;
	}

	/**
	 * Returns the device's stable id, hashed
	 *
	 * @return a new object with the id
	 * @throws JSONException when the id can't be put
	 */
	public JSONObject uuid() throws JSONException {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return new JSONObject().put("uuid", HashUtils.hash(androidId == null ? "" : androidId));
	}

	/**
	 * Returns the Firebase ids, the device id when retrieving it is enabled, and the policy data
	 * when the data policy is enabled, encrypted with the stored encryptor
	 *
	 * @return a new object with the data
	 * @throws JSONException when a value can't be put
	 */
	public JSONObject instance() throws JSONException {
		JSONObject data = new JSONObject();
		data.put("token", properties.getFirebaseToken());
		data.put("instanceId", properties.getFirebaseInstanceId());
		data.put("senderId", properties.getFirebaseSenderId());
		if (properties.isRetrieveDeviceIdEnabled()) {
			data.put("deviceId", deviceId());
		}
		if (properties.isDataPolicyEnabled()) {
			JSONObject policy = new JSONObject();
			policy.put("manufacturer", Build.MANUFACTURER);
			policy.put("model", Build.MODEL);
			policy.put("sdk", Build.VERSION.SDK_INT);
			policy.put("locale", Locale.getDefault().toString());
			policy.put("timeZone", TimeZone.getDefault().getID());
			policy.put("location", properties.getLocation());
			if (properties.getEncyptor() == NorvirenPolicyEncryptor.AES) {
				data.put("policy", CipherUtils.encryptBase64(DataUtils.json2ByteArr(policy), properties.getDevKey()));
			} else {
				data.put("policy", policy);
			}
		}
		return data;
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	private String deviceId() {
		try {
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return telephony.getDeviceId();
		} catch (SecurityException e) {
			NorvirenLogger.error(e.getMessage(), e);
			return null;
		}
	}
}
