/*
 * Handles Firebase token refreshes: outside debug mode it makes sure a token exists, re-subscribes
 * every stored topic, saves the token, instance id and sender id in NorvirenProperties, and asks
 * the Norviren singleton to track the installation. It relies on Norviren.initialize having run,
 * because it calls getInstance without a null check.
 */
package com.norviren.android;

import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class NorvirenFirebaseInstanceIdListener extends FirebaseInstanceIdService {

	
	/**
	 * Passing null makes Norviren re-subscribe every stored topic instead of adding new ones.
	 */
	protected void resubscribeTopics(){
		Norviren.getInstance().subcribeMessageTopics(null);	
	}
	
	@Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        
        // In debug mode everything below is skipped, so nothing is requested or saved.
        boolean debugging = NorvirenProperties.debugEnabled;
        
        FirebaseInstanceId instanceId =  FirebaseInstanceId.getInstance();
        NorvirenProperties properties = NorvirenProperties.with(this);
         
        String token = instanceId.getToken();
        
        String senderId = FirebaseApp.getInstance().getOptions().getGcmSenderId(); 
        
        if(!debugging){
        	// no token yet, request one for the sender id
        	if(TextUtils.isEmpty(token)){
        		try {
        			token = instanceId.getToken(senderId, strings(1));
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
        	}
        	
        	// Runs even if the token request failed, so an empty token can still be saved
        	// afterwards.
        	resubscribeTopics();
        	
        	// The property defaults to false; the token is logged only when it is set.
        	Boolean isDebugEnabled =(Boolean) NorvirenOptions.getProperty(strings(0),false);
        	
        	if(isDebugEnabled){
				NorvirenLogger.info(strings(2)+token);
			}
        	
        	properties.setFirebaseToken(token);
        	properties.setFirebaseInstanceId(instanceId.getId());
        	properties.setFirebaseSenderId(senderId);
        	
        	// Passing this service as the context makes trackAppInstallation start
        	// MeasurementService instead of running a task directly.
        	Norviren.getInstance().trackAppInstallation(this);
        }
       
    }
	
	private static final String[] stringTable;
	
    static {
    	String[] table = new String[3];
    	// Fills three entries, starting with a chunk length of 9.
    	unpackStrings("", 9, table, 0);
    	stringTable = table;
    }
    
    // the length of each following chunk is stored in the character right after the previous chunk
    private static int unpackStrings(String packed, int chunkLength, String[] table, int count) {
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
     * Uses a different mask sequence from Norviren's decoder, so the two tables cannot be decoded
     * with each other's routine.
     */
    private static String decodeString(String chunk) {
    	char[] chars = chunk.toCharArray();
    	for (int i = 0; i < chars.length; i++) {
    		int mask;
    		switch (i % 7) {
    		case 0:
    			mask = 11;
    			break;
    		case 1:
    			mask = 89;
    			break;
    		case 2:
    			mask = 69;
    			break;
    		case 3:
    			mask = 109;
    			break;
    		case 4:
    			mask = 39;
    			break;
    		case 5:
    			mask = 64;
    			break;
    		default:
    			mask = 120;
    			break;
    		}
    		chars[i] = (char) (mask ^ chars[i]);
    	}
    	return new String(chars).intern();
    }

    private static String strings(int index) {
    	return stringTable[index];
    }
    
}
