/*
 * Robolectric tests of FeedBackActivity's word counter and submit hints, using text made of one
 * repeated character.
 */
package com.jalbebex.happyfamily;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	/**
	 * n NUL chars each replaced by '好'; chars(3) is "好好好".
	 */
	private static String chars(int n) {
		return new String(new char[n]).replace('\0', '好');
	}

	@Test
	public void counterShowsWhatIsLeftOf240() {
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		EditText info = (EditText) activity.findViewById(R.id.mine_info);
		TextView count = (TextView) activity.findViewById(R.id.txt_word_count);
		info.setText(chars(10));
		// The counter is 240 minus the length: 10 chars leave "230", in grey.
		assertEquals("230", count.getText().toString());
		assertEquals(0xff999999, count.getCurrentTextColor());
		info.setText(chars(250));
		// 250 chars give "-10" and the counter turns red.
		assertEquals("-10", count.getText().toString());
		assertEquals(0xffff0000, count.getCurrentTextColor());
	}

	@Test
	public void submitHintsAtBlankAndOverlongInput() {
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		EditText info = (EditText) activity.findViewById(R.id.mine_info);
		// Only whitespace counts as blank.
		info.setText(" \t\n ");
		activity.findViewById(R.id.btn_submit).performClick();
		assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
		info.setText(chars(245));
		activity.findViewById(R.id.btn_submit).performClick();
		// 245 chars are 5 over 240, hence the count in the hint.
		assertEquals("已超出5字", ShadowToast.getTextOfLatestToast());
	}
}
