/*
 * Activity subclass whose onCreate only calls the platform one; other screens can extend it.
 */
package com.calvedor.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base Activity.
 */
public class BaseActivity extends Activity

{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

}
