/*
 * Runs the app's main screen: a content frame whose fragment is swapped by a bottom bar of four
 * radio tabs. The selected tab's position is kept in index (0 to 3), in step with bottomIds.
 * initView fills the frame with MainSetFragment and builds bottomIds, so setSelectItem, onRestart
 * and onKeyDown all rely on it having run first. The third tab shows its fragment only when a
 * login status is stored; otherwise a login screen is started, and onNewIntent switches to that
 * tab when an intent arrives carrying need_login=property_login. At start it also asks the Umeng
 * update service for a newer version and offers it in an UpdateDialog.
 */
package com.welmenix.bocop.caipiao.code.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.activity.login.LoginActivity;
import com.welmenix.bocop.caipiao.code.activity.login.VerifyPhoneActivity;
import com.welmenix.bocop.caipiao.code.fragment.assets.PurchaseFragment;
import com.welmenix.bocop.caipiao.code.fragment.boutique.LoginFragment;
import com.welmenix.bocop.caipiao.code.fragment.more.MoreFragment;
import com.welmenix.bocop.caipiao.code.fragment.product.MainSetFragment;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.common.view.TextDialogView;
import com.welmenix.bocop.caipiao.common.view.UpdateDialog;
import com.welmenix.bocop.caipiao.framework.activity.BaseActivity;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BottomFragment;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 主页面，底部四个标签
 *
 */
public class MainActivity extends BaseActivity implements BottomFragment.BottomSelect {

    /**
     * Static, so every instance shares it, and it is handed to FrameworkApplication; initView,
     * onRestart and onNewIntent each pass this activity's manager on again.
     */
    public static FragmentManager fragmentManager;
    public BottomFragment bottom;
    /**
     * Position of the selected tab, 0 to 3, used both to index bottomIds and as the argument to
     * bottom.setSelector.
     */
    public int index = 0;
    private int count = 0;
    int currentTab;
    /**
     * Fragment most recently created by setSelectItem or onNewIntent; onKeyDown checks whether it
     * is visible to choose between leaving the app and popping the back stack.
     */
    private Fragment fragment = null;
    /**
     * Time of the last back press that showed the exit toast; it stays 0 until the first such
     * press.
     */
    private long mExitTime;
    /**
     * The four tab buttons in bar order, so bottomIds[index] is always the button of the tab that
     * index names.
     */
    public RadioButton[] bottomIds;
    private UpdateDialog updateDialog;
    /**
     * Response from the last update check, kept so that updatelistener can start the download for
     * exactly that response.
     */
    private UpdateResponse mResponse;
    private TextDialogView textDialog;

    /**
     * 更新监听事件
     */
    private View.OnClickListener updatelistener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // A dialog exists only after the update check reported a new version, so the download
            // starts only in that case.
            if (updateDialog != null) {
                updateDialog.dismiss();
                UmengUpdateAgent.startDownload(MainActivity.this, mResponse);
                UmengDownloadListener listener = new UmengDownloadListener() {
                    @Override
                    public void OnDownloadStart() {
                    }

                    @Override
                    public void OnDownloadUpdate(int progress) {
                    }

                    @Override
                    public void OnDownloadEnd(int result, String file) {
                    }
                };

            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mian_fragment_main);

