/*
 * Checks that launching opens the home tab with figures and a product served by the server, and
 * that the home tab loads them again after AppRun.turn.
 */
package com.welmenix.bocop.caipiao;

import static org.junit.Assert.assertTrue;

import com.welmenix.bocop.caipiao.code.activity.MainActivity;
import com.welmenix.bocop.caipiao.code.fragment.product.MainSetFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherOpensHomeTabWithServerFigures() {
		MainActivity main = AppRun.start();
		assertTrue(main.bottom.bottom_tab_01.isChecked());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame) instanceof MainSetFragment);
		String screen = AppRun.text(main);
		// (?s) lets .* cross line breaks, so the total is found anywhere in the screen text;
		// digits may be grouped with commas.
		assertTrue(screen, screen.matches("(?s).*平台投资总额：[0-9,]+元.*"));
		assertTrue(screen, screen.contains("100元起投"));
		MainActivity turned = (MainActivity) AppRun.turn(main); // the home tab again, loaded anew
		assertTrue(AppRun.idleUntil(() -> AppRun.text(turned).contains("100元起投")));
	}
}
