/*
 * Binds the splash fragment's layout field to the required RelativeLayout found in the given view,
 * and sets it back to null on unbind.
 */
package com.fenlelio.sswc.fragment.splash;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.ubl.spellmaster.R;

import butterknife.internal.Utils;

public final class SplashScreenFragment_ViewBinding implements Unbinder {
	private SplashScreenFragment target;

	public SplashScreenFragment_ViewBinding(SplashScreenFragment target, View source) {
		this.target = target;

		target.mAppSplashLayout = Utils.findRequiredViewAsType(source, R.id.app_splash_layout, "field 'mAppSplashLayout'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		SplashScreenFragment target = this.target;
		// A second unbind finds the target already null and throws, so each binding is cleared
		// only once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mAppSplashLayout = null;
	}
}
