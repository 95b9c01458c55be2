package com.norviren.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NorvirenPolicyEncryptorTest {

    @Test
    public void storedValueReadsBackAsTheSameEncryptorAndAnUnknownOneAsNone() {
        for (NorvirenPolicyEncryptor encryptor : NorvirenPolicyEncryptor.values()) {
            assertEquals(encryptor, NorvirenPolicyEncryptor.valueOf(encryptor.getValue()));
        }
        assertEquals(NorvirenPolicyEncryptor.NONE, NorvirenPolicyEncryptor.valueOf(99));
    }
}
