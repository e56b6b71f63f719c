/*
 * A drinker profile with sex, age, weight and height, plus the time window the consumption curve
 * covers. The constructor fills in male defaults and sets the window from midnight today to
 * midnight two days later. It then sets mCourbeNbConso from that span and
 * ChronologyAdapter.mDeltaTime and runs compute. compute passes the four values to the inherited
 * setConsommateur, then calls calculAlcoolemie and calculePointsCaract in that order, so it must
 * run again after any of those fields change.
 */
package com.galmerix.alcootel;

import android.text.format.Time;

import java.io.Serializable;

public class Profil extends Computer implements Serializable {
    
    private static final long serialVersionUID = 0;
    
    public final static int SEXMALE   = 0;
    public final static int SEXFEMALE = 1;

    public static final int UNDEF    = -1;
    
    /**
     * Bounds and per-sex defaults; nothing here clamps values to the bounds.
     */
    public final static int    WEIGHTMIN            = 35;
    public final static int    WEIGHTMAX            = 200;
    public final static int    WEIGHTDEFAULTMALE    = 70;
    public final static int    WEIGHTDEFAULTFEMALE  = 50;
    
    public final static int    SIZEMIN             = 135;
    public final static int    SIZEMAX             = 230;
    public final static int    SIZEDEFAULTMALE     = 175;
    public final static int    SIZEDEFAULTFEMALE   = 160;
    
    public final static float   ALCOHOLLIMIT        = 0.5F;

    public final static int    AGEMIN              = 14;
    public final static int    AGEMAX              = 99;
    public final static int    AGEDEFAULTMALE      = 35;
    public final static int    AGEDEFAULTFEMALE    = 35;
    
    public int mSex;   /* male ou femele */
    public int mAge;
    
    public int mWeight;	/* en kilos poids corporel du consommateur */
    public int mSize;	/* en cm    taille corporelle du consommateur */

    /**
     * The constructor sets this to true, since it uses only default values.
     */
    public boolean mIsDefault;
    
    public long mStartTime;
    public long mEndTime;
    
    public Profil() {
        mSex    = SEXMALE;
        mAge    = AGEDEFAULTMALE;
        mWeight = WEIGHTDEFAULTMALE;
        mSize   = SIZEDEFAULTMALE;
        mIsDefault = true;
        
        Time time = new Time(); 
        time.setToNow(); 
        // Clearing the time of day moves the start to midnight of the current day.
        time.second = 0;
        time.minute = 0;
        time.hour   = 0;
        mStartTime = time.toMillis(true);
        
        time.monthDay += 2;
        mEndTime = time.toMillis(true);
        
        // The number of whole mDeltaTime steps in the window, truncated.
        mCourbeNbConso = (int)((mEndTime - mStartTime)/ChronologyAdapter.mDeltaTime);
        initConso();
        compute();
    }
    
    public void compute() {
        setConsommateur(mSex, mAge, mWeight, mSize);
        calculAlcoolemie();
        calculePointsCaract();
    }
}
