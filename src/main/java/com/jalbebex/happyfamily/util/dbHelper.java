/*
 * Local SQLite cache with five tables: goods types, brands, saved search keys, main page items and
 * magazines. Methods open the database through SQLiteOpenHelper as they need it and close it when
 * done. The goods and brand tables share one layout and are picked by an int type, 0 for goods and
 * anything else for brands. Main page items from UnionEntity share one table, told apart by a type
 * column. Inserts only append, so adding the same list twice stores every row twice.
 */
package com.jalbebex.happyfamily.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalbebex.happyfamily.entity.GoodsTypeEntity;
import com.jalbebex.happyfamily.entity.SpecialEntity;
import com.jalbebex.happyfamily.entity.UnionEntity;

import java.util.ArrayList;

public class dbHelper extends SQLiteOpenHelper {

	// singleton
	private static dbHelper _instance;

	/**
	 * Database version.
	 */
	private static final int DATABASE_VERSION = 2;

	/**
	 * Database name.
	 */
	private static final String DATABASE_NAME = "happyfamily_db";
	/**
	 * Table and column names; goods_id appears in the goods, brand and search key tables, and only
	 * in the search key table is it an autoincrement key.
	 */
	private final String GOODS_TYPE = "goods_type";
	private final String GOODSID = "goods_id";
	private final String GOODSNAME = "goods_name";
	private final String GOODSIMAGEURL = "goods_image_url";
	private final String RIGHTIMAGE = "right_image";
	private final String GOODS_BRAND = "goods_brand";
	private final String SREACHKEY = "sreach_key";
	private final String MAIN = "main";
	private final String MAINTABLE = "main_table";
	private final String ID = "id";
	private final String MAINTITLE = "main_title";
	private final String VICETITLE = "vice_title";
	private final String BEGINTIME = "begin_time";
	private final String TAGS = "tags";
	private final String COVERPATH = "cover_path";
	private final String ENDTIME = "end_time";
	private final String CTIME = "ctime";
	private final String TYPE = "type";
	/**
	 * Values of the type column in the main table: 1 marks special items, 2 marks sale items.
	 */
	private final int SPECIAL = 1;
	private final int SALE = 2;
	private final String RTYPE = "r_type";
	private final String MAGAZINE = "magazine_table"; 
	private final String CONTENT = "brand_content";

	static byte[] data = new byte[0];
	Context _context;

