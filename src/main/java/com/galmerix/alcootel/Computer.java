package com.galmerix.alcootel;

/**
 * Computes a blood alcohol curve on a fixed 15-minute grid in MathFP fixed point. The curve state
 * is static, so it is shared by every instance.
 */
public class Computer {
	
	private static final String TAG = "Computer";
	
	/**
	 * With volumes in litres (MathFPtoFP(0, 250) = 250 ml) and titrage in degrees, the grams of
	 * alcohol in a drink are DENSITE * volume * titrage / 100.
	 */
	public static final int DENSITE = MathFP.MathFPtoFP(800); // g/l
	
	/**
	 * One array index per step. This must match the i * 15 in startCourbe and the
	 * ChronologyAdapter.mDeltaTime per slot.
	 */
	public static final int STEP_CALCUL = MathFP.MathFPtoFP(15); // 15 minutes

	public static final int DUREE_ASSIM_NORMAL = MathFP.MathFPtoFP(30); // 30 minutes
	
	/**
	 * Durée (en minutes) d'élimination (pente de l'élimination de l'alcool selon le modèle de Widmark)
	 */
	public static final int DUREE_ELIM = MathFP.MathFPtoFP(400); // 6 heures et 40 minutes
	
	/** repas */
	public static final int DUREE_INFLU_REPAS = MathFP.MathFPtoFP(180); // 3 heures
	public static final int DUREE_TRANS_REPAS = MathFP.MathFPtoFP(120); // 2 heures
	public static final int DELAI_ELIM_REPAS =  MathFP.MathFPtoFP(90);  // 1 heure et 30 minutes
	public static final int DUREE_ASSIM_REPAS = MathFP.MathFPtoFP(90);  // 1 heure et 30 minutes
	public static final int COEF_ASSIM_REPAS =  MathFP.MathFPtoFP(0, 900); // 0.900
	public static final int COEF_ELIM_REPAS =   MathFP.MathFPtoFP(0, 700); // 0.700

	/** casse-croûte */
	public static final int DUREE_INFLU_CASSE = MathFP.MathFPtoFP(90); // 1 heure et 30 minutes
	public static final int DUREE_TRANS_CASSE = MathFP.MathFPtoFP(60); // 1 heure
	public static final int DELAI_ELIM_CASSE =  MathFP.MathFPtoFP(60); // 1 heure
	public static final int DUREE_ASSIM_CASSE = MathFP.MathFPtoFP(60); // 1 heure
	public static final int COEF_ASSIM_CASSE =  MathFP.MathFPtoFP(0, 950); // 0.950
	public static final int COEF_ELIM_CASSE =   MathFP.MathFPtoFP(0, 850); // 0.850

	/**
	 * Délai avant l'assimilation (5 minutes)
	 */
	public static final int DELAI_ASSIM = MathFP.MathFPtoFP(5);
	
	/**
	 * Délai avant l'élimnation (55 minutes)
	 */
	public static final int DELAI_ELIM = MathFP.MathFPtoFP(55);
	
    /** Dimension de la courbe et de ses tableaux */
    protected static int mCourbeNbConso = 0;

    /** Boissons alcoolisées standard */
    public static final int VOLUME_STANDARD_APERITIF = MathFP.MathFPtoFP(0, 50);	// 50ml (apéritif)
    public static final int VOLUME_STANDARD_BIERE = MathFP.MathFPtoFP(0, 250);	// 250ml (bière)
    public static final int VOLUME_STANDARD_DIGESTIF = MathFP.MathFPtoFP(0, 30);	// 30ml (digestif)
    public static final int VOLUME_STANDARD_VIN = MathFP.MathFPtoFP(0, 100);	// 100 ml (vin)
    public static final int VOLUME_STANDARD_SCOTCH = MathFP.MathFPtoFP(0, 30);	// 30ml (scotch)
    
