/*
 * Base for the app's fragments. onAttach keeps the activity as both activity and context, and
 * onCreateView asks the subclass for its root through init_init before running init. Subclasses
 * supply the root, the view setup and the list-filling hooks, while the click and theme callbacks
 * default to doing nothing. Order matters: onAttach must have set context before init reaches
 * initViewUtil, which passes it to ViewUtil.getInstence.
 */
package com.jaltero.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltero.common.activity.AnalyticsFragment;
import com.jaltero.factory.ActivityFactory;
import com.jaltero.ui.view.ApplyTheme;
import com.jaltero.ui.view.ViewUtil;

import java.util.List;
import java.util.Map;

/**
 * Fragment twin of BaseActivity. onCreateView builds the root with init_init, then init() runs
 * initView and registers with ViewUtil (the theme is applied at once); onDestroyView unregisters.
 */
public abstract class BaseFragment extends AnalyticsFragment implements View.OnClickListener, ApplyTheme {
	protected Context context;
	protected Activity activity;
	protected ViewGroup parent;
	protected ViewUtil viewUtil;
	protected ActivityFactory factory;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// parent is assigned before init runs, so initView can already use it.
		parent = init_init(inflater, container, savedInstanceState);
		init();
		return parent;
	}

	public abstract ViewGroup init_init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public abstract void initView();

	public abstract boolean isFillView(List<Map<String, Object>> list);

	public abstract void fillView(List<List<Map<String, Object>>> list);

	public void init() {
		// initView runs before registration, so the immediate applyTheme call in initViewUtil sees
		// the built views.
		initView();
		initViewUtil();
	}

	protected void initViewUtil() {
		viewUtil = ViewUtil.getInstence(context);
		viewUtil.addApplyTheme(this);
		viewUtil.applyTheme(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// viewUtil is still null if onCreateView never ran; the guard avoids unregistering what
		// was never registered.
		if (viewUtil != null) {
			viewUtil.removeApplyTheme(this);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void applyTheme() {
	}
}
