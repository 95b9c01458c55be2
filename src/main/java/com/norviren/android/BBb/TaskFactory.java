package com.norviren.android.BBb;

import android.content.Context;
import android.text.TextUtils;

import com.norviren.android.Norviren;

public final class TaskFactory {
	private static final TaskFactory instance = new TaskFactory();

	private TaskFactory() {
	}

	public static TaskFactory get() {
		return instance;
	}

	/**
	 * Returns the task for an action: identify and install tracking identify the user, the referrer
	 * action reports it, and the start and sync actions and a measurement message's poll fetch the config
	 *
	 * @param context the context
	 * @param action  the action
	 * @return the task
	 */
	public ITask createTask(Context context, String action) {
		if (TextUtils.equals(action, Norviren.strings(10)) || TextUtils.equals(action, Norviren.strings(12))) {
			return new IdentifyTask(context);
		}
		if (TextUtils.equals(action, Norviren.strings(14))) {
			return new InstallReferrerReporter(context);
		}
		return new ConfigFetchTask(context);
	}
}
