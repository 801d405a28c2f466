/*
 * Lets a member edit phone, email, work unit and address, with the fields prefilled from the
 * "happlyfamily" preferences. When the edit button is pressed and all four fields are filled, it
 * shows a progress dialog. A background thread then sends the values, with the stored openId and
 * card number, through MethodService.editMemberInfo and posts the ResultEntity to a Handler. The
 * handler closes the dialog. On success it saves the new values to the same preferences and
 * finishes; otherwise it shows the server's message.
 */
package com.jalbebex.happyfamily;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalbebex.happyfamily.dao.MethodService;
import com.jalbebex.happyfamily.util.DialogUtil;
import com.jalbebex.happyfamily.util.ResultEntity;

import java.util.HashMap;

public class EditUserInfoActivity extends Activity {
	/** 手机号码 */
	EditText user_phone;
	/** 地址 */
	EditText user_address;
	/** 单位 */
	EditText user_unit;
	/** 邮箱 */
	EditText user_email;
	SharedPreferences share;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_user_info_layout);
		share = getSharedPreferences("happlyfamily", Context.MODE_PRIVATE);

		user_phone = (EditText) findViewById(R.id.user_phone);
		user_email = (EditText) findViewById(R.id.user_email);
		user_unit = (EditText) findViewById(R.id.user_unit);
		user_address = (EditText) findViewById(R.id.user_address);
		user_phone.setText(share.getString("tel", ""));
		user_email.setText(share.getString("email", ""));
		user_unit.setText(share.getString("workPlace", ""));
		user_address.setText(share.getString("address", ""));

		Button btn_edit = (Button) findViewById(R.id.btn_edit);
		btn_edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// One empty field is enough to block the request; the check compares with "" only,
				// so text made of spaces passes.
				if(user_phone.getText().toString().equals("") || user_email.getText().toString().equals("") ||
						user_unit.getText().toString().equals("") || user_address.getText().toString().equals("")){
					Toast.makeText(EditUserInfoActivity.this, "请将会员修改信息填写完整!", Toast.LENGTH_LONG).show();
				}else{
					DialogUtil.getInstance().show(EditUserInfoActivity.this,"修改中...");
					// The Handler is created in the click listener on the main thread, so
					// handleMessage runs there and can show toasts and read the fields.
					final Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							DialogUtil.getInstance().close();
							ResultEntity result = (ResultEntity) msg.obj;
							// The preferences are updated only after the server reports success,
							// so a failed edit leaves the stored values unchanged.
							if (result.isCode()) {
								// 向缓存中加入数据
								SharedPreferences.Editor edit = share.edit();
								edit.putString("workPlace", user_unit.getText().toString());
								edit.putString("address", user_address.getText().toString());
								edit.putString("email", user_email.getText().toString());
								edit.putString("tel", user_phone.getText().toString());

								edit.commit();

								Toast.makeText(EditUserInfoActivity.this,
										"会员信息修改成功!", Toast.LENGTH_LONG).show();
								EditUserInfoActivity.this.finish();
								overridePendingTransition(R.anim.actshowout, R.anim.actshowback);
							}else{	// 返回用户修改信息失败的原因提示用户
								Toast.makeText(EditUserInfoActivity.this, result.getMsg(),Toast.LENGTH_LONG).show();
							}
						}
					};
					// The network call runs on its own thread, and its result comes back to the
					// main thread only through handler.
					new Thread() {
						@Override
						public void run() {
							super.run();
							Message msg = new Message();
							// Request keys differ from the preference keys: tel is sent as phone,
							// workPlace as workunit and address as homeaddress.
							HashMap<String, String> map = new HashMap<String, String>();
							// A missing openId is sent as "0" and a missing card number as an
							// empty string.
							map.put("openid", String.valueOf(share.getInt(
									"openId", 0)));
							map.put("cardno", share.getString("no", ""));
							map.put("phone", user_phone.getText().toString());
							map.put("email", user_email.getText().toString());
							map.put("workunit", user_unit.getText().toString());
							map.put("homeaddress", user_address.getText().toString());
							ResultEntity result = MethodService
									.editMemberInfo(map);
							msg.obj = result;
							handler.sendMessage(msg);
						}
					}.start();
				}
			}
		});

		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closes without the transition animation that is used after a successful save.
				EditUserInfoActivity.this.finish();
			}
		});
	}
}
