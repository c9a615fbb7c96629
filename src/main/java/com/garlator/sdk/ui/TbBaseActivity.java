package com.garlator.sdk.ui;

import android.app.Activity;

/**
 * 登录等 SDK 界面的基类
 */
public class TbBaseActivity extends Activity {
}
