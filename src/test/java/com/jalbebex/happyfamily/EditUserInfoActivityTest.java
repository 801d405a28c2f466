/*
 * Robolectric tests of EditUserInfoActivity against a shop server started for each test and
 * stopped after it. Member 7 is seeded in the "happlyfamily" preferences, and the screen reads its
 * fields from there. A good edit is checked on the server, in the preferences and by the screen
 * closing. A blank field, an unknown member and a stopped server must each leave the screen open
 * with their own toast.
 */
package com.jalbebex.happyfamily;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {

	private ShopServer shop;
	private SharedPreferences share;

	@Before
	public void startShop() throws Exception {
		shop = Shop.start();
		share = RuntimeEnvironment.getApplication().getSharedPreferences("happlyfamily", Context.MODE_PRIVATE);
		// The screen fills its fields from these values, and openId with "no" names the member on
		// the server.
		share.edit().putInt("openId", 7).putString("no", "A0007").putString("tel", "13800000007")
				.putString("email", "li@example.com").putString("workPlace", "示例公司").putString("address", "示例路7号").commit();
	}

	@After
	public void stopShop() {
		shop.http.stop(0);
	}

	private EditUserInfoActivity open() {
		return Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
	}

	private void edit(EditUserInfoActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps edit and waits for the reply's toast. */
	private String submit(EditUserInfoActivity activity) throws Exception {
		activity.findViewById(R.id.btn_edit).performClick();
		Shop.await(() -> ShadowToast.getTextOfLatestToast() != null, 500);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aGoodEditIsStoredOnTheServerAndCached() throws Exception {
		EditUserInfoActivity activity = open();
		assertEquals("13800000007", ((EditText) activity.findViewById(R.id.user_phone)).getText().toString());
		assertEquals("示例路7号", ((EditText) activity.findViewById(R.id.user_address)).getText().toString());
		edit(activity, R.id.user_phone, "13900000009");
		edit(activity, R.id.user_address, "新街1号");
		assertEquals("会员信息修改成功!", submit(activity));
		// Slots 3 to 6 of the member record are tel, email, workplace and address, in that order.
		assertArrayEquals(new String[] { "13900000009", "li@example.com", "示例公司", "新街1号" },
				Arrays.copyOfRange(shop.member("7", "A0007"), 3, 7));
		assertEquals("13900000009", share.getString("tel", null));
		assertEquals("新街1号", share.getString("address", null));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failuresKeepThePageOpenAndSay() throws Exception {
		EditUserInfoActivity activity = open();
		edit(activity, R.id.user_email, "");
		assertEquals("请将会员修改信息填写完整!", submit(activity));
		// The blank email never reached the server.
		assertEquals("li@example.com", shop.member("7", "A0007")[4]);

		ShadowToast.reset();
		edit(activity, R.id.user_email, "new@example.com");
		// An unknown member number gets the server's own message as the toast.
		share.edit().putString("no", "B0000").commit();
		assertEquals("会员不存在", submit(activity));
		assertFalse(activity.isFinishing());

		ShadowToast.reset();
		// With the server down the edit fails, and the cached email keeps its old value.
		shop.http.stop(0);
		assertEquals("连接失败请检查您的网络", submit(activity));
		assertFalse(activity.isFinishing());
		assertEquals("li@example.com", share.getString("email", null));
	}

	@Test
	public void backClosesThePage() {
		EditUserInfoActivity activity = open();
		activity.findViewById(R.id.btn_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
