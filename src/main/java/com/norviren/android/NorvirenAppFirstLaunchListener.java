package com.norviren.android;

/**
 * Called once, on the first launch of the app
 */
public interface NorvirenAppFirstLaunchListener {
	void onFirstLaunch();
}
