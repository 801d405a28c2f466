package com.jalbebex.happyfamily;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalbebex.happyfamily.util.UrlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shop.ShopServer;

/**
 * The README's start command: the host's part only. Starts the shop server replacement, launches
 * FrameActivity as the launcher Intent would and prints what it opened on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ShopServer shop = Shop.start();
		FrameActivity activity = FrameActivityTest.launch();
		RadioGroup group = (RadioGroup) activity.findViewById(R.id.main_tab);
		RadioButton checked = (RadioButton) activity.findViewById(group.getCheckedRadioButtonId());
		System.out.println("shop server: " + UrlManager.IMAGEBASEURL);
		System.out.println("opened tab: " + activity.getTabHost().getCurrentTabTag() + " ("
				+ activity.getCurrentActivity().getClass().getSimpleName() + ")");
		System.out.println("checked button: " + (checked == null ? "none" : checked.getText()));
		shop.http.stop(0);
	}
}
