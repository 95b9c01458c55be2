/*
 * Builds a process-wide singleton that stores topic names and configuration in NorvirenProperties,
 * starts MeasurementService and handles first-launch bookkeeping. Later calls on the instance
 * either start that service with an action taken from the string table, or subscribe and
 * unsubscribe Firebase Messaging topics while keeping the stored topic set in step. The string
 * table is filled in the static initializer, so every strings(n) lookup and the public endpoint
 * fields depend on it. initialize must run before getInstance returns anything but null.
 */
package com.norviren.android;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.norviren.android.http.MHttpClient;
import com.norviren.android.BBb.TaskFactory;
import com.norviren.android.util.AppUtils;
import com.norviren.android.service.MeasurementService;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;

public final class Norviren {

	public static final String sdkTag;	
	private static Norviren sInstance;	
	private final Class serviceClass  = MeasurementService.class;
	private Context appContext;
	private NorvirenProperties properties;
	private NorvirenOptions options;
	
	public static Boolean enableLogging = false;
	public static String endpointHost;
	public static String endpointPath;
	public static String endpointScheme;
	public static String userAgent;
	
	private Norviren(Context context,NorvirenOptions options) {
		// Only an Application context is accepted, so the stored context lives as long as the
		// process; any other context aborts construction.
		if(!(context instanceof Application)){
			throw new RuntimeException(strings(16));
		}else{
			this.appContext = context;
			this.options = options;
			this.properties = NorvirenProperties.with(appContext);
			
			// Order matters: applyConfiguration throws on an empty dev key, so the HTTP client and
			// the service only start after a usable key has been written.
			saveDeviceFingerprint();
			loadLoggingConfig();
			applyConfiguration();
		
			MHttpClient.initHttpClient(appContext);
			startService();
			trackInstallIfNeeded();
		}
	}
	
	private void startService(){
		Intent startService = new Intent();
		startService.setAction(strings(9));
		startService.setClass(appContext,serviceClass);
		appContext.startService(startService);
	}
	
	private void trackInstallIfNeeded(){
		// A first launch sets the install timestamp and notifies listeners but does not track the
		// installation here.
		boolean isFirstLaunch =  properties.isFirstLaunch();
		if(isFirstLaunch){
			properties.updateInstallTimeStamp();
			List<NorvirenAppFirstLaunchListener> listeners = options.getFirstLaunchListeners();
			
			if(listeners!=null && !listeners.isEmpty()){
				notifyFirstLaunchListeners(listeners);
			}
		}
		
		//on later launches the installation is tracked only if it has not been tracked yet
		if(!isFirstLaunch && !properties.isAppInstallationTracked()){
			trackAppInstallation(appContext);
		}
	}
	
	private void loadLoggingConfig(){
		try {
			// Any exception from the options falls back to logging off.
			enableLogging = this.options.isEnableLogging();
		} catch (Exception e) {
			enableLogging = false;

		}
		
	}
	
	/**
	 * Builds the default topic set from a fixed table entry, the package name, the package name
	 * joined with the version code, the install source alone and joined to the package, and the
	 * default locale; for package "a.b" with version code 3 this adds "a.b" and "a.b3". Equal
	 * entries collapse in the HashSet.
	 */
	private void saveDeviceFingerprint(){
		
		Set<String> topics = new HashSet<String>();
		topics.add(strings(3));
		
		String packageName = appContext.getPackageName();
		topics.add(packageName);
		
		topics.add(packageName + "" + AppUtils.getVersionCode(appContext));
		
		
		String installSource = AppUtils.getInstallSource(appContext);
		topics.add(installSource);
		topics.add(packageName+""+installSource);
		
		//locale
		topics.add(Locale.getDefault().toString());
		
		
		NorvirenProperties.with(appContext).setSubcribedTopics (topics);
	}
	
	
	private void applyConfiguration(){
		if(TextUtils.isEmpty(options.getDevKey())){
			throw new NullPointerException(strings(1));
		}
		
		NorvirenProperties norvirenProperties = NorvirenProperties.with(appContext);
		norvirenProperties.setDevKey(options.getDevKey());
		norvirenProperties.setRetrieveDeviceIdEnabled(options.isRetrieveDeviceIdEnabled());
		norvirenProperties.setDataPolicyEnabled(options.isPolicyDataEnabled());

		norvirenProperties.setEncryptor(options.getPolicyEncryptor().getValue());
		
	}
	
