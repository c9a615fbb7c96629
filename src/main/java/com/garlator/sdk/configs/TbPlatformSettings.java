package com.garlator.sdk.configs;

public class TbPlatformSettings {

	/**
	 * @param 1
	 *            竖屏
	 * @param 2
	 *            横屏
	 * @param 3
	 *            根据重力感应实现屏幕适应
	 */
	public static final int SCREEN_ORIENTATION_PORTRAIT = 1;

	public static final int SCREEN_ORIENTATION_LAND = 2;

	public static final int SCREEN_ORIENTATION_AUTO = 3;

	private String appId;
	private int orient;
	/**
	 * 当检查更新失败时，是否继续
	 */
	private boolean continueWhenCheckUpdateFailed;

	/**
	 * 调试模式
	 */
	private boolean debug;

	/**
	 * 游戏ID
	 * 
	 * @return
	 */
	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * 获取当前屏幕旋转的状态
	 * 
	 * @return
	 */

	public int getOrient() {
		return orient;
	}

	/**
	 * 1 表示竖屏，2 表示横屏，3 根据重力感应翻转
	 * 
	 * @param orient
	 */
	public void setOrient(int orient) {
		this.orient = orient;
	}

	/**
	 * 返回检查更新失败时是否继续
	 * 
	 * @return
	 */
	public boolean isContinueWhenCheckUpdateFailed() {
		return continueWhenCheckUpdateFailed;
	}

	/**
	 * 设置检查更新失败时是否继续
	 * 
	 * @param continueWhenCheckUpdateFailed
	 */
	public void setContinueWhenCheckUpdateFailed(
			boolean continueWhenCheckUpdateFailed) {
		this.continueWhenCheckUpdateFailed = continueWhenCheckUpdateFailed;
	}

	/**
	 * 是否启用DEBUG
	 * 
	 * @return
	 */
	public boolean isDebug() {
		return debug;
	}

	/**
	 * 设置DEBUG模式
	 * 
	 * @param debug
	 */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

}
