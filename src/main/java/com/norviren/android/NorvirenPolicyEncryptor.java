package com.norviren.android;

/**
 * How the policy data is encrypted; the value is what the properties store
 */
public enum NorvirenPolicyEncryptor {
	NONE(0),
	AES(1);

	private final int value;

	NorvirenPolicyEncryptor(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Returns the encryptor stored as the given value
	 *
	 * @param value the stored value
	 * @return the encryptor, NONE for an unknown value
	 */
	public static NorvirenPolicyEncryptor valueOf(int value) {
		for (NorvirenPolicyEncryptor encryptor : values()) {
			if (encryptor.value == value) {
				return encryptor;
			}
		}
		return NONE;
	}
}
