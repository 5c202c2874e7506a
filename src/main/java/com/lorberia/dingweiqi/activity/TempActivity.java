/*
 * Sets up the parameter screen: a tab layout whose RadioGroup is bound, plus two fragments that
 * FragmentTabAdapter shows in the tab_content container.
 */
package com.lorberia.dingweiqi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.adapter.FragmentTabAdapter;
import com.lorberia.dingweiqi.fragment.CfFragment;
import com.lorberia.dingweiqi.fragment.FenceFragment;

import java.util.ArrayList;
import java.util.List;

public class TempActivity extends BaseActivity {
    @BindView(R.id.tabs_rg)
    RadioGroup rgs;
    /**
     * The fragments are passed to FragmentTabAdapter in this order, FenceFragment first and
     * CfFragment second.
     */
    public List<Fragment> fragments = new ArrayList<>();
    @Override
    public View setContentView(Bundle savedInstanceState) {
        setTitleName(getString(R.string.parameter_apparatus),false,"");
        View view = View.inflate(this, R.layout.activity_temp,null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void initData() {
        fragments.add(new FenceFragment());
        fragments.add(new CfFragment());
        // The adapter is not stored. It receives the activity, the fragment list, the container id
        // and the RadioGroup.
        new FragmentTabAdapter(this, fragments, R.id.tab_content, rgs);
    }
}
