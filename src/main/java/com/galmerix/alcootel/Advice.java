/*
 * Fills a formatted text resource with the time of the alcohol peak, the peak rate, the accident
 * risk at that peak, and the time at the last-limit index, then shows it. Each time is the profile
 * start plus that index times the 15-minute step.
 */
package com.galmerix.alcootel;

import android.os.Bundle;
import android.widget.TextView;

public class Advice extends AlcooTelActivity {
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.setContentView(R.layout.advice);
		
		// The targets are set before super.onCreate because the base class decides there which
		// navigation buttons to show, and intent extras can still replace them.
		super.mPreviousActivityClass = Alcoholism.class;
		super.mNextActivityClass = Mail.class;
		super.onCreate(savedInstanceState);
		
		super.mHeaderTitleTextView.setText(R.string.advice);
		
		String adviceContent = super.getString(R.string.advice_content,
				super.mProfil.mStartTime + Profil.mIndexPicAlcool * ChronologyAdapter.mDeltaTime,
				Profil.mAlcoholRate[Profil.mIndexPicAlcool],
				super.mProfil.getRisqueAccident(Profil.mIndexPicAlcool),
				super.mProfil.mStartTime + Profil.mIndexLastLimitReach * ChronologyAdapter.mDeltaTime);
		TextView adviceContentTextView = (TextView)super.findViewById(R.id.advicecontent);
		adviceContentTextView.setText(adviceContent);
	}
}
