package com.calvedor;

import android.os.Looper;

import com.calvedor.addsource.bean.NewsCategoryManage;
import com.calvedor.addsource.bean.NewsSubCategoryManage;
import com.calvedor.addsource.bean.NewspaperManage;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each starts with the managers of a fresh install, and can wait for the
 * app's background tasks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void freshInstall() {
		NewspaperManage.newspaperManage = null;
		NewsCategoryManage.newsCategoryManage = null;
		NewsSubCategoryManage.newsSubCategoryManage = null;
		SiteServer.reset();
	}

	/** Runs the main looper until the condition holds: background tasks post their results to it. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
