/*
 * Hosts three tab fragments in one container, switching by hiding all and showing the chosen one,
 * and keeps the chosen index across recreation in the saved-instance bundle. On a fresh start it
 * may open the message screen and prompt for an update; on recreation it looks fragments up by tag
 * instead. While resumed, and only if MainApplication.isDevice() holds, a timer posts the saved
 * credentials to the login endpoint every seven minutes and stores the returned LoginInfo in
 * MainApplication, where other screens read it. Back must be pressed twice within two seconds to
 * finish.
 */
package com.lorberia.dingweiqi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.LoginInfo;
import com.lorberia.dingweiqi.entity.LoginResult;
import com.lorberia.dingweiqi.entity.VersionInfoResult;
import com.lorberia.dingweiqi.fragment.LocationFragments;
import com.lorberia.dingweiqi.fragment.MyInfoFragment;
import com.lorberia.dingweiqi.fragment.RealTimeFragment;
import com.lorberia.dingweiqi.net.AppConstant;
import com.lorberia.dingweiqi.net.JSONHelper;
import com.lorberia.dingweiqi.net.VolleyListenerInterface;
import com.lorberia.dingweiqi.net.VolleyRequestUtil;
import com.lorberia.dingweiqi.service.DownloadService;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.lorberia.dingweiqi.utils.SPUtils;
import com.lorberia.dingweiqi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Bundle key under which onSaveInstanceState stores the selected tab and onCreate reads it
	 * back.
	 */
	private static final String CURRENT_INDEX = "current_index";
	/**
	 * Tab fragments in index order 0, 1, 2, matching the numeric view tags and the fragment
	 * manager tags.
	 */
	private ArrayList<Fragment> fragments;
	private int currentIndex;
	public Fragment currentFragment;
	/**
	 * Time of the last back press that showed the exit hint; zero until the first press.
	 */
	private long mExitTime;
	private String loginName;
	private String password;
	/**
	 * Non-null only while the refresh timer is scheduled; the null check in timerGetToken keeps
	 * repeated onResume calls from stacking timers.
	 */
	private Timer tokenTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MainApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_main);

		// Credentials are read once here, so the periodic login keeps posting these values even if
		// the preferences change later.
		loginName = (String) SPUtils.get(this, "login_name", "");
		password = (String) SPUtils.get(this, "password", "");
		ButterKnife.bind(this);
		initClick();
		// A restored bundle means the fragment manager has already re-added earlier fragments, so
		// they are looked up rather than created, and both the update check and the message launch
		// are skipped.
		if (savedInstanceState != null){
			currentIndex = savedInstanceState.getInt(CURRENT_INDEX);
			recoveryFragment(currentIndex);
		}else{
			Bundle bundle = getIntent().getBundleExtra(AppConstant.EXTRA_BUNDLE);
			// A bundle under EXTRA_BUNDLE opens MsgActivity on top, and this activity still builds
			// its tabs beneath it.
			if(bundle != null){
				Intent intent = new Intent(this,MsgActivity.class);
				startActivity(intent);
			}
			checkUpdate();
			initFragment();
		}
	}

	private void initClick(){
		findViewById(R.id.radio_loaction).setOnClickListener(this);
		findViewById(R.id.radio_ss).setOnClickListener(this);
		findViewById(R.id.radio_my_info).setOnClickListener(this);
	}

	private void initFragment(){
		fragments = new ArrayList<>();
		LocationFragments locationFragments = new LocationFragments();
		RealTimeFragment realTimeFragment = new RealTimeFragment();
		MyInfoFragment myInfoFragment = new MyInfoFragment();
		fragments.add(locationFragments);
		fragments.add(realTimeFragment);
		fragments.add(myInfoFragment);

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Only tab 0 is added now; showFragment adds the others on first use, each tagged with its
		// index as a string.
		fragmentTransaction.add(R.id.tab_content,fragments.get(0),"0");
		fragmentTransaction.commitAllowingStateLoss();
		currentFragment = fragments.get(0);
	}

	public void recoveryFragment(int currentIndex){
		ArrayList<Fragment> fragmentList = new ArrayList<>();
		// Tags "0", "1" and "2" are the ones given when each fragment was added. A tab never
		// opened before recreation comes back null and is replaced by a fresh, not-yet-added
		// instance.
		LocationFragments locationFragments = (LocationFragments) getSupportFragmentManager().findFragmentByTag("0");
		RealTimeFragment realTimeFragment = (RealTimeFragment)getSupportFragmentManager().findFragmentByTag("1");
		MyInfoFragment myInfoFragments = (MyInfoFragment)getSupportFragmentManager().findFragmentByTag("2");
		if (locationFragments == null){
			locationFragments = new LocationFragments();
			fragmentList.add(locationFragments);
		}else{
			fragmentList.add(locationFragments);
		}

		if (realTimeFragment == null){
			realTimeFragment = new RealTimeFragment();
			fragmentList.add(realTimeFragment);
		}else{
			fragmentList.add(realTimeFragment);
		}

		if (myInfoFragments == null){
			myInfoFragments = new MyInfoFragment();
			fragmentList.add(myInfoFragments);
		}else{
			fragmentList.add(myInfoFragments);
		}

		fragments = fragmentList;
		// The saved index picks currentFragment; no transaction runs here, so the restored
		// fragments keep whatever state the fragment manager brought back.
		currentFragment = fragmentList.get(currentIndex);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(CURRENT_INDEX,currentIndex);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View view) {
		// Each tab view's tag must be a numeric String; "2" selects fragments.get(2), and clicking
		// the current tab again does nothing.
		int index = Integer.parseInt((String)view.getTag());
		if (currentIndex != index){
			showFragment(index);
		}
	}

	private void showFragment(int index){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Hides every fragment in the list, including ones not yet added, and then shows only the
		// target in the same transaction.
		hideFragment(ft);
		// Lifecycle callbacks are invoked directly because hide and show alone do not pause or
		// resume fragments. onResume is called only on a fragment that is already added; a newly
		// added one gets its lifecycle from the transaction.
		fragments.get(currentIndex).onPause();
		Fragment fragment = fragments.get(index);
		currentFragment = fragment;
		if (fragment.isAdded()){
			fragment.onResume();
		}else{
			ft.add(R.id.tab_content,fragment,index+"");
		}
		currentIndex = index;
		ft.show(fragment);
		// commitAllowingStateLoss lets a tab switch commit even after state was saved, but that
		// change is lost if the activity is then recreated.
		ft.commitAllowingStateLoss();
	}

	private void hideFragment(FragmentTransaction transaction){
		for (int i = 0; i < fragments.size(); i++) {
			transaction.hide(fragments.get(i));
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		Log.e("语言",Locale.getDefault().getLanguage());
	}

	@Override
	protected void onResume() {
		super.onResume();
		timerGetToken();
		SPUtils.put(this,"a",0);
	}

	private void checkUpdate(){
		VersionInfoResult versionInfoResult = MainApplication.getversionInfo();
		if (versionInfoResult != null ){
			// Only a version result with code 11 triggers the prompt; a null result shows nothing.
			if (versionInfoResult.getCode() == 11 ){
				showUpdate();
			}
		}
	}

	private void showUpdate(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.version_updating);
		builder.setMessage(R.string.have_updated_version);
		builder.setPositiveButton(R.string.confirm_the_update, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming starts DownloadService; the ignore button has no listener, so it only
				// closes the dialog.
				Intent intent = new Intent(getApplicationContext(), DownloadService.class);
				startService(intent);
			}
		});

		builder.setNegativeButton(R.string.ignore,null);
		builder.create().show();
	}

	/**
	 * 定时调用 获取Token
	 */
	private void timerGetToken(){
		if (MainApplication.isDevice()){
			if (tokenTimer == null){
				tokenTimer = new Timer();
				// Runs first immediately (delay 0) and then every 420000 ms, which is 7 minutes.
				// run executes on the Timer's background thread, not the UI thread.
				tokenTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						login();
					}
				},0,420000);
			}
		}
	}

	private void stopTime(){
		// Called from onDestroy so the timer thread stops with the activity. A cancelled Timer
		// cannot be rescheduled, so the field is reset to null and the next timerGetToken creates
		// a new one.
		if (tokenTimer != null){
			tokenTimer.cancel();
			tokenTimer = null;
		}
	}

	/**
	 * 登录
	 */
	public void login() {
		Map<Object,Object> map = new HashMap<>();
		map.put("loginname",loginName);
		map.put("password", password);
		// On success the reply is parsed into LoginResult, and only code 11 replaces the LoginInfo
		// in MainApplication, which MsgActivity reads for the user id.
		VolleyRequestUtil.RequestPost(AppConstant.USER, AppConstant.LOGIN, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
			@Override
			public void onMySuccess(JSONObject result) {
				LoginResult loginResultObject = JSONHelper.parseObject(result,LoginResult.class);
				if (loginResultObject.getCode() == 11 ){
					Log.i("登录信息",loginResultObject.getMsg());
					LoginInfo loginInfo = loginResultObject.getData();
					MainApplication.setLoginInfo(loginInfo);
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				// Errors show a toast and dismiss any DialogUtils dialog; the next timer tick
				// simply posts again.
				ToastUtils.showError(getApplicationContext(), error);
				DialogUtils.dialogDismiss();
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Key a is written as 0 on resume and on stop, and as 1 on destroy.
		SPUtils.put(this,"a",0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
		stopTime();
		SPUtils.put(this,"a",1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a press counts, so holding the key does not exit. Presses at 0
		// ms and 1500 ms finish the activity; presses at 0 ms and 2500 ms show the hint a second
		// time and restart the two-second window.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				ToastUtils.textShow(this, getString(R.string.exit_the_application));
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
