/*
 * Final screen after a purchase. Its only action, the OK view, opens MainActivity with the
 * need_login extra set to property_login and then finishes the hosting activity, so going back
 * does not return to this screen.
 */
package com.welmenix.bocop.caipiao.code.fragment.product.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.activity.MainActivity;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

public class BuySucceedFragment extends BaseNoBottomFragment {
	private TextView buy_succeed_ok;
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_buysucceed, null);
		init(view);
		return view;
	}
	@Override
	protected void initView(View view) {
		buy_succeed_ok = (TextView)view.findViewById(R.id.buy_succeed_ok);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {

		buy_succeed_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(),
						MainActivity.class);
				intent.putExtra("need_login", "property_login");
				startActivity(intent);
				// Finishing the hosting activity after starting MainActivity removes it from the
				// back stack.
				getActivity().finish();
			}
		});
	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment,OnClickListener onClickListener) {
		// Passes View.GONE where other screens pass the back drawable, and passes the base class's
		// onClickListener unchanged; only the title text is specific to this screen.
		headFragment.setTitle(View.GONE, "成功", View.GONE,onClickListener);
	}
	

}