	/**
	 * Each non-null listener is called in list order; an exception from one is printed and the
	 * remaining listeners still run.
	 */
	private void notifyFirstLaunchListeners(List<NorvirenAppFirstLaunchListener> listeners){
		Iterator<NorvirenAppFirstLaunchListener> iterator = listeners.iterator();		
		while(iterator.hasNext()){
			NorvirenAppFirstLaunchListener listener = iterator.next();
			if(listener !=null){
				try {
					listener.onFirstLaunch();
				} catch (Exception e) {
						e.printStackTrace();
				}
			}
		}
	}
	
	public static Norviren getInstance(){
		return sInstance;
	}
	
	/**
	 * A null options argument throws before any locking. Double-checked locking lets only the
	 * first call build the instance; later calls, even with other options, change nothing.
	 */
	public static void initialize(Context applicationContext,NorvirenOptions options){
		if(options ==null){
			throw new NullPointerException(strings(7));
		}
		
		if(sInstance == null){
			synchronized(Norviren.class){
				if(sInstance == null){
					sInstance  = new Norviren(applicationContext,options);
				}
			}
		}
	}
	
	/**
	 * True when any one of the three flags in the properties is set.
	 */
	public boolean checkContextPermissions(){
		return properties.isEmd() || properties.isTT() || properties.isBlip();
	}
	
	public NorvirenOptions getOptions(){
		return this.options;
	}
	
	public void identifyUser(){
		Intent startService = new Intent(strings(10));
		startService.setClass(appContext,serviceClass);
		appContext.startService(startService);
	}
	
