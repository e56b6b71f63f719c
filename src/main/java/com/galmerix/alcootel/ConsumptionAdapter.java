/*
 * Builds one drop-target view per quarter-hour slot of the consumption gallery. Each view is bound
 * to the profile, the activity and the activity's shared label views, and is labelled only on the
 * hour.
 */
package com.galmerix.alcootel;

import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ConsumptionAdapter extends ChronologyAdapter {

	private Consumption mConsumptionActivity;
	
	public ConsumptionAdapter(Consumption consumptionActivity) {
		super(consumptionActivity);
		mConsumptionActivity = consumptionActivity;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Example: position 4 is mStartTime plus one hour.
		Time time = new Time();
		// The slot time is the profile's start time plus mDeltaTime for each position.
		time.set(mProfil.mStartTime + mDeltaTime * position);
				
        // A fresh view is inflated on every call; convertView is not reused.
        View v = mLayoutInflater.inflate(R.layout.chronologyquarthour, parent, false);
        
        DropView dropView = (DropView) v.findViewById(R.id.chronologyquarthour);
        dropView.mProfil = mProfil;
        dropView.mConsumptionActivity = mConsumptionActivity;
        dropView.mLabelViewGroup = (ViewGroup) mConsumptionActivity.findViewById(R.id.chronologylabelgroup);
        dropView.mLabelTextView = (TextView) mConsumptionActivity.findViewById(R.id.chronologylabel);
        dropView.mTime = time.format("%H:%M");
        
        dropView.setPosition(position);
                
        TextView labelView = (TextView) v.findViewById(R.id.chronologyquarthourlabel);
        // Only full hours show their time, for example 14:00; the quarter-hour slots keep an
        // invisible label.
        if (time.minute == 0) {
        	labelView.setText(dropView.mTime);
        }
        else {
        	labelView.setVisibility(View.INVISIBLE);
        }

        return v;
	}
	

}
