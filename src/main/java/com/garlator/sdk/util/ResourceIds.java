/*
 * Looks up resource ids by name at runtime with Resources.getIdentifier, searching the calling
 * Context's own package. Callers can name layouts, views, strings, drawables, styles, animations
 * and colors as text instead of going through a compiled R class.
 */
package com.garlator.sdk.util;

import android.content.Context;

/**	
 * 资源id获取
 * */
public final class ResourceIds {
	/**
	 * Resource type names passed to getIdentifier; each must match an Android res type name.
	 */
	private final static String R_LAYOUT_CLASS = "layout";
	private final static String R_DRAWABLE_CLASS = "drawable";
	private final static String R_ID_CLASS = "id";
	private final static String R_STYLE_CLASS = "style";
	private final static String R_STRING_CLASS = "string";
	private final static String R_ANIM_CLASS = "anim";
	private final static String R_COLOR_CLASS = "color";
	
	
	/**
	 * 获取layout xml里面文件Id
	 * */
	public static int getLayoutId(Context context, String layoutName) {
		// getIdentifier returns 0 when no resource of that name and type exists, so a 0 result
		// means not found.
		return context.getResources().getIdentifier(layoutName, R_LAYOUT_CLASS, context.getPackageName());
	}
	
	/**
	 * 获取View的Id
	 * */
	public static int getViewId(Context context, String viewName) {
		return context.getResources().getIdentifier(viewName, R_ID_CLASS, context.getPackageName());
	}
	
	/**
	 * 获取字符串资源Id
	 * */
	public static int getStringId(Context context, String strName) {
		return context.getResources().getIdentifier(strName, R_STRING_CLASS, context.getPackageName());
	}
	
	/**
	 * 获取图片资源Id
	 * */
	public static int getDrawableId(Context context, String strName) {
		return context.getResources().getIdentifier(strName, R_DRAWABLE_CLASS, context.getPackageName());
	}
	
	/**
	 * 获取style资源Id
	 * */
	public static int getStyleId(Context context, String strName) {
		return context.getResources().getIdentifier(strName, R_STYLE_CLASS, context.getPackageName());
	}
	
	/**
	 * 获取anim资源Id
	 * */
	public static int getAnimId(Context context, String animName) {
		return context.getResources().getIdentifier(animName, R_ANIM_CLASS, context.getPackageName());
	}
	
	/**
	 * 获取Color资源Id
	 * */
	public static int getColorId(Context context, String colorName) {
		return context.getResources().getIdentifier(colorName, R_COLOR_CLASS, context.getPackageName());
	}
	
	/**
	 * 获取字符串资源内容
	 * */
	public static String getStringResource(Context context, String strName){
		// Resolves the id and then the text; an unknown name gives id 0, and getString then throws
		// Resources.NotFoundException.
		return context.getResources().getString(getStringId(context, strName));
	}
	
}
