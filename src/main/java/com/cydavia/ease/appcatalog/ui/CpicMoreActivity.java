/*
 * Menu screen whose rows open the push message list and the share screen, with a back button that
 * finishes it. onResume swaps the message icon to a red variant when
 * PushMessageRepository.hasUnread(2) is true, so the indicator refreshes each time the screen
 * returns to the front.
 */
package com.cydavia.ease.appcatalog.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydavia.ease.appcatalog.push.message.PushMessageRepository;
import com.cydavia.ease.appcatalog.utils.ActivityHelper;
import com.talsaria.xgx.browser.R;

public class CpicMoreActivity extends ActivityBase{
	private RelativeLayout msgRow;
	private RelativeLayout appRow;
	private ImageView backButton;
	private ImageView msgButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registers this activity with ActivityHelper before the base onCreate runs.
		ActivityHelper.addActivity(this);
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature above must come before this call, or the title bar cannot be
		// removed.
		setContentView(R.layout.cpic_more);
		
		msgRow=(RelativeLayout)findViewById(R.id.cpic_more_msg_rl);
		appRow=(RelativeLayout)findViewById(R.id.cpic_more_app_rl);
		backButton=(ImageView)findViewById(R.id.cpic_more_back);
		msgButton=(ImageView)findViewById(R.id.cpic_more_msg);
		
		msgRow.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				startActivity(new Intent(CpicMoreActivity.this,PushMessageActivity.class));
			}
		});
		appRow.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				startActivity(new Intent(CpicMoreActivity.this,ShareCpicApp.class));
			}
		});
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				CpicMoreActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked in onResume rather than onCreate, so messages read in the pushed screen clear
		// the red icon on return.
		boolean hasUnread = PushMessageRepository.hasUnread(2);
		if (hasUnread) {
			this.msgButton.setImageResource(R.drawable.menu_1_red);
		} else {
			this.msgButton.setImageResource(R.drawable.menu_1);
		}
	}
	
	
}
