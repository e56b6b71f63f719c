/*
 * Shows a bar chart of the blood alcohol rate per 15-minute step, using a Gallery whose adapter is
 * only built once the window has focus and its height is known. Selecting a column highlights it
 * and updates the rate, accident risk and clock time, and switches a red or green capsule and a
 * face animation when the rate crosses the limit. The header title alternates between two texts
 * every 4 seconds until the activity is destroyed. The profile is computed in onCreate before any
 * of this, because the chart, the listener and the next-screen choice all read the static arrays
 * and peak values of Profil.
 */
package com.galmerix.alcootel;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

public class Alcoholism extends AlcooTelActivity {
	/**
	 * UNDEF is only the starting value of mStatus, so the first selection always differs from it
	 * and applies the capsule and face.
	 */
	private static final int UNDEF = -1;
	private static final int DRUNK = 0;
	private static final int SOBER = 1;

	private Context mCtx = this;
	private Handler mHandler = new Handler();
	private int mHeaderTitleIndex = 0;

	private Gallery mAlcoholismGallery;
	private View mResumeView;
	private ImageView mFaceView;
	private View mLimitView;
	private TextView mBloodContentView;
	private TextView mAccidentRiskView;
	private TextView mHourView;
	
	private int mStatus = UNDEF;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// The layout must be set before super.onCreate, which looks up the header and the
		// navigation buttons in it.
		super.setContentView(R.layout.alcoholism);
		
		super.mPreviousActivityClass = Consumption.class;
		super.mNextActivityClass = Mail.class;
		super.onCreate(savedInstanceState);
		
		// compute() fills the static rate arrays and peak indexes read by the listener, by
		// onWindowFocusChanged and by the Advice screen.
		super.mProfil.compute();
		// When the peak reaches the limit, the next button leads to the advice screen instead of
		// the mail screen.
		if (Profil.ALCOHOLLIMIT <= Profil.mPicAlcool)
		{
			super.mNextActivityClass = Advice.class;
		}
		mResumeView = super.findViewById(R.id.resume);
		mFaceView = (ImageView)super.findViewById(R.id.face);
		mLimitView = super.findViewById(R.id.limit);
		mBloodContentView = (TextView)super.findViewById(R.id.bloodcontent);
		mAccidentRiskView = (TextView)super.findViewById(R.id.accidentrisk);
		mHourView = (TextView)super.findViewById(R.id.hour);
		// Here the AlcoholismAdapter will be set when onWindowFocusChanged()
		// called.
		mAlcoholismGallery = (Gallery)super.findViewById(R.id.alcoholism);
		// Each selection moves the highlight: the column kept in the adapter gets back its normal
		// look before the new one is marked and stored, so only one column stays highlighted.
		mAlcoholismGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(final AdapterView<?> parent, final View v, final int position,
							final long id) {
						AlcoholismAdapter alcoholismAdapter = (AlcoholismAdapter)mAlcoholismGallery.getAdapter();
						
						View markedBottomView = v.findViewById(R.id.columnBottom);
						if (null != alcoholismAdapter.mMarkedBottomView) {
							alcoholismAdapter.mMarkedBottomView.setBackgroundResource(R.drawable.goodbar);
						}
						markedBottomView.setBackgroundResource(R.drawable.goodbarselected);
						alcoholismAdapter.mMarkedBottomView = markedBottomView;
						
						View markedTopView = v.findViewById(R.id.columnTop);
						
						if (null != alcoholismAdapter.mMarkedTopView) {
        					alcoholismAdapter.mMarkedTopView.setBackgroundResource(R.drawable.badbar);
        				}
						markedTopView.setBackgroundResource(R.drawable.badbarselected);
						alcoholismAdapter.mMarkedTopView = markedTopView;
						
						View markedHatView = v.findViewById(R.id.columnHat);
						
						if (null != alcoholismAdapter.mMarkedHatView) {
        					alcoholismAdapter.mMarkedHatView.setVisibility(View.INVISIBLE);
        				}
						markedHatView.setVisibility(View.VISIBLE);
						alcoholismAdapter.mMarkedHatView = markedHatView;
						
						// The rate at the selected position decides the capsule state with the
						// same limit test used for the redirect in onCreate.
						float alcoholRate = Profil.mAlcoholRate[position];
						// This uses the same limit as the Advice redirect above.
						if (Profil.ALCOHOLLIMIT <= alcoholRate)
						{
        					setCapsuleStatus(DRUNK);
						}
        				else
        				{
        					setCapsuleStatus(SOBER);
        				}
        				
        				mBloodContentView.setText(Float.toString(alcoholRate));
						
						int riskAccident = mProfil.getRisqueAccident(position);

        				mAccidentRiskView.setText(Integer.toString(riskAccident));
        				
        				Time hourTime = new Time();
        				// For example, position 6 is 6 × 15 = 90 minutes after the start time,
        				// shown as hours and minutes.
        				hourTime.set(mProfil.mStartTime + position * ChronologyAdapter.mDeltaTime);
						
						mHourView.setText(hourTime.format("%H:%M"));
					}

