/*
 * Persists a LocationInfo as eight string entries in the private location SharedPreferences file
 * and reads it back. It also decrypts DES payloads of the form key_hex into a DecodedValue. Only
 * the Context constructor sets up the preferences; with the no-argument one, loadLocation returns
 * an empty LocationInfo and saveLocation throws.
 */
package com.fentalix.screensaver.content.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.screensaver.ErrorReporter;
import com.fentalix.base.common.LocationInfo;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class LocationStore {

	private SharedPreferences preferences;

	public LocationStore() {

	}

	public LocationStore(Context context) {
		this.preferences = context.getApplicationContext()
				.getSharedPreferences("location", Context.MODE_PRIVATE);

	}

	/**
	 * 对密文字符串进行解密
	 * 
	 * **/
	public static DecodedValue decryptPayload(String payload)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		// The key is everything before the first underscore and the data everything after it; a
		// payload without an underscore makes substring(0, -1) throw.
		final String secretKey = payload.substring(0, payload.indexOf("_"));
		final String data = payload.substring(payload.indexOf("_") + 1);

		byte[] original = secretKey.getBytes();
		byte[] keyBuffer = new byte[8];// DES密钥为8字节，不足补0，超出截断
		for (int m = 0; m < original.length && m < keyBuffer.length; m++) {
			keyBuffer[m] = original[m];
		}
		SecretKeySpec key = new SecretKeySpec(keyBuffer, "DES");

		// Plain DES uses the provider's default mode and padding, so the ciphertext must have been
		// produced with the same defaults.
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] clearText = cipher.doFinal(hexToBytes(data));
		DecodedValue v = new DecodedValue();
		// Returns only the second underscore-separated field: cleartext a_b_c gives b, and
		// cleartext without an underscore throws ArrayIndexOutOfBoundsException.
		v.setValue(new String(clearText).split("_")[1]);
		return v;
	}

	/**
	 * Reads two hex characters per byte, so 0aff becomes {0x0a, (byte)0xff}; the input must have
	 * even length or the final two-character read throws.
	 */
	private static byte[] hexToBytes(String hex) {
		byte[] bts = hex.getBytes();
		byte[] bytes = new byte[bts.length / 2];
		for (int i = 0; i < bts.length; i += 2) {
			String s2 = new String(bts, i, 2);
			bytes[i / 2] = (byte) Integer.parseInt(s2, 16);
		}
		return bytes;

	}

	/**
	 * 读取屏保播放机地理位置的SharedPreferences
	 * 
	 * 
	 * @return 地理信息
	 */
	public LocationInfo loadLocation() {
		LocationInfo location = new LocationInfo();

		// Absent keys come back as null fields; a null preferences object throws here, and the
		// catch returns the empty LocationInfo.
		try {
			location.setCountry(this.preferences.getString("Country", null));
			location.setProvince(this.preferences.getString("Province", null));
			location.setCity(this.preferences.getString("City", null));
			location.setDistrict(this.preferences.getString("District", null));
			location.setLocationIf(this.preferences.getString("LocationIf", null));
			location.setCityCode(this.preferences.getString("CityCode", null));
			location.setValidateTime(this.preferences.getString("ValidateTime", null));
			location.setCurrentTime(this.preferences.getString("CurrentTime", null));

			ErrorReporter.report(this, "getLocationMemory");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return location;
	}

	/**
	 * 保存屏保播放机地理位置到SharedPreferences
	 * 
	 * 
	 * @param location 地理信息
	 */
	public void saveLocation(LocationInfo location) {
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putString("Country", location.getCountry());
		editor.putString("Province", location.getProvince());
		editor.putString("City", location.getCity());
		editor.putString("District", location.getDistrict());
		editor.putString("LocationIf", location.getLocationIf());
		editor.putString("CityCode", location.getCityCode());
		editor.putString("ValidateTime", location.getValidateTime());
		editor.putString("CurrentTime", location.getCurrentTime());
		// commit writes synchronously on the calling thread, and its success result is ignored.
		editor.commit();
		ErrorReporter.report(this, "setLocationMemory");
	}

}
