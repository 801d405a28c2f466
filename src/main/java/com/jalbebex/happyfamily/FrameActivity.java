/*
 * Hosts five child activities as tabs of a TabHost and switches between them from a bottom
 * RadioGroup rather than from tab indicators. onCreate starts ShareSDK, builds one Intent per
 * screen, registers the tabs, then checks a starting button, and that check is what shows the
 * first tab. Each button change goes through onCheckedChanged, which picks the tab by tag and then
 * restyles the four buttons so only the chosen one is highlighted. Child activities can reach this
 * instance through the static _activity to switch tabs with select. Releasing BACK asks for
 * confirmation before ending the process, and onDestroy stops ShareSDK.
 */
package com.jalbebex.happyfamily;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import cn.sharesdk.framework.ShareSDK;

public class FrameActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {

	private static final String TAB_TAG_ACTIVITY = "tab_tag_activty";
	private static final String TAB_TAG_MAIN = "tab_tag_main";
	private static final String TAB_TAG_MEMBER = "tab_tag_member";
	private static final String TAB_TAG_MAGAZINE = "tab_tag_magazine";
	private static final String TAB_TAG_LOHAS = "tab_tag_lohas";

	private RadioGroup radioGroup;
	/**
	 * Set in onCreate so child activities can call select on the hosting frame without holding a
	 * reference of their own.
	 */
	public static FrameActivity _activity;
	private Intent ActivityIntent;
	private TabHost tabHost;
	private Intent MagazineIntent;
	private Intent MainIntent;
	private Intent MemberIntent;
	private Intent LohasIntent;
	/**
	 * Private preferences file; only the "isShow" flag is read here, to choose the starting tab.
	 */
	SharedPreferences share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		share=getSharedPreferences("happlyfamily", Context.MODE_PRIVATE);
		
		ShareSDK.initSDK(this);
		setContentView(R.layout.frame_layout);
		_activity = this;
		radioGroup = (RadioGroup) findViewById(R.id.main_tab);
		// The listener is attached before the first check below, so that check runs
		// onCheckedChanged and shows a tab; prepareIntent must run before setupIntent because each
		// tab's content is its Intent.
		radioGroup.setOnCheckedChangeListener(this);
		prepareIntent();
		setupIntent();
		// The flag defaults to true when absent. R.id.account matches none of the switch cases, so
		// it falls to the default activity tab, and no button of the first four gets the pressed
		// icon.
		if (share.getBoolean("isShow", true)) {
			radioGroup.check(R.id.account);
		}else {
			radioGroup.check(R.id.radio_main);
		}
		
		
	}

	private void prepareIntent() {
		ActivityIntent = new Intent(this, ActivityActivity.class);
		MainIntent = new Intent(this, NewMainActivity.class);
		MagazineIntent = new Intent(this, MagazineListActivity.class);
		LohasIntent = new Intent(this, SettingActivity.class);
		MemberIntent = new Intent(this, MemberActivity.class);
	}

	/**
	 * The tags added here are the ones setCurrentTabByTag looks up; the indicators are never seen
	 * because the RadioGroup replaces the tab bar.
	 */
	private void setupIntent() {
		tabHost = this.getTabHost();
		tabHost.addTab(tabHost.newTabSpec(TAB_TAG_ACTIVITY).setIndicator(TAB_TAG_ACTIVITY).setContent(ActivityIntent));
		tabHost.addTab(tabHost.newTabSpec(TAB_TAG_MAIN).setIndicator(TAB_TAG_MAIN).setContent(MainIntent));
		tabHost.addTab(tabHost.newTabSpec(TAB_TAG_MEMBER).setIndicator(TAB_TAG_MEMBER).setContent(MemberIntent));
		tabHost.addTab(tabHost.newTabSpec(TAB_TAG_MAGAZINE).setIndicator(TAB_TAG_MAGAZINE).setContent(MagazineIntent));
		tabHost.addTab(tabHost.newTabSpec(TAB_TAG_LOHAS).setIndicator(TAB_TAG_LOHAS).setContent(LohasIntent));
	}
	/**
	 * 供子Activity选择RadioButton
	 */
	public void select(int id) {
		radioGroup.check(id);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than the four listed, R.id.account included, selects the activity tab.
		switch (checkedId) {
		case R.id.radio_main:
			tabHost.setCurrentTabByTag(TAB_TAG_MAIN);
			break;

		case R.id.radio_member_1:
			tabHost.setCurrentTabByTag(TAB_TAG_MEMBER);
			
			break;

		case R.id.radio_magazine_1:

			tabHost.setCurrentTabByTag(TAB_TAG_MAGAZINE);

			break;

		case R.id.radio_lohas_1:
			tabHost.setCurrentTabByTag(TAB_TAG_LOHAS);
			break;
			
		default:
			tabHost.setCurrentTabByTag(TAB_TAG_ACTIVITY);
			break;
			
		}

		// Restyling runs after the tab switch for every change, including the one made by select.
		setRadioGroupInitAndCheckRadioButton(group, checkedId);
	}

	/**
	 * Expects the group's first four children to be RadioButtons ordered main, member, magazine,
	 * setting; another view type in those slots fails the cast. Every button is first reset to its
	 * normal icon, grey text and alpha 200, then only the checked one gets its pressed icon and
	 * white text.
	 */
	public void setRadioGroupInitAndCheckRadioButton(RadioGroup group,
			int checkedId) {
		RadioButton r1 = (RadioButton) group.getChildAt(0);
		RadioButton r2 = (RadioButton) group.getChildAt(1);
		RadioButton r3 = (RadioButton) group.getChildAt(2);
		RadioButton r4 = (RadioButton) group.getChildAt(3);

		r1.setCompoundDrawablesWithIntrinsicBounds(null, getResources()	.getDrawable(R.drawable.main_icon), null, null);
		r2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.member_icon), null, null);
		r3.setCompoundDrawablesWithIntrinsicBounds(null, getResources()	.getDrawable(R.drawable.magazine_icon), null, null);
		r4.setCompoundDrawablesWithIntrinsicBounds(null, getResources()	.getDrawable(R.drawable.setting_icon), null, null);

		r1.setTextColor(0xffbbbbbb);
		r2.setTextColor(0xffbbbbbb);
		r3.setTextColor(0xffbbbbbb);
		r4.setTextColor(0xffbbbbbb);

		// Each button needs a background drawable, because its alpha is set directly.
		r1.getBackground().setAlpha(200);
		r2.getBackground().setAlpha(200);
		r3.getBackground().setAlpha(200);
		r4.getBackground().setAlpha(200);
		
		switch (checkedId) {
		
		case R.id.radio_main:
			r1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.main_icon_press), null, null);
			r1.setTextColor(Color.WHITE);
			break;
			
		case R.id.radio_member_1:
			r2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.member_icon_press), null, null);
			r2.setTextColor(Color.WHITE);
			break;

		case R.id.radio_magazine_1:
			r3.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.magazine_icon_press), null, null);
			r3.setTextColor(Color.WHITE);
			break;

		case R.id.radio_lohas_1:
			r4.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.setting_icon_press), null, null);
			r4.setTextColor(Color.WHITE);
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only BACK's ACTION_UP opens the dialog, so it opens once per press rather than on both
		// down and up.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
			new AlertDialog.Builder(this).setTitle("提示")
			.setMessage("确定要退出吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {
					android.os.Process
					.killProcess(android.os.Process
							.myPid());
					System.exit(0);
					finish();
				}
			}).setNegativeButton("取消", null).show();
			// Returning false without calling super keeps this release from the default BACK
			// handling, so the frame stays open until the user confirms.
			return false;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}
}
