/*
 * Creates a cash red packet from a form with name, amount, count, class style and book price
 * fields, plus a validity period and a radio choice. Tapping the time text opens YouxiaoqiPopMenu,
 * which reports the chosen label back through message 10010. The handler maps that label to a
 * validity code and shows it. Saving checks the fields, disables the button and sends addFree with
 * the user's phone number. The callback enables the button again and closes the screen on success.
 */
package com.landavik.assistant.activity.enroll;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.landavik.assistant.App;
import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.model.Mine;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;

/**
 * 创建现金红包
 */
public class CreateFreeActivity extends BaseActivity implements View.OnClickListener {
	private EditText nameEdt;
	private EditText priceEdt;
	private EditText numEdt;
	private EditText bookPriceEdt;
	private EditText classStyleEdt;
	private TextView timeTxt;
	private Button saveBtn;
	/**
	 * Validity code sent to the server; "1w" is the default and matches the one-week label.
	 */
	private String youxiaoqi = "1w";
	private RadioGroup radioGroup;
	private String tel;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10010:
				Bundle data = msg.getData();
				String y = data.getString("youxiaoqi");
				// Four labels map to 1w, 1m, 3m and 6m. A missing or unknown label keeps both the
				// previous code and the previous text.
				if ("一星期".equals(y)) {
					youxiaoqi = "1w";
					timeTxt.setText("一星期");
				} else if ("一个月".equals(y)) {
					youxiaoqi = "1m";
					timeTxt.setText("一个月");
				} else if ("三个月".equals(y)) {
					youxiaoqi = "3m";
					timeTxt.setText("三个月");
				} else if ("六个月".equals(y)) {
					youxiaoqi = "6m";
					timeTxt.setText("六个月");
				}
				break;

			default:
				break;
			}
		};
	};
	private NetWorkCallBack<BaseResult> addFreeCallBack = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String arg0) {
			// Enabled again before parsing, so a failed reply lets the user retry; only a value of
			// 1 closes the screen.
			saveBtn.setEnabled(true);
			int msg = JsonUtils.parseMsg(arg0);
			if (msg == 1) {
				toast("创建红包成功");
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_free);
		initData();
		initView();
	}

	private void initView() {
		getTitleBar().setTitle("创建红包");
		nameEdt = (EditText) findViewById(R.id.create_free_name);
		priceEdt = (EditText) findViewById(R.id.create_free_price);
		numEdt = (EditText) findViewById(R.id.create_free_num);
		bookPriceEdt = (EditText) findViewById(R.id.create_free_bookprice);
		classStyleEdt = (EditText) findViewById(R.id.create_free_classstyle);
		timeTxt = (TextView) findViewById(R.id.create_free_time);
		saveBtn = (Button) findViewById(R.id.create_free_save);
		radioGroup = (RadioGroup) findViewById(R.id.group);

		timeTxt.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_free_time:
			YouxiaoqiPopMenu pop = new YouxiaoqiPopMenu(this, handler);
			pop.show(timeTxt);
			break;
		case R.id.create_free_save:
			// 保存操作
			String name = nameEdt.getText().toString();
			String price = priceEdt.getText().toString();
			String num = numEdt.getText().toString();
			String classStyle = classStyleEdt.getText().toString();
			String bookPrice = bookPriceEdt.getText().toString();
			// Fields are checked in order, and the first empty one shows a toast and stops the
			// save through break. Only "" is rejected, so spaces pass.
			if ("".equals(name)) {
				toast("红名名称不能为空");
				break;
			}
			if ("".equals(price)) {
				toast("红包金额不能为空");
				break;
			}
			if ("".equals(num)) {
				toast("红包数量不能为空");
				break;
			}
			if ("".equals(classStyle)) {
				toast("班型不能为空");
				break;
			}
			if ("".equals(bookPrice)) {
				toast("价格不能为空");
				break;
			}
			// Non-numeric input or a value past int range is refused with a toast. Negative
			// amounts pass. The limits are inclusive: 500 and 1000 are allowed.
			try {
				Integer.parseInt(price);
				Integer.parseInt(num);
			} catch (NumberFormatException e) {
				toast("请输入正确的红包金额和数量");
				break;
			}
			// Example: "600" is refused here, while "-5" and "500" go on.
			if (Integer.parseInt(price) > 500) {
				toast("优惠金额不能大于500元");
				break;
			}
			if (Integer.parseInt(num) > 1000) {
				toast("红包数量不能超过1000个");
				break;
			}
			// Stays disabled until the callback runs, which blocks repeated submits while a
			// request is pending.
			saveBtn.setEnabled(false);
			// Assumes a radio button is checked: with none, findViewById(-1) gives null and
			// reading its text throws.
			RadioButton radioBtn = (RadioButton) findViewById(radioGroup
					.getCheckedRadioButtonId());
			Mine mine = (Mine) App.get("mine");
			// All values go as the typed strings; book price is sent without any number check.
			NetWorkUtils.getInstance().work(
					NetInterface.getInstance().addFree(mine.getTel(), name,
							price, num, youxiaoqi, classStyle,
							radioBtn.getText().toString(), bookPrice),
					addFreeCallBack);
			break;
		}
	}
}
