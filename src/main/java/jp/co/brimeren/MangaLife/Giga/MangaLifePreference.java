/*
 * Static wrappers around one private SharedPreferences file named ".mlife". They store viewer
 * options, push registration data, the order, token and receipt strings, user status, first-view
 * flags, the last reading position and a user-agent string. Each public save/load pair maps to one
 * key and one type through the private put/get helpers, which look up the preferences on every
 * call. Writes use apply, so a change is visible in memory at once and reaches disk
 * asynchronously. Each load supplies its own default for a missing key.
 */
package jp.co.brimeren.MangaLife.Giga;

import android.content.Context;
import android.content.SharedPreferences;

public class MangaLifePreference {
	/**
	 * Changing this name points every method at a new, empty file, and all settings then read as
	 * their defaults.
	 */
	private static final String PREF_NAME = ".mlife";

	/**
	 * These key strings are what is stored; renaming one abandons the value saved under the old
	 * name, which then reads as its default.
	 */
	private static final String KEY_VIEWER_SUPPORT = "viewer_support";
	private static final String KEY_VIEWER_VOLUME = "viewer_volume";
	private static final String KEY_VIEWER_LONG_TAP_JUMP = "long_tap_jump";
	private static final String KEY_VIEWER_HARDWARE_ACCELERATED = "hardware_accelerated";
	private static final String KEY_REG_ID = "reg_id";
	private static final String KEY_REG_APP_VERSION = "reg_app_version";
	private static final String KEY_ORDER_ID = "orderId";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_RECEIPT = "receipt";
	private static final String KEY_USER_STATUS = "userStatus";
	private static final String KEY_NOTIFICATION = "notification";
	private static final String KEY_FIRSTVIEW_HOME = "firstview_home";
	private static final String KEY_FIRSTVIEW_VIEWER = "firstview_viewer";
	private static final String KEY_FIRSTVIEW_TUTORIAL = "firstview_tutorial";
	private static final String KEY_DEFAULT_UA = "default_ua";
	private static final String KEY_LAST_READING_BOOK = "last_reading_book";
	private static final String KEY_LAST_READING_PAGE = "last_reading_page";
	private static final String KEY_NOTICE_TLS_SHOWN = "notice_tls_shown";

	public static void saveViewerSupport(Context context, boolean enabled) {
		putBoolean(context, KEY_VIEWER_SUPPORT, enabled);
	}

	/**
	 * The four viewer options (this one and the next three) default to true until they are saved
	 * as false.
	 */
	public static boolean loadViewerSupport(Context context) {
		return getBoolean(context, KEY_VIEWER_SUPPORT, true);
	}

	public static void saveViewerVolume(Context context, boolean enabled) {
		putBoolean(context, KEY_VIEWER_VOLUME, enabled);
	}

	public static boolean loadViewerVolume(Context context) {
		return getBoolean(context, KEY_VIEWER_VOLUME, true);
	}

	public static void saveViewerLongTapJump(Context context, boolean enabled) {
		putBoolean(context, KEY_VIEWER_LONG_TAP_JUMP, enabled);
	}

	public static boolean loadViewerLongTapJump(Context context) {
		return getBoolean(context, KEY_VIEWER_LONG_TAP_JUMP, true);
	}

	public static void saveViewerHardwareAccelerated(Context context, boolean enabled) {
		putBoolean(context, KEY_VIEWER_HARDWARE_ACCELERATED, enabled);
	}

	public static boolean loadViewerHardwareAccelerated(Context context) {
		return getBoolean(context, KEY_VIEWER_HARDWARE_ACCELERATED, true);
	}

	public static void saveRegId(Context context, String value) {
		putString(context, KEY_REG_ID, value);
	}

	/**
	 * Returns "" when nothing is stored. Saving null through putString removes the key, so this
	 * also returns "" after a null save.
	 */
	public static String loadRegId(Context context) {
		return getString(context, KEY_REG_ID, "");
	}

	public static void saveRegAppVersion(Context context, int value) {
		putInt(context, KEY_REG_APP_VERSION, value);
	}

	/**
	 * Returns Integer.MIN_VALUE, the lowest int, when no version was saved, so any comparison with
	 * a real version treats the missing one as older.
	 */
	public static int loadRegAppVersion(Context context) {
		return getInt(context, KEY_REG_APP_VERSION, Integer.MIN_VALUE);
	}

	public static void saveOrderId(Context context, String value) {
		putString(context, KEY_ORDER_ID, value);
	}

