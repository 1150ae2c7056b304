package com.cylaria.atg.activity;

import android.app.Activity;

public class SplashActivity extends Activity {
}
