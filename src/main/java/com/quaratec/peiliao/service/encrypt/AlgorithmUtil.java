package com.quaratec.peiliao.service.encrypt;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the /encrypt/ requests: a fresh AES-128 key encrypts the JSON (AES/CBC/PKCS5, the
 * 16-byte IV in front of the cipher text), and the server's RSA public key encrypts that AES key
 * (RSA/ECB/PKCS1). Both parts travel as Base64 without line breaks.
 */
public class AlgorithmUtil {
	/** The server's RSA public key (X.509, Base64). */
	private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArvntbVkpZAOBG0bSAx/1bJ86vwS+Eby+c3s2oth/e6zbNkm6H8D/UJxYKk/lzFCjulOwxlJb7/mhI2iuJX7m7CoSUxYZev90CuRVygo0mOu/bSacUDHBFztaK1V2ZuYadFPUSWrolrLcgCxra3Oo7jj83iR/ot/AIusOjISO95s/dxx1XcZyVRyCGcycFpVc/lJHIkwLm1Rlyh3Fox5o20BhMTqqC8g4wgaKAlQTA55FSFaSD8e15J8sS4gbCIP2B/gTGbH0D7sSNVdfVy4h6b9fm4m/vl2rqRrittBpKUi1Lz83iHyAJrwYtQDoqv06pAc3vwmrMu+tOWBmJ9bxCQIDAQAB";

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Returns {haes, hdata}: the RSA-encrypted AES key and the AES-encrypted data.
	 */
	public static String[] encryptByPublicKey(String data) throws Exception {
		// Every call draws a new 16-byte AES-128 key and a new IV, so no two requests share either
		// one.
		byte[] aesKey = new byte[16];
		byte[] iv = new byte[16];
		RANDOM.nextBytes(aesKey);
		RANDOM.nextBytes(iv);

		Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
		byte[] enc = aes.doFinal(data.getBytes(Charset.forName("UTF-8")));
		// hdata is the 16-byte IV followed by the cipher text. For example, 20 bytes of UTF-8 JSON
		// pad to 32 bytes, which gives 48 bytes before Base64.
		byte[] hdata = new byte[iv.length + enc.length];
		System.arraycopy(iv, 0, hdata, 0, iv.length);
		System.arraycopy(enc, 0, hdata, iv.length, enc.length);

		PublicKey publicKey = KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.ENCRYPT_MODE, publicKey);
		// RSA encrypts only the 16-byte AES key and never the data, because PKCS#1 v1.5 limits the
		// plaintext to the modulus length minus 11 bytes.
		byte[] haes = rsa.doFinal(aesKey);

		// NO_WRAP keeps each value on a single line. The order is fixed: index 0 is the key and
		// index 1 is the data.
		return new String[]{Base64.encodeToString(haes, Base64.NO_WRAP),
				Base64.encodeToString(hdata, Base64.NO_WRAP)};
	}
}
