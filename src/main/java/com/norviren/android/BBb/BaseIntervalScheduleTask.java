/*
 * Counts calls to execute() in shared preferences and runs doTask() only when the stored count is
 * a multiple of the stored interval, otherwise calling onNotYet(). The constructor builds the
 * counter key from the upper-cased name plus a suffix, while the interval key is the same string
 * for every instance, so all instances share one interval and the last doEvery() call wins.
 * doFirst() makes the call that finds the counter at zero run the task at once. Counter and
 * interval persist across process restarts because each write is committed.
 */
package com.norviren.android.BBb;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class BaseIntervalScheduleTask {

	private static final String STRINGS[];

	// Decodes the obfuscated string table.
	static {
		// Same length-prefixed, repeating 7-character XOR layout as the other tables.
		final String source = "";
		final String strings[] = new String[3];
		int count = 0;
		int start = 0;
		int length = 13;
		while (true) {
			final char chars[] = source.substring(start, start + length).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 13;
					break;
				case 1:
					mask = 58;
					break;
				case 2:
					mask = 110;
					break;
				case 3:
					mask = 126;
					break;
				case 4:
					mask = 75;
					break;
				case 5:
					mask = 21;
					break;
				default:
					mask = 122;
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
		STRINGS = strings;
	}

	private Context context;
	/**
	 * One editor is created once and reused for every commit.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	private final String intervalKey = STRINGS[1];
	private String counterKey = STRINGS[2];
	private boolean runFirst = false;

	public BaseIntervalScheduleTask(final Context context,
			final String counterKey) {
		this.counterKey = counterKey.toUpperCase() + this.counterKey;
		this.context = context;
		preferences = PreferenceManager
				.getDefaultSharedPreferences(this.context);
		editor = preferences.edit();
	}

	protected void resetCount() {
		setCount(0);
	}

	protected void setInterval(int interval) {
		// Values at or below zero are stored as 0.
		editor.putInt(intervalKey, interval <= 0 ? 0 : interval).commit();
	}

	protected int getCount() {
		return preferences.getInt(counterKey, 0);
	}

	/**
	 * Negative counts are silently ignored, leaving the stored value unchanged.
	 */
	protected void setCount(final int count) {
		if (count >= 0) {
			editor.putInt(counterKey, count).commit();

		}
	}

	protected void incrementCount() {
		setCount(getCount() + 1);
	}

	public abstract void doTask();

	public boolean canDoTask() {
		// With interval 3 the counts 1 and 2 return false and 3 returns true; an interval of 0,
		// the default before doEvery(), makes the modulo throw ArithmeticException.
		return getCount() % getInterval() == 0;
	}

	public void execute() {
		final int debugCount = BaseDateTimeScheduleTask.debugCount;
		// The first run skips the interval check and sets the count to 1, so with interval 3 the
		// next runs happen at counts 3, 6 and so on.
		if (debugCount == 0 && runFirst && getCount() == 0) {
			incrementCount();
			doTask();
			return;
		}
		if (debugCount == 0) {
			// Resetting before the increment keeps the counter from overflowing to a negative
			// value, which setCount() would refuse to store.
			if (getCount() >= Integer.MAX_VALUE)
				resetCount();
			incrementCount();
			if (canDoTask()) {
				doTask();
				return;
			}
		} else if (runFirst) {
			// No return follows, so onNotYet() also runs after doTask() here.
			doTask();
		}
		onNotYet();
	}

	public BaseIntervalScheduleTask doEvery(final int timeInterval) {
		setInterval(timeInterval);
		return this;
	}

	public BaseIntervalScheduleTask doFirst() {
		runFirst = true;
		return this;
	}

	public Context getContext() {
		return context;
	}

	public int getInterval() {
		return preferences.getInt(intervalKey, 0);
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	public abstract void onNotYet();
}
