package com.galmerix.alcootel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The curve's rules, worked by hand for a man of 35, 70 kg and 175 cm. */
public class ComputerTest {
    private final Computer computer = new Computer();

    @Before
    public void tenHoursWithNothingDrunk() {
        Computer.mCourbeNbConso = 40;
        computer.initConso();
        computer.setConsommateur(Profil.SEXMALE, 35, 70, 175);
    }

    private void compute(int... consumptions) {
        System.arraycopy(consumptions, 0, Computer.mConsumptions, 0, consumptions.length);
        computer.calculAlcoolemie();
        computer.calculePointsCaract();
    }

    /** The grams that make 1 g/l: weight times the Widmark factor. */
    private float diffusion() {
        return 70 * computer.calculeWidmark() / 4096f;
    }

    @Test
    public void aBeerIsTenGramsAbsorbedInHalfAnHourThenEliminated() {
        compute(R.array.drink_beer);
        // 800 g/l x 0.25 l x 5 % = 10 g, half of it a quarter hour from the next one on.
        assertEquals(0f, Computer.mAlcoholRate[0], 0f);
        assertEquals(5 / diffusion(), Computer.mAlcoholRate[1], 0.001f);
        assertEquals(10 / diffusion(), Computer.mPicAlcool, 0.001f);
        assertEquals(2, Computer.mIndexPicAlcool);
        // From 55 minutes on, 15 / 400 of the diffusion mass goes each quarter hour: 0.0375 g/l.
        assertEquals(Computer.mAlcoholRate[3] - 0.0375f, Computer.mAlcoholRate[4], 0.002f);
        assertEquals(9, Computer.mIndexLastNulReach);
        assertEquals(0, Computer.mIndexFirstLimitReach);
    }

    @Test
    public void foodBeforeTheDrinkLowersThePeakWhileItsInfluenceLasts() {
        compute(R.array.drink_beer);
        float alone = Computer.mPicAlcool;

        // A meal: 90 % of the 10 g, over 90 minutes, 1.5 g a quarter hour.
        tenHoursWithNothingDrunk();
        compute(R.array.food_meal, R.array.drink_beer);
        assertEquals(1.5f / diffusion(), Computer.mAlcoholRate[2], 0.001f);
        assertTrue(Computer.mPicAlcool < alone);

        // A snack: 95 % over 60 minutes, 2.375 g a quarter hour.
        tenHoursWithNothingDrunk();
        compute(R.array.food_snack, R.array.drink_beer);
        assertEquals(2.375f / diffusion(), Computer.mAlcoholRate[2], 0.001f);
        assertTrue(Computer.mPicAlcool < alone);

        // A snack's influence ends after 90 minutes, so a beer two hours on is a beer alone.
        tenHoursWithNothingDrunk();
        compute(R.array.food_snack, -1, -1, -1, -1, -1, -1, -1, R.array.drink_beer);
        assertEquals(alone, Computer.mPicAlcool, 0f);
    }

    @Test
    public void theLimitCrossingsAreTheFirstQuarterHourOverHalfAGramAndTheFirstBackUnder() {
        int liquor = R.array.drink_liquor;
        compute(liquor, liquor, liquor, liquor);
        int first = Computer.mIndexFirstLimitReach;
        int last = Computer.mIndexLastLimitReach;
        assertEquals(3, first);
        assertTrue(Computer.mAlcoholRate[first - 1] < 0.5f && Computer.mAlcoholRate[first] >= 0.5f);
        assertEquals(12, last);
        assertTrue(Computer.mAlcoholRate[last - 1] >= 0.5f && Computer.mAlcoholRate[last] < 0.5f);

        // A curve that ends over the limit gives its end for both returns.
        Computer.mCourbeNbConso = 8;
        computer.initConso();
        compute(liquor, liquor, liquor, liquor);
        assertEquals(8, Computer.mIndexLastLimitReach);
        assertEquals(8, Computer.mIndexLastNulReach);
    }

