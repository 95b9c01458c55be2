package com.norviren.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norviren.android.BBb.TaskFactory;

/**
 * Runs the task of each intent's action with the intent's extras
 */
public class MeasurementService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			TaskFactory.get().createTask(this, intent.getAction()).doTask(intent.getExtras());
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