        InputMethodManager ime = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        FrameworkApplication.addActivity(this);
    }

    @Override
    protected void initView() {
        // The bottom bar is looked up as a fragment by its id, and its tab buttons are read from
        // it directly.
        fragmentManager = getSupportFragmentManager();
        FrameworkApplication.setFragmentManager(fragmentManager);
        bottom = (BottomFragment) fragmentManager.findFragmentById(R.id.main_fragment_bottom);
        // Starts on the first tab, matching index's initial 0 and the MainSetFragment placed in
        // the content frame below.
        bottom.bottom_tab_01.setChecked(true);
        bottom.setSelector(0);

        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of the change being lost on restore.
        fragmentManager.beginTransaction().replace(R.id.main_content_frame,
                new MainSetFragment()).commitAllowingStateLoss();

        // The array order must match the index values that setSelectItem assigns: 0
        // MainSetFragment, 1 PurchaseFragment, 2 LoginFragment, 3 MoreFragment.
        bottomIds = new RadioButton[]{bottom.bottom_tab_01,
                bottom.bottom_tab_02, bottom.bottom_tab_03, bottom.bottom_tab_04};
        checkUpdate();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // On returning from another activity, such as a login screen started from the third tab,
        // the bar is re-synced so the checked button and selector match index.
        fragmentManager = getSupportFragmentManager();
        FrameworkApplication.setFragmentManager(fragmentManager);
        bottom = (BottomFragment) fragmentManager.findFragmentById(R.id.main_fragment_bottom);
        bottomIds[index].setChecked(true);
        bottom.setSelector(index);
    }


    @Override
    protected void onResume() {
        // The push SDK is told about each resume, paired with the matching call in onPause.
        JPushInterface.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // currentTab values 1 to 4 map to the four tab ids; any other value, including the field's
        // default 0, selects nothing.
        switch (currentTab) {
            case 1:
                setSelectItem(R.id.bottom_tab_01);
                break;
            case 2:
                setSelectItem(R.id.bottom_tab_02);
                break;
            case 3:
                setSelectItem(R.id.bottom_tab_03);
                break;
            case 4:
                setSelectItem(R.id.bottom_tab_04);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View arg0) {
        setSelectItem(currentTab);
    }

    @Override
    public void setSelectItem(int id, Fragment f) {

    }

    @Override
    public void setSelectItem(int id) {
        boolean canReplace = false;
        switch (id) {
            case R.id.bottom_tab_01:
                fragment = new MainSetFragment();
                index = 0;
                bottom.setSelector(index);
                break;

            case R.id.bottom_tab_02:
                fragment = new PurchaseFragment();
                index = 1;
                bottom.setSelector(index);
                break;
            case R.id.bottom_tab_03:
                // With a stored login status the third tab shows LoginFragment; otherwise fragment
                // and index keep their previous values and a login activity is started instead.
                if (FrameworkApplication.mSharedPUtil.getLoginStatus()) {
                    fragment = new LoginFragment();
                    index = 2;
                    bottom.setSelector(index);


                } else {
                    String pwd = FrameworkApplication.mSharedPUtil.getLoginPwd();

                    // Without a saved password the user goes to phone verification first; with
                    // one, straight to LoginActivity. Both carry need_login=property_login, the
                    // value onNewIntent checks for.
                    if (TextUtils.isEmpty(pwd)) {
                        Intent intent = new Intent(this,
                                VerifyPhoneActivity.class);
                        intent.putExtra("need_login", "property_login");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, LoginActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("need_login", "property_login");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }

                break;
            case R.id.bottom_tab_04:
                fragment = new MoreFragment();
                index = 3;
                bottom.setSelector(index);
                break;
        }

        // Content is replaced when the third tab is the target, or when the third tab's button is
        // not checked. For example, index 1 with bottomIds[2] unchecked gives true; index 1 with
        // bottomIds[2] still checked commits nothing.
        if (index == 2) {
            canReplace = true;
        } else {
            if (bottomIds[2].isChecked()) {
                canReplace = false;
            } else {
                canReplace = true;
            }
        }

        // Each tab fragment goes on the back stack under its class name, so onKeyDown can pop back
        // to the previous one.
        if (null != fragment) {
            if (canReplace) {
                fragmentManager.beginTransaction()
                        .replace(R.id.main_content_frame, fragment)
                        .addToBackStack(fragment.getClass().getName())
                        .commitAllowingStateLoss();

            }
        } else {
            if (canReplace) {
                fragmentManager.beginTransaction()
                        .replace(R.id.main_content_frame, fragment)
                        .commitAllowingStateLoss();
            }
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Utils.hideKeyBoard(MainActivity.this, bottom.bottom_tab_01);

            // Back leaves the app when nothing is stacked or when the last selected tab's fragment
            // is on screen; otherwise it pops one entry.
            if (fragmentManager.getBackStackEntryCount() == 0 || (fragment != null && fragment.isVisible())) {
                // Leaving needs two presses within 2000 ms. A press at time t shows the toast and
                // records t; a second press before t+2000 finishes the activity, and a later one
                // restarts the wait.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                    // This first press returns false rather than true, so the key event is
                    // reported as not handled.
                    return false;
                } else {
                    finish();
                }
                handled = true;
            } else {
                fragmentManager.popBackStack();
                // After a pop, if the third tab's button is still checked while index names
                // another tab, the check moves back to that tab's button.
                if (index != 2 && bottomIds[2].isChecked()) {
                    bottomIds[2].setChecked(false);
                    bottomIds[index].setChecked(true);
                }

                handled = true;
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }


    public void showDialog(String url) {
        // Each call builds a new dialog and replaces the reference held in textDialog.
        textDialog = new TextDialogView(this, R.style.MyDialog);
        textDialog.setTitleMsg("\ufffd\ufffd\u02be");
        textDialog.setContent("\ufffd\ufffd\u0237\ufffd\ufffd\u04aa\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0461\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        textDialog.setIcon(1);
        textDialog.setPositiveButton("\ufffd\ufffd\ufffd\ufffd", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        textDialog.setNegativeButton("\ufffd\ufffd\ufffd\u06b1\ufffd\u04b3", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        textDialog.show();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("TAG", "on new intent--------------------------------------");

        FrameworkApplication.setFragmentManager(fragmentManager);
        String from = intent.getStringExtra("need_login");
        // need_login=property_login switches to the third tab. The previous tab's button is
        // unchecked, the third one is checked, and LoginFragment is shown and stacked like a tab
        // selection.
        if ("property_login".equals(from)) {
            fragment = new LoginFragment();
            bottomIds[index].setChecked(false);
            index = 2;
            bottomIds[index].setChecked(true);
            bottom.setSelector(index);
            fragmentManager.beginTransaction()
                    .replace(R.id.main_content_frame, fragment)
                    .addToBackStack(fragment.getClass().getName())
                    .commitAllowingStateLoss();

        }

    }

    /**
     * 检测是否升级
     */
    private void checkUpdate() {

        // The check runs when no version is stored or the stored one differs from the installed
        // one. For example, an empty store triggers it, while a stored value equal to the
        // installed version skips it and clears the store.
        String version = FrameworkApplication.mSharedPUtil.getVersion();
        if (TextUtils.isEmpty(version) || !Utils.getAppVersion(MainActivity.this).equals(version)) {
            // With the library's own popup off, the listener below shows UpdateDialog instead.
            // With the Wi-Fi-only restriction off, the check runs on any network.
            UmengUpdateAgent.setUpdateAutoPopup(false);
            UmengUpdateAgent.setUpdateOnlyWifi(false);
            UmengUpdateAgent.forceUpdate(this);
            UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                @Override
                public void onUpdateReturned(int type, UpdateResponse response) {
                    mResponse = response;
                    switch (type) {
                        //有新版本
                        case 0:
                            Log.e("TAG", "version = " + response.version);
                            updateDialog = new UpdateDialog(MainActivity.this, updatelistener);
                            updateDialog.show();
                            // target_size is parsed and divided by 1E06; for example, "5242880"
                            // gives 5.24288, which Utils.getTwoDouble formats before "M" is
                            // appended. A non-numeric size throws NumberFormatException.
                            double d = Double.parseDouble(response.target_size);

                            String size = Utils.getTwoDouble(d / 1E06) + "M";

                            UpdateDialog.setNewVerson(response.version, size, response.updateLog);
                            // Saving the offered version makes the first launch that runs it skip
                            // the check; that launch forgets it, so later launches check again.
                            FrameworkApplication.mSharedPUtil.setVersion(response.version);
                            break;
                        //是否是最新版本
                        case 1:
                            Log.e("TAG", "最新版本");
                            Toast.makeText(MainActivity.this, "已经是最新版", Toast.LENGTH_SHORT).show();
                            break;

                        default:
                            break;
                    }
                }
            });
        } else {
            FrameworkApplication.mSharedPUtil.setVersion("");
            Toast.makeText(MainActivity.this, "已经是最新版", Toast.LENGTH_SHORT).show();
        }
    }
}
