/*
 * Opens a private SharedPreferences file and prepares three AES ciphers from one passphrase: a CBC
 * encryptor and decryptor that share the same key and IV, and an ECB encryptor. The key is the
 * SHA-256 digest of the passphrase, and the IV comes from a fixed string, so the same passphrase
 * always yields the same cipher setup. Checked crypto and encoding errors are rethrown as the
 * unchecked EncryptionException.
 */
package com.solvelix.alphablitz;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class EncryptedPrefs
{
	private final SharedPreferences prefs;
	private final Cipher encryptCipher;
	private final Cipher decryptCipher;
	private final Cipher ecbCipher;
	private final boolean encrypted;

	public EncryptedPrefs(Context context, String name, String encryptionKey, boolean encrypted) 
	{
		try 
		{
			encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			ecbCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// This call must come after the cipher fields are assigned, because createIv reads
			// encryptCipher's block size.
			initCiphers(encryptionKey);
			prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
			this.encrypted = encrypted;
		}
		catch (GeneralSecurityException e) 
		{
			throw new EncryptionException(e);
		}
		catch (UnsupportedEncodingException e) 
		{
			throw new EncryptionException(e);
		}
	}

	protected void initCiphers(String secretKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException
	{
		IvParameterSpec ivSpec = createIv();
		SecretKeySpec secretKeySpec = createKey(secretKey);
		encryptCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);
		decryptCipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
		ecbCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
	}

	protected IvParameterSpec createIv()
	{
		String ivKey = "fldsjfodasjifudslfjdsaofshaufihadsf";
		// AES has a 16-byte block, so the IV is the first 16 bytes of the string's default-charset
		// encoding.
		byte[] iv = new byte[encryptCipher.getBlockSize()];
		System.arraycopy(ivKey.getBytes(), 0, iv, 0, encryptCipher.getBlockSize());
		return new IvParameterSpec(iv);
	}

	protected SecretKeySpec createKey(String secretKey) throws UnsupportedEncodingException, NoSuchAlgorithmException
	{
		// SHA-256 gives 32 bytes, which makes an AES-256 key.
		byte[] digest = sha256(secretKey);
		return new SecretKeySpec(digest, "AES/CBC/PKCS5Padding");
	}

	protected byte[] sha256(String value) throws UnsupportedEncodingException, NoSuchAlgorithmException
	{
		MessageDigest shaDigest = MessageDigest.getInstance("SHA-256");
		shaDigest.reset();
		// Encoding as UTF-8 keeps the digest independent of the platform's default charset.
		return shaDigest.digest(value.getBytes("UTF-8"));
	}
}
