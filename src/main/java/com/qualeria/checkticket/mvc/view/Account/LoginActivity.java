/*
 * Login screen: the user picks a city from a popup list, enters a username, a password and an
 * on-screen captcha, and submits. The city popup is built once in setupViews, and each time it is
 * shown it requests the city list again; the reply fills its RecyclerView. Submitting runs local
 * checks before posting the login request. A successful reply stores the returned data through
 * MyApplication.afterLogin, opens HomeActivity and closes this screen. Both replies arrive in
 * loadDataSuccess and are told apart by model TAG.
 */
package com.qualeria.checkticket.mvc.view.Account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.checkticket.R;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.base.BaseMvcActivity;
import com.qualeria.checkticket.customView.CheckNumView;
import com.qualeria.checkticket.customView.CommitRippleView;
import com.qualeria.checkticket.customView.CustomRippleView;
import com.qualeria.checkticket.entity.CityBean;
import com.qualeria.checkticket.entity.LoginBean;
import com.qualeria.checkticket.mvc.model.LoginModel;
import com.qualeria.checkticket.mvc.model.QueryCityListModel;
import com.qualeria.checkticket.mvc.view.Account.adapter.RecyclerCityAdapter;
import com.qualeria.checkticket.mvc.view.Main.HomeActivity;
import com.qualeria.checkticket.util.ContentUtil;
import com.qualeria.checkticket.util.MyUtil;

import java.util.List;

public class LoginActivity extends BaseMvcActivity {
	private EditText usernameEt;
	private EditText pswEt;
	private EditText checkEt;
	private CommitRippleView loginRv;
	private CheckNumView checkNumView;
	public RecyclerView recyclerViewCity;
	public TextView cityTV;
	/**
	 * Selected city name; confirm copies whatever this field holds into cityTV. It is public, so
	 * code outside this class can set it.
	 */
	public String cityName;
	private QueryCityListModel cityModel;
	private PopupWindow popwinCity;
	private LoginModel loginModel;
	private CustomRippleView cancel, confirm;
	private View contentView;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_2_0_login;
	}

	@Override
	protected boolean isUseDefaultHeader() {
		return false;
	}

	@Override
	protected boolean isUseDefaultLoading() {
		return true;
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		cityTV = (TextView) findViewById(R.id.cityTV);
		usernameEt = (EditText) findViewById(R.id.username_et);
		pswEt = (EditText) findViewById(R.id.psw_et);
		loginRv = (CommitRippleView) findViewById(R.id.tocommit_rv);
		checkEt = (EditText) findViewById(R.id.check_et);
		checkNumView = (CheckNumView) findViewById(R.id.checknum_view);


		// The popup's content is inflated once and the popup is reused on every show; the cancel
		// button, the confirm button and the list all live in it.
		contentView = LayoutInflater.from( this).inflate(R.layout.popwin_city_list,null);
		cancel = (CustomRippleView) contentView.findViewById(R.id.cancel_rv);
		confirm = (CustomRippleView) contentView.findViewById(R.id.confirm_rv);
		recyclerViewCity = (RecyclerView) contentView.findViewById(R.id.recyclerView);


		popwinCity = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setCanExit(true);
		cityModel = new QueryCityListModel();
		loginModel = new LoginModel(this);
	}

	@Override
	protected void initialized() {

	}


	void showPopwinCity() {
		// A fresh copy of the login layout is inflated only to serve as the parent view passed to
		// showAtLocation.
		View rootView = LayoutInflater.from(LoginActivity.this).inflate(
				R.layout.activity_2_0_login, null);
		popwinCity.setFocusable(true); // 取得焦点
		popwinCity.setTouchable(true);

		popwinCity.showAtLocation(rootView, Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置

		// A new layout manager and a new city request are made on every show, so the list reflects
		// the latest server data.
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(LoginActivity.this);
		recyclerViewCity.setLayoutManager(mLayoutManager);

		requestNetWorkData(cityModel.post(), cityModel.TAG);
	}

	@Override
	protected void setListeners() {
		cancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				// Cancel closes the popup without changing the shown city.
				popwinCity.dismiss();
			}
		});

		confirm.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				popwinCity.dismiss();
				cityTV.setText(cityName);
			}
		});

		cityTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPopwinCity();
			}
		});

		loginRv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String username = usernameEt.getText().toString();
				String password = pswEt.getText().toString();
				String checkNum = checkEt.getText().toString();

				// Checks stop at the first failure, in this order: city (placeholder text or
				// empty), username, password, captcha present, captcha correct.
				if (cityTV.getText().toString().equals("请选择城市")||cityTV.getText().toString().equals("")) {
					ContentUtil.makeToast(LoginActivity.this, "请选择城市");
				}
				else if (username == null || username.length() == 0) {
					ContentUtil.makeToast(LoginActivity.this, "请输入用户名");
				} else if (password == null || password.length() == 0) {
					ContentUtil.makeToast(LoginActivity.this, "请输入密码");
				} else if (!MyUtil.isEntity(checkNum)) {
					ContentUtil.makeToast(LoginActivity.this, "请输入验证码");
				} else if (!checkNumView.checkResult(checkNum)) {
					ContentUtil.makeToast(LoginActivity.this, "验证码错误");
					// A wrong captcha also regenerates it, so the user must read the new one.
					checkNumView.change();
				} else {
					requestNetWorkData(loginModel.post(System.currentTimeMillis()+"", username, password), loginModel.TAG);
				}

			}
		});

		checkNumView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkNumView.change();
			}
		});
	}


	@Override
	public void loadDataSuccess(Object data, String requestTag) {
		// The city reply replaces the list's adapter; a status other than "1" leaves the previous
		// list in place.
		if (requestTag.equals(cityModel.TAG)) {
			CityBean cityBean = (CityBean) data;
			if ("1".equals(cityBean.getStatus())) {
				List<CityBean.DataBean> list_city = cityBean.getData();
				RecyclerCityAdapter cityAdapter = new RecyclerCityAdapter(LoginActivity.this, list_city);
				recyclerViewCity.setAdapter(cityAdapter);
			}
		}
		if (requestTag.equals(loginModel.TAG)) {
			LoginBean loginBean = (LoginBean) data;
			// The login reply is judged by getState, not getStatus as the city reply is.
			if ("1".equals(loginBean.getState())) {
				LoginBean.DataInfo dataInfo = loginBean.getData();
				// The login data is stored before HomeActivity starts.
				MyApplication.afterLogin(dataInfo);

				Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
				startActivityHasAnim2(intent);
				finishHasAnim2();

			} else {
				// On failure the server's message is shown as it is.
				ContentUtil.makeToast(LoginActivity.this, loginBean.getMsg());
			}
		}
	}

}
