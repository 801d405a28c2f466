/*
 * Search screen that builds its views and publishes itself in the static _activity. Tapping
 * shop_type opens RightDialog, which can then call getTypeCache on that instance. getTypeCache
 * fills the result list with the names dbHelper has cached for a type.
 */
package com.jalbebex.happyfamily;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbebex.happyfamily.entity.GoodsTypeEntity;
import com.jalbebex.happyfamily.util.RightDialog;
import com.jalbebex.happyfamily.util.dbHelper;

import java.util.ArrayList;

/**
 * Search screen; RightDialog switches its mode (0 goods, 1 brands) through _activity and type.
 */
public class SreachActivity extends Activity {

	/**
	 * Set on every onCreate, so it points at the latest instance.
	 */
	public static SreachActivity _activity;
	/**
	 * Static mode flag shared with RightDialog; getTypeCache's parameter of the same name shadows
	 * it.
	 */
	public static int type = 0;
	public EditText sreach_edit;
	public TextView shop_type;
	ListView result_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sreach_layout);
		_activity = this;
		sreach_edit = (EditText) findViewById(R.id.sreach_edit);
		shop_type = (TextView) findViewById(R.id.shop_type);
		result_list = (ListView) findViewById(R.id.result_list);
		shop_type.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(SreachActivity.this, RightDialog.class));
			}
		});
	}

	/**
	 * Lists the cached names of the type: 0 goods types, 1 brands.
	 */
	public void getTypeCache(int type) {
		ArrayList<String> names = new ArrayList<String>();
		// getCache keeps goods types and brands in separate tables, so type 0 never lists brands.
		for (GoodsTypeEntity entity : dbHelper.getInstance(getApplicationContext()).getCache(type)) {
			names.add(entity.getGoodsName());
		}
		// A new adapter on each call replaces the list's rows.
		result_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
}
