/*
 * Produces RSA signatures for payment strings. The caller's private key arrives as Base64-encoded
 * PKCS#8, is decoded into a PrivateKey, and signs the UTF-8 bytes of the content with SHA1withRSA.
 * The resulting signature is returned Base64-encoded, or null when any step fails.
 */
package com.lanrono.passenger.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {

	private static final String ALGORITHM = "RSA";

	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	private static final String DEFAULT_CHARSET = "UTF-8";

	/**
	 * Any failure, such as a malformed key, bad Base64 or unsupported algorithm, is caught and
	 * printed, and the method returns null, so callers must check for it.
	 */
	public static String sign(String content, String privateKey) {
		String result = null;
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			java.security.Signature signature = java.security.Signature
					.getInstance(SIGN_ALGORITHMS);

			signature.initSign(priKey);
			signature.update(content.getBytes(DEFAULT_CHARSET));

			byte[] signed = signature.sign();
			// Uses the package's Base64 helper for both decoding the key and encoding the
			// signature bytes.
			result = Base64.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