    @Test
    public void theAccidentRiskFollowsItsBands() {
        Computer.mAlcoholRate = new float[] {0f, 0.4f, 0.6f, 1.0f, 1.5f};
        int[] risks = {1, 3, 5, 23, 54};
        for (int i = 0; i < risks.length; i++) {
            assertEquals(risks[i], computer.getRisqueAccident(i));
        }
    }

    @Test
    public void theWidmarkFactorDependsOnSexAndItsAgeFactorStaysBetweenNineTenthsAndOne() {
        // Man: 1.018 - 121.27 x 70 / 175² = 0.7408; woman: 0.936 - 124.08 x 70 / 175² = 0.6524.
        assertEquals(0.7408 * (1.07 - 35 / 420.0), widmark(Profil.SEXMALE, 35), 0.002);
        assertEquals(0.6524 * (1.07 - 35 / 420.0), widmark(Profil.SEXFEMALE, 35), 0.002);
        assertEquals(0.7408, widmark(Profil.SEXMALE, 20), 0.002);
        assertEquals(0.7408, widmark(Profil.SEXMALE, 14), 0.002);
        assertEquals(0.7408 * 0.9, widmark(Profil.SEXMALE, 80), 0.002);
        assertEquals(0.7408 * 0.9, widmark(Profil.SEXMALE, 99), 0.002);
    }

    private double widmark(int sex, int age) {
        computer.setConsommateur(sex, age, 70, 175);
        return computer.calculeWidmark() / 4096.0;
    }

    @Test
    public void mathFPMultipliesAndDividesAndRefusesOverflow() {
        int oneAndHalf = MathFP.MathFPtoFP(1, 500);
        assertEquals(MathFP.MathFPtoFP(3, 750), MathFP.MathFPmul(oneAndHalf, MathFP.MathFPtoFP(2, 500)));
        assertEquals(MathFP.MathFPtoFP(-3, 750), MathFP.MathFPmul(-oneAndHalf, MathFP.MathFPtoFP(2, 500)));
        assertEquals(MathFP.DEUX, MathFP.MathFPdiv(MathFP.MathFPtoFP(3), oneAndHalf));
        assertEquals(-MathFP.DEUX, MathFP.MathFPdiv(MathFP.MathFPtoFP(-3), oneAndHalf));
        assertEquals(MathFP.MathFPtoFP(3, 500), MathFP.MathFPdiv(MathFP.MathFPtoFP(7), MathFP.MathFPtoFP(2)));
        // A large dividend is shifted first and keeps about three digits.
        assertEquals(400.2, MathFP.MathFPdiv(MathFP.MathFPtoFP(1000, 500), MathFP.MathFPtoFP(2, 500)) / 4096.0, 0.5);
        assertEquals(26666.7, MathFP.MathFPdiv(MathFP.MathFPtoFP(40000), oneAndHalf) / 4096.0, 0.5);
        // Both low halves large: 11.7 x 11.7.
        assertEquals(136.89, MathFP.MathFPmul(MathFP.MathFPtoFP(11, 700), MathFP.MathFPtoFP(11, 700)) / 4096.0, 0.01);

        // 512 x 1024 is past the largest value, 524288.
        assertThrows(ArithmeticException.class, () -> MathFP.MathFPmul((32 << 16) + 1, (64 << 16) + 1));
        assertThrows(ArithmeticException.class, () -> MathFP.MathFPdiv(MathFP.UN, MathFP.ZERO));
    }

    @Test
    public void mathFPConvertsFloatsTruncatesTowardsZeroAndRoundsUp() {
        assertEquals(MathFP.MathFPtoFP(2, 500), MathFP.MathFPtoFP(2.5f));
        assertEquals(MathFP.MathFPtoFP(-2, 500), MathFP.MathFPtoFP(-2.5f));
        assertEquals(-2, MathFP.MathFPtrunc(MathFP.MathFPtoFP(-2)));
        assertEquals(-2, MathFP.MathFPtrunc(MathFP.MathFPtoFP(-2, 500)));
        assertEquals(2, MathFP.MathFPceil(MathFP.DEUX));
        assertEquals(3, MathFP.MathFPceil(MathFP.MathFPtoFP(2, 500)));
    }
}
