/*
 * Sends the app's install referrer to the Norviren endpoint. doTask() takes the referrer from the
 * bundle, or falls back to the stored property, and records a timestamp. It then URL-decodes the
 * referrer and splits it into key/value pairs, merges those with instance and app details into one
 * JSON object, encrypts it with the developer key, and posts it asynchronously. If building or
 * encrypting that object fails, the status header changes and the raw referrer string is encrypted
 * and sent instead. A campaign parameter also subscribes the app to message topics. The response
 * callbacks do nothing, so the result of the post is neither checked nor retried.
 */
package com.norviren.android.BBb;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norviren.android.CipherUtils;
import com.norviren.android.Norviren;
import com.norviren.android.NorvirenInstance;
import com.norviren.android.NorvirenLogger;
import com.norviren.android.NorvirenProperties;
import com.norviren.android.util.AppUtils;
import com.norviren.android.util.DataUtils;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import okhttp3.Response;

import org.json.JSONObject;

final class InstallReferrerReporter implements OkHttpResponseListener,
		ITask {

	private static final String STRINGS[];

	// Decodes the obfuscated string table, which is stored in two parts.
	static {
		final String strings[] = new String[17];
		final String sources[] = { "", "" };
		// Length of the first entry in each part; both parts fill one 17-slot array in order, so
		// the second part's entries follow the first part's.
		final int firstLengths[] = { 5, 23 };
		int count = 0;
		for (int part = 0; part < sources.length; part++) {
			final String source = sources[part];
			int start = 0;
			int length = firstLengths[part];
			while (true) {
				final char chars[] = source.substring(start, start + length).toCharArray();
				for (int j = 0; j < chars.length; j++) {
					int mask;
					switch (j % 7) {
					case 0:
						mask = 7;
						break;
					case 1:
						mask = 24;
						break;
					case 2:
						mask = 125;
						break;
					case 3:
						mask = 113;
						break;
					case 4:
						mask = 34;
						break;
					case 5:
						mask = 41;
						break;
					default:
						mask = 52;
						break;
					}
					chars[j] = (char) (mask ^ chars[j]);
				}
				strings[count++] = new String(chars).intern();
				final int next = start + length;
				if (next >= source.length())
					break;
				length = source.charAt(next);
				start = next + 1;
			}
		}
		STRINGS = strings;
	}
	private Context context;
	private NorvirenProperties properties;
	/**
	 * Read once at construction and used both as the encryption key and as a request header value.
	 */
	private String devKey = "";

	public InstallReferrerReporter(final Context context) {
		this.context = context;
		this.properties = NorvirenProperties
				.with(this.context);
		this.devKey = properties.getDevKey();
	}

	/**
	 * On failure it returns the bytes of an empty string, so the post still goes out with an empty
	 * body.
	 */
	private byte[] encryptPayload(String referrer) {
		byte[] payload = "".getBytes();
		try {
			payload = CipherUtils.encrypt(referrer.getBytes(), devKey);
		} catch (Exception e) {
			NorvirenLogger.error(e.getMessage(), e);
		}
		return payload;
	}

	/**
	 * "a=1&b=2" gives {a=1, b=2} in input order. A token without '=' throws on split[1] and is
	 * logged and skipped. For "k=x=y" only "x" is kept, because only the second piece of the split
	 * is used.
	 */
	private Map<String, String> parseParams(final String referrer) {
		final Map<String, String> params = new LinkedHashMap<String, String>();
		final StringTokenizer st = new StringTokenizer(referrer, "&");
		while (st.hasMoreTokens()) {
			try {
				final String[] split = st.nextToken().split("=");
				params.put(split[0], split[1]);
			} catch (Exception e) {
				NorvirenLogger.error(e.getMessage(), e);
			}
		}
		return params;
	}

	@Override
	public String api() {
		return Norviren.endpointPath;
	}

	@Override
	public String devKey() {
		return devKey;
	}

	@Override
	public void doTask(final Bundle bundle) {
		final int debugCount = BaseDateTimeScheduleTask.debugCount;
		if (debugCount == 0 && bundle == null) {
			NorvirenLogger.error(STRINGS[15]);
			return;
		}
		String referrer = bundle.getString(STRINGS[12]);
		boolean empty = TextUtils.isEmpty(referrer);
		if (debugCount == 0) {
			// Sometimes no referrer is set, then read from properties
			if (empty) {
				// This fallback is reached only when debugCount is zero.
				referrer = properties.getInstallReferrer();
			}
			empty = TextUtils.isEmpty(referrer);
		}
		if (empty) {
			NorvirenLogger.error(STRINGS[7]);
			return;
		}
		// The timestamp is saved before encoding, so it is set even when the encrypted-JSON path
		// later fails.
		properties.setReferrerTimeStamp(System.currentTimeMillis());
		String referrerStatus = STRINGS[9];

		byte[] payload;
		try {
			// Decoding happens before splitting, so an encoded '&' or '=' inside a value becomes a
			// separator.
			final String decoded = URLDecoder.decode(referrer, STRINGS[0]);
			final JSONObject referrerParams = new JSONObject(parseParams(decoded));
			// The instance JSON from uuid() is the base that package, version, install source and
			// locale are added to.
			final JSONObject instanceData = NorvirenInstance.with(context)
					.uuid();
			instanceData.put(STRINGS[5], context.getPackageName());
			instanceData.put(STRINGS[11],
					AppUtils.getVersionCode(context));
			instanceData.put(STRINGS[8],
					AppUtils.getVersionName(context));
			instanceData.put(STRINGS[1],
					AppUtils.getInstallSource(context));
			instanceData.put(STRINGS[14], Locale.getDefault().toString());
			int partCount = 2;
			final boolean hasCampaign = referrerParams.has(STRINGS[3]);
			if (debugCount != 0) {
				// A non-zero debug count leaves the parts array too short, so the raw referrer is sent instead
				partCount = hasCampaign ? 1 : 0;
			} else if (hasCampaign) {
				// You can track parameters of the install referrer, like the utm
				// campaign.
				final String utmCampaign = referrerParams.getString(STRINGS[3]);
				// A single campaign is subscribed both with FirebaseMessaging and through
				// Norviren. A comma list such as "a,b" is passed only to Norviren, as ["a", "b"].
				if (!utmCampaign.contains(",")) {
					FirebaseMessaging.getInstance().subscribeToTopic(utmCampaign);
					Norviren.getInstance().subcribeMessageTopics(
							Arrays.asList(utmCampaign));
				} else {
					final String [] topics = utmCampaign.split(",");
					Norviren.getInstance().subcribeMessageTopics(
							Arrays.asList(topics));
				}
			}
			final JSONObject[] parts = new JSONObject[partCount];
			parts[0] = instanceData;
			parts[1] = referrerParams;
			// Instance data comes first and referrer parameters second in the merge.
			payload = CipherUtils.encrypt(DataUtils.json2ByteArr(DataUtils.merge(parts)), devKey);
		} catch (Exception e) {
			// Any exception in the block, encryption included, lands here, and the undecoded
			// referrer string is encrypted as the fallback body.
			referrerStatus = STRINGS[6];
			payload = encryptPayload(referrer);
			NorvirenLogger.error(e.getMessage(), e);
		}

		// The request runs asynchronously with this object as the listener; the dev key and the
		// status go in headers, and a fixed query parameter marks the call.
		AndroidNetworking.post(api()).addHeaders(STRINGS[10], 
				devKey())
				.addHeaders(STRINGS[13], referrerStatus)
				.addQueryParameter(STRINGS[16], STRINGS[4])
				.setPriority(Priority.HIGH).addByteBody(
						payload
						).build()
				.getAsOkHttpResponse(this);
	}

	@Override
	public void onError(ANError anError) {
	}

	@Override
	public void onResponse(Response response) {
	}
	
}
