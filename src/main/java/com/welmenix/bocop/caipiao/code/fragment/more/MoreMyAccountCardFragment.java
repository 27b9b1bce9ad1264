/*
 * Shows the bound bank card on its own page: the issuer name, the last four characters of the card
 * number and an issuer logo, all read from a LoginBean passed in the arguments under the key
 * "lBean". The views are looked up in initView, the cancel label gets its listener in setListener,
 * and initData fills them, so initData needs initView to have run first. Tapping the cancel label
 * opens a centred dialog with two buttons: one places a phone call and the other closes the
 * dialog.
 */
package com.welmenix.bocop.caipiao.code.fragment.more;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.bean.CardBean;
import com.welmenix.bocop.caipiao.code.bean.LoginBean;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

import java.util.ArrayList;

/**
 * 我的账户中银行卡信息展示界面
 */
public class MoreMyAccountCardFragment extends BaseNoBottomFragment implements View.OnClickListener {
	
	/**
	 * 我的银行卡信息
	 */
	private TextView ass_name_icon;
	private TextView ass_name_text;
	private TextView ass_card_id;
	private TextView ass_name_cancel;
	private LinearLayout ass_main_item_ll;
	private View view;
	private ArrayList<CardBean> mData;
	private LoginBean lBean;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is kept in the view field because onClick later uses its context to
		// build the dialog.
		view = inflater.inflate(R.layout.fragment_acc_card, null);
		init(view);
		return view;
	}
	
	@Override
	protected void initView(View view) {
		ass_name_icon=(TextView) view.findViewById(R.id.ass_name_icon);
		ass_main_item_ll=(LinearLayout) view.findViewById(R.id.ass_main_item_ll);
		ass_name_text=(TextView) view.findViewById(R.id.ass_name_text);
		ass_card_id=(TextView) view.findViewById(R.id.ass_card_id);
		ass_name_cancel=(TextView) view.findViewById(R.id.ass_name_cancel);
	}

	@Override
	protected void setListener() {
		ass_name_cancel.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The arguments must be set before this runs, and the account page puts the bean here only
		// when a card is bound. If no bean is given, the whole card row is hidden instead of
		// showing empty fields.
		lBean = (LoginBean) getArguments().getSerializable("lBean");
		if(lBean==null){
			ass_main_item_ll.setVisibility(View.GONE);
		}else{
			ass_name_text.setText(lBean.issuer);
			String cardId;
			cardId =lBean.bankCardId;
			// Only the last four characters are shown, so the id needs at least four for this
			// range. For example, "1234567890123456" becomes "尾号3456".
			ass_card_id.setText("尾号"+cardId.substring(cardId.length()-4,cardId.length()));
			// The logo is chosen by an exact match of the issuer string against fixed names. An
			// issuer that matches none of them leaves the icon background as the layout set it.
			if(lBean.issuer.equals("招商银行")){
				ass_name_icon.setBackgroundResource(R.drawable.zhangshang_logo);
			}else if(lBean.issuer.equals("农业银行")){
				ass_name_icon.setBackgroundResource(R.drawable.nongye_logo);
			}else if(lBean.issuer.equals("中国银行")){
				ass_name_icon.setBackgroundResource(R.drawable.zhonghang_logo);
			}else if(lBean.issuer.equals("工商银行")){
				ass_name_icon.setBackgroundResource(R.drawable.gongshang_logo);
			}else if(lBean.issuer.equals("建设银行")){
				ass_name_icon.setBackgroundResource(R.drawable.jianshe_logo);
			}else if(lBean.issuer.equals("交通银行")){
				ass_name_icon.setBackgroundResource(R.drawable.jiaotong_logo);
			}else if(lBean.issuer.equals("中信银行")){
				ass_name_icon.setBackgroundResource(R.drawable.zhongxinlogo);
			}else if(lBean.issuer.equals("浦发银行")){
				ass_name_icon.setBackgroundResource(R.drawable.pufa_logo);
			}else if(lBean.issuer.equals("兴业银行")){
				ass_name_icon.setBackgroundResource(R.drawable.xingye_logo);
			}else if(lBean.issuer.equals("广发银行")){
				ass_name_icon.setBackgroundResource(R.drawable.guangfa_logo);
			}else if(lBean.issuer.equals("平安银行")){
				ass_name_icon.setBackgroundResource(R.drawable.pingan_logo);
			}else if(lBean.issuer.equals("华夏银行")){
				ass_name_icon.setBackgroundResource(R.drawable.huaxia_logo);
			}else if(lBean.issuer.equals("光大银行")){
				ass_name_icon.setBackgroundResource(R.drawable.guangda_logo);
			}else if(lBean.issuer.equals("民生银行")){
				ass_name_icon.setBackgroundResource(R.drawable.minsheng_logo);
			}			
		}
	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment,
			View.OnClickListener clickListener) {
		headFragment.setTitle(R.drawable.back, "我的银行卡", View.GONE, clickListener);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Only the cancel label is registered with this listener, so this is the single case
		// handled.
		case R.id.ass_name_cancel:		
				final View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.more_dialog_concel, null);
				TextView hujiao = (TextView) dialogView.findViewById(R.id.dialog_hujiao);
				TextView quxiao = (TextView) dialogView.findViewById(R.id.dialog_quxiao);
				
				// A new dialog is built on each tap, from the inflated layout and a dialog style.
				final Dialog dialog = new Dialog(view.getContext(), R.style.style_dialog_address_selector);
				//*设置布局
				dialog.setContentView(dialogView);
				dialog.show();
				//**************************设置dialog并显示出来--end*******************************//
				WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
				//获得屏幕
				Display d = dialog.getWindow().getWindowManager().getDefaultDisplay();
				// The size is a fraction of the default display. On a 1080 by 1920 screen this
				// gives a window 648 wide and 384 high, centred.
				layoutParams.height = (int) (d.getHeight() * 0.2); //高度占屏幕高
				layoutParams.width = (int) (d.getWidth() * 0.6); //宽度占屏幕宽
				layoutParams.gravity = Gravity.CENTER;
				dialog.getWindow().setAttributes(layoutParams);
				hujiao.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						//直接调用系统打电话的界面，需要加电话权限
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"4000000000"));  
						// The call is started from the fragment, and the dialog is not dismissed
						// here, so it is still showing when the user comes back.
						startActivity(intent);					}
				});
				quxiao.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						dialog.dismiss();						
					}
				});		
			break;
			
		}
	}
	
}
