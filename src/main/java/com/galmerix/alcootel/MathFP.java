/*
 * Fixed-point arithmetic on plain ints with 12 fractional bits, so UN (4096) is one and 1.5 is
 * 6144. It converts from whole numbers, whole-plus-thousandths pairs and floats, rounds back to
 * integers, formats values as characters, and adds, multiplies and divides while keeping the
 * scale.
 */
package com.galmerix.alcootel;

public class MathFP {
    /**
     * The negative of MAX_VALUE, so both bounds negate within int range.
     */
    public static final int MIN_VALUE =  0x80000001;
    public static final int MAX_VALUE =  0x7fffffff;
    public static final int ZERO      =  0x00000000;
    public static final int UN        =  0x00001000;
    public static final int DEUX      =  0x00002000;
    public static final int PI        =  0x00003244;
    public static final int PI_DEMI   =  0x0000192C;
    public static final int E         =  0x00002B7E;
    
    public static int MathFPtoFP(int pa) {
        return ((pa)<<12);
    }

    public static int MathFPtoFP(int pa, int pb) {
        // pb is in thousandths: pa 2 with pb 500 gives 8192 + 2048 = 10240. A negative pa is built
        // from its magnitude and then negated; when pa is 0, the sign comes from pb.
        return pa == 0 ? (pb<<12)/1000 : (pa>0 ? (pa<<12)+(pb<<12)/1000 : -((-pa<<12)+(pb<<12)/1000));
    }

    public static int MathFPtoFP(float fp) {
        // Rounds to thousandths and splits them. -1.25 gives -1250, so integer -1 and decimal
        // -250, which the next method turns into -5120.
        int thousandths = Math.round(fp * 1000);
        return MathFPtoFP(fp >= 0, thousandths / 1000, thousandths % 1000);
    }
    
    public static int MathFPtoFP(boolean signe, int integer, int decimal) {
        if(integer<0) integer= -integer;
        if(decimal<0) decimal= -decimal;
        return signe ? (integer<<12)+(decimal<<12)/1000 : -((integer<<12)+(decimal<<12)/1000);
    }

    public static int MathFPtrunc(int pa) {
        // Rounds toward zero, while MathFPfloor rounds down. For -6144 (-1.5) this gives -1, and
        // the floor gives -2.
        return pa >= 0 ? (pa>>12) : -(-pa>>12);    
    }

    public static int MathFPfloor(int pa) {
        return pa>>12;
    }

    public static int MathFPceil(int pa) {
        // Adding 0xfff before the shift rounds any fraction up: 4097 gives 2, and 4096 gives 1.
        return (pa+0xfff)>>12;
    }

    public static int MathFPfract(int pa) {
        // Returns the fraction of the magnitude in thousandths, with the +1 offsetting truncation.
        // 6144 gives (2049*1000)>>12 = 500.
        return (0xfff & ((pa<0 ? -pa : pa)+1))*1000>>12;
    }

    /**
     * Writes the integer digits, the character 'o', then three fraction digits, so 6144 becomes
     * 1o500. The integer part is at most 524287, which is MAX_VALUE>>12 and fits the six-slot
     * buffer.
     */
    public static char[] MathFPtoString(int a) {
        boolean signe = false;
        if(a<0) {
            a = -a;
            signe = true;
        }
        a+=2;
        
        int EntierPartie = (a >>12);
        int DecimalPartie = (0xfff & a)*10000>>12;
        
        char[] strEnt =  new char[6];    // Valeur maximale 6 caracteres
        int nbChar = 0;
        do {
            int n = EntierPartie;
            EntierPartie /= 10;
            strEnt[nbChar++] = (char)(n - EntierPartie * 10 + 0x30);
        } while(EntierPartie>0);

        char[] strFinal;
        int a1 = 0;
        
        if(signe) {
            strFinal = new char[nbChar + 5];
            strFinal[a1++] = '-';
        }
        else {
            strFinal = new char[nbChar + 4];
        }
        
        // Sequence de copie
        do {
            strFinal[a1++] = strEnt[--nbChar];
        } while(nbChar>0);
        strFinal[a1++] = 'o';
        
        // Les trois decimales sont ecrites de droite a gauche
        a1 += 2;
        DecimalPartie /= 10;
        for(nbChar=0; nbChar<3; nbChar++) {
            int n = DecimalPartie;
            DecimalPartie /= 10;
            strFinal[a1--] = (char)(n - DecimalPartie * 10 + 0x30);
        }
        return strFinal;
    }

