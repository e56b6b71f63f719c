/*
 * Edits the shared profile mProfil: the sex radio buttons and the plus and minus buttons for age,
 * weight and size each write a new value through setAge, setWeight or setSize. Those setters store
 * the value and refresh the matching text view. Any press of a plus or minus button clears
 * mIsDefault. After that, choosing a sex only changes the sex field and no longer reloads that
 * sex's default values. The text views are found later in onCreate than the listeners are
 * registered. This still works because clicks arrive only after onCreate has finished.
 */
package com.galmerix.alcootel;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

public class Who extends AlcooTelActivity {
    
    /**
     * Kept as fields so the setters can refresh them; they are null until onCreate looks them up.
     */
    TextView mAgeTextView;
    TextView mWeightTextView;
    TextView mSizeTextView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        setContentView(R.layout.who);
        
        mPreviousActivityClass = Volume.class;
        mNextActivityClass = Consumption.class;
        
        super.onCreate(savedInstanceState);
        
        mHeaderTitleTextView.setText(R.string.whoswho);
        
        // while the profile is untouched, picking a sex loads that sex's default values
        RadioButton sexmale = (RadioButton) findViewById(R.id.sexmale);
        sexmale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mProfil.mSex = Profil.SEXMALE;
                // Choosing a sex does not clear mIsDefault, so switching back and forth keeps
                // reloading defaults until a value is stepped by hand.
                if (mProfil.mIsDefault) {
                    setAge(Profil.AGEDEFAULTMALE);
                    setWeight(Profil.WEIGHTDEFAULTMALE);
                    setSize(Profil.SIZEDEFAULTMALE);
                }
            }
        });
        RadioButton sexfemale = (RadioButton) findViewById(R.id.sexfemale);
        sexfemale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mProfil.mSex = Profil.SEXFEMALE;
                if (mProfil.mIsDefault) {
                    setAge(Profil.AGEDEFAULTFEMALE);
                    setWeight(Profil.WEIGHTDEFAULTFEMALE);
                    setSize(Profil.SIZEDEFAULTFEMALE);
                }
            }
        });
        // Any other mSex leaves both buttons unchecked.
        switch (mProfil.mSex) {
        // Reflects the stored sex on screen. Checking a button this way does not call its click
        // listener, so the stored values stay as they are.
        case Profil.SEXMALE:
            sexmale.setChecked(true);
            break;
        case Profil.SEXFEMALE:
            sexfemale.setChecked(true);
            break;
        default:
        }
        
        // age
        mAgeTextView = (TextView) findViewById(R.id.age);
        // Shows the stored age on entry; later changes go through setAge.
        mAgeTextView.setText(Integer.toString(mProfil.mAge));
        
        Button ageminus = (Button) findViewById(R.id.ageminus);
        ageminus.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Each press moves one unit, clamped to the profile's limits; at the minimum another
                // minus keeps it but still clears the default flag.
                setAge(Math.max(Profil.AGEMIN, mProfil.mAge - 1));
                mProfil.mIsDefault = false;
            }
        });
        
        Button ageplus = (Button) findViewById(R.id.ageplus);
        ageplus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, at an age of 40, a press shows 41. At AGEMAX the value stays put,
                // but mIsDefault is still cleared.
                setAge(Math.min(Profil.AGEMAX, mProfil.mAge + 1));
                mProfil.mIsDefault = false;
            }
        });
        
        // weight
        mWeightTextView = (TextView) findViewById(R.id.weight);
        mWeightTextView.setText(Integer.toString(mProfil.mWeight));
        
        Button weightminus = (Button) findViewById(R.id.weightminus);
        weightminus.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Same stepping and clamping as age, bounded by WEIGHTMIN.
                setWeight(Math.max(Profil.WEIGHTMIN, mProfil.mWeight - 1));
                mProfil.mIsDefault = false;
            }
        });
        
        Button weightplus = (Button) findViewById(R.id.weightplus);
        weightplus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setWeight(Math.min(Profil.WEIGHTMAX, mProfil.mWeight + 1));
                mProfil.mIsDefault = false;
            }
        });
        
        // size
        mSizeTextView = (TextView) findViewById(R.id.size);
        mSizeTextView.setText(Integer.toString(mProfil.mSize));
        
        Button sizeminus = (Button) findViewById(R.id.sizeminus);
        sizeminus.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Same stepping and clamping, bounded by SIZEMIN and SIZEMAX.
                setSize(Math.max(Profil.SIZEMIN, mProfil.mSize - 1));
                mProfil.mIsDefault = false;
            }
        });
        
        Button sizeplus = (Button) findViewById(R.id.sizeplus);
        sizeplus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSize(Math.min(Profil.SIZEMAX, mProfil.mSize + 1));
                mProfil.mIsDefault = false;
            }
        });

    }

    /**
     * Does no range check of its own: the button handlers clamp before calling, and the sex
     * handlers pass the profile defaults. It writes the profile first and then displays the stored
     * value, so the screen and the profile agree.
     */
    protected void setSize(int size) {
        mProfil.mSize = size;
        mSizeTextView.setText(Integer.toString(mProfil.mSize));
    };

    /**
     * Same pattern as setSize, for weight.
     */
    protected void setWeight(int weight) {
        mProfil.mWeight = weight;
        mWeightTextView.setText(Integer.toString(mProfil.mWeight));
    };

    /**
     * Same pattern as setSize, for age.
     */
    protected void setAge(int age) {
        mProfil.mAge = age;
        mAgeTextView.setText(Integer.toString(mProfil.mAge));
    };

}
