/*
 * Shows the title, content and time of one promotion notice passed in the Intent extra notic,
 * hiding the content view when the content is null or empty. A notice flagged new has its row
 * updated in the local database by id. The header shows the user's nickname, and the back button
 * finishes the screen.
 */
package com.zj.foot_citymer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zj.foot_citymer.db.DBManager;
import com.zj.foot_citymer.model.PromotionNotice;
import com.zj.foot_citymer.model.UserObj;

public class PromotionNoticDetailsActivity extends Activity implements View.OnClickListener{
	
	private TextView tvNoticTitle,tvNoticContent,tvTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion_notic_details);
		initview();
		initData();
	}
	
	private void initData(){
		PromotionNotice notic = (PromotionNotice)getIntent().getSerializableExtra("notic");
		if(notic != null){
			// Notices with no content hide the content view.
			if(notic.getContent() == null || "".equals(notic.getContent())){
				tvNoticContent.setVisibility(View.GONE);
			}
			// Only isNew equal to 1 causes a database write; any other value leaves the stored row
			// as it is.
			if(notic.getIsNew() == 1){
				DBManager db = new DBManager(getApplicationContext());
				db.updateNoticToDB(notic.getId());
			}
			tvNoticTitle.setText(notic.getTitle());
			tvNoticContent.setText(notic.getContent());
			tvTime.setText(notic.getTime());
		}
	}
	
	private void initview(){
		Button btnBlank = (Button)findViewById(R.id.btn_Left);
		TextView tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText(UserObj.getInstance().getNickName());
		btnBlank.setBackgroundResource(R.drawable.btn_black);
		tvNoticTitle = (TextView)findViewById(R.id.promotion_notice_details_title);
		tvNoticContent = (TextView)findViewById(R.id.promotion_notice_details_content);
		tvTime = (TextView)findViewById(R.id.promotion_notice_details_time);
		
		btnBlank.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_Left:
				finish();
				break;
		}
	}
}