    public static int MathFPmin(int a, int b) {
        return b >= a ? a : b;
    }

    public static int MathFPmax(int a, int b) {
        return a >= b ? a : b;
    }

    public static int MathFPabs(int fp) {
        return fp < 0 ? -fp : fp;
    }
    
    public static int MathFPadd(int pa, int pb) {
        return pa + pb;
    }

    public static int MathFPsub(int pa, int pb) {
        return pa - pb;
    }

    public static int MathFPmul(int pa, int pb) { 
        // When either factor is whole, a plain product of its integer part and the other value is
        // exact. This path also handles zero.
        if ((pa & 0xFFF) == 0) {
            return (pa>>12) * pb;
        }
        if ((pb & 0xFFF) == 0) {
            return (pb>>12) * pa;
        }
        
        boolean negative = ((pa < 0 && pb > 0) || (pa > 0 && pb < 0));
        pa = (pa>=0) ? pa : -pa;
        pb = (pb>=0) ? pb : -pb;
        
        // The operands are split into 16-bit halves. The product (a*b)>>12 is assembled from the
        // high product shifted left by 20, the cross terms shifted left by 4, and the low product
        // shifted right by 12.
        int topword = (pa >> 16) * (pb >> 16);
        // A negative partial result means the int overflowed, which is reported as
        // ArithmeticException.
        if (topword < 0) { 
            throw new ArithmeticException();
        }
        
        int rem = (pa >> 16) * (pb & 0xFFFF) + (pb >> 16) * (pa & 0xFFFF);
        if (rem < 0) { 
            throw new ArithmeticException();
        }
        
        // This can exceed the signed range, hence the unsigned shift; shifting by 11, adding 1 and
        // shifting again rounds to nearest. For 1.5*2.5, 62914560 becomes 30720 and then 15360,
        // which is 3.75.
        int lowword = (pa & 0xFFFF) * (pb & 0xFFFF);
        int result = (topword<<20) + (rem<<4) + ((lowword >>> 11) + 1 >> 1);
        if (result < 0) {
            throw new ArithmeticException();
        }
        return negative ? -result : result;
    }

    public static int MathFPdiv(int a, int b) {
        if(b == UN) {
            return a;
        }

        if ((b & 0xFFF) == 0) {
            // A b of 0 also lands here, and the integer division throws ArithmeticException.
            return a/(b>>12);
        }

        boolean negative = false;
        if(a < 0) {
            a = -a;
            negative = true;
        }
        if(b < 0) {
            b = -b;
            if(negative) {
                negative = false;
            }
            else negative = true;
        }
    
        // Decalage choisi selon la grandeur du dividende pour eviter le depassement
        byte sh=0;
        if (a > 413695) {
            sh = 3;
        }
        if (a > 4100095) {
            sh = 4;
        }
        if (a > 8257535) {
            sh = 6;
        }
        if (a > 32833535) {
            sh = 8;
        }
        if (a > 132120575) {
            sh = 10;
        }
    
        if (sh > 0) {
            // Shift binds looser than subtraction, so k is 1 << (sh - 1), half the unit that b >>
            // sh drops.
            int k = 1 << sh - 1;
            a += k;
            b += k;
        }
    
        // With sh 0 this is (a<<12)/b, so 4096 divided by 6144 gives 16777216/6144 = 2730.
        int result = (a << (12 - sh)) / (b >> sh);
    
        return negative ? -result : result;
    }
}
