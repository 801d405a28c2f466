/*
 * Acts as a chooser for the search activity. Tapping the goods or brand row writes into
 * SreachActivity's static instance: it sets the input hint, the label text and the static type,
 * then reloads the type cache for that type and closes. A touch that no view consumes also closes
 * it.
 */
package com.jalbebex.happyfamily.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalbebex.happyfamily.R;
import com.jalbebex.happyfamily.SreachActivity;

public class RightDialog extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.right_dialog_layout);
		
		LinearLayout layout_goods = (LinearLayout)findViewById(R.id.btn_goods);
		layout_goods.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// SreachActivity._activity must already be set, since both handlers dereference it
				// without a check.
				SreachActivity._activity.sreach_edit.setHint("商品名称");
				SreachActivity.type = 0;
				SreachActivity._activity.shop_type.setText("商品▼");
				SreachActivity._activity.getTypeCache(0);
				finish();
			}
		});
		
		LinearLayout layout_brand = (LinearLayout)findViewById(R.id.btn_band);
		layout_brand.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SreachActivity._activity.sreach_edit.setHint("商品品牌");
				SreachActivity.type = 1;
				SreachActivity._activity.shop_type.setText("品牌▼");
				SreachActivity._activity.getTypeCache(1);
				finish();
			}
		});
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
