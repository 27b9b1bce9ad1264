package com.welmenix.bocop.caipiao;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * 修改银行卡
 */
public class ModifyBankActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_bank);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.modify_bank, menu);
		return true;
	}

}
