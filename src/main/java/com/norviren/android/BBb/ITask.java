package com.norviren.android.BBb;

import android.os.Bundle;

/**
 * A task that the measurement service runs for an action
 */
public interface ITask {
	String api();

	String devKey();

	void doTask(Bundle bundle);
}
