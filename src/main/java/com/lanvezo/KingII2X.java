/*
 * Game activity: the kingii2x native library loads at class initialization, and onCreate shows
 * game_demo and stores the newest activity in a static field, which reads null before the first
 * onCreate.
 */
package com.lanvezo;

import android.app.Activity;
import android.os.Bundle;

/**
 * 游戏主界面基类: 加载游戏原生库, 显示游戏界面, 并保存当前运行的界面.
 */
public class KingII2X extends Activity {

	private static KingII2X instance;

	static {
		System.loadLibrary("kingii2x");
	}

	public static KingII2X getInstance_2() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.game_demo);
	}
}