	public static String loadOrderId(Context context) {
		return getString(context, KEY_ORDER_ID, "");
	}

	public static void saveToken(Context context, String value) {
		putString(context, KEY_TOKEN, value);
	}

	public static String loadToken(Context context) {
		return getString(context, KEY_TOKEN, "");
	}

	public static void saveReceipt(Context context, String value) {
		putString(context, KEY_RECEIPT, value);
	}

	public static String loadReceipt(Context context) {
		return getString(context, KEY_RECEIPT, "");
	}

	public static void saveUserStatus(Context context, int value) {
		putInt(context, KEY_USER_STATUS, value);
	}

	public static int loadUserStatus(Context context) {
		return getInt(context, KEY_USER_STATUS, 0);
	}

	public static void saveNotification(Context context, boolean enabled) {
		putBoolean(context, KEY_NOTIFICATION, enabled);
	}

	public static boolean loadNotification(Context context) {
		// Defaults to true, so notifications count as enabled until the user turns them off;
		// CustomApplication reads this value at startup.
		return getBoolean(context, KEY_NOTIFICATION, true);
	}

	public static void saveFirstViewHome(Context context, boolean shown) {
		putBoolean(context, KEY_FIRSTVIEW_HOME, shown);
	}

	public static boolean loadFirstViewHome(Context context) {
		// The three first-view flags (this one and the next two) default to false, meaning not yet
		// shown.
		return getBoolean(context, KEY_FIRSTVIEW_HOME, false);
	}

	public static void saveFirstViewViewer(Context context, boolean shown) {
		putBoolean(context, KEY_FIRSTVIEW_VIEWER, shown);
	}

	public static boolean loadFirstViewViewer(Context context) {
		return getBoolean(context, KEY_FIRSTVIEW_VIEWER, false);
	}

	public static void saveFirstViewTutorial(Context context, boolean shown) {
		putBoolean(context, KEY_FIRSTVIEW_TUTORIAL, shown);
	}

	public static boolean loadFirstViewTutorial(Context context) {
		return getBoolean(context, KEY_FIRSTVIEW_TUTORIAL, false);
	}

	public static void saveDefaultUa(Context context, String value) {
		putString(context, KEY_DEFAULT_UA, value);
	}

	public static String loadDefaultUa(Context context) {
		return getString(context, KEY_DEFAULT_UA, "");
	}

	public static void saveLastReadingBook(Context context, int value) {
		putInt(context, KEY_LAST_READING_BOOK, value);
	}

	public static int loadLastReadingBook(Context context) {
		return getInt(context, KEY_LAST_READING_BOOK, 0);
	}

	public static void saveLastReadingPage(Context context, int value) {
		putInt(context, KEY_LAST_READING_PAGE, value);
	}

	public static int loadLastReadingPage(Context context) {
		return getInt(context, KEY_LAST_READING_PAGE, 0);
	}

	/**
	 * Removes both keys with two separate apply calls; afterwards loadLastReadingBook and
	 * loadLastReadingPage each return 0.
	 */
	public static void clearLastReading(Context context) {
		clear(context, KEY_LAST_READING_BOOK);
		clear(context, KEY_LAST_READING_PAGE);
	}

	public static void saveNoticeTlsShown(Context context) {
		// Can only set the flag to true; no method in this class resets it, so once it is saved
		// the notice reads as shown.
		putBoolean(context, KEY_NOTICE_TLS_SHOWN, true);
	}

	public static boolean loadNoticeTlsShown(Context context) {
		return getBoolean(context, KEY_NOTICE_TLS_SHOWN, false);
	}

	private static void putString(Context context, String key, String value) {
		// Within one process, getSharedPreferences returns the same cached instance for a given
		// name, so looking it up on every call does not reread the file.
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		// apply updates memory immediately and writes to disk in the background without reporting
		// failure, whereas commit blocks and returns a result.
		editor.apply();
	}

	private static String getString(Context context, String key, String defValue) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Returns defValue only when the key is absent; if the key holds a value of a different
		// type, SharedPreferences throws ClassCastException.
		return pref.getString(key, defValue);
	}

	private static void putInt(Context context, String key, int value) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	private static int getInt(Context context, String key, int defValue) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return pref.getInt(key, defValue);
	}

	private static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	private static boolean getBoolean(Context context, String key, boolean defValue) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return pref.getBoolean(key, defValue);
	}

	private static void clear(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// After the removal, the next read of this key returns the default that its caller passes
		// in.
		editor.remove(key);
		editor.apply();
	}
}
