/*
 * Reports whether the manufacturer or model contains zte in any letter case, treating a null field
 * as no match.
 */
package com.quaratec.peiliao.recorder.camera.util;

import android.os.Build;

/**
 * 机型判断
 */
public class DeviceUtils {

	/**
	 * 是否中兴手机(外置存储卡路径不同)
	 */
	public static boolean isZte() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		return (manufacturer != null && manufacturer.toLowerCase().contains("zte"))
				|| (model != null && model.toLowerCase().contains("zte"));
	}
}
