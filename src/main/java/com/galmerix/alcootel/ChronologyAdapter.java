/*
 * Base list adapter for time charts: position i stands for the profile start time plus i steps of
 * 15 minutes. The item count is the number of whole steps up to the profile end time, and
 * subclasses build each view.
 */
package com.galmerix.alcootel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ChronologyAdapter extends BaseAdapter {
	
	public static final long SECOND_TO_MILLIS = 1000l;
	public static final long MINUTE_TO_MILLIS = SECOND_TO_MILLIS * 60l;
	private static final long HOUR_TO_MILLIS = MINUTE_TO_MILLIS * 60l;
	public static final int TIME_INTERVAL = 15;
	
	/**
	 * One step is 15 × 60 000 = 900 000 milliseconds.
	 */
	public static final long mDeltaTime = TIME_INTERVAL * MINUTE_TO_MILLIS;

	protected Context mCtx;
	public Profil mProfil;
	
	protected LayoutInflater mLayoutInflater;
	
    public ChronologyAdapter(AlcooTelActivity activity) {
        mCtx = activity;
        mProfil = activity.mProfil;
        mLayoutInflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return getPosition(mProfil.mEndTime);
    }

    public Object getItem(int position) {
        // The item is the position itself. Subclasses turn it back into a time and index the rate
        // arrays with it.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);
    
    public int getPosition(long time) {
    	// Example: an end time two hours after the start gives 7 200 000 / 900 000 = 8. A partial
    	// last step is dropped by the integer division.
    	return (int)((time - mProfil.mStartTime) / mDeltaTime);
    }
}