    public static final int TITRAGE_STANDARD_APERITIF = MathFP.MathFPtoFP(16, 0); // 16°
    public static final int TITRAGE_STANDARD_BIERE = MathFP.MathFPtoFP(5, 0); // 5°
    public static final int TITRAGE_STANDARD_DIGESTIF = MathFP.MathFPtoFP(43, 0); // 43°
    public static final int TITRAGE_STANDARD_VIN = MathFP.MathFPtoFP(12, 0); // 12°
    public static final int TITRAGE_STANDARD_SCOTCH = MathFP.MathFPtoFP(43, 0); // 43°
    
    /**
     * Contient les consommatiosn du consommateur. Initialisé à -1 = blank
     */
    public static int[] mConsumptions;

    /**
     * mCourbeSexe stays a plain int compared with 1. The other three are stored in fixed point by
     * setConsommateur.
     */
    private int mCourbeSexe, mCourbeAge, mCourbePoids, mCourbeTaille;

    // Données de courbe
    /**
     * Contient les heures des prises d'alcool (en minutes) 
     * Heure initiale = heure de départ de la chronologie
     */
    private static int[] mHeure;
    private static int[] mVolume;
    private static int[] mTitrage;
    /**
     * volume d'alcool à assimiler (en gramme)
     */
    private static int[] mIngere;
    /**
     * volume d'alcool à éliminer (en gramme)
     */
    private static int[] mAEliminer;
    /**
     * mPasAssim is the grams moved from mIngere to mAEliminer each step. mDelayElim is the minutes
     * after intake before elimination may start.
     */
    private static int[] mPasAssim;
    private static int[] mDelayElim;
    /**
     * Taux d'alcoolémie (en gramme/litre). 
     * Index = numéro de la prise d'alcool dans la chronologie des consommations. 
     * Valeur = taux d'alcoolémie instantané après cette prise d'alcool.
     */
    public static float[] mAlcoholRate;
    
    /**
     * Food state for the current step. A meal or snack overwrites it, and it then applies to every
     * later drink.
     */
    private static int mDureeTrans;
    private static int mDureeAssim;
    private static int mCoefAssim;
    private static int mCoefElim;
    
    private static int mHInflu;

    /**
     * Taux d'alcoolémie maximum (en gramme/litre)
     */
    public static float mPicAlcool;
    public static int mIndexPicAlcool;
    /**
     * Index du dernier point de la courbe (en absisse) où le taux d'alcoolémie est nul<br/>
     * ou plus exactement la position du curseur
     */
    public static int mIndexLastNulReach;
    /**
     * Index du premier point de la courbe (en absisse) atteignant le seuil légal de 0.5g<br/>
     * ou plus exactement la position du curseur
     */
    public static int mIndexFirstLimitReach;
    /**
     * Index du dernier point de la courbe (en absisse) où le taux d'alcoolémie dépasse le seuil légal de 0.5g<br/>
     * ou plus exactement la position du curseur
     */
    public static int mIndexLastLimitReach;

    
    /**
     * Initialise les tableaux de donnée de la courbe. <br/>
     * <code>startCourbe</code> ne remplit pas les champs liées à la consommation (volume, alcoholémie, etc).
     */
    public void startCourbe()
    {
    	// Arrays are reallocated on every call, sized by mCourbeNbConso. mConsumptions must be at
    	// least this long, and setVolume writes exactly mConsumptions.length entries.
    	mHeure = new int[mCourbeNbConso];
    	mVolume = new int[mCourbeNbConso];
    	mTitrage = new int[mCourbeNbConso];
    	mIngere = new int[mCourbeNbConso];
    	mAEliminer = new int[mCourbeNbConso];
    	mPasAssim = new int[mCourbeNbConso];
    	mDelayElim = new int[mCourbeNbConso];
    	mAlcoholRate = new float[mCourbeNbConso];
    	
    	for(int i = 0; i < mCourbeNbConso; i++)
        {
            // mHeure[i] equals the elapsedTime of step i, so intake i happens at i * 15 minutes.
            mHeure[i] = MathFP.MathFPtoFP(i * 15); // Calcul toutes les 15 minutes
            mIngere[i] = 0; 
            mAEliminer[i] = 0;
            mPasAssim[i] = 0;
            mDelayElim[i] = 0;
        }
    }
    
