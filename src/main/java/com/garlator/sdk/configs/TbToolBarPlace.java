/*
 * Constants 1 to 6 for toolbar positions: odd values sit on the left, even on the right, in top,
 * middle and bottom pairs.
 */
package com.garlator.sdk.configs;

public class TbToolBarPlace {

	/**
	 * 顶部左侧
	 */
	public static final int POSITION_TOP_LEFT = 1;
	/**
	 * 顶部右侧
	 */
	public static final int POSITION_TOP_RIGHT = 2;
	/**
	 * 中间左侧
	 */
	public static final int POSITION_MID_LEFT = 3;
	/**
	 * 中间右侧
	 */
	public static final int POSITION_MID_RIGHT = 4;
	/**
	 * 底部左侧
	 */
	public static final int POSITION_BOTTOM_LEFT = 5;
	/**
	 * 底部右侧
	 */
	public static final int POSITION_BOTTOM_RIGHT = 6;

}
