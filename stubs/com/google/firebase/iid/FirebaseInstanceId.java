// Stand-in for Firebase's instance id (a cloud service that no registry here serves): it makes its own
// id and tokens, random, and keeps them in this process.
package com.google.firebase.iid;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String id = UUID.randomUUID().toString();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return getToken("", "");
    }

    public String getToken(String senderId, String scope) {
        String key = senderId + "/" + scope;
        String token = tokens.get(key);
        if (token == null) {
            token = id + ":" + UUID.randomUUID();
            tokens.put(key, token);
        }
        return token;
    }
}