	public void subcribeMessageTopics(List<String> topics) {
		try {
			// A null or empty list re-subscribes every stored topic and stores nothing; otherwise
			// only the given topics are subscribed and then merged into the stored set. A failed
			// subscribe is printed and the loop continues, while the outer catch skips storing if
			// reading or writing the properties fails.
			Set<String> localTopics = new HashSet<String>(properties.getSubcribeTopics());
			FirebaseMessaging messaging = FirebaseMessaging.getInstance();
			
			if(topics == null || topics.isEmpty()){
				for (String topic : localTopics) {			    		
		    		try {
		    			messaging.subscribeToTopic(topic);
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				return;
			}
		    
		    for (String topic : topics) {		    
		    	
		    	try {
		    		messaging.subscribeToTopic(topic);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		    
		    localTopics.addAll(topics);
		    properties.setSubcribedTopics(localTopics);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void syncSubcribedMessageTopics(boolean force){
	
		// Trace: debugging with mode "x" returns at once; debugging with no mode forces a sync.
		// Without debugging, a set mode only shows a toast, and an unforced call syncs only when
		// the properties report the topic set as updated, by recursing with force true.
		boolean debugging = NorvirenProperties.debugEnabled;
		
		String mode = properties.getConfigMode();
		
		boolean modeEmpty = TextUtils.isEmpty(mode);
		
		//while debugging, a sync is forced only when no config mode is set
		if(debugging){
			if(!modeEmpty){
				return;
			}
			force = true;
		}
		
		if(!modeEmpty){
			Toast.makeText(appContext, strings(2) + mode +  strings(17), Toast.LENGTH_LONG).show();
		}
		
		if(force){
			Set<String> topics = NorvirenProperties.with(appContext).getSubcribeTopics();
			
			Bundle bundle = new Bundle(1);
			// The stored topics travel to the service as one JSON array string, together with the
			// force flag.
			bundle.putString(strings(0), new JSONArray(topics).toString());
			bundle.putBoolean(strings(18), force);
			
			Intent startService = new Intent(strings(15));
			startService.setClass(appContext,serviceClass);
			startService.putExtras(bundle);
			appContext.startService(startService);
			return;
		}
		
		if(properties.isSubcribeTopicsUpdated()){
			syncSubcribedMessageTopics(true);
		}
	}
	

	public void trackAppInstallation(Context context){
		String intentAction = strings(12);
		
		// From a Service the install action goes through MeasurementService; from any other
		// context a task built by TaskFactory for that action runs directly with a null argument.
		if(context instanceof Service){
			Intent startService = new Intent(intentAction);
			startService.setClass(appContext,serviceClass);
			appContext.startService(startService);
		}else{
		    TaskFactory.get().createTask(context,intentAction).doTask(null);
		}
	}
	
	public void trackCampaignInstall(Context context,String referrer){
		// A null or empty referrer is ignored. The given context, not the stored application
		// context, is used for both storing and starting the service.
		if(TextUtils.isEmpty(referrer)){
			return;
		}				
		
		//save the referrer and hand it to the service
		NorvirenProperties.with(context).setInstallReferrer(referrer);

		Intent setReferrerIntent = new Intent(strings(14));
		setReferrerIntent.setClass(context, serviceClass);
		setReferrerIntent.putExtra(strings(13), referrer);
		context.startService(setReferrerIntent);
	}
	
	
	public void unSubcribeMessageTopics(List<String> topics) {
		try {
			FirebaseMessaging messaging = FirebaseMessaging.getInstance();
			// A null or empty list unsubscribes every stored topic but leaves the stored set as it
			// is; otherwise the given topics are removed from the stored set before unsubscribing,
			// so the store changes even if every unsubscribe call fails.
			Set<String> localTopics = new HashSet<String>(properties.getSubcribeTopics());
			
			if(topics == null || topics.isEmpty()){
				for (String topic : localTopics) {
		    		try {
		    			messaging.unsubscribeFromTopic(topic);
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				return;
			}
		    
			localTopics.removeAll(topics);
		    properties.setSubcribedTopics(localTopics);
		    
		    for (String topic : topics) {		    	
		    	try {
		    		messaging.unsubscribeFromTopic(topic);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    
	}
	
	
    /**
     * Decoded strings, addressed by position; the fixed size of 19 limits how many chunks may be
     * unpacked.
     */
    private static final String[] stringTable;
		
    static {
    	String[] table = new String[19];
    	// The first call fills from index 0 with a first chunk length of 10; the second continues
    	// at the returned count with a first chunk length of 5.
    	int count = unpackStrings("", 10, table, 0);
    	unpackStrings("", 5, table, count);
    	stringTable = table;
    	
    	sdkTag = stringTable[8];
    	endpointHost = stringTable[4];
    	endpointPath = stringTable[6];
    	endpointScheme = stringTable[5];
    	userAgent = stringTable[11];
    }
    
    // the length of each following chunk is stored in the character right after the previous chunk
    private static int unpackStrings(String packed, int chunkLength, String[] table, int count) {
    	// Each round decodes one chunk, then reads the next chunk length from the character code
    	// that follows it; if that code is 4, the next chunk is the four characters after it. The
    	// loop stops once a chunk reaches the end of the packed string.
    	int start = 0;
    	while (true) {
    		table[count++] = decodeString(packed.substring(start, start + chunkLength));
    		int end = start + chunkLength;
    		if (end >= packed.length()) {
    			return count;
    		}
    		chunkLength = packed.charAt(end);
    		start = end + 1;
    	}
    }
    
    /**
     * Each character is XORed with a mask picked by its position modulo 7, so position 8 uses the
     * same mask as position 1; the result is interned.
     */
    private static String decodeString(String chunk) {
    	char[] chars = chunk.toCharArray();
    	for (int i = 0; i < chars.length; i++) {
    		int mask;
    		switch (i % 7) {
    		case 0:
    			mask = 82;
    			break;
    		case 1:
    			mask = 83;
    			break;
    		case 2:
    			mask = 65;
    			break;
    		case 3:
    			mask = 57;
    			break;
    		case 4:
    			mask = 42;
    			break;
    		case 5:
    			mask = 21;
    			break;
    		default:
    			mask = 93;
    			break;
    		}
    		chars[i] = (char) (mask ^ chars[i]);
    	}
    	return new String(chars).intern();
    }

    /**
     * An index outside 0 to 18 throws ArrayIndexOutOfBoundsException.
     */
    public static String strings(int index) {
    	return stringTable[index];
    }
    
	
}
