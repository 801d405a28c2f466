/*
 * Feedback form with a text box, a live count of the characters left out of 240, and a submit
 * button that checks the text. textCountSet runs on every text-change callback and isChecked runs
 * on submit. Both read the same EditText through the ViewHolder.
 */
package com.jalbebex.happyfamily;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbebex.happyfamily.util.StringUtils;

/**
 * 意见反馈界面
 */
public class FeedBackActivity extends Activity {

	EditText info;
	ViewHolder viewHolder;
	TextView word_count;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back_layout);
		viewHolder = new ViewHolder();
		// 字数显示
		viewHolder.txt_count = (TextView) findViewById(R.id.txt_word_count);
		viewHolder.txt_info = (EditText) findViewById(R.id.mine_info);
		final Button btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View view) {
				isChecked();
			}
		});
		// All three callbacks recount. beforeTextChanged still sees the old text, so the shown
		// count comes from the later callbacks.
		viewHolder.txt_info.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				textCountSet();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				textCountSet();
			}

			@Override
			public void afterTextChanged(Editable s) {
				textCountSet();
			}
		});
	}

	/**
	 * 评论超过240个字符，如果字符超出，那么字数显示框，将变成字体为红色
	 */
	private void textCountSet() {
		String textContent = viewHolder.txt_info.getText().toString();
		int currentLength = textContent.length();
		// For example, 200 characters show "40" in grey and 250 characters show "-10" in red; 240
		// itself still counts as within the limit.
		if (currentLength <= 240) {
			viewHolder.txt_count.setTextColor(0xff999999);
			// 剩余的字数
			viewHolder.txt_count.setText(String.valueOf(240 - currentLength));
		} else {
			viewHolder.txt_count.setTextColor(0xffff0000);
			// 剩余的字数
			viewHolder.txt_count.setText(String.valueOf(240
					- viewHolder.txt_info.getText().toString().length()));
		}
	}

	/**
	 * 判断输入
	 * 
	 * @return true：输入正确，false：输入错误
	 */
	private boolean isChecked() {
		// Blank text is checked first, then length. For example, 250 characters give the toast
		// "已超出10字", and both failures return false.
		boolean result = true;

		if (StringUtils.isBlank(viewHolder.txt_info.getText().toString())) {
			Toast.makeText(this, "说点什么吧", Toast.LENGTH_LONG).show();
			result = false;
		} else if (viewHolder.txt_info.getText().toString().length() > 240) {
			int currentLength = viewHolder.txt_info.getText().toString().length();
			Toast.makeText(FeedBackActivity.this,"已超出" + (currentLength - 240) + "字",Toast.LENGTH_LONG).show();
			result = false;
		}
		return result;
	}

	/**
	 * Holds the count label and the input box so both methods can reach them.
	 */
	public class ViewHolder {
		public TextView txt_count;
		public EditText txt_info;
	}
}
