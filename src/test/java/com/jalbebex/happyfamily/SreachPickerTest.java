package com.jalbebex.happyfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalbebex.happyfamily.entity.GoodsTypeEntity;
import com.jalbebex.happyfamily.util.RightDialog;
import com.jalbebex.happyfamily.util.dbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SreachPickerTest {

	static ArrayList<GoodsTypeEntity> named(String... names) {
		ArrayList<GoodsTypeEntity> list = new ArrayList<GoodsTypeEntity>();
		for (int i = 0; i < names.length; i++) {
			GoodsTypeEntity entity = new GoodsTypeEntity();
			entity.setGoodsId(i + 1);
			entity.setGoodsName(names[i]);
			entity.setRightImage("0");
			list.add(entity);
		}
		return list;
	}

	private RightDialog openPicker(SreachActivity sreach) {
		sreach.shop_type.performClick();
		Intent intent = shadowOf(sreach).getNextStartedActivity();
		assertEquals(RightDialog.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(RightDialog.class, intent).setup().get();
	}

	private String names(SreachActivity sreach) {
		ListAdapter adapter = ((ListView) sreach.findViewById(R.id.result_list)).getAdapter();
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.append(adapter.getItem(i)).append(' ');
		}
		return names.toString().trim();
	}

	@Test
	public void pickerSwitchesBetweenGoodsAndBrandSearch() {
		ReflectionHelpers.setStaticField(dbHelper.class, "_instance", null);
		dbHelper db = dbHelper.getInstance(RuntimeEnvironment.getApplication());
		db.AddCache(named("女装", "家电"), 0);
		db.AddCache(named("乐活", "示例"), 1);
		SreachActivity sreach = Robolectric.buildActivity(SreachActivity.class).setup().get();

		RightDialog picker = openPicker(sreach);
		picker.findViewById(R.id.btn_band).performClick();
		assertEquals(1, SreachActivity.type);
		assertEquals("商品品牌", sreach.sreach_edit.getHint().toString());
		assertEquals("品牌▼", sreach.shop_type.getText().toString());
		assertEquals("乐活 示例", names(sreach));
		assertTrue(picker.isFinishing());

		picker = openPicker(sreach);
		picker.findViewById(R.id.btn_goods).performClick();
		assertEquals(0, SreachActivity.type);
		assertEquals("商品名称", sreach.sreach_edit.getHint().toString());
		assertEquals("商品▼", sreach.shop_type.getText().toString());
		assertEquals("女装 家电", names(sreach));
		assertTrue(picker.isFinishing());

		picker = openPicker(sreach);
		long now = SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2000, 2000, 0));
		assertTrue(picker.isFinishing());
		assertEquals(0, SreachActivity.type);
		assertEquals("女装 家电", names(sreach));
	}
}
