/*
 * Produces MD5 hex digests, DES-CBC ciphertext and SHA1withRSA signatures. The public DES and MD5
 * entry points turn a digit string into key text with decodeKey. The DES ones then call encryptDes
 * or decryptDes, which use the key bytes as both the DES key and the CBC IV. DES failures surface
 * unchecked through rethrow, while signRsa and md5 return null instead.
 */
package com.garlator.sdk.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密算法
 * */
public final class CryptoUtil {
	/*md5加密*/
	public static String md5Sign(String dataStr) {
		// Appends the decoded suffix before hashing, so the result is the 32-character lowercase
		// MD5 hex of the data followed by the suffix.
		String confightKey = decodeKey("05 47 49 39 49 78 79 501 34"); 
		dataStr  = dataStr + confightKey;
		return md5(dataStr);
	}
	public static String encryptDesHex(String dataStr) {
		String confightKey = decodeKey("621 67 901 04 18 45 19 96");
		return encryptDes(dataStr, confightKey, 0);
	}
	public static String decryptDesHex(String dataStr) {
		String confightKey = decodeKey("73 76 801 76 37 611 34 89");
		return decryptDes(confightKey, dataStr);
	}
	public static String encryptDesBase64(String dataStr) {
		String key = decodeKey("45 79 35 45 65 001 99 45");
		return encryptDes(dataStr, key, 1);
	}
	public static String decryptDesBase64(String dataStr) {
		String key = decodeKey("35 24 021 811 78 65 47 84");
		return decryptDes(key, dataStr);
	}
	/**
	 * Signs the UTF-8 bytes of strData with a Base64 PKCS#8 RSA private key and returns the Base64
	 * signature; any failure prints a stack trace and yields null.
	 */
	public static String signRsa(String strData, String rsaPri) {
	      try {
	    	  PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(  
	                  Base64Codec.decode(rsaPri));  
	    	  KeyFactory keyf ;
			  keyf = KeyFactory.getInstance("RSA"); 
	          PrivateKey myprikey;
	          myprikey = keyf.generatePrivate(pkcs8KeySpec);
	          Signature signet; 
	          signet = Signature.getInstance("SHA1WithRSA");
	          signet.initSign(myprikey);
	          signet.update(strData.getBytes("UTF-8")); 
	          byte[] signed = signet.sign(); 
	          String retData = Base64Codec.encode(signed);
	          return retData;
	      } catch (Exception e) {
	          e.printStackTrace();
	      } 
	      return null;
	  }
	private static String encryptDes(String data, String key, int type){
		try {
			// The key bytes double as the IV, which DES in CBC mode requires to be 8 bytes, so a
			// key of any other length makes init throw.
			IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
			DESKeySpec desKey = new DESKeySpec(key.getBytes("UTF-8"));
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secureKey = keyFactory.generateSecret(desKey);
			
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secureKey, iv);
			String retStr = null;
			// Any type other than 0 or 1 matches no case and returns null without encrypting.
			switch(type)
			{
			case 0:
				byte[] resultByte0 = cipher.doFinal(data.getBytes());
				// toHexString emits uppercase, so bytes {0x0A, 0xFF} become "0AFF" and then
				// "0aff".
				retStr = toHexString(resultByte0).toLowerCase();
				break;
			case 1:
				byte[] resultByte1 = cipher.doFinal(data.getBytes());
				retStr = Base64.encodeToString(resultByte1, Base64.NO_WRAP);
				break;
			}
			return retStr;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	private static String decryptDes(String key, String data) {
		try {
			byte[] dataByte = null;
			IvParameterSpec iv = new IvParameterSpec(key.getBytes());
			// SecretKeySpec takes the raw key bytes directly, and those same bytes again serve as
			// the IV.
			SecretKeySpec encryptKey = new SecretKeySpec(key.getBytes(), "DES");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, encryptKey, iv);
			dataByte = cipher.doFinal(hexToBytes(data));
			return new String(dataByte) ;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	/**
	 * Writes two uppercase hex digits per byte; the & 0xFF stops sign extension, so byte -1 gives
	 * "FF", and 0x05 is padded from "5" to "05".
	 */
	private static String toHexString(byte[] b) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			buf.append(hex.toUpperCase());
		}
		return buf.toString();
	}
	/**
	 * Each pair of hex digits becomes one byte as high*16+low, so "0aff" gives {10, -1}; an odd
	 * trailing digit is dropped and empty input returns null.
	 */
	private static byte[] hexToBytes(String str) {
		if (str.length() <= 0) {
			return null;
		}
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < str.length() / 2; i++) {
			bytes[i] = (byte) (Integer.parseInt(str.substring(i * 2, i * 2 + 1), 16) * 16 + Integer
					.parseInt(str.substring(i * 2 + 1, i * 2 + 2), 16));
		}
		return bytes;
	}
	public static String md5(String dataStr) {
		try {
			String utf8 = "UTF-8";
			byte[] data = dataStr.getBytes(utf8);
			return md5Hex(data);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
	private static String md5Hex(byte[] bytes) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5"); 
			md.reset();
			md.update(bytes);
			byte[] data = md.digest();
			String separator = "";
			StringBuilder hexValue = new StringBuilder();
			for (byte b : data) {
				String byteHex = Integer.toHexString(0xFF & b);
				if (byteHex.length() == 1){
					hexValue.append("0").append(byteHex);
				}
				else{
					hexValue.append(byteHex);
				}
				hexValue.append(separator);
			}
			return hexValue.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * 解码Key
	 * */
	public static String decodeKey(String data){
		// Reverses the string, then parses it as space-separated decimal char codes: "56 66"
		// reverses to "66 65", giving "BA"; the second loop copies the result unchanged.
		StringBuilder codeBuf = new StringBuilder();
		char[] codeArr = data.toCharArray();
		for (int i = codeArr.length - 1; i >= 0; i--) {
			codeBuf.append(codeArr[i]);
		}
		String temp = parseCharCodes(codeBuf.toString());
		StringBuilder codeBuf2 = new StringBuilder();
		codeArr = temp.toCharArray();
		for (char code : codeArr) {
			codeBuf2.append(code);
		}
		return codeBuf2.toString();
	}
	
	/**
	 * 解析字符串
	 */
	private static String parseCharCodes(String code){
		// A non-numeric token stops parsing, prints a stack trace and returns the characters
		// gathered so far, so "66 x 65" yields "B".
		String[] codeArr = code.split(" ");
		String temp = "";
		try {
			for (int i = 0; i < codeArr.length; i++) {
				int num = Integer.parseInt(codeArr[i]);
				temp += (char) num;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp;
	}
	
	/* 不声明受检异常而原样抛出 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked exception escape without being declared; the
		// RuntimeException return type only lets callers write throw rethrow(e), since this never
		// returns normally.
		throw (T) thrown;
	}
	
}
