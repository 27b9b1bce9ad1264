/*
 * Hosts DisplayUrlFragment and passes it the launching intent's extras as arguments. onCreate
 * registers the support fragment manager and this activity with FrameworkApplication before adding
 * the fragment.
 */
package com.welmenix.bocop.caipiao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welmenix.bocop.caipiao.code.fragment.product.details.DisplayUrlFragment;
import com.welmenix.bocop.caipiao.framework.activity.BaseActivity;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;

public class WebViewActivity extends BaseActivity {
    private Bundle mBundle;
    private FragmentManager mFragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.none_bottom);
        mFragmentManager = getSupportFragmentManager();
        FrameworkApplication.setFragmentManager(mFragmentManager);
        FrameworkApplication.addActivity(this);
        mBundle = this.getIntent().getExtras();
        // Only on a fresh start: after recreation the fragment manager restores the earlier
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null)
            setFragment();
    }

    private void setFragment() {
        Fragment f = new DisplayUrlFragment();
        // The whole extras bundle, which may be null, becomes the fragment's arguments.
        f.setArguments(mBundle);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (f.isAdded()) {
            f.onStart();
            f.onResume();
        } else {
            ft.add(R.id.main_content_frame, f);
        }
        ft.commit();
    }

    /**
     * BaseActivity's hooks are left empty; all setup happens in onCreate.
     */
    @Override
    public void onClick(View arg0) {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

}
