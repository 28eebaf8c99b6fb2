/*
 * AES helpers for stored image files. Most methods use AES/CBC/PKCS5Padding, taking key and IV
 * from one string of two comma-separated Base64 parts that the nested KeyIV class splits and
 * decodes. Decryption either returns a CipherInputStream over the file, reads the whole plaintext
 * into a byte array, or streams it in 10 KB chunks into another file; encryption streams a plain
 * file through a CipherOutputStream. Other methods take raw or Base64 key bytes directly, and the
 * class also generates random key strings and RSA key pairs. Streams returned to the caller stay
 * open until the caller closes them.
 */
package jp.co.brimeren.MangaLife.Giga.util;

import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtils {
	
	private EncryptionUtils() {}
	private static final String UTF8 = "utf8";
	/**
	 * Transformation used by every KeyIV-based method and by decryptGiga; the KeyIV-based methods
	 * also pass it as the algorithm name of the SecretKeySpec they build.
	 */
	private static final String DECODE_TYPE = "AES/CBC/PKCS5Padding";
	
	/**
	 * <p>AES暗号化された画像を復号する.</p>
	 * 
	 * @param filePath String
	 * @param keyInitialVector String
	 * @return byte[]
	 * @throws IOException ファイルオープンに失敗した場合
	 * @throws IOException ファイルの読み取りに失敗した場合
	 */
	public static final byte[] decodeFile(final String filePath, final String keyInitialVector)
	throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IOException {
		// Sets up the cipher from the combined key string, then reads the decrypted file fully
		// into memory through IOUtils.convertToByte, so memory use grows with the file size.
		final Cipher c = Cipher.getInstance(DECODE_TYPE);
		final KeyIV keyIV = new KeyIV(keyInitialVector);
		final byte[] iv  = keyIV.getInitialVector();
		c.init(Cipher.DECRYPT_MODE, 
				new SecretKeySpec(keyIV.getKey(), DECODE_TYPE), new IvParameterSpec(iv));
		final CipherInputStream in = new CipherInputStream(new BufferedInputStream(new FileInputStream(filePath)), c);
		return IOUtils.convertToByte(in);
	}
	
	/**
	 * <p>AES暗号化された画像を復号するストリームを返す.</p>
	 * 
	 * @param filePath String
	 * @param keyInitialVector String
	 * @return InputStream
	 * @throws IOException ファイルオープンに失敗した場合
	 */
	public static final InputStream decodeInputStream(final String filePath, final String keyInitialVector)
	throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IOException {
		// Same setup as decodeFile, but the CipherInputStream is returned unread, so decryption
		// happens as the caller reads and the caller must close it to release the file.
		Cipher c = null;
		c = Cipher.getInstance(DECODE_TYPE);
		final KeyIV keyIV = new KeyIV(keyInitialVector);
		final byte[] iv  = keyIV.getInitialVector();
		c.init(Cipher.DECRYPT_MODE, 
				new SecretKeySpec(keyIV.getKey(), DECODE_TYPE), new IvParameterSpec(iv));
		final CipherInputStream in = new CipherInputStream(new BufferedInputStream(new FileInputStream(filePath)), c);
		return in;
	}
	
	/** 暗号化、復元に使用するキーと初期化ベクター */
	private static class KeyIV {
		private byte[] key;
		private byte[] initifalVector;
		
		/**
		 * @param byteString Base64のキーと初期化ベクターをカンマで区切った文字列
		 */
		public KeyIV(String byteString) {
			// Part 0 of the split is the Base64 key and part 1 the Base64 IV; any later parts are
			// ignored. Input without a comma throws ArrayIndexOutOfBoundsException at bytes[1].
			// For CBC the decoded IV must be 16 bytes, or the cipher's init throws
			// InvalidAlgorithmParameterException.
			final String[] bytes = byteString.split(",");
			key = Base64.decode(bytes[0], Base64.DEFAULT);
			initifalVector = Base64.decode(bytes[1], Base64.DEFAULT);
		}
		
		public byte[] getKey() {
			return key;
		}
		
		public byte[] getInitialVector() {
			return initifalVector;
		}
	}
	
	/**
	 * <p>AES暗号化された画像を復号（復元）する.</p>
	 * JavaAPIが用意する{@link Cipher}クラスを使用して復号、復元する.
	 * 
	 * @param readPath String
	 * @param writePath String
	 * @param keyInitialVector String
	 * @throws IOException ファイルオープンに失敗した場合
	 * @throws IOException ファイルの読み取りに失敗した場合
	 * @throws IOException ファイルの書き出しに失敗した場合
	 */
	public static final void decode2( final String readPath,
			final String writePath, final String keyInitialVector)
			throws NoSuchAlgorithmException, NoSuchPaddingException, IOException, InvalidKeyException, InvalidAlgorithmParameterException {
		// Copies readPath to writePath through a decrypting stream in reads of up to 10 KB, and
		// the loop ends when read returns -1 at end of stream. The nested finally blocks close the
		// output before the input, even when writing fails.
		final KeyIV keyIV = new KeyIV(keyInitialVector);
		final byte[] iv  = keyIV.getInitialVector();
		final SecretKeySpec key = new SecretKeySpec(keyIV.getKey(), DECODE_TYPE);
		Cipher c = null;
		c = Cipher.getInstance(DECODE_TYPE);
		c.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));

		final byte[] w = new byte[10*1024];

		final BufferedInputStream in = new BufferedInputStream(
				new CipherInputStream(new BufferedInputStream(
						new FileInputStream(readPath)), c));
		try {
			final BufferedOutputStream out = new BufferedOutputStream(
					new FileOutputStream(writePath));
			try {
				int t = w.length;
				int len = 0;
				while ((len = in.read(w, 0, t)) > 0) {
					out.write(w, 0, len);
				}
				out.flush();
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
	
	/**
	 * <p>AES暗号化された画像を復号（復元）する.</p>
	 * JavaAPIが用意する{@link Cipher}クラスを使用して復号、復元する.
	 * 
	 * @param readPath String
	 * @param writePath String
	 * @param keyInitialVector String
	 * @throws IOException ファイルオープンに失敗した場合
	 * @throws IOException ファイルの読み取りに失敗した場合
	 * @throws IOException ファイルの書き出しに失敗した場合
	 */
	public static final void decode( final String readPath,
			final String writePath, final String keyInitialVector)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			IOException, InvalidKeyException, InvalidAlgorithmParameterException {
		// Same streaming decryption as decode2; the only difference is the garbage-collection
		// request after both streams are closed.
		Cipher c = null;
		c = Cipher.getInstance(DECODE_TYPE);
		final KeyIV keyIV = new KeyIV(keyInitialVector);
		byte[] iv  = keyIV.getInitialVector();
		c.init(Cipher.DECRYPT_MODE, 
				new SecretKeySpec(keyIV.getKey(), DECODE_TYPE), new IvParameterSpec(iv));

		final byte[] w = new byte[10*1024];

		final BufferedInputStream in = new BufferedInputStream(
				new CipherInputStream(new BufferedInputStream(
						new FileInputStream(readPath)), c));
		try {
			final BufferedOutputStream out = new BufferedOutputStream(
					new FileOutputStream(writePath));
			try {
				int t = w.length;
				int len = 0;
				while ((len = in.read(w, 0, t)) > 0) {
					out.write(w, 0, len);
				}
				out.flush();
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		System.gc();
	}
	
	/**
	 * <p>AES暗号化された画像を復号（復元）する.</p>
	 * JavaAPIが用意する{@link Cipher}クラスを使用して復号、復元する.
	 * 
	 * @param is InputStream
	 * @param writePath String
	 * @param keyInitialVector String
	 * @throws IOException ファイルの読み取りに失敗した場合
	 * @throws IOException ファイルの書き出しに失敗した場合
	 */
	public static final void decode( final InputStream is,
			final String writePath, final String keyInitialVector)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			IOException, InvalidKeyException, InvalidAlgorithmParameterException {
		// Decrypts an already opened stream instead of a path. Closing the wrapping stream in the
		// finally also closes the caller's is, so it cannot be read afterwards.
		final Cipher c = Cipher.getInstance(DECODE_TYPE);
		final KeyIV keyIV = new KeyIV(keyInitialVector);
		byte[] iv  = keyIV.getInitialVector();
		c.init(Cipher.DECRYPT_MODE, 
				new SecretKeySpec(keyIV.getKey(), DECODE_TYPE), new IvParameterSpec(iv));

		final byte[] w = new byte[10*1024];

		final BufferedInputStream in = new BufferedInputStream(
				new CipherInputStream(new BufferedInputStream(is), c));
		try {
			final BufferedOutputStream out = new BufferedOutputStream(
					new FileOutputStream(writePath));
			try {
				int t = w.length;
				int len = 0;
				while ((len = in.read(w, 0, t)) > 0) {
					out.write(w, 0, len);
				}
				out.flush();
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		System.gc();
	}

	/**
	 * <p>ファイルを暗号化する.</p>
	 * JavaAPIが用意する{@link Cipher}クラスを使用して暗号化する.
	 * 
	 * @param fileName String
	 * @param writePath String
	 * @param keyInitialVector String
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws IOException ファイルの入出力、クローズに失敗した場合
	 * @throws InvalidKeyException 暗号化方式からCipherが生成できなかった、暗号方式が異なる場合
	 * @throws InvalidAlgorithmParameterException 
	 */
	public static final void encode(final String fileName,
			final String writePath, final String keyInitialVector)
			throws InvalidKeyException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException, IOException {
		// Reverse of decode: plain bytes from fileName pass through a CipherOutputStream into
		// writePath. Closing out is what makes the cipher emit the final padded block, so the
		// close in the finally is needed for a complete file.
		Cipher c = null;
		c = Cipher.getInstance(DECODE_TYPE);

		final KeyIV keyIV = new KeyIV(keyInitialVector);
		byte[] iv  = keyIV.getInitialVector();
		c.init(Cipher.ENCRYPT_MODE,
				new SecretKeySpec(keyIV.getKey(), DECODE_TYPE), new IvParameterSpec(iv));

		final BufferedInputStream in = new BufferedInputStream(
				new BufferedInputStream(new FileInputStream(fileName)));
		try {
			final BufferedOutputStream out = new BufferedOutputStream(
					new CipherOutputStream(new BufferedOutputStream(
							new FileOutputStream(writePath)), c));
			try {
				final int t = 10 * 1024;
				final byte[] w = new byte[t];
				int len = 0;
				while ((len = in.read(w, 0, t)) > 0) {
					out.write(w, 0, len);
				}
				out.flush();
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		
		System.gc();
	}

	/**
	 * ファイルをAESで暗号化する.
	 * 
	 * @param readPath 暗号化するファイル
	 * @param writePath 書き出し先
	 * @param key 暗号鍵
	 * @throws IOException ファイルの入出力、クローズに失敗した場合
	 * @throws GeneralSecurityException 暗号関連の例外発生
	 */
	public static void encrypt(String readPath, String writePath, byte[] key)
			throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, GeneralSecurityException {
		// Uses the provider's default mode and padding for the bare AES transformation, with the
		// raw key bytes and no IV. The output can only be read back by a cipher built the same
		// way, not by the KeyIV-based methods.
		SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec);

		final BufferedInputStream in = new BufferedInputStream(
				new BufferedInputStream(new FileInputStream(readPath)));
		try {
			final BufferedOutputStream out = new BufferedOutputStream(
					new CipherOutputStream(new BufferedOutputStream(
							new FileOutputStream(writePath)), cipher));
			try {
				final byte[] w = new byte[10*1024];
				int t = w.length;
				int len = 0;
				while ((len = in.read(w, 0, t)) > 0) {
					out.write(w, 0, len);
				}
				out.flush();
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/** 暗号化方式（KeY） */
	final private static String AES = "AES";
	final private static String TAG = "EncryptionUtils";

	public static final void unzip(final File zipFile, final String unzipPath,
			final String initialKeyVector)
			throws IOException {
	
	}

	public static final void unzipCipher(final File zipFile,
			final String unzipPath, final String initialKeyVector)
			throws IOException {
		
	}

	/**
	 * 乱数のセキュアなキー文字列を生成する.
	 * 
	 * @return String セキュアなランダムキー、及び生成に失敗した場合はユニークキー
	 */
	public static final String generateSecureRandom() {
		// Returns a random 130-bit number written in base 32, at most 26 characters since each
		// digit carries 5 bits and leading zeros are dropped. If SHA1PRNG is unavailable, it falls
		// back to a random UUID string.
		try {
			// 暗号的に安全なキーの設定
			final SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
			final byte[] b = new byte[128];
			sr.nextBytes(b);
			return new BigInteger(130, sr).toString(32);

		} catch (NoSuchAlgorithmException e) {
			return UUID.randomUUID().toString();
		}
	}
	
	/**
	 * 暗号化ファイルを復号する.
	 * 
	 * @param file 暗号化ファイル
	 * @param key 復号鍵
	 * @return InputStream
	 * @throws GeneralSecurityException 暗号関連の例外発生
	 * @throws FileNotFoundException ファイルが見つからない
	 */
	public static InputStream decrypt(String file, byte[] key) throws GeneralSecurityException, FileNotFoundException {
		// Builds the cipher from the bare AES transformation and the raw key with no IV; the
		// returned stream reads the file lazily and must be closed by the caller.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES/CBC/PKCS5Padding"));
		return new CipherInputStream(new BufferedInputStream(new FileInputStream(file)), cipher);
	}
	
	/**
	 * 暗号化ファイルを復号する.
	 * 
	 * @param file 暗号化ファイル
	 * @param key 復号鍵
	 * @param iv 初期化ベクタ
	 * @return InputStream
	 * @throws GeneralSecurityException 暗号関連の例外発生
	 * @throws FileNotFoundException ファイルが見つからない
	 */
	public static InputStream decryptGiga(File file, byte[] key, byte[] iv) throws GeneralSecurityException, FileNotFoundException {
		// Unlike the other methods here, key and iv arrive as Base64-encoded bytes and are decoded
		// first. The cipher is then AES/CBC/PKCS5Padding, as in the KeyIV methods, so the decoded
		// IV must be 16 bytes.
		byte[] decryptKey = Base64.decode(key, Base64.DEFAULT);
		byte[] decryptIv = Base64.decode(iv, Base64.DEFAULT);

		SecretKeySpec keySpec = new SecretKeySpec(decryptKey, AES);
		IvParameterSpec ivSpec = new IvParameterSpec(decryptIv);

		Cipher cipher = Cipher.getInstance(DECODE_TYPE);
		cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
		return new CipherInputStream(new BufferedInputStream(new FileInputStream(file)), cipher);
	}
	
	/**
	 * File overload of decrypt(String, byte[]) with the same cipher setup.
	 */
	public static InputStream decrypt(File file, byte[] key) throws GeneralSecurityException, FileNotFoundException {
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES/CBC/PKCS5Padding"));
		return new CipherInputStream(new BufferedInputStream(new FileInputStream(file)), cipher);
	}
	
	/**
	 * 公開鍵・秘密鍵ペアを生成する.
	 * 
	 * @return KeyPair
	 */
	public static KeyPair createKeyPair() {
		// Builds a 1024-bit RSA generator seeded from SHA1PRNG and returns a fresh pair, or null
		// when either algorithm is unavailable, so callers must check for null.
		KeyPairGenerator keyGen;
		try {
			keyGen = KeyPairGenerator.getInstance("RSA");
			SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
			keyGen.initialize(1024, random);
		} catch (NoSuchAlgorithmException e) {
			return null;
		}

		return keyGen.genKeyPair();
	}
	
}
