/*
 * Reads the current Env's license file whole into memory as bytes.
 */
package com.fr.base.core;

import com.fr.base.FRContext;
import com.fr.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FRCoreContext {

	/**
	 * The env's resources/license file, empty when absent.
	 */
	public static byte[] getBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = FRContext.getCurrentEnv().fileInputStream("resources/license");
			try {
				Utils.copyBinaryTo(in, out);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any failure, including a missing file or an unset Env, gives an empty array, so
			// callers cannot tell an absent file from an unreadable one.
			return new byte[0];
		}
		return out.toByteArray();
	}
}
