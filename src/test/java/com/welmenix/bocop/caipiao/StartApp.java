package com.welmenix.bocop.caipiao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command (README): runs the launcher against the stub server and prints the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		// Prints the launched main screen between marker lines.
		System.out.println("---- main screen ----\n" + AppRun.text(AppRun.start()) + "---------------------");
	}
}
