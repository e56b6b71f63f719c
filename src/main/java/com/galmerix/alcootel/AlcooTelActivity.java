/*
 * Base activity for the app's screens: it reads the shared profile and the previous and next
 * screen classes from the intent, wires the header and the two navigation buttons, and loads the
 * food and drink catalogues from array resources. Subclasses must set their layout and their
 * default targets before calling onCreate, since the views are looked up and the button visibility
 * decided here. Navigation starts the target screen with the profile and this screen's class, then
 * finishes the current one.
 */
package com.galmerix.alcootel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.Serializable;

public class AlcooTelActivity extends Activity {
	protected TextView mHeaderTitleTextView;
	
	protected Button mNavPreviousButton;
	protected Button mNavNextButton;
	
	protected Profil mProfil;
	
	private static final String PROFIL = "profil";
	private static final String NEXT_ACTIVITY = "nextActivity";
	private static final String PREVIOUS_ACTIVITY = "previousActivity";
	protected Class<?> mNextActivityClass;
	protected Class<?> mPreviousActivityClass;
	
	protected Drink[] mDrinks;
	protected Food[] mDishs;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mHeaderTitleTextView = (TextView)super.findViewById(R.id.headertitle);
		
		// Extras override the targets a subclass set before calling onCreate, and a missing entry
		// leaves the subclass value in place.
		Bundle extras = super.getIntent().getExtras();
        if(extras != null)
        {
        	Serializable extra = extras.getSerializable(PROFIL);
        	if (null != extra)
        	{
        		mProfil = (Profil)extra;
        	}
        
			
        	extra = extras.getSerializable(PREVIOUS_ACTIVITY);
			if (null != extra)
        	{
        		mPreviousActivityClass = (Class<?>)extra;
        	}
			extra = extras.getSerializable(NEXT_ACTIVITY);
			if (null != extra)
        	{
        		mNextActivityClass = (Class<?>)extra;
        	}
		}
		
		// Without a profile in the intent, a fresh one is used, so mProfil is never null after
		// onCreate.
		if (null == mProfil)
		{
			mProfil = new Profil();
		}
		
		mNavPreviousButton = (Button)super.findViewById(R.id.navprevious);
        mNavPreviousButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		startPreviousActivity();
        	}
        });
        // Buttons are only made visible here. A missing target leaves the layout's own visibility.
        if (null != mPreviousActivityClass)
    	{
        	mNavPreviousButton.setVisibility(View.VISIBLE);
    	}

		mNavNextButton = (Button)super.findViewById(R.id.navnext);
        mNavNextButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		startNextActivity();
        	}
        });
        if (null != mNextActivityClass)
    	{
        	mNavNextButton.setVisibility(View.VISIBLE);
    	}

		loadDishs();
		
		loadDrinks();
	}
	
	private void loadDishs()
	{
		// Each entry of the top array points to a nested array holding the name at index 0 and the
		// picture at index 1. The nested array is recycled right after its values are read.
		TypedArray dishs = super.getResources().obtainTypedArray(R.array.foods);
		int nbDishs = dishs.length();
		mDishs = new Food[nbDishs];
		for (int i = 0; i < nbDishs; ++i)
		{
			int dishId = dishs.peekValue(i).resourceId;
			TypedArray dish = super.getResources().obtainTypedArray(dishId);
			String dishName = dish.getString(0);
			Drawable dishPicture = dish.getDrawable(1);
			mDishs[i] = new Food(dishId, dishName, dishPicture);
			dish.recycle();
		}
		dishs.recycle();
	}
	
	private void loadDrinks()
	{
		TypedArray drinks = super.getResources().obtainTypedArray(R.array.drinks);
		int nbDrinks = drinks.length();
		mDrinks = new Drink[nbDrinks];
		for (int i = 0; i < nbDrinks; ++i)
		{
			int drinkId = drinks.peekValue(i).resourceId;
			TypedArray drink = super.getResources().obtainTypedArray(drinkId);
			String drinkName = drink.getString(0);
			Drawable drinkPicture = drink.getDrawable(1);
			// Volume and alcohol sit at indexes 2 and 3 and read as 0 when absent.
			int drinkVolume = drink.getInt(2, 0);
			int drinkAlcohol = drink.getInt(3, 0);
			mDrinks[i] = new Drink(drinkId, drinkName, drinkVolume, drinkAlcohol, drinkPicture);
			drink.recycle();
		}
		drinks.recycle();
	}

	protected void startPreviousActivity()
	{
		if (null != mPreviousActivityClass)
		{
			Intent intent = new Intent(AlcooTelActivity.this, mPreviousActivityClass);
			intent.putExtra(PROFIL, mProfil);
			// This screen's class is sent as the next target, so the previous screen shows a way
			// back here.
			intent.putExtra(NEXT_ACTIVITY, this.getClass());
			startActivity(intent);
		
			// Finishing keeps only the new screen on the back stack. The profile travels only in
			// the intent.
			finish();
		}
	}
	
	protected void startNextActivity()
	{
		if (null != mNextActivityClass)
		{
			Intent intent = new Intent(AlcooTelActivity.this, mNextActivityClass);
			
			intent.putExtra(PROFIL, mProfil);
			intent.putExtra(PREVIOUS_ACTIVITY, this.getClass());
			startActivity(intent);
			
			finish();
		}
	}
}