	public dbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		_context = context;
	}

	/**
	 * Lazily creates one helper from the first context passed; contexts given on later calls are
	 * ignored.
	 */
	public static dbHelper getInstance(Context context) {
		if (_instance == null) {
			_instance = new dbHelper(context);
		}
		return _instance;
	}

	/**
	 * Builds all five tables when the database file is first made; the goods and brand tables have
	 * identical columns, so one entity maps onto either.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String type = "CREATE TABLE " + GOODS_TYPE + "(" + GOODSID
				+ " integer, " + GOODSNAME + " text, " + GOODSIMAGEURL
				+ " text, " + RIGHTIMAGE + " text, " + CONTENT + " text)";

		String brand = "CREATE TABLE " + GOODS_BRAND + "(" + GOODSID
				+ " integer, " + GOODSNAME + " text, " + GOODSIMAGEURL
				+ " text, " + RIGHTIMAGE + " text, " + CONTENT + " text)";

		// Search keys get an autoincrement id, which the top-20 queries sort descending so the
		// newest keys come first.
		String srechKey = "CREATE TABLE " + SREACHKEY + "(" + GOODSID
				+ " integer primary key autoincrement," + GOODSNAME + " text, " + TYPE
				+ " integer);";

		String main = "CREATE TABLE " + MAINTABLE + "(" + ID + " integer, "
				+ MAINTITLE + " text, " + VICETITLE + " text, " + BEGINTIME
				+ " text, " + TAGS + " text, " + COVERPATH + " text, " + CTIME
				+ " text, " + RTYPE + " text, " + TYPE + " integer)";

		String magazine = "CREATE TABLE " + MAGAZINE + "(" + ID + " integer, " + MAINTITLE + " text, " 
				          + VICETITLE + " text, " + COVERPATH + " text, " + CTIME + " text)";
		db.execSQL(type);
		db.execSQL(brand);
		db.execSQL(srechKey);
		db.execSQL(main);
		db.execSQL(magazine);
	}

	/**
	 * Any version change drops all five tables and recreates them, so every cached row and saved
	 * search key is lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String type = " DROP TABLE IF EXISTS " + GOODS_TYPE;
		String brand = " DROP TABLE IF EXISTS " + GOODS_BRAND;
		String srechKey = " DROP TABLE IF EXISTS " + SREACHKEY;
		String main = " DROP TABLE IF EXISTS " + MAINTABLE;
		String magazine = " DROP TABLE IF EXISTS " + MAGAZINE;
		db.execSQL(type);
		db.execSQL(brand);
		db.execSQL(srechKey);
		db.execSQL(main);
		db.execSQL(magazine);
		onCreate(db);
	}

	/**
	 * Appends every entity to the goods table for type 0, or the brand table otherwise, reusing
	 * one ContentValues whose puts replace the previous row's values. An exception stops the loop,
	 * but rows already inserted remain and the database is still closed.
	 */
	public synchronized void AddCache(ArrayList<GoodsTypeEntity> list, int type) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		try {
			String ttype;
			if (type == 0) {
				ttype = GOODS_TYPE;
			} else {
				ttype = GOODS_BRAND;
			}
			for (GoodsTypeEntity entity : list) {
				// The id is put as a string; the column is declared integer, so SQLite's type
				// affinity stores it as a number again.
				cv.put(GOODSID, String.valueOf(entity.getGoodsId()));
				cv.put(GOODSNAME, entity.getGoodsName());
				cv.put(GOODSIMAGEURL, entity.getGoodsImageUrl());
				cv.put(RIGHTIMAGE, entity.getRightImage());
				cv.put(CONTENT, entity.getContent());
				db.insert(ttype, null, cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
	}

	/**
	 * Adds one to right_image in every row of the chosen table whose goods_id equals id, e.g. a
	 * stored 4 becomes 5; an absent id changes nothing.
	 */
	public void updateClickCount(int type, int id) {
		SQLiteDatabase db = getWritableDatabase();
		String ttype;
		if (type == 0) {
			ttype = GOODS_TYPE;
		} else {
			ttype = GOODS_BRAND;
		}
		String sql = "update " + ttype + " set " + RIGHTIMAGE + "="
				+ RIGHTIMAGE + "+ 1 where " + GOODSID + "=" + id;
		db.execSQL(sql);
		db.close();
	}

	/**
	 * Reads every row of the goods (type 0) or brand table into entities, with no ordering
	 * applied; on an error it logs and returns the rows collected so far, possibly none.
	 */
	public ArrayList<GoodsTypeEntity> getCache(int type) {
		ArrayList<GoodsTypeEntity> list = new ArrayList<GoodsTypeEntity>();
		try {
			SQLiteDatabase db = getReadableDatabase();
			String ttype;
			if (type == 0) {
				ttype = GOODS_TYPE;
			} else {
				ttype = GOODS_BRAND;
			}
			Cursor cursor = db.query(ttype, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				GoodsTypeEntity entity = new GoodsTypeEntity();
				entity.setGoodsId(cursor.getInt(cursor.getColumnIndex(GOODSID)));
				entity.setGoodsName(cursor.getString(cursor
						.getColumnIndex(GOODSNAME)));
				entity.setGoodsImageUrl(cursor.getString(cursor
						.getColumnIndex(GOODSIMAGEURL)));
				entity.setRightImage(cursor.getString(cursor
						.getColumnIndex(RIGHTIMAGE)));
				entity.setContent(cursor.getString(cursor
						.getColumnIndex(CONTENT)));
				list.add(entity);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Empties the chosen table and returns how many rows were removed, since a null where clause
	 * matches every row.
	 */
	public synchronized int deleteCache(int type) {
		SQLiteDatabase db = getWritableDatabase();
		String ttype;
		if (type == 0) {
			ttype = GOODS_TYPE;
		} else {
			ttype = GOODS_BRAND;
		}
		int result = db.delete(ttype, null, null);
		db.close();
		return result;
	}

	/**
	 * Appends one search key with its type; repeating a key adds another row with a newer id
	 * rather than updating the old one.
	 */
	public void addSreachKey(String key, int type) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(GOODSNAME, key);
		cv.put(TYPE, type);
		db.insert(SREACHKEY, null, cv);
		db.close();
	}

	/**
	 * Prefix search: the key plus % is bound into a LIKE, so "ab" matches "abc" and, as SQLite's
	 * LIKE ignores ASCII case by default, "ABc" too. A % or _ inside the key acts as a wildcard.
	 * Only rows of the given type are returned.
	 */
	public ArrayList<GoodsTypeEntity> getSrechKeyTop20(String key, int type) {
		ArrayList<GoodsTypeEntity> list = new ArrayList<GoodsTypeEntity>();
		SQLiteDatabase db = getReadableDatabase();
		String where = GOODSNAME + " like ? and " + TYPE + "=?";
		String[] selectArgs = new String[]{key + "%",String.valueOf(type)};
		// The limit rides on the orderBy string; "limit 0,20" skips none and returns at most 20
		// rows.
		Cursor cursor = db.query(SREACHKEY, null, where, selectArgs, null, null, GOODSID + " desc limit 0,20");
		while(cursor.moveToNext()){
			GoodsTypeEntity entity = new GoodsTypeEntity();
			entity.setGoodsId(cursor.getInt(cursor.getColumnIndex(GOODSID)));
			entity.setGoodsName(cursor.getString(cursor.getColumnIndex(GOODSNAME)));
			list.add(entity);
		}
		
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * Keys of this type, newest first, at most 20 rows.
	 */
	public ArrayList<GoodsTypeEntity> getSrechKeyTop20(int type) {
		ArrayList<GoodsTypeEntity> list = new ArrayList<GoodsTypeEntity>();
		SQLiteDatabase db = getReadableDatabase();
		// Same query as the prefix form without the LIKE, so every key of this type is a
		// candidate.
		String where =TYPE + "=?";
		String[] selectArgs = new String[]{String.valueOf(type)};
		Cursor cursor = db.query(SREACHKEY, null, where, selectArgs, null, null, GOODSID + " desc limit 0,20");
		while(cursor.moveToNext()){
			GoodsTypeEntity entity = new GoodsTypeEntity();
			entity.setGoodsId(cursor.getInt(cursor.getColumnIndex(GOODSID)));
			entity.setGoodsName(cursor.getString(cursor.getColumnIndex(GOODSNAME)));
			list.add(entity);
		}
		
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * Removes the search key whose autoincrement id matches; an unknown id deletes nothing.
	 */
	public void deleteSreachKeyById(int id){
		SQLiteDatabase db = getWritableDatabase();
		String key[] = new String[]{String.valueOf(id)};
		db.delete(SREACHKEY, GOODSID + "=?", key);
		db.close();
	}
	
	/**
	 * Clears saved keys of both types, since no type filter is applied.
	 */
	public void deleteAllSreachKey(){
		SQLiteDatabase db = getWritableDatabase();
		db.delete(SREACHKEY, null, null);
		db.close();
	}

	/**
	 * Writes both lists into the main table: special items get type 1 and an empty r_type, and
	 * sale items get type 2 with their own type string in r_type. Both lists must be non-null,
	 * since each is iterated directly. The shared ContentValues has every column set again for
	 * each row, so no value carries over.
	 */
	public synchronized void addMainCache(UnionEntity entity) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		for (SpecialEntity special : entity.getSpecialList()) {
			cv.put(ID, special.getId());
			cv.put(MAINTITLE, special.getMainTitle());
			cv.put(VICETITLE, special.getViceTitle());
			cv.put(BEGINTIME, special.getBeginTime());
			cv.put(TAGS, special.getTags());
			cv.put(COVERPATH, special.getCoverPath());
			cv.put(CTIME, special.getCtime());
			cv.put(RTYPE, "");
			cv.put(TYPE, SPECIAL);
			db.insert(MAINTABLE, null, cv);
		}

		for (SpecialEntity special : entity.getSaleList()) {
			cv.put(ID, special.getId());
			cv.put(MAINTITLE, special.getMainTitle());
			cv.put(VICETITLE, special.getViceTitle());
			cv.put(BEGINTIME, special.getBeginTime());
			cv.put(TAGS, special.getTags());
			cv.put(COVERPATH, special.getCoverPath());
			cv.put(CTIME, special.getCtime());
			cv.put(RTYPE, special.getType());
			cv.put(TYPE, SALE);
			db.insert(MAINTABLE, null, cv);
		}
		db.close();
	}

	/**
	 * Removes all special and sale rows at once, since both live in the same table.
	 */
	public synchronized void clearMainCache(){
		SQLiteDatabase db = getWritableDatabase();
		db.delete(MAINTABLE, null, null);
		db.close();
	}
	
	/**
	 * Reads rows of type 1 or 2 back into a UnionEntity with no ordering applied. Type 1 rows go
	 * to the special list and the rest to the sale list, and only sale rows get r_type restored as
	 * their type. Both lists are empty, not null, when no rows match.
	 */
	public UnionEntity getMainCache() {
		UnionEntity union = new UnionEntity();
		ArrayList<SpecialEntity> top = new ArrayList<SpecialEntity>();
		ArrayList<SpecialEntity> bottom = new ArrayList<SpecialEntity>();
		SQLiteDatabase db = getReadableDatabase();
		String where = TYPE + "= ? or " + TYPE + " = ?";
		String[] selectArgs = new String[]{String.valueOf(SPECIAL),String.valueOf(SALE)};
		Cursor cursor = db
				.query(MAINTABLE, null, where, selectArgs, null, null, null);
		while (cursor.moveToNext()) {
			SpecialEntity entity = new SpecialEntity();
			entity.setId(cursor.getInt(cursor.getColumnIndex(ID)));
			entity.setMainTitle(cursor.getString(cursor.getColumnIndex(MAINTITLE)));
			entity.setViceTitle(cursor.getString(cursor.getColumnIndex(VICETITLE)));
			entity.setBeginTime(cursor.getString(cursor.getColumnIndex(BEGINTIME)));
			entity.setTags(cursor.getString(cursor.getColumnIndex(TAGS)));
			entity.setCoverPath(cursor.getString(cursor.getColumnIndex(COVERPATH)));
			entity.setCtime(cursor.getString(cursor.getColumnIndex(CTIME)));
			if (cursor.getInt(cursor.getColumnIndex(TYPE)) == SPECIAL) {
				top.add(entity);
			} else {
				entity.setType(cursor.getString(cursor.getColumnIndex(RTYPE)));
				bottom.add(entity);
			}
		}
		cursor.close();
		db.close();
		union.setSaleList(bottom);
		union.setSpecialList(top);
		return union;
	}

	/**
	 * Appends magazine rows with id, titles, cover path and ctime only; begin time, tags and types
	 * are not kept for magazines.
	 */
	public void addMagazine(ArrayList<SpecialEntity> list){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		for(SpecialEntity special:list){
			cv.put(ID, special.getId());
			cv.put(MAINTITLE, special.getMainTitle());
			cv.put(VICETITLE, special.getViceTitle());
			cv.put(COVERPATH, special.getCoverPath());
			cv.put(CTIME, special.getCtime());
			db.insert(MAGAZINE, null, cv);
		}
		db.close();
	}
	
	/**
	 * Returns all magazine rows with no ordering applied, filling only the five stored fields of
	 * each entity.
	 */
	public ArrayList<SpecialEntity> getMagazineList(){
		ArrayList<SpecialEntity> list = new ArrayList<SpecialEntity>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(MAGAZINE, null, null, null, null, null, null);
		while(cursor.moveToNext()){
			SpecialEntity entity = new SpecialEntity();
			entity.setId(cursor.getInt(cursor.getColumnIndex(ID)));
			entity.setMainTitle(cursor.getString(cursor.getColumnIndex(MAINTITLE)));
			entity.setViceTitle(cursor.getString(cursor.getColumnIndex(VICETITLE)));
			entity.setCoverPath(cursor.getString(cursor.getColumnIndex(COVERPATH)));
			entity.setCtime(cursor.getString(cursor.getColumnIndex(CTIME)));
			list.add(entity);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * Deletes every magazine row; the other tables are untouched.
	 */
	public void clearMagazine(){
		SQLiteDatabase db = getWritableDatabase();
		db.delete(MAGAZINE, null, null);
		db.close();
	}
}
