/*
 * Lets the user build a drinking timeline by dragging drinks and dishes onto a horizontal gallery
 * of time slots. onCreate fills the pools of draggable items, selects the slot for the current
 * time, and starts a header animation. Tapping a slot clears it. After each tap, the next-screen
 * button is shown or hidden according to whether any drink remains. A Handler reposts the header
 * runnable until onDestroy removes it.
 */
package com.galmerix.alcootel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;

public class Consumption extends AlcooTelActivity {

	private Context mCtx = this;
	private Gallery mConsumptionGallery;
	

	@Override
    public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.consumption);
		
		// Both navigation targets are assigned before super.onCreate runs, so they are already set
		// when it executes.
		mPreviousActivityClass = Who.class;
		mNextActivityClass = Alcoholism.class;
				
        super.onCreate(savedInstanceState);
        updateNextActivityLink();

        // Créé la Gallery autour de l'adapter
        final ChronologyAdapter chronologyAdapter = new ConsumptionAdapter(this);
	
        mConsumptionGallery = (Gallery) findViewById(R.id.chronology);
        mConsumptionGallery.setAdapter(chronologyAdapter);
        mConsumptionGallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// -1 marks the slot as blank, which is the same value initConso fills slots with.
				Profil.mConsumptions[position] = -1;
				
				// raz image
				ImageView imageView = (ImageView)view.findViewById(R.id.chronologyDrink);
				imageView.setImageResource(R.drawable.blank);
				// Clearing a slot may remove the last drink, so the next button's visibility is
				// checked again.
				updateNextActivityLink();
				
				view.invalidate();
			}
		});
        
        Time now = new Time();
        now.setToNow();
        // The gallery opens scrolled to the slot that covers the current wall-clock time.
        mConsumptionGallery.setSelection(chronologyAdapter.getPosition(now.toMillis(true)));
        
        // FAST HACK starts right here
        for(int i = 0; i < mDrinks.length; i++) {
        	
        	Food d = mDrinks[i];
            
    		// Each food's pool container is looked up by name: "pool_" plus the entry name of its
    		// resource, in the same type and package as R.id.mainContent. A food whose resource
    		// has no matching pool_ id gets no container.
    		int poolResourceId = getResources().getIdentifier("pool_" + getResources().getResourceEntryName(d.mResource),
    				getResources().getResourceTypeName(R.id.mainContent), 
    				getResources().getResourcePackageName(R.id.mainContent));
    		
    		ViewGroup poolLayout = (ViewGroup) findViewById(poolResourceId);
    		GrabView grabView = new GrabView(this);
    		grabView.mFood = d;
   		    grabView.setImageDrawable(d.mDrawable);
           
    		poolLayout.addView(grabView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        
        for(int i = 0; i < mDishs.length; i++) {
        	
        	Food f = mDishs[i];
        	
            
    		int poolResourceId = getResources().getIdentifier("pool_" + getResources().getResourceEntryName(f.mResource),
    				getResources().getResourceTypeName(R.id.mainContent), 
    				getResources().getResourcePackageName(R.id.mainContent));
    		
    		ViewGroup poolLayout = (ViewGroup) findViewById(poolResourceId);
    		GrabView grabView = new GrabView(this);
    		grabView.mFood = f;
   		    grabView.setImageDrawable(f.mDrawable);
           
    		poolLayout.addView(grabView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // ends right here
        
        mHandler.postDelayed(mUpdateHeaderTitle, 0); 
    }

    @Override
    protected void onDestroy() {
        // This stops the self-reposting runnable, so it does not keep running after the activity
        // is destroyed.
        mHandler.removeCallbacks(mUpdateHeaderTitle);
        super.onDestroy();
    }
	
	private Handler mHandler = new Handler();

	private int mHeaderTitleIndex = 0;
	
    public void updateNextActivityLink() {
    	// The next step is reachable only once at least one drink slot is filled; meals and snacks
    	// alone keep the button hidden.
    	if (mProfil.isSober()) {
			mNavNextButton.setVisibility(View.INVISIBLE);
		} else {
			mNavNextButton.setVisibility(View.VISIBLE);
		}
	
    }

    /**
     * Rotates the header through three texts, 4 s each, and reposts itself until onDestroy.
     */
    private Runnable mUpdateHeaderTitle = new Runnable() {
        @Override
        public void run() { 

        	// The index cycles through 0, 1, 2, then wraps back to 0.
        	if (2 < mHeaderTitleIndex) {
        		mHeaderTitleIndex = 0;
        	}

        	switch (mHeaderTitleIndex) {
        	case 0:
            	mHeaderTitleTextView.setText(R.string.consumption);	
            	// Case 0 reapplies the large text appearance, which undoes the size-12 text that
            	// case 1 set and case 2 kept.
            	mHeaderTitleTextView.setTextAppearance(mCtx, android.R.style.TextAppearance_Large);
            	
            	break;
        	case 1:
            	mHeaderTitleTextView.setText(R.string.draganddrop);	
            	mHeaderTitleTextView.setTextSize(12);
            	break;
        	case 2:
            	mHeaderTitleTextView.setText(R.string.erase);	
            	break;
        	default:
        		break;
        	}
        	
        	mHeaderTitleIndex++;
        	
        	// Each run schedules the next one 4000 ms later, so one full cycle of the three texts
        	// takes 12 s.
        	mHandler.postDelayed(mUpdateHeaderTitle, 4000);
        }
    };
}
