/*
 * Logs in as agent1, opens the company screen from the menu, and checks that it was filled from
 * the CMD0000000071 reply. The fifth "|" field of the reply, with "DONE:" removed and cut at the
 * first "@", must split on commas into 13 values. Each value must appear, in order, in one of the
 * 13 TextViews, and the first must be the company name.
 */
package com.pelterel.suhailyemen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutCompanyTest {

	@After
	public void stopServer() {
		AppRunner.stop();
	}

	@Test
	public void companyScreenShowsTheHeadlineRowLoadedAtLogin() {
		MainActivity main = AppRunner.login(AppRunner.startApp(), "agent1", "12345");
		// Robolectric does not launch the started activity. waitForStarted returns its intent, and
		// the screen is built from that intent.
		shadowOf(main).clickMenuItem(R.id.action_batco_about);
		AboutCompanyActivity screen = Robolectric
				.buildActivity(AboutCompanyActivity.class, AppRunner.waitForStarted(main, AboutCompanyActivity.class))
				.setup().get();
		assertEquals("CMD0000000071", AppRunner.server.lastCommand());
		// For a reply of the form a|b|c|d|DONE:x,y,...@z, index 4 gives "x,y,...@z" once the
		// "DONE:" prefix is removed.
		String headline = AppRunner.server.lastReply().split("\\|")[4].substring("DONE:".length());
		String[] fields = headline.split("@")[0].split(",");
		int[] views = {R.id.textView1, R.id.textviewCompanyMobile, R.id.textView3, R.id.textView4, R.id.textViewGiveMe,
				R.id.HeadLinesTextView, R.id.textView7, R.id.textView8, R.id.textView9, R.id.textView11,
				R.id.textView12, R.id.textView13, R.id.textView14};
		// The views array holds 13 ids, so this also checks that no field is left without a view.
		assertEquals(13, fields.length);
		for (int i = 0; i < views.length; i++) {
			assertEquals(fields[i], ((TextView) screen.findViewById(views[i])).getText().toString());
		}
		assertEquals("شركة سهيل اليمن للاتصالات", ((TextView) screen.findViewById(R.id.textView1)).getText().toString());
	}
}
