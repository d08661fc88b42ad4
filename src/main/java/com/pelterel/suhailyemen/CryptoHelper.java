/*
 * Encrypts and decrypts text with AES-128 in CBC mode with PKCS5 padding, turning a password
 * string into 16 key bytes. The string methods wrap the byte methods: encrypt goes UTF-8, cipher,
 * Base64, and decrypt runs the same steps in reverse. Both pass the same derived bytes as key and
 * IV. Every checked exception from encoding or the cipher passes on to the caller.
 */
package com.pelterel.suhailyemen;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper
{
	private final String charsetName = "UTF-8";
	private final String cipherTransform = "AES/CBC/PKCS5Padding";
	private final String cipherAlgorithm = "AES";

	/**
	 * UTF-8 bytes of the password, truncated or zero-padded to 16 bytes; used as both key and IV.
	 */
	private byte[] deriveKeyBytes(String password) throws UnsupportedEncodingException
	{
		// The fixed length of 16 selects AES-128; any bytes past the end of the password stay
		// zero.
		byte[] keyBytes = new byte[16]; // 16 bytes for AES128bit
		byte[] passwordBytes = password.getBytes(charsetName);
		// Example: "abc" gives 61 62 63 followed by 13 zero bytes, while a 20-byte password keeps
		// only its first 16 bytes. Any two passwords that share their first 16 bytes therefore
		// derive the same key.
		System.arraycopy(passwordBytes, 0, keyBytes, 0, Math.min(passwordBytes.length, keyBytes.length));
		return keyBytes;
	}

	public String encrypt(String raw, String password) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		byte[] rawBytes = raw.getBytes(charsetName);
		byte[] keyAndIV = deriveKeyBytes(password);
		byte[] result = encryptBytes(rawBytes, keyAndIV, keyAndIV);
		// Base64.DEFAULT inserts line breaks into long output; decrypt's Base64.decode with
		// DEFAULT accepts them.
		String base64result = Base64.encodeToString(result, Base64.DEFAULT);
		return base64result;
	}

	public byte[] decryptBytes(byte[] encrypted, byte[] keyBytes, byte[] ivBytes) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		// A new Cipher is made on every call, so no cipher state carries over between calls.
		Cipher cipher = Cipher.getInstance(cipherTransform);
		SecretKeySpec keySpec = new SecretKeySpec(keyBytes, cipherAlgorithm);
		IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
		cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
		// doFinal removes the padding. It throws BadPaddingException when the key, IV or data
		// don't match, and IllegalBlockSizeException when the input length is not a multiple of
		// 16.
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}

	public String decrypt(String base64EncodedEncryptedData, String password) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		// Input that is not valid Base64 throws IllegalArgumentException, which is unchecked and
		// so is not among the declared exceptions.
		byte[] encrypted = Base64.decode(base64EncodedEncryptedData, Base64.DEFAULT);
		byte[] keyAndIV = deriveKeyBytes(password);
		byte[] decrypted = decryptBytes(encrypted, keyAndIV, keyAndIV);
		return new String(decrypted, charsetName);
	}

	public byte[] encryptBytes(byte[] raw, byte[] keyBytes, byte[] IV) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		Cipher cipher = Cipher.getInstance(cipherTransform);
		SecretKeySpec keySpec = new SecretKeySpec(keyBytes, cipherAlgorithm);
		IvParameterSpec ivSpec = new IvParameterSpec(IV);
		cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
		byte[] encrypted = cipher.doFinal(raw);
		return encrypted;
	}

}