					public void onNothingSelected(final AdapterView<?> parent) {
					}
				});

		// A zero delay shows the first title at once. The runnable then reposts itself every 4
		// seconds until onDestroy removes it.
		mHandler.postDelayed(mUpdateHeaderTitle, 0);
	}

	@Override
	protected void onDestroy() {
		// Removing the pending runnable stops the four-second title loop from running after the
		// activity is gone.
		mHandler.removeCallbacks(mUpdateHeaderTitle);
		super.onDestroy();
	}
	
	/** Called when window's focus changes (on user presence for instance). */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Example: with a gallery 204 pixels high, height is 200. With a peak of 1.0 and a limit
		// of 0.5, the ratio is 200 per unit, the limit line sits 100 pixels up, and the limit view
		// gets a top padding of 104. If the peak is under the limit, the ratio is scaled on the
		// limit instead, so limitHeight is 200 and the padding stays at 4.
		if (hasFocus) {
	    	int topMargin = 4;
			int height = mAlcoholismGallery.getHeight() - topMargin;
			float heightToVolumeRatio = 1.0f;
			int limitHeight = height;
			// With no alcohol at all, the ratio stays 1, every column gets zero height and the
			// limit view padding is left unchanged.
			if (0 != Profil.mPicAlcool)
			{
				float maxAlcoholRate = Math.max(Profil.mPicAlcool, Profil.ALCOHOLLIMIT);
				heightToVolumeRatio = height/maxAlcoholRate;
				limitHeight = Math.round(heightToVolumeRatio * Profil.ALCOHOLLIMIT);
				topMargin += Math.max(height - limitHeight,
						0);
				mLimitView.setPadding(0, topMargin, 0, 0);
			}

			AlcoholismAdapter alcoholismAdapter = new AlcoholismAdapter(Alcoholism.this, heightToVolumeRatio, limitHeight);
			mAlcoholismGallery.setAdapter(alcoholismAdapter);
			// Selecting the peak index fires the listener, which draws the first highlight and
			// status.
			mAlcoholismGallery.setSelection(Profil.mIndexPicAlcool);
	    }
	}

	private Runnable mUpdateHeaderTitle = new Runnable() {
		@Override
		public void run() {
			// The index goes 0, 1, then 2, and is reset to 0 on the next run, so the two titles
			// alternate.
			if (1 < mHeaderTitleIndex) {
				mHeaderTitleIndex = 0;
			}
			switch (mHeaderTitleIndex) {
				case 0:
					mHeaderTitleTextView.setText(R.string.alcoholism);
					mHeaderTitleTextView.setTextAppearance(mCtx, android.R.style.TextAppearance_Large);
					break;
				case 1:
					mHeaderTitleTextView.setText(R.string.dragchart);
					mHeaderTitleTextView.setTextSize(12);
					break;
			}
			++mHeaderTitleIndex;
			mHandler.postDelayed(mUpdateHeaderTitle, 4000);
		}
	};
	
	private void setCapsuleStatus(int capsuleStatus)
	{
		// Only a change of state swaps the images and restarts the face animation, so moving
		// within the same band leaves the running animation alone.
		if (mStatus != capsuleStatus)
        {
        	int idResumeRessource;
			int idFaceAnim;
        	switch(capsuleStatus)
        	{
        		case DRUNK:
			    	idResumeRessource = R.drawable.capsulered;
					switch(mProfil.mSex)
					{
						case Profil.SEXFEMALE:
					    	idFaceAnim = R.drawable.animfillebourre;
							break;
						default:
					    	idFaceAnim = R.drawable.animgarconbourre;
							break;
					}
        		break;
        		default:
        		// Any value other than DRUNK, UNDEF included, falls through to the sober images.
        		case SOBER:
			    	idResumeRessource = R.drawable.capsulegreen;
					switch(mProfil.mSex)
					{
						case Profil.SEXFEMALE:
        					idFaceAnim = R.drawable.animfillesobre;
        				break;
						default:
        					idFaceAnim = R.drawable.animgarconsobre;
        				break;
					}
        		break;
        	}
        	mStatus = capsuleStatus;
        	
        	mResumeView.setBackgroundResource(idResumeRessource);
        	
    		mFaceView.setBackgroundResource(idFaceAnim);
    		
    		// The cast needs the face resources to be animation drawables, and the animation is
    		// started only after the background is set.
    		AnimationDrawable animationDrawable = (AnimationDrawable) mFaceView.getBackground();
    		
    		animationDrawable.start();
        }
	}
}
