/*
 * Lists supported banks as fourteen LinearLayout rows from fragment_bank_support, with the
 * fragment itself registered as each row's click listener. A tap is routed through onClick by view
 * id. The bank_gongshang row opens AuthenticationFragment in place of this screen, passing the
 * bank name under the "bank" key.
 */
package com.welmenix.bocop.caipiao.code.fragment.product.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

public class ProductBankList extends BaseNoBottomFragment implements
		OnClickListener {
	/**
	 * One row per bank. Each is looked up by its matching id in initView and given this fragment
	 * as listener in setListener.
	 */
	private LinearLayout bank_gongshang, bank_nongye, bank_zhongguo,
			bank_jianshe, bank_zhaoshang, bank_jiaotong, bank_zhongxin,
			bank_pufa, bank_xingye, bank_guangfa, bank_pingan, bank_huaxia,
			bank_guangda,bank_minsheng;
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_bank_support, null);
		init(view);
		return view;
	}

	@Override
	protected void initView(View view) {
		bank_gongshang = (LinearLayout) view.findViewById(R.id.bank_gongshang);
		bank_nongye = (LinearLayout) view.findViewById(R.id.bank_nongye);
		bank_zhongguo = (LinearLayout) view.findViewById(R.id.bank_zhongguo);
		bank_jianshe = (LinearLayout) view.findViewById(R.id.bank_jianshe);
		bank_zhaoshang = (LinearLayout) view.findViewById(R.id.bank_zhaoshang);
		bank_jiaotong = (LinearLayout) view.findViewById(R.id.bank_jiaotong);
		bank_zhongxin = (LinearLayout) view.findViewById(R.id.bank_zhongxin);
		bank_pufa = (LinearLayout) view.findViewById(R.id.bank_pufa);
		bank_xingye = (LinearLayout) view.findViewById(R.id.bank_xingye);
		bank_guangfa = (LinearLayout) view.findViewById(R.id.bank_guangfa);
		bank_pingan = (LinearLayout) view.findViewById(R.id.bank_pingan);
		bank_huaxia = (LinearLayout) view.findViewById(R.id.bank_huaxia);
		bank_guangda = (LinearLayout) view.findViewById(R.id.bank_guangda);
		// Every field must be assigned before setListener is called, since setListener
		// dereferences each one; an id missing from the layout would leave its field null.
		bank_minsheng = (LinearLayout) view.findViewById(R.id.bank_minsheng);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		// Registering this instance, not fourteen separate listeners, sends every row's tap to the
		// single onClick below.
		bank_gongshang.setOnClickListener(this);
		bank_nongye.setOnClickListener(this);
		bank_zhongguo.setOnClickListener(this);
		bank_jianshe.setOnClickListener(this);
		bank_zhaoshang.setOnClickListener(this);
		bank_jiaotong.setOnClickListener(this);
		bank_zhongxin.setOnClickListener(this);
		bank_pufa.setOnClickListener(this);
		bank_xingye.setOnClickListener(this);
		bank_guangfa.setOnClickListener(this);
		bank_pingan.setOnClickListener(this);
		bank_huaxia.setOnClickListener(this);
		bank_guangda.setOnClickListener(this);
		bank_minsheng.setOnClickListener(this);
	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment,
			OnClickListener onClickListener) {
		headFragment.setTitle(R.drawable.back, "银行", View.GONE,
				onClickListener);
	}

	@Override
	public void onClick(View v) {
		// Rows are told apart only by their layout ids, so a new row needs a matching case here.
		switch (v.getId()) {
		case R.id.bank_gongshang:
			AuthenticationFragment af = new AuthenticationFragment();
			Bundle bundle = new Bundle();
			// The bank name reaches AuthenticationFragment as a string argument under the key
			// "bank", set before the fragment is handed to replaceView.
			bundle.putString("bank", "工商银行");
			af.setArguments(bundle);
			replaceView(af);
			break;
		}
	}
}
