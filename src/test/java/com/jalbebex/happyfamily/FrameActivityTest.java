/*
 * Robolectric tests of FrameActivity's tabs. They check the tab a first run opens on, that each
 * bottom button shows its tab and content activity with only itself styled as pressed, and that
 * back asks before leaving.
 */
package com.jalbebex.happyfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {

	/**
	 * A launcher intent for the app's package, as the home screen would send it.
	 */
	static FrameActivity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.jalbebex.happyfamily", FrameActivity.class.getName());
		return Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
	}

	@Test
	public void firstRunOpensOnTheActivityTab() {
		FrameActivity activity = launch();
		// With no "isShow" preference saved, launch lands on the activity tab.
		assertEquals("tab_tag_activty", activity.getTabHost().getCurrentTabTag());
		assertTrue(activity.getCurrentActivity() instanceof ActivityActivity);
	}

	@Test
	public void eachButtonShowsItsTabAndAloneLooksPressed() {
		// With "isShow" false the main tab is checked at launch instead.
		RuntimeEnvironment.getApplication().getSharedPreferences("happlyfamily", Context.MODE_PRIVATE)
				.edit().putBoolean("isShow", false).commit();
		FrameActivity activity = launch();
		RadioGroup group = (RadioGroup) activity.findViewById(R.id.main_tab);
		assertEquals(R.id.radio_main, group.getCheckedRadioButtonId());
		int[] ids = { R.id.radio_main, R.id.radio_member_1, R.id.radio_magazine_1, R.id.radio_lohas_1 };
		String[] tags = { "tab_tag_main", "tab_tag_member", "tab_tag_magazine", "tab_tag_lohas" };
		Class<?>[] contents = { NewMainActivity.class, MemberActivity.class, MagazineListActivity.class, SettingActivity.class };
		int[] pressed = { R.drawable.main_icon_press, R.drawable.member_icon_press, R.drawable.magazine_icon_press, R.drawable.setting_icon_press };
		int[] normal = { R.drawable.main_icon, R.drawable.member_icon, R.drawable.magazine_icon, R.drawable.setting_icon };
		// Walks from the last tab to the first, so the first step already leaves the main tab.
		// Even indexes click the button and odd ones call select, covering both paths.
		for (int i = ids.length - 1; i >= 0; i--) {
			if (i % 2 == 0) {
				activity.findViewById(ids[i]).performClick();
			} else {
				activity.select(ids[i]);
			}
			assertEquals(tags[i], activity.getTabHost().getCurrentTabTag());
			assertTrue(contents[i].isInstance(activity.getCurrentActivity()));
			for (int j = 0; j < ids.length; j++) {
				RadioButton button = (RadioButton) group.getChildAt(j);
				assertEquals(i == j ? Color.WHITE : 0xffbbbbbb, button.getCurrentTextColor());
				// Index 1 of the compound drawables is the top icon.
				assertEquals(i == j ? pressed[j] : normal[j],
						shadowOf(button.getCompoundDrawables()[1]).getCreatedFromResId());
			}
		}
	}

	@Test
	public void backAsksBeforeLeaving() {
		FrameActivity activity = launch();
		// Only a key-up back event is sent.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("确定要退出吗?", shadowOf(dialog).getMessage().toString());
		assertFalse(activity.isFinishing());
	}
}
