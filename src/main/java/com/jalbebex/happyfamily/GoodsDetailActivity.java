/*
 * Shows one goods page in a WebView with JavaScript on. The URL is built from the int "Id" extra,
 * and the back image closes the screen with its own animations.
 */
package com.jalbebex.happyfamily;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.jalbebex.happyfamily.util.UrlManager;

/**
 * Shows the goods page of the "Id" extra.
 */
public class GoodsDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail_layout);
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		// The extras bundle must exist. An absent "Id" key reads as 0. Example: Id 103 loads
		// GOODSDETILDURL + "103".
		webView.loadUrl(UrlManager.GOODSDETILDURL + getIntent().getExtras().getInt("Id"));
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				// Called right after finish so these animations replace the default exit
				// transition.
				overridePendingTransition(R.anim.actshowout, R.anim.actshowback);
			}
		});
	}
}
