package com.galmerix.alcootel;

import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Each quarter hour is drawn as a column, split at the limit height into a lower part and an upper
 * part.
 */
public class AlcoholismAdapter extends ChronologyAdapter {

	private int mLimitHeight;
	private float mScaleFactor = 1;
	
	protected View mMarkedBottomView, mMarkedTopView, mMarkedHatView;

	/**
	 * @param alcoolism the owning activity.
	 * @param scaleFactor the height to alcohol rate ratio.
	 * @param limitHeight the column height matching the alcohol limit.
	 */
	public AlcoholismAdapter(Alcoholism alcoolism, float scaleFactor, int limitHeight) {
		super(alcoolism);
		mScaleFactor = scaleFactor;
		mLimitHeight = limitHeight;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		Time hourTime = new Time();

		// Caution ! Because getItem() is substituted with the index in our
		// case, mProfil mustn't be null when getView() is executed.
		hourTime.set(mProfil.mStartTime + position * mDeltaTime);

		// convertView is never reused, so every call inflates a new view.
		View hourView = mLayoutInflater.inflate(R.layout.alcoholismquarthour, parent, false);
		
		TextView hourTextView = (TextView)hourView.findViewById(R.id.text);
		hourTextView.setText(String.format("%.2f", Profil.mAlcoholRate[position])); //set text for text view

		// The lower part is capped at the limit and the upper part takes the excess. For example,
		// a rate of 0.8 at scale 200 gives 160; with a limit of 100 that is 100 below and 60
		// above.
		int height = Math.round(Profil.mAlcoholRate[position] * mScaleFactor);
		int bottomHeight = Math.min(height, mLimitHeight);
		View columnBottomView = hourView.findViewById(R.id.columnBottom);
		columnBottomView.getLayoutParams().height = bottomHeight;

		int topHeight = Math.max(height - mLimitHeight, 0);
		View columnTopView = hourView.findViewById(R.id.columnTop);
		columnTopView.getLayoutParams().height = topHeight;
		
		return hourView;
	}
}
