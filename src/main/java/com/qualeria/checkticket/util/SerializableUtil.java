/*
 * Converts a Serializable object to bytes with Java object serialization and back, plus Android
 * Base64 helpers with DEFAULT flags so the bytes can be carried as text.
 */
package com.qualeria.checkticket.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Android对象序列化与反序列化及Base64编解码的工具类
 */
public class SerializableUtil {
	/**
	 * 将一个对象序列化为字节数组，失败时返回null
	 */
	public static byte[] serialize(Serializable s) {
		byte[] baseByte = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(s);
			baseByte = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseByte;
	}

	/**
	 * 反序列化字节数组为一个对象，失败时返回null
	 */
	public static Object unserialize(byte[] base64Byte) {
		Object obj = null;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(base64Byte);
			ObjectInputStream ois = new ObjectInputStream(bais);
			// Unlike serialize, a failure here is swallowed without a stack trace, so null is the
			// only signal, and it cannot be told apart from a stored null.
			obj = ois.readObject();
		} catch (Exception e) {

		}
		return obj;
	}

	public static String encodeBase64(byte[] b) {
		// DEFAULT output includes line breaks, which decoding with DEFAULT accepts.
		return Base64.encodeToString(b, Base64.DEFAULT);
	}
	public static byte[] decodeBase64(String s) {
		return Base64.decode(s, Base64.DEFAULT);
	}
}