    /**
     * -1 marks an empty slot. setVolume leaves empty slots with no volume, and isSober ignores
     * them.
     */
    public void initConso() {
    	mConsumptions = new int[mCourbeNbConso];
        for(int i = 0; i < mCourbeNbConso; i++) {
        	mConsumptions[i] = -1;
        }
    }
    
    /**
     * Calcul l'alcoolémie du consommateur en fonction
     * des données du consommateur et de ses consommations
     */
    public void calculAlcoolemie()
    {
    	// Must run before setVolume, which writes into the arrays allocated here.
    	startCourbe(); // Calcul toutes les 15 minutes
        
        int pasElim, qttAlcElim, r, temp, alcIngere;
        setVolume();
        
        r = calculeWidmark(); // 1 = 100%; 0.800 = 80%
        
        // Grams eliminated per step. Example: 70 kg with r = 0.7 gives 70 * 0.7 * 15 / 400 = 1.84
        // g.
        pasElim = MathFP.MathFPdiv(MathFP.MathFPmul(MathFP.MathFPmul(mCourbePoids, r), STEP_CALCUL), DUREE_ELIM);
                
        // mHInflu = 0 makes elapsedTime >= mHInflu true, so drinks before any food take the normal
        // branch.
        mHInflu = 0;
        mDureeTrans = 0;
        mDureeAssim = 0;
        mCoefAssim = 0;
        mCoefElim = 0;
        
        int elapsedTime;
        
        for(int i = 0; i < mCourbeNbConso; i++)
        {
        	elapsedTime = MathFP.MathFPmul(MathFP.MathFPtoFP(i),STEP_CALCUL);
        	
        	// Un casse-croûte pris trop tôt compte comme un repas
        	if(mConsumptions[i] == R.array.food_meal 
        			|| ( mConsumptions[i] == R.array.food_snack 
        				&& elapsedTime < mHInflu - DUREE_INFLU_CASSE + MathFP.MathFPtoFP(30)) )
        	{
                // The influence window ends DUREE_INFLU_REPAS after this step. Its last
                // mDureeTrans minutes fade from food coefficients back to 1.
                mHInflu = DUREE_INFLU_REPAS + elapsedTime;
        		
                mDureeTrans = DUREE_TRANS_REPAS;
                mDureeAssim = DUREE_ASSIM_REPAS;
                mCoefAssim = COEF_ASSIM_REPAS;
                mCoefElim = COEF_ELIM_REPAS;
        	}
        	else if(mConsumptions[i] == R.array.food_snack)
        	{
                // The snack's own window, coefficients and durations.
                mHInflu = DUREE_INFLU_CASSE + elapsedTime;
                
        		mDureeTrans = DUREE_TRANS_CASSE;
                mDureeAssim = DUREE_ASSIM_CASSE;
                mCoefAssim = COEF_ASSIM_CASSE;
                mCoefElim = COEF_ELIM_CASSE;
        	}
        	else
        	{
	            // Example: beer, 800 * 0.250 * 5 / 100 = 10 g. Wine, 800 * 0.100 * 12 / 100 = 9.6
	            // g.
	            alcIngere = MathFP.MathFPdiv(MathFP.MathFPmul(MathFP.MathFPmul(DENSITE, mVolume[i]), mTitrage[i]), MathFP.MathFPtoFP(100));
	                
	            // Temps écoulé supérieur à la durée d'influence ?
	            if(elapsedTime >= mHInflu)
	            {
	                // No food effect: the full dose is absorbed over 30 minutes, so half of it
	                // each step.
	                mIngere[i] = alcIngere;
	                mPasAssim[i] = MathFP.MathFPdiv(MathFP.MathFPmul(mIngere[i], STEP_CALCUL), DUREE_ASSIM_NORMAL);
	                mDelayElim[i] = DELAI_ELIM;
	            } // Temps écoulé supérieur à la durée de transition ?
	            else if (elapsedTime > MathFP.MathFPsub(mHInflu, mDureeTrans))
	            {
	            	// Linear blend between mCoefAssim and 1. Example: meal, 60 minutes before
	            	// mHInflu, 1 + (60 / 120) * (0.9 - 1) = 0.95 of the dose, with temp = 30 + 60
	            	// * (90 - 30) / 120 = 60 minutes.
	            	mIngere[i] = MathFP.MathFPmul(alcIngere, 
	            								MathFP.MathFPtoFP(1) + MathFP.MathFPmul(MathFP.MathFPdiv(mHInflu - elapsedTime, mDureeTrans),
	                                                             (mCoefAssim - MathFP.MathFPtoFP(1))));
	                
	            	temp = DUREE_ASSIM_NORMAL + MathFP.MathFPdiv(MathFP.MathFPmul((MathFP.MathFPsub(mHInflu, elapsedTime)),
	                                                            (MathFP.MathFPsub(mDureeAssim, DUREE_ASSIM_NORMAL))),
	                                                mDureeTrans);
	                
	                mPasAssim[i] = MathFP.MathFPdiv(MathFP.MathFPmul(mIngere[i], STEP_CALCUL), temp);
	                mDelayElim[i] = temp;
	            }
	            else
	            {
	                // Full food effect: the dose is scaled by mCoefAssim and spread over
	                // mDureeAssim.
	                mIngere[i] = MathFP.MathFPmul(alcIngere, mCoefAssim);
	                mPasAssim[i] = MathFP.MathFPdiv(MathFP.MathFPmul(mIngere[i], STEP_CALCUL), mDureeAssim);
	                mDelayElim[i] = mDureeAssim;
	            }

	        	// Nothing is absorbed yet. The loop below starts moving grams from the next step
	        	// on.
	        	mAEliminer[i] = 0;
        	}
            
            // Assimilation moves at most mPasAssim[j] grams per step from each intake, and never
            // more than remains.
            for(int j = 0; j < mCourbeNbConso; j++)
            {
                if(mIngere[j] > MathFP.MathFPtoFP(0)) // Il reste de l'alcool à assimiler
                {	                	
                    // mHeure grows with j, so later intakes are not due either. At step i, intake
                    // i itself always waits one step.
                    if(elapsedTime < MathFP.MathFPadd(mHeure[j], DELAI_ASSIM))
                    	break; 
                    
                	if(mIngere[j] >= mPasAssim[j])
                	{
                		mIngere[j] = MathFP.MathFPsub(mIngere[j], mPasAssim[j]);
                		mAEliminer[j] = MathFP.MathFPadd(mAEliminer[j], mPasAssim[j]);
                    }
                	else { // reste inférieur au pas d'assimilation
                		mAEliminer[j] = MathFP.MathFPadd(mAEliminer[j], mIngere[j]);
	                    mIngere[j] = 0;
                	}
                }
            }
            

            // Same three regimes as for assimilation, applied to pasElim with mCoefElim.
            if(elapsedTime >= mHInflu)
            	qttAlcElim = pasElim;
	        else if (elapsedTime > MathFP.MathFPsub(mHInflu, mDureeTrans))
	            qttAlcElim = MathFP.MathFPmul(pasElim,
	            		MathFP.MathFPadd(MathFP.MathFPtoFP(1),
	                    		MathFP.MathFPdiv(
	                    				MathFP.MathFPmul(mHInflu - elapsedTime,
	                    					(mCoefElim - MathFP.MathFPtoFP(1))),
	                    					mDureeTrans)));
	        else
		        qttAlcElim = MathFP.MathFPmul(pasElim, mCoefElim);
            
            // One shared budget per step, taken from the earliest eligible intakes first. Budget
            // left after the last intake is dropped.
            for(int j = 0; j < mCourbeNbConso; j++)
            {            	
                if((elapsedTime >= MathFP.MathFPadd(mHeure[j], mDelayElim[j])) && mAEliminer[j] > 0)
                {
                	if(mAEliminer[j] >= qttAlcElim)
                	{
                		mAEliminer[j] = MathFP.MathFPsub(mAEliminer[j], qttAlcElim);
                		// The budget is used up, so later intakes keep their grams.
                		break; // On sort la quantité à éliminer est complètement éliminée
                	}
	                else
	                {
	                	qttAlcElim = MathFP.MathFPsub(qttAlcElim, mAEliminer[j]);
	                	mAEliminer[j] = 0;
	                	// Dans le cas contraire (quantité à éliminer supérieure à zéro, on décrémente la quantité à éliminer
	                }
                }                
            }
            
            /* Calcul de l'alcool restant à éliminer */
            int alcElimTot = 0;
            // Grams absorbed but not yet eliminated. The rate below is that total / (poids * r),
            // truncated to 0.001 g/l. Example: 10 g / (70 * 0.7) = 0.204.
            for(int j = 0; j < mCourbeNbConso; ++j)
            {
            	alcElimTot = MathFP.MathFPadd(alcElimTot,mAEliminer[j]);
            }
            
            /* 1g/l = 1 pour Android */
            mAlcoholRate[i] = MathFP.MathFPtrunc(MathFP.MathFPmul(MathFP.MathFPdiv(alcElimTot, MathFP.MathFPmul(mCourbePoids, r)),MathFP.MathFPtoFP(1000)))/1000.0f;
        }
    }  
    
