/*
 * Loads the URL passed in the launching intent's "bunAdv" bundle under "advUrl" into a title-less
 * WebView, and registers itself with the shared ExitApplication instance.
 */
package com.melrolio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.melrolio.activity.parent.ExitApplication;

public class ShowAdvActivity extends Activity {
	WebView contextView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This request must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showadv);

		ExitApplication.getInstance().addActivity(this);
		String newUrl = getIntent().getBundleExtra("bunAdv").getString(
				"advUrl");

		contextView = (WebView) findViewById(R.id.adv_context);
		contextView.loadUrl(newUrl);

	}

}
