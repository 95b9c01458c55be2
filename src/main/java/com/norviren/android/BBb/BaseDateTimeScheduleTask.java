/*
 * Keeps a per-task "next run" timestamp in the default shared preferences and decides on each
 * execute() whether the task is due. The constructor builds the preference key from the
 * upper-cased task name plus a suffix from the string table. schedule() stores an amount and a
 * Calendar unit, which nextTime() adds to the current time before saving the result under that
 * key. execute() compares the clock with the saved value through isOnTime() and then calls onDue()
 * or onNotDue(). execute() itself never moves the saved time; it only changes when nextTime() is
 * called, and nextTime() needs schedule() to have been called first.
 */
package com.norviren.android.BBb;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norviren.android.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class BaseDateTimeScheduleTask {

	private static final String STRINGS[];

	// Decodes the obfuscated string table.
	static {
		// Each entry is rebuilt by XOR-ing its characters with a key that repeats every 7
		// positions. The first entry's length is fixed here, and each later length is read from
		// the single character after the previous entry, so entries are packed as length-prefixed
		// runs.
		final String source = "";
		final String strings[] = new String[3];
		int count = 0;
		int start = 0;
		int length = 10;
		while (true) {
			final char chars[] = source.substring(start, start + length).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 56;
					break;
				case 1:
					mask = 114;
					break;
				case 2:
					mask = 58;
					break;
				case 3:
					mask = 82;
					break;
				case 4:
					mask = 78;
					break;
				case 5:
					mask = 4;
					break;
				default:
					mask = 104;
					break;
				}
				chars[j] = (char) (mask ^ chars[j]);
			}
			strings[count++] = new String(chars).intern();
			final int next = start + length;
			if (next >= source.length())
				break;
			length = source.charAt(next);
			// The length character is not part of any entry, so the next entry starts one position
			// after it.
			start = next + 1;
		}
		STRINGS = strings;
	}

	/**
	 * Format pattern comes from the string table; used only by getNextTimeFormatted().
	 */
	private SimpleDateFormat dateFormat = null;
	private Context context;
	private int amount;
	/**
	 * A Calendar field constant set by schedule(); computeNextTime() accepts only DATE, HOUR,
	 * MINUTE or SECOND.
	 */
	private int unit;
	private SharedPreferences preferences;
	private String taskName;
	public static int debugCount = 0;
	
	public BaseDateTimeScheduleTask(final Context context,
			final String taskName) {
		// The key ends up as the upper-cased name followed by this suffix, so "sync" and "SYNC"
		// share one stored time.
		this.taskName = STRINGS[0];
		dateFormat = new SimpleDateFormat(STRINGS[1]);
		this.context = context;
		this.taskName = taskName.toUpperCase() + this.taskName;
		preferences = PreferenceManager
				.getDefaultSharedPreferences(this.context);
	}

	/**
	 * Adds amount units to the current time, e.g. HOUR with amount 6 gives now plus six hours; an
	 * unset unit (0) matches no case and throws.
	 */
	private Date computeNextTime() {
		final Date current = new Date();
		switch (unit) {
		case Calendar.DATE:
			return DateUtils.addDays(current, amount);
		case Calendar.HOUR:
			return DateUtils.addHours(current, amount);
		case Calendar.MINUTE:
			return DateUtils.addMinutes(current, amount);
		case Calendar.SECOND:
			return DateUtils.addSeconds(current, amount);
		default:
			throw new RuntimeException(STRINGS[2]);
		}
	}

	public void execute() {
		// With a non-zero debugCount, onDue() is never reached.
		if (debugCount == 0 && isOnTime()) {
			onDue();
			return;
		}
		onNotDue();
	}

	public Context getContext() {
		return context;
	}

	protected abstract void onDue();

	protected abstract void onNotDue();

	public Date getNextTime() {
		// Falls back to the current time when nothing is stored, whereas isOnTime() falls back to
		// 0, so a task never scheduled is reported as due.
		return new Date(preferences.getLong(taskName, new Date().getTime()));
	}

	public String getNextTimeFormatted() {
		return dateFormat.format(getNextTime());
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	public String getTaskName() {
		return taskName;
	}

	public boolean isOnTime() {
		final int debugCount = BaseDateTimeScheduleTask.debugCount;
		final long now = new Date().getTime();
		final long next = preferences.getLong(taskName, 0L);
		if (debugCount == 0) {
			return now >= next;
		}
		// A non-zero debug count treats any difference from the stored time as due
		return now != next;
	}

	/**
	 * commit() writes synchronously, so a following isOnTime() already sees the new time.
	 */
	public void nextTime() {
		preferences.edit().putLong(taskName, computeNextTime().getTime())
				.commit();
	}

	/**
	 * Only stores the values for later use by nextTime() and writes nothing to preferences.
	 */
	public BaseDateTimeScheduleTask schedule(final int amount, final int unit) {
		this.amount = amount;
		this.unit = unit;
		return this;
	}

}
