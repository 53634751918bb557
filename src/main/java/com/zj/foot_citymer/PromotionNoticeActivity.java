/*
 * Lists promotion notices stored in the local database and lets the user open one, delete one, or
 * log out. initdata loads the list into the adapter; a tap opens PromotionNoticDetailsActivity
 * with the chosen notice, and a long press opens a confirmation dialog whose buttons share the
 * btnClick handler with the header. The notices list, adapter and db field are shared, so a delete
 * updates the database, the list and the view together.
 */
package com.zj.foot_citymer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zj.foot_citymer.adapter.PromotionNoticeListAdapter;
import com.zj.foot_citymer.db.DBManager;
import com.zj.foot_citymer.model.CourierInfo;
import com.zj.foot_citymer.model.PromotionNotice;
import com.zj.foot_citymer.model.UserObj;
import com.zj.foot_citymer.util.ScreenManager;

import java.util.List;

public class PromotionNoticeActivity extends Activity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	private ListView lvData;
	private CourierInfo info;
	private List<PromotionNotice> notices;
	private PromotionNoticeListAdapter adapter;
	private List<CourierInfo> lists;
	private DBManager db;
	private AlertDialog dlg;
	private String actName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		actName=getIntent().getStringExtra("actName");
		initView();
		initdata();
		// This update runs after initdata has already read the notices, so the list on screen
		// holds the data from before the update.
		DBManager db = new DBManager(getApplicationContext());
		db.updateNoticToDB();
	}
	
	private void initView(){
		Button btnBlank = (Button)findViewById(R.id.btn_Left);
		Button btnQueue = (Button)findViewById(R.id.btn_right);
		TextView tvTitle = (TextView)findViewById(R.id.tv_title);
		lvData = (ListView)findViewById(R.id.lv_data);
		
		btnBlank.setBackgroundResource(R.drawable.btn_black);
		btnQueue.setText(getResources().getString(R.string.exit));
		tvTitle.setText(UserObj.getInstance().getNickName());
		
		// Header buttons pass position 0, which btnClick reads only for the delete confirm button.
		btnQueue.setOnClickListener(new btnClick(0));
		btnBlank.setOnClickListener(new btnClick(0));
		lvData.setOnItemClickListener(this);
		lvData.setOnItemLongClickListener(this);
	}

	private void initdata(){
		db =new DBManager(this);
		
		notices = db.selNoticFromDB();
		adapter = new PromotionNoticeListAdapter(this, notices);
		lvData.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,PromotionNoticDetailsActivity.class);
		intent.putExtra("notic", notices.get(position));
		startActivity(intent);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		showDeleteAlert(position);
		// Returning true consumes the long press, so the item click does not also open the notice.
		return true;
	}
	
	/**
	 * Handles the header buttons and the delete dialog by view id; position is the list index the
	 * dialog was opened for.
	 */
	class btnClick implements View.OnClickListener{
		int position;
		public btnClick(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.btn_Left:
					finish();
					break;
				case R.id.btn_right:
					// Logging out clears the stored user data with empty strings, closes the main
					// screen through its static instance, opens the login screen and closes this
					// one.
					UserObj.getInstance().settingData("", "", "", "", "");
					MainActivity.instance.finish();
					ScreenManager.getInstance().jumpNoValueActivity(PromotionNoticeActivity.this, LoginActivity.class);
					finish();
					break;
				case R.id.myorder_alert_btnQueue:
					dlg.dismiss();
					// The database row is deleted by the notice's id before the item leaves the
					// list, since that removal shifts the indexes; notifyDataSetChanged then
					// redraws the rows.
					db.delNoticFormDB(String.valueOf(notices.get(position).getId()));
					notices.remove(position);
					adapter.notifyDataSetChanged();
					break;
				case R.id.myorder_alert_btnCancle:
					dlg.dismiss();
					break;
			}
		}
	}
	
	/**
	 * Shows a delete confirmation as wide as the screen less 80 pixels. Both buttons carry the
	 * long-pressed position, so the confirm button knows which notice to remove. The content text
	 * is hidden, leaving only the title.
	 */
	private void showDeleteAlert(int position){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		//构建自定义
		dlg =  new AlertDialog.Builder(this).create();
		dlg.setView(getLayoutInflater().inflate(R.layout.myorder_alert_dialog, null));
		dlg.show();
		dlg.getWindow().setGravity(Gravity.CENTER);
		dlg.getWindow().setLayout(width-80, LayoutParams.WRAP_CONTENT);
		dlg.getWindow().setContentView(getLayoutInflater().inflate(R.layout.myorder_alert_dialog, null));
		TextView etTitle = (TextView)dlg.findViewById(R.id.myorder_alert_tvTitle);
		TextView etContent = (TextView)dlg.findViewById(R.id.myorder_alert_tvContent);
		Button btnCancle = (Button)dlg.findViewById(R.id.myorder_alert_btnCancle);
		Button btnQueue = (Button)dlg.findViewById(R.id.myorder_alert_btnQueue);
		btnCancle.setOnClickListener(new btnClick(position));
		etTitle.setText(getResources().getString(R.string.notic_deletitle));
		etContent.setVisibility(View.GONE);
		btnQueue.setOnClickListener(new btnClick(position));
	}

}
