package com.sytenia.strikeforce;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.norviren.android.Norviren;
import com.norviren.android.NorvirenOptions;
import com.norviren.android.NorvirenPolicyEncryptor;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        initSDK();
    }

    private void initSDK() {
        FirebaseApp.initializeApp(this);
        NorvirenOptions options = new NorvirenOptions.Builder(this)
                .withDevKey("")
                .attachFirebaseApp()
                .enableRetrieveDeviceId()
                .enablePolicyData()
                .withPolicyEncryptor(NorvirenPolicyEncryptor.AES)
                .build();
        Norviren.initialize(this, options);
        Norviren.getInstance().identifyUser();
    }
}
