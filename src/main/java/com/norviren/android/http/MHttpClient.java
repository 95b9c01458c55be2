package com.norviren.android.http;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.norviren.android.Norviren;

import okhttp3.OkHttpClient;

public final class MHttpClient {

	private MHttpClient() {
	}

	/**
	 * Makes the HTTP client that sends every request with the SDK's user agent
	 *
	 * @param context the application context
	 */
	public static void initHttpClient(Context context) {
		OkHttpClient client = new OkHttpClient.Builder()
				.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
						.header("User-Agent", Norviren.userAgent).build()))
				.build();
		AndroidNetworking.initialize(context, client);
	}
}
