/*
 * Lets the user type a freight amount and hands it back to CourierShippingActivity, which starts
 * this screen for request code 0.
 */
package com.zj.foot_citymer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 运费输入
 * 
 */
public class CourierShippingMoneyActivity extends Activity {
	private EditText etMoney;
	private TextView tvMoney;
	private TextView tvCourier;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.courier_shipping_money);
		initView();
	}

	private void initView() {
		Button btnBlank = (Button) findViewById(R.id.btn_Left);
		Button btnQueue = (Button) findViewById(R.id.btn_right);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		etMoney = (EditText) findViewById(R.id.courier_shipping_money_etmoney);

		btnBlank.setBackgroundResource(R.drawable.btn_black);
		tvTitle.setText(getResources().getString(R.string.myorder_fahuo));
		btnQueue.setText(getResources().getString(R.string.myorder_courier_queue));
		btnQueue.setOnClickListener(new btnClick());
		btnBlank.setOnClickListener(new btnClick());
	}

	class btnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_Left:
				finish();
				break;
			case R.id.btn_right:
				// With an empty field the confirm tap does nothing. Any other text is returned as
				// typed in the "money" extra with RESULT_OK.
				if(!"".equals(etMoney.getText().toString())){
					Intent intent = new Intent(CourierShippingMoneyActivity.this,
							CourierShippingActivity.class);
					intent.putExtra("money", etMoney.getText().toString());
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are handled only when an Intent comes back. Request code 0 maps to a money
		// string and code 1 to a courier string.
		if(data!=null){
			switch (requestCode) {
			case 0:
				tvMoney.setText(data.getStringExtra("money"));
				break;
			case 1:
				tvCourier.setText(data.getStringExtra("courier"));
				break;
			default:
				break;
			}
		}
	}

}
