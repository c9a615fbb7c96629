/*
 * Stores SDK settings such as udid, app id, orientation, login options and the last download id in
 * one private SharedPreferences file named tb_game_info. Every accessor opens that file lazily
 * through the shared static field on first use, using whichever Context arrives first. Each
 * accessor then reads or writes a single tb_-prefixed key. Writes go through commit, and its
 * boolean result is ignored.
 */
package com.garlator.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存配置到SharedPrefrences
 * */
public final class GameInfoPrefs {
	/**
	 * Cached handle shared by all accessors; once it is set, later Context arguments are no longer
	 * used to open the file.
	 */
	private static SharedPreferences prefs = null;

	/**
	 * udid
	 * */
	public static String getUdid(Context context) {
		if (prefs == null) {
			// MODE_PRIVATE limits the file to the app that creates it.
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		// An empty string means no udid has been saved.
		return prefs.getString("tb_udid", "");
	}
	public static void setUdid(Context context, String udid) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		// commit writes to disk on the calling thread before returning, unlike apply, so a value
		// saved here is on disk once the setter returns.
		prefs.edit().putString("tb_udid", udid).commit();
	}

	/**
	 * appid
	 * */
	public static String getAppId(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		// Falls back to "100000" when no app id has been stored.
		return prefs.getString("tb_appid", "100000");
	}
	public static void setAppId(Context context, String appid) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		prefs.edit().putString("tb_appid", appid).commit();
	}

	/**
	 * isDebug
	 * */
	public static boolean isDebug(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		// Debug stays off until setDebug stores true.
		return prefs.getBoolean("tb_isDebug", false);
	}
	public static void setDebug(Context context, boolean isDebug) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		prefs.edit().putBoolean("tb_isDebug", isDebug).commit();
	}

	/**
	 * tn
	 * */
	public static String getTn(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		// Empty when no tn has been saved.
		return prefs.getString("tb_tn", "");
	}
	public static void setTn(Context context, String tn) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		prefs.edit().putString("tb_tn", tn).commit();
	}

	/**
	 * orient
	 * */
	public static int getOrient(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		// Orientation defaults to 2 when unset; what each number means is decided by the code that
		// reads it.
		return prefs.getInt("tb_orient", 2);
	}
	public static void setOrient(Context context, int orient) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		prefs.edit().putInt("tb_orient", orient).commit();
	}

	/**
	 * logout_flag
	 * */
	public static void setLogoutFlag(Context context, int flag) {
		// This class only writes tb_logout_flag; none of its methods reads it back.
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		prefs.edit().putInt("tb_logout_flag", flag).commit();
	}

	/**
	 * last_download_id
	 * */
	public static int getLastDownloadId(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		// -1 marks that no download id has been recorded yet.
		return prefs.getInt("tb_last_download_id", -1);
	}
	public static void setLastDownloadId(Context context, int downloadId) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		prefs.edit().putInt("tb_last_download_id", downloadId).commit();
	}

	/**
	 * register_account
	 * */
	public static String getRegisterAccount(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		// An empty string means no registered account has been saved.
		return prefs.getString("tb_register_account", "");
	}
	public static void setRegisterAccount(Context context, String data) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		prefs.edit().putString("tb_register_account", data).commit();
	}

	/**
	 * toolbar_place
	 * */
	public static String getToolbarPlace(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		// Toolbar place reads as an empty string until one is stored.
		return prefs.getString("tb_toolbar_place", "");
	}
	public static void setToolbarPlace(Context context, String place) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		prefs.edit().putString("tb_toolbar_place", place).commit();
	}

	/**
	 * isRemPass
	 * */
	public static boolean isRemPass(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		// Remembering the password defaults to true when unset, as do the auto-login and
		// check-auto-login flags below, so a fresh install starts with all three enabled.
		return prefs.getBoolean("tb_isRemPass", true);
	}
	public static void setRemPass(Context context, boolean isRemPass) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		prefs.edit().putBoolean("tb_isRemPass", isRemPass).commit();
	}

	/**
	 * isAutoLogin
	 * */
	public static boolean isAutoLogin(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		return prefs.getBoolean("tb_isAutoLogin", true);
	}
	public static void setAutoLogin(Context context, boolean isAutoLogin) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		prefs.edit().putBoolean("tb_isAutoLogin", isAutoLogin).commit();
	}

	/**
	 * check_isAutoLogin
	 * */
	public static boolean isCheckAutoLogin(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		return prefs.getBoolean("tb_check_isAutoLogin", true);
	}
	public static void setCheckAutoLogin(Context context, boolean checkAutoLogin) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		prefs.edit().putBoolean("tb_check_isAutoLogin", checkAutoLogin).commit();
	}

	/**
	 * change_account
	 * */
	public static String getChangeAccount(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		// An empty string means no account to change to has been stored.
		return prefs.getString("tb_change_account", "");
	}
	public static void setChangeAccount(Context context, String account) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		prefs.edit().putString("tb_change_account", account).commit();
	}

	/**
	 * isReal
	 * */
	public static int getIsReal(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		// tb_isReal is kept as an int rather than a boolean and reads 0 when unset.
		return prefs.getInt("tb_isReal", 0);
	}
	public static void setIsReal(Context context, int isReal) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		prefs.edit().putInt("tb_isReal", isReal).commit();
	}


}
