/*
 * Decoding of license bytes into out that always fails: decode throws before writing anything,
 * whatever the input.
 */
package com.fr.base.core;

import java.io.OutputStream;

/**
 * Stand-in for the licence decoder. No key ships with the project, so no licence can be read:
 * decode always refuses and the server stays unregistered.
 */
public class RSADecode {

	public static void decode(byte[] bytes, OutputStream out) throws Exception {
		throw new Exception("No licence key: the licence cannot be decoded.");
	}
}
