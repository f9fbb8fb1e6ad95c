/*
 * Holds Android permission name strings as constants, grouped in the nested permission class.
 */
package com.drarinor.mt.apk;

public final class Manifest {
	public static final class permission {
		public static final String READ_LOGS="android.permission.READ_LOGS";
		public static final String WRITE_SETTINGS="android.permission.WRITE_SETTINGS";
	}
}