    /**
	 * Définition et calcul des points caractéristiques : 
	 * - Max de la courbe : mPicAlcool, mIndexPicAlcool<br/>
	 * - Retour à zéro (dernier point calculé où l'alcoolémie est égale à zéro) : mIndexLastNulReach<br/>
	 * - Premier point atteignant le seuil légal de 0,5g : mIndexFirstLimitReach<br/>
	 * - Dernier point dépassant le seuil légal de 0,5g : mIndexLastLimitReach
	 */
	public void calculePointsCaract() {
		// Rate of the previous step, used to detect crossings of 0 and 0.5.
		float memAlcoholRate = 0.0f;
		mPicAlcool = 0.0f;
		mIndexLastNulReach = 0;
		mIndexFirstLimitReach = 0;
		mIndexLastLimitReach = 0;

		float alcoholRate;
		for (int i = 0; i < mCourbeNbConso; i++) {
			alcoholRate = mAlcoholRate[i];

			// Max atteind ?
			if (alcoholRate > mPicAlcool) {
				mPicAlcool = alcoholRate;
				// mIndexPicAlcool is not reset here. If no rate is above 0, it keeps its earlier
				// value.
				mIndexPicAlcool = i;
			}

			// Retour à zéro ?
			if (alcoholRate == 0 && memAlcoholRate != 0)
				mIndexLastNulReach = i;

			// Limite 0.5 atteinte ?
			if (mIndexFirstLimitReach == 0 && alcoholRate >= 0.5f)
				mIndexFirstLimitReach = i;

			// Sort de la limite 0.5 ?
			if (alcoholRate < 0.5f && memAlcoholRate >= 0.5f)
				mIndexLastLimitReach = i;

			// After the loop this holds the last point, used for curves that end above 0 or 0.5.
			memAlcoholRate = alcoholRate;
		}

		// A la fin de la courbe, l'alcoolémie n'était pas nulle
		if (memAlcoholRate > 0)
			mIndexLastNulReach = mCourbeNbConso;

		// A la fin de la courbe, le seuil était atteint
		if (memAlcoholRate >= 0.5f)
			mIndexLastLimitReach = mCourbeNbConso;
	}

