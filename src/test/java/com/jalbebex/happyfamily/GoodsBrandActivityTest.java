/*
 * Robolectric tests of GoodsBrandActivity against a shop server started for each test and stopped
 * after it. The footer loads pages of 10, 20, then 25 rows and disappears after the last one. A
 * real tap on a row opens GoodsDetailActivity with that goods Id. The tests also check that only
 * type 0 rows show a struck original price, that pictures come from the server with a stub for a
 * missing one, that a no-offer text leaves the time blank, and that a down server gives no rows.
 */
package com.jalbebex.happyfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbebex.happyfamily.util.UrlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsBrandActivityTest {

	private ShopServer shop;

	@Before
	public void startShop() throws Exception {
		shop = Shop.start();
	}

	@After
	public void stopShop() {
		shop.http.stop(0);
	}

	/**
	 * Brand 1 with name, cover image and offer period. Only the offer text varies between tests.
	 */
	private GoodsBrandActivity open(String content) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsBrandActivity.class)
				.putExtra("Id", 1).putExtra("name", "乐活").putExtra("content", content)
				.putExtra("bigImage", "/upload/brand/1.png")
				.putExtra("btime", "2026-12-01").putExtra("etime", "2026-12-31");
		return Robolectric.buildActivity(GoodsBrandActivity.class, intent).setup().get();
	}

	/** Waits for the page task and the frames after it; gives the rows the list shows. */
	private int rowsAfterLoad(GoodsBrandActivity activity, int expected) throws Exception {
		Shop.await(() -> activity.adapter != null && activity.list.size() >= expected, 500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView listView = (ListView) activity.findViewById(R.id.search_result_list);
		return listView.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
	}

	/** A finger's tap on the row at that list position, as the touch system delivers it. */
	private void tap(ListView listView, int position) {
		// List positions count header views, and children are indexed from the first visible
		// position.
		View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// A down then an up 50 ms later at the row's middle. The 500 ms idle then lets the list's
		// click run.
		listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		listView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void footerPagesThroughTheBrandAndARowOpensItsGoods() throws Exception {
		GoodsBrandActivity activity = open("满100减20");
		ListView listView = (ListView) activity.findViewById(R.id.search_result_list);
		assertEquals(10, rowsAfterLoad(activity, 10));
		// The footer is the view holding the tv_msg text.
		View footer = (View) activity.getTv_msg().getParent();
		footer.performClick();
		assertEquals(20, rowsAfterLoad(activity, 20));
		// After the second page, with more rows still to come, the footer stays.
		assertEquals(1, listView.getFooterViewsCount());

		tap(listView, 3);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
		// The tapped row's goods Id, with op 0.
		assertEquals(103, started.getIntExtra("Id", -1));
		assertEquals(0, started.getIntExtra("op", -1));
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, started).setup().get();
		assertEquals(UrlManager.GOODSDETILDURL + 103, shadowOf((WebView) detail.findViewById(R.id.webView1)).getLastLoadedUrl());
		detail.findViewById(R.id.img_back).performClick();
		assertTrue(detail.isFinishing());

		footer.performClick();
		assertEquals(25, rowsAfterLoad(activity, 25));
		// After the last page, which reaches 25 rows, the footer is removed.
		assertEquals(0, listView.getFooterViewsCount());

		assertEquals("乐活", ((TextView) listView.findViewById(R.id.txt_brand_name)).getText().toString());
		assertEquals("满100减20", ((TextView) listView.findViewById(R.id.txt_activity_info)).getText().toString());
		// The period shows as "<btime> ~ <etime>".
		assertEquals("2026-12-01 ~ 2026-12-31", ((TextView) listView.findViewById(R.id.txt_activity_time)).getText().toString());
	}

	@Test
	public void onlyTypeZeroRowsShowTheStruckOriginalPrice() throws Exception {
		GoodsBrandActivity activity = open("满100减20");
		rowsAfterLoad(activity, 10);
		ListView listView = (ListView) activity.findViewById(R.id.search_result_list);
		// Child 0 is the header, so child 1 is the first goods row.
		TextView typeZero = (TextView) listView.getChildAt(1).findViewById(R.id.goods_original_price);
		assertEquals(View.VISIBLE, typeZero.getVisibility());
		// The original price shows with a "￥" prefix and strike-through, while the type of child
		// 2's row hides it.
		assertEquals("￥81.00", typeZero.getText().toString());
		assertTrue((typeZero.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals(View.GONE, listView.getChildAt(2).findViewById(R.id.goods_original_price).getVisibility());
	}

	/** The picture an image view shows once the loader has put a file other than the stub in it. */
	private Drawable loaded(View view) throws Exception {
		ImageView image = (ImageView) view;
		// defaul_small_icon is the stub shown before a picture loads or when it fails.
		Shop.await(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.defaul_small_icon, 2000);
		return image.getDrawable();
	}

	@Test
	public void picturesAndCoverComeFromTheServerAndAMissingOneShowsTheFailImage() throws Exception {
		GoodsBrandActivity activity = open("满100减20");
		rowsAfterLoad(activity, 10);
		ListView listView = (ListView) activity.findViewById(R.id.search_result_list);
		// 48 and 160 are the widths of the pictures the shop serves for the row and for the cover.
		assertEquals(48, ((BitmapDrawable) loaded(listView.getChildAt(1).findViewById(R.id.goods_picture))).getBitmap().getWidth());
		assertEquals(160, ((BitmapDrawable) loaded(listView.findViewById(R.id.brand_cover_image))).getBitmap().getWidth());
		// Gives the missing picture's load time to end, so the stub seen next is its final state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Drawable missing = ((ImageView) listView.getChildAt(2).findViewById(R.id.goods_picture)).getDrawable();
		assertEquals(R.drawable.defaul_small_icon, shadowOf(missing).getCreatedFromResId());
	}

	@Test
	public void noOfferShowsNoTime() throws Exception {
		GoodsBrandActivity activity = open("暂无优惠信息");
		rowsAfterLoad(activity, 10);
		ListView listView = (ListView) activity.findViewById(R.id.search_result_list);
		// The "暂无优惠信息" offer text leaves the time line empty.
		assertEquals("", ((TextView) listView.findViewById(R.id.txt_activity_time)).getText().toString());
	}

	@Test
	public void serverDownGivesAnEmptyList() throws Exception {
		// Stopped before opening, so the first page load already fails.
		shop.http.stop(0);
		GoodsBrandActivity activity = open("满100减20");
		assertEquals(0, rowsAfterLoad(activity, 0));
		assertEquals(0, ((ListView) activity.findViewById(R.id.search_result_list)).getFooterViewsCount());
	}
}
