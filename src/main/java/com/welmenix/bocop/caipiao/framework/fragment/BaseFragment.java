/*
 * Gives the app's content fragments shared plumbing. Each lifecycle pass re-resolves the fragment
 * manager, the header and footer fragments and a loading dialog. The helpers then swap or stack
 * fragments in the main content frame and show or hide the header and footer. Every transaction
 * uses commitAllowingStateLoss, so it is accepted even after the activity saved its state, but the
 * change is lost if that state is restored.
 */
package com.welmenix.bocop.caipiao.framework.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.common.view.LoadingDialogView;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;

/**
 * Fragment基类，提供通用初始化能力，具体初始化在子类重写实现
 * @see{@link #initView(View)} {@link #initData()} {@link #setListener()}
 **/
public abstract class BaseFragment extends Fragment{

	/**
	 * Static, so one dialog is shared by every fragment, and each getFrameworkSubGroup call
	 * replaces it with a new one bound to the current activity.
	 */
	public static LoadingDialogView dialog;
	public FragmentManager fragmentManager;
	public HeadFragment headFragment;
	public BottomFragment bottomFragment;
	BaseFragment mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getFrameworkSubGroup();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs again here as well as in onCreate, so the manager, header, footer and dialog are
		// refreshed each time the view is rebuilt.
		getFrameworkSubGroup();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	protected abstract void initView(View view);

	protected abstract void initData();
	
	protected abstract void setTitleFragment(HeadFragment headFragment, View.OnClickListener onClickListener);
	/**
	 * 设置点击事件监听器
	 */
	protected abstract void setListener();
	/**
	 * Runs the hooks in this order, so initData can use the views initView found and setListener
	 * can rely on both. Nothing in this class calls it.
	 */
	protected void init(View view){
		initView(view);
		initData();
		setListener();
	};
	/**
	 * Prefers the manager held by FrameworkApplication and falls back to the activity's support
	 * manager, so getActivity must not be null here.
	 */
	public void getFrameworkSubGroup(){
		if(FrameworkApplication.getFragmentManager()==null){
			fragmentManager = getActivity().getSupportFragmentManager();
		}else{
			fragmentManager = FrameworkApplication.getFragmentManager();
		}
		// findFragmentById gives null when no fragment sits in that container, so either field may
		// be null.
		headFragment = (HeadFragment) fragmentManager.findFragmentById(R.id.main_fragment_head);
		bottomFragment = (BottomFragment) fragmentManager.findFragmentById(R.id.main_fragment_bottom);
		dialog=new LoadingDialogView(getActivity());
	}


	protected void replaceView(Fragment fragment) {
		fragmentManager.beginTransaction().replace(R.id.main_content_frame,fragment).commitAllowingStateLoss();
	}
	protected void replaceView(int id, Fragment fragment) {
		fragmentManager.beginTransaction().replace(id,fragment).commitAllowingStateLoss();
	}
	protected void replaceOrderView(int id, Fragment fragment) {
		fragmentManager.beginTransaction().replace(id,fragment).commitAllowingStateLoss();
	}

	/**
	 * The back-stack entry is named after the fragment's class, and popping it restores whatever
	 * was replaced.
	 */
	protected void replaceViewToStack(Fragment fragment) {
		fragmentManager.beginTransaction().replace(R.id.main_content_frame,fragment).addToBackStack(fragment.getClass().getName()).commitAllowingStateLoss();
	}
	protected void replaceViewToStack(int id,Fragment fragment) {
		fragmentManager.beginTransaction().replace(id,fragment).addToBackStack(fragment.getClass().getName()).commitAllowingStateLoss();
	}

	/**
	 * Adds on top and hides the current fragment instead of replacing it, so the hidden one keeps
	 * its view. Popping undoes both the add and the hide.
	 */
	protected void replaceViewAddToStack(Fragment fragment,Fragment upFragment) {
		fragmentManager.beginTransaction().add(R.id.main_content_frame,fragment).addToBackStack(fragment.getClass().getName()).hide(upFragment).commitAllowingStateLoss();
	}
	/**
	 * Same as above but with no back-stack entry, so viewToBack will not undo it.
	 */
	protected void replaceViewOrderAddToStack(Fragment fragment,Fragment upFragment) {
		fragmentManager.beginTransaction().add(R.id.main_content_frame,fragment).hide(upFragment).commitAllowingStateLoss();
	}
	/**
	 * popBackStack is asynchronous and does nothing when the stack is empty.
	 */
	protected void viewToBack() {
		fragmentManager.popBackStack();
	}

	/**
	 * Looks the header up again instead of using headFragment, so it acts on whatever fragment now
	 * fills the header container.
	 */
	protected void hideHead(){
		fragmentManager.beginTransaction().hide(fragmentManager.findFragmentById(R.id.main_fragment_head)).commitAllowingStateLoss();
	}
	protected void showHead(){
		fragmentManager.beginTransaction().show(fragmentManager.findFragmentById(R.id.main_fragment_head)).commitAllowingStateLoss();
	}


	protected void hideBottom(){
		fragmentManager.beginTransaction().hide(fragmentManager.findFragmentById(R.id.main_fragment_bottom)).commitAllowingStateLoss();
	}
	protected void showBottom(){
		fragmentManager.beginTransaction().show(fragmentManager.findFragmentById(R.id.main_fragment_bottom)).commitAllowingStateLoss();
	}

	/**
	 * 处理回退按钮，若需要处理，则重载
	 *
	 * @return false:没有处理回退事件；true:已处理
	 */
	public boolean handleBackKey() {
		return false;
	}

	public void handleBackAction(){

	};
}