	/**
	 * Donne le risque relatif d'accident de la circulation en terme d'alcoolémie,
	 * minimum 1, non borné en haut
	 */
	public int getRisqueAccident(int i) {
		// Piecewise linear in g/l. Examples: 0 gives 1, 0.6 gives round(4.72) = 5, 1.0 gives 22.5,
		// which rounds to 23.
		if (mAlcoholRate[i] < 0.5)
			return Math.round(4.0f * mAlcoholRate[i] + 1.0f);
		else if (mAlcoholRate[i] < 0.8)
			return (int) Math.round(26.7 * mAlcoholRate[i] - 11.3);
		else if (mAlcoholRate[i] < 1.2)
			return (int) Math.round(mAlcoholRate[i] * 62.5 - 40.0);
		else
			return (int) Math.round(mAlcoholRate[i] * 62.5 - 40.0);
	}

    /** Coeff. de Widmark */
    public int calculeWidmark()
    {
        int r, l;
        
        // r = constant minus a weight / taille² term, with one constant pair for sex 1 and another
        // for the rest.
        if(mCourbeSexe == 1)
        {
            r = MathFP.MathFPsub(MathFP.MathFPtoFP(0, 936),
                      MathFP.MathFPdiv(MathFP.MathFPmul(MathFP.MathFPtoFP(124, 80),mCourbePoids),
                      MathFP.MathFPmul(mCourbeTaille, mCourbeTaille)));
        }
        else
        {
            r = MathFP.MathFPsub(MathFP.MathFPtoFP(1, 18),
                      MathFP.MathFPdiv(MathFP.MathFPmul(MathFP.MathFPtoFP(121, 270),mCourbePoids),
                      MathFP.MathFPmul(mCourbeTaille, mCourbeTaille)));
        }
        
        // Age factor. It decreases with age and is clamped to [0.9, 1], so age changes r by at
        // most 10%.
        l = MathFP.MathFPsub(MathFP.MathFPtoFP(1, 70), MathFP.MathFPdiv(mCourbeAge, MathFP.MathFPtoFP(420)));
        if(l < MathFP.MathFPtoFP(0, 900))                 // borné entre 0,9 et 1
            l = MathFP.MathFPtoFP(0, 900);
        else if(l > MathFP.MathFPtoFP(1))
            l = MathFP.MathFPtoFP(1);

        // r * l is the diffusion coefficient used as poids * r in calculAlcoolemie.
        return MathFP.MathFPmul(r, l);
    }
    
