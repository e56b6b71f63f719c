package com.galmerix.alcootel;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Launcher screen showing the application's version, placed before Volume.
 */
public class Home extends AlcooTelActivity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.setContentView(R.layout.home);

		super.mNextActivityClass = Volume.class;
		super.onCreate(savedInstanceState);

		super.mHeaderTitleTextView.setText(R.string.app_name);

		TextView versionTextView = (TextView)super.findViewById(R.id.version);
		try {
			versionTextView.setText(super.getPackageManager().getPackageInfo(super.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// The running package always finds itself.
			throw new IllegalStateException(e);
		}
	}
}
