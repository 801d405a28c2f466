/*
 * Shows one of several web pages in a WebView, picked by the integer "op" extra on the starting
 * intent, together with a matching title and optional share and clock buttons. onCreate reads the
 * extras, sets the url field and the title, wires the buttons, and then passes url to loadWebView,
 * which configures the view and attaches the progress and navigation clients. The share listeners
 * read url and the intent extras only when clicked. The clock dialog writes the activity's time,
 * title and id into the "alarm_record" preferences. dispatchKeyEvent uses the back key either to
 * toggle the soft keyboard or to close the screen.
 */
package com.jalbebex.happyfamily;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jalbebex.happyfamily.util.DialogUtil;
import com.jalbebex.happyfamily.util.SingleUtil;
import com.jalbebex.happyfamily.util.UrlManager;

public class ContactOurActivity extends Activity {

	WebView webView;
	String url;// 这个是活动，我们联系，关于我们的Url
	/**
	 * 用于注册闹钟的一些信息
	 */
	String time, activityTitle;
	/**
	 * 闹钟服务
	 */
	AlarmManager aManager;
	/**
	 * 保存闹钟数据
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Both buttons are made visible only by some op branches: share in cases 2, 4 and default, and
	 * clock only in case 2.
	 */
	ImageView img_share, img_clock;
	/**
	 * The "happlyfamily" preferences hold the user's login data; the feedback branch reads
	 * "username" and "openId" from them.
	 */
	private SharedPreferences share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_our_layout);
		// Alarm records and user data are kept in two separate preference files.
		sharedPreferences = getSharedPreferences("alarm_record",
				Context.MODE_PRIVATE);
		share = getSharedPreferences("happlyfamily", Context.MODE_PRIVATE);
		// The header is inflated with no parent and inserted as the WebView's first child, so it
		// sits inside the web content area rather than above it.
		LinearLayout head = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.head_layout, null);
		aManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.title);
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.actshowout, R.anim.actshowback);
			}
		});
		img_clock = (ImageView) findViewById(R.id.img_clock);
		img_share = (ImageView) findViewById(R.id.img_share);
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		webView = (WebView) findViewById(R.id.webView1);
		webView.addView(head, 0);
		// getExtras() must not be null here; a missing "op" key reads as 0 and so opens the
		// contact page.
		int op = getIntent().getExtras().getInt("op");
		switch (op) {
		case 0:
			// 联系我们
			url = UrlManager.CONTACTOUR;
			txt_title.setText("联系我们");
			break;
		case 1:
			// 关于我们
			url = UrlManager.ABOUTUS;
			txt_title.setText("关于我们");
			break;
		// The u_id parameter is filled only when a non-empty username is stored, for example
		// openId 15 gives ADVICES + "&u_id=15"; otherwise u_id is sent empty.
		case 3:
			// 意见反馈
			if (!share.getString("username", "").equals(""))
				url = UrlManager.ADVICES + "&u_id=" + share.getInt("openId", 0);
			else
				url = UrlManager.ADVICES + "&u_id=";
			txt_title.setText("意见反馈");
			break;
		case 4:
			// 杂志详情
			img_share.setVisibility(View.VISIBLE);
			int zid = getIntent().getExtras().getInt("Id");
			url = UrlManager.MAGAZINE + zid;
			txt_title.setText("杂志详情");
			// The listener reads url and the extras at click time, so it shares the title, the
			// page url and the image url that were passed in.
			img_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OnekeyShare oks = new OnekeyShare();
					// 导入icon
					oks.setNotification(R.drawable.ic_launcher, getApplicationContext().getString(R.string.app_name));
					oks.setTitleUrl(url);
					oks.setTitle(getIntent().getExtras().getString("title"));

					// The image url is also stored on the SingleUtil instance before the share
					// dialog opens.
					SingleUtil.getInstance().setUrl(getIntent().getExtras().getString("imageUrl"));
					oks.setText(getIntent().getExtras().getString("title") + " " + url+ " @示例商城");
					// 设置图片URL
					oks.setImageUrl(getIntent().getExtras().getString("imageUrl"));
					// 设置网络URl
					oks.setUrl(url);
					oks.show(getApplicationContext());
				}
			});
			break;
		// Only this branch sets time and activityTitle, which the clock dialog needs.
		case 2:
			// 活动
			img_share.setVisibility(View.VISIBLE);
			img_clock.setVisibility(View.VISIBLE);
			int id = getIntent().getExtras().getInt("Id");
			time = getIntent().getExtras().getString("time");
			activityTitle = getIntent().getExtras().getString("title");
			url = UrlManager.ACTIVITY + id;
			Intent intent = new Intent(getApplicationContext(),
					AlarmReceiver.class);
			// The broadcast targets AlarmReceiver and uses request code 0 with no flags.
			PendingIntent pi = PendingIntent.getBroadcast(
					getApplicationContext(), 0, intent, 0);
			// The trigger time 0 is in the past, so the first broadcast is delivered right away;
			// after that it repeats every 10 * 60 * 1000 = 600000 ms, that is ten minutes, in
			// wall-clock (RTC) time.
			aManager.setRepeating(AlarmManager.RTC, 0, 10 * 60 * 1000, pi);
			txt_title.setText("活动详情");
			img_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OnekeyShare oks = new OnekeyShare();
					// 导入icon
					oks.setNotification(R.drawable.ic_launcher,
							getApplicationContext().getString(R.string.app_name));
					oks.setTitleUrl(url);
					oks.setTitle(getIntent().getExtras().getString("title"));
					SingleUtil
							.getInstance()
							.setUrl(
									getIntent().getExtras().getString(
											"imageUrl"));

					oks.setText(getIntent().getExtras().getString("title")
							+ " " + url + " @示例商城");
					// 设置图片URL
					oks.setImageUrl(getIntent().getExtras().getString(
							"imageUrl"));
					// 设置网络URl
					oks.setUrl(url);
					// 启动分享GUI
						oks.show(getApplicationContext());
				}
			});
			break;
		// This branch takes any op not handled above, for example 5 or -1, and loads a promotion
		// page built from NOACTIVITY plus the "Id" extra.
		default:
			// 促销详情
			img_share.setVisibility(View.VISIBLE);
			int aid = getIntent().getExtras().getInt("Id");
			url = UrlManager.NOACTIVITY + aid;
			txt_title.setText("促销详情");
			img_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OnekeyShare oks = new OnekeyShare();
					// 导入icon
					oks.setNotification(R.drawable.ic_launcher,
							getApplicationContext().getString(R.string.app_name));
					oks.setTitleUrl(url);
					oks.setTitle(getIntent().getExtras().getString("title"));
					SingleUtil
							.getInstance()
							.setUrl(
									getIntent().getExtras().getString(
											"imageUrl"));

					oks.setText(getIntent().getExtras().getString("title")
							+ " " + url + " @示例商城");
					// 设置图片URL
					oks.setImageUrl(getIntent().getExtras().getString(
							"imageUrl"));
					// 设置网络URl
					oks.setUrl(url);
					// 启动分享GUI
						oks.show(getApplicationContext());
				}
			});
		}
		// The listener is attached in every case, but the clock button is only made visible in
		// case 2; in other cases time and activityTitle stay null.
		img_clock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ContactOurActivity.this)
						.setTitle("提示")
						.setMessage(activityTitle + "活动开始将提示您!")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// 向闹钟数据中写入数据
										// Three entries are written under keys built from the
										// activity time: "<time>-key" holds "time/Id",
										// "<time>title-Id" holds the title, and "<time>-Id" holds
										// the id. A second activity with the same time overwrites
										// the first.
										sharedPreferences
												.edit()
												.putString(
														time + "-key",
														time
																+ "/"
																+ getIntent()
																		.getExtras()
																		.getInt(
																				"Id"))
												.putString(
														time + "title-Id",
														activityTitle)
												.putInt(
														time + "-Id",
														getIntent()
																.getExtras()
																.getInt("Id"))
												.commit();
										// commit() writes synchronously, so the record is already
										// saved when the toast appears.
										Toast.makeText(ContactOurActivity.this,
												"操作成功！", Toast.LENGTH_LONG)
												.show();
									}
								}).setNegativeButton("取消", null).show();
			}
		});
		// Every branch of the switch sets url before this call.
		loadWebView(url);
	}

	/**
	 * 加载webview
	 * 
	 * @param url
	 */
	public void loadWebView(String url) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		// A scale of 40 starts the page at 40 percent zoom, together with the wide viewport and
		// overview mode set above.
		webView.setInitialScale(40);// 100代表是100%;
		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// When loading reaches 100 percent, the shared DialogUtil progress dialog is
				// closed.
				if (progress == 100)
					DialogUtil.getInstance().close();
			}
		});
		webView.setWebViewClient(new myWebViewClient());
	}

	/**
	 * 本类在返回监听的处理
	 * 
	 * 如果输入法显示模式为0: 点击返回将切换输入法
	 * 
	 * 反之则关闭本界面
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 返回键点击事件
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			System.out.println("键盘状态:"
					+ getWindow().getAttributes().softInputMode);
			// A softInputMode of 0 means no soft-input state or adjust flags are set on the
			// window; in that case back toggles the keyboard.
			if (getWindow().getAttributes().softInputMode == 0) {
				// 切换软键盘
				((InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				// Returning true consumes the back event, so the screen stays open.
				return true;
			} else {
				finish();
				overridePendingTransition(R.anim.actshowout, R.anim.actshowback);
			}
		}
		// After a finish, or for any other key, the event still passes to the default handling.
		return super.dispatchKeyEvent(event);
	}
	/**
	 * Keeps link navigation inside this WebView and replaces a failed page with a local message.
	 */
	class myWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 在本WebView中加载新的url
			view.loadUrl(url);
			// Returning true tells the WebView the app has handled the url, so clicked links load
			// in this view instead of going to an external browser.
			return true;
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Handle the error
			String html = "<html><body><div style=\"text-align: center; margin-top: 280px;font-size: 6em;\">请检查您的网络连接!</div></body></html>";
			// The failing page is replaced with inline HTML that shows a large centred message
			// asking the user to check the network.
			view.loadData(html, "text/html", "UTF-8");
		}

	}
}