    /**
     * Age, weight and height are converted to fixed point here. Callers pass plain ints.
     */
    public void setConsommateur(int CourbeSexe, int CourbeAge, int CourbePoids, int CourbeTaille)
    {
    	mCourbeSexe = CourbeSexe;
    	mCourbeAge =  MathFP.MathFPtoFP(CourbeAge);
    	mCourbePoids =  MathFP.MathFPtoFP(CourbePoids);
    	mCourbeTaille =  MathFP.MathFPtoFP(CourbeTaille);
    }
    
    public void setVolume()
    {   
    	
        // Food and unknown values leave volume and titrage at 0, so they never add alcohol.
        for(int i = 0; i < mConsumptions.length; i++)
        {
	        switch( mConsumptions[i] )
	        {
	        	case R.array.food_meal :
	        		mVolume[i] = 0;
	        		mTitrage[i] = 0;
	            	break;
	            	
	        	case R.array.food_snack :
	        		mVolume[i] = 0;
	        		mTitrage[i] = 0;
	            	break;
	            	
	            case R.array.drink_long_drink : 
	            	mVolume[i] = VOLUME_STANDARD_APERITIF;
	            	mTitrage[i] = TITRAGE_STANDARD_APERITIF;
	            	break;
	            	
	            case R.array.drink_beer:
	            	mVolume[i] = VOLUME_STANDARD_BIERE;
	            	mTitrage[i] = TITRAGE_STANDARD_BIERE;
	            	break;
	            	
	            case R.array.drink_wine:
	            	mVolume[i] = VOLUME_STANDARD_VIN;
	            	mTitrage[i] = TITRAGE_STANDARD_VIN;
	            	break;
	            	
	            case R.array.drink_liquor:
	            	mVolume[i] = VOLUME_STANDARD_DIGESTIF;
	            	mTitrage[i] = TITRAGE_STANDARD_DIGESTIF;
	            	break;
	            	
	            case R.array.drink_short_drink : 
	            	mVolume[i] = VOLUME_STANDARD_SCOTCH;
	            	mTitrage[i] = TITRAGE_STANDARD_SCOTCH;
	            	break;
	            	
	            // Also covers -1 (empty slot). The arrays are fresh from startCourbe, so the
	            // entries stay 0.
	            default : // rien.
	            	break;
	        }
        }
    }

	/**
	 * Only drink codes count. Empty slots and food-only slots return true.
	 */
	public Boolean isSober() {
		for (int i = 0; i < mConsumptions.length; i++) {
			switch (mConsumptions[i]) {
			case R.array.drink_long_drink:
			case R.array.drink_beer:
			case R.array.drink_wine:
			case R.array.drink_liquor:
			case R.array.drink_short_drink:
				return false;
			}
		}
		return true;
	}
}
