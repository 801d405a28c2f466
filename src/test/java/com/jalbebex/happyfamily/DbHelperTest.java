/*
 * Robolectric tests of dbHelper against the test application's database. They cover the goods type
 * and brand caches with click counts and the search key history. They also cover the home list
 * cache, split into special and sale rows, and the magazine cache, each written, read back and
 * cleared.
 */
package com.jalbebex.happyfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.jalbebex.happyfamily.entity.GoodsTypeEntity;
import com.jalbebex.happyfamily.entity.SpecialEntity;
import com.jalbebex.happyfamily.entity.UnionEntity;
import com.jalbebex.happyfamily.util.dbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

	private dbHelper db;

	@Before
	public void open() {
		// Built directly rather than through getInstance.
		db = new dbHelper(RuntimeEnvironment.getApplication());
	}

	/**
	 * Fixture whose other fields derive from id and title. Example: id 6 and "夏季刊" give vice title
	 * "副夏季刊" and cover "/cover/6.jpg". The ctime uses the id as its last digit.
	 */
	private static SpecialEntity special(int id, String title, String type) {
		SpecialEntity entity = new SpecialEntity();
		entity.setId(id);
		entity.setMainTitle(title);
		entity.setViceTitle("副" + title);
		entity.setCoverPath("/cover/" + id + ".jpg");
		entity.setCtime("2026-12-0" + id);
		entity.setType(type);
		return entity;
	}

	@Test
	public void goodsTypesAndBrandsKeepTheirOwnTablesAndCountClicks() {
		// Type 0 and type 1 go to separate tables, so deleting type 0 leaves the brand.
		db.AddCache(SreachPickerTest.named("女装", "家电"), 0);
		db.AddCache(SreachPickerTest.named("乐活"), 1);
		ArrayList<GoodsTypeEntity> types = db.getCache(0);
		assertEquals(2, types.size());
		assertEquals("家电", types.get(1).getGoodsName());
		assertEquals(2, types.get(1).getGoodsId());
		// Adds one click to id 2 of type 0, read back as "1" in rightImage while id 1 stays "0".
		db.updateClickCount(0, 2);
		assertEquals("1", db.getCache(0).get(1).getRightImage());
		assertEquals("0", db.getCache(0).get(0).getRightImage());
		assertEquals("乐活", db.getCache(1).get(0).getGoodsName());
		// deleteCache returns the count of rows removed, here 2.
		assertEquals(2, db.deleteCache(0));
		assertEquals(0, db.getCache(0).size());
		assertEquals(1, db.getCache(1).size());
	}

	@Test
	public void searchKeysComeNewestFirstAtMostTwentyOfTheirType() {
		// Keys "裙1" to "裙25" are type 0. "裙子品牌" shares the prefix but is type 1, and "外套" is added
		// last.
		for (int i = 1; i <= 25; i++) {
			db.addSreachKey("裙" + i, 0);
		}
		db.addSreachKey("裙子品牌", 1);
		db.addSreachKey("外套", 0);
		ArrayList<GoodsTypeEntity> prefixed = db.getSrechKeyTop20("裙", 0);
		// Prefix lookup, newest first, capped at 20: "裙25" down to "裙6". The type 1 key is
		// excluded.
		assertEquals(20, prefixed.size());
		assertEquals("裙25", prefixed.get(0).getGoodsName());
		assertEquals("裙6", prefixed.get(19).getGoodsName());
		ArrayList<GoodsTypeEntity> all = db.getSrechKeyTop20(0);
		assertEquals(20, all.size());
		assertEquals("外套", all.get(0).getGoodsName());
		// Without a prefix, "外套" is newest and the other 19 run "裙25" down to "裙7".
		assertEquals("裙7", all.get(19).getGoodsName());
		assertEquals("裙子品牌", db.getSrechKeyTop20(1).get(0).getGoodsName());

		// Deleting the newest key by id makes "裙25" first again.
		db.deleteSreachKeyById(all.get(0).getGoodsId());
		assertEquals("裙25", db.getSrechKeyTop20(0).get(0).getGoodsName());
		db.deleteAllSreachKey();
		assertEquals(0, db.getSrechKeyTop20(0).size() + db.getSrechKeyTop20(1).size());
	}

	@Test
	public void homeListsSplitIntoSpecialAndSaleAndTheReaderCloses() {
		UnionEntity union = new UnionEntity();
		union.setSpecialList(new ArrayList<SpecialEntity>(Arrays.asList(special(1, "特卖", "x"))));
		union.setSaleList(new ArrayList<SpecialEntity>(Arrays.asList(special(2, "促销", "3"), special(3, "折扣", "4"))));
		db.addMainCache(union);
		// Opened before the read so the next assert can show getMainCache closes the database it
		// used.
		SQLiteDatabase open = db.getReadableDatabase();
		UnionEntity read = db.getMainCache();
		assertFalse(open.isOpen());
		assertEquals(1, read.getSpecialList().size());
		assertEquals("特卖", read.getSpecialList().get(0).getMainTitle());
		// Special rows come back without the type they were written with, while sale rows keep
		// theirs.
		assertNull(read.getSpecialList().get(0).getType());
		assertEquals(2, read.getSaleList().size());
		assertEquals("折扣", read.getSaleList().get(1).getMainTitle());
		assertEquals("4", read.getSaleList().get(1).getType());
		db.clearMainCache();
		assertEquals(0, db.getMainCache().getSaleList().size());
	}

	@Test
	public void magazinesAreReadBackAndCleared() {
		db.addMagazine(new ArrayList<SpecialEntity>(Arrays.asList(special(5, "春季刊", null), special(6, "夏季刊", null))));
		ArrayList<SpecialEntity> magazines = db.getMagazineList();
		assertEquals(2, magazines.size());
		// Magazines read back in insertion order.
		assertEquals(6, magazines.get(1).getId());
		assertEquals("副夏季刊", magazines.get(1).getViceTitle());
		assertEquals("/cover/6.jpg", magazines.get(1).getCoverPath());
		db.clearMagazine();
		assertEquals(0, db.getMagazineList().size());
	}
}
