/*
 * Shows the app's label and version on an about screen: setContentView inflates the layout and
 * binds its two text views, and initData fills them in.
 */
package com.lorberia.dingweiqi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.app.MainApplication;

/**
 * 关于我们:应用名称和当前版本
 */
public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.tv_app_name)
    TextView tv_app_name;
    @BindView(R.id.tv_version)
    TextView tv_version;

    @Override
    public View setContentView(Bundle savedInstanceState) {
        setTitleName(getString(R.string.about_us), false, "");
        View view = View.inflate(this, R.layout.activity_about_us, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        // The label comes from the package manager's application info rather than a string
        // resource. It relies on the fields having been bound in setContentView.
        tv_app_name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        // The version name gets a V prefix, so 1.2.0 is shown as V1.2.0.
        // MainApplication.currentApkVersionInfo must already be set.
        tv_version.setText("V" + MainApplication.currentApkVersionInfo.getVersionName());
    }
}
