/*
 * Static statistical helpers: combinatorics (factorials, binomial coefficients, and lexicographic
 * index combinations used to enumerate interaction terms), upper-tail probabilities for the
 * normal, Student t, F, chi-squared and binomial distributions, and critical values found by
 * bisection on those tail functions. Each CriticalValue method repeatedly calls its matching
 * probability method, so its accuracy and reach follow that method. getCombinations owns an index
 * array that fixOverruns advances in place, and it copies the array into a result row after each
 * step. The only shared state is private static constants read by the chi-squared and log-gamma
 * code, and no method assigns them.
 */
package com.ralderex.JavaGrinders.Utilities;

import com.ralderex.JavaGrinders.JavaGrinders;

public class Statistics {
	
	public Statistics() {
		
		
		
	}
	
	/**
	 * Counts all interactions of order 2 up to nMainEffects by summing C(n,i), which equals 2^n -
	 * n - 1; n=3 gives 3+1=4, and n below 2 gives 0.
	 */
	public static int getNInteractionTerms(int nMainEffects) throws Exception {
		
		int total = 0;
		int counter = 0;
		
		for (int i=2; i<=nMainEffects; i++) {
			
			// binomialCoeff takes (choose, total), so this is C(nMainEffects, i); i never exceeds
			// nMainEffects, so the throw in binomialCoeff cannot trigger here.
			counter = (int) binomialCoeff(i,nMainEffects);
			total += counter;
			
		}
		
		return total;
		
	}
	
	/**
	 * Advances an ascending index combination after its last slot was incremented, carrying
	 * leftward like an odometer; slot i may hold at most nMainTerms-(nWay-i).
	 */
	private static void fixOverruns(int nWay, int nMainTerms, int[]last) {
		
		int changedPos = nWay-1;
		
		for(int i=changedPos; i>0; i--) { 
	
			// Slot i has passed its maximum, so the slot to its left takes the carry; the next
			// iteration checks that slot in turn.
			if (last[i]>=nMainTerms-(nWay-i-1)) {
					
				last[i-1]++;
				changedPos=i-1;
			
			}
			
		}
	
		// Resets every slot right of the lowest changed one to consecutive values. Example nWay=2,
		// nMainTerms=3: {0,3} carries to {1,3} and becomes {1,2}.
		for (int i=changedPos; i<nWay-1; i++) {
			
			last[i+1] = last[i]+1;
			
		}
		
		
		// Any slot still at or above nMainTerms means the caller asked for more steps than
		// combinations exist; it is only reported on standard output.
		for (int i=0; i<nWay; i++) { 
			
			if (last[i]>=nMainTerms) {
				
				System.out.println(i + " " + last[i] + " overrun");
		
			}
			
		}
		
		
	}
	
	
	/**
	 * Returns all C(nMainTerms,nWay) index combinations in lexicographic order, one per row;
	 * nWay=2, nMainTerms=3 gives {0,1},{0,2},{1,2}.
	 */
	public static int[][] getCombinations(int nWay, int nMainTerms) throws Exception {
		
		if (nWay>nMainTerms) { throw new Exception("InvalidConditionException in getCombinations: no " + nWay + "-way terms for " + nMainTerms + " main terms"); }
		
		int[] last = new int[nWay];
		
		int nInteractions = (int) binomialCoeff(nWay,nMainTerms);
		int[][] theTerms = new int[nInteractions][nWay];
		
		// The first combination is 0..nWay-1, which seeds both the working array and row 0.
		for (int j=0; j<nWay; j++) {
			
			last[j] = j;
			theTerms[0][j] = j;
			
		}
		
		for (int i=1; i<nInteractions; i++) {
			
			// Each step bumps the last slot, and fixOverruns repairs any overflow before the row
			// is copied.
			last[nWay-1]++;
					
			fixOverruns(nWay, nMainTerms, last);	

			for (int j=0; j<nWay; j++) {
								
				theTerms[i][j] = last[j]; 
				
			}
			
		}
		

		
		return theTerms;
		
	}
	
	/**
	 * Returns the factorial as a double: counter starts at aNumber and is multiplied by
	 * 1..aNumber-1, so 4 gives 4*1*2*3=24; results above 170! overflow to Infinity.
	 */
	public static double factorial(int aNumber) throws Exception {
		
		double counter = aNumber;
		
		// Negative input returns 0; 0! is 1.
		if (aNumber <0 ) { return 0; }
		if (aNumber<=1) { return 1; }
		
		for(int i=1; i<aNumber; i++) {
			
			counter = counter * i;
			
		}
		
		return counter;
		
	}
	
	
	/**
	 * Returns C(total, choose) through three factorials, for example C(5,2)=120/(6*2)=10; note the
	 * argument order, with choose first.
	 */
	public static double binomialCoeff(int choose, int total) throws Exception {
		
		if (choose>total) { throw new Exception("Exception in RHUtilities.chooseNofN: cannot choose " + choose + " out of " + total + " items"); }
		if (choose==total) { return 1; }
			
			return ( factorial(total) / (factorial(total-choose) * factorial(choose)) );
			
	}
	
	
	
	/**
	 * Returns the upper-tail probability P(Z>x) of the standard normal; x=0 gives 0.5 and x=1.96
	 * gives about 0.025.
	 */
	public static double getNormalProbability(double x) {
		
		  double y=0;
		  double z,w;
		
		  // z is the probability mass between -|x| and |x|; y is half of |x|.
		  if (x == 0.0) { z = 0.0; }
		
		  else 	{
		
			    y = 0.5 * Math.abs(x);
			
			    // For |x| at or above 6 the mass is taken as exactly 1, so the tail becomes 0 for
			    // large positive x and 1 for large negative x.
			    if (y >= 3.0) {
			    	z = 1.0;
			    	
			    }
			    else if (y < 1.0)	{
			    	
			    	// Polynomial in y squared, for |x| below 2.
			    	w = y*y;
			    	z = ( ( ( ( ( ( ( (0.000124818987 * w
									- 0.001075204047) * w + 0.005198775019) * w
									- 0.019198292004) * w + 0.059054035642) * w
									- 0.151968751364) * w + 0.319152932694) * w
									- 0.531923007300000)  * w + 0.797884560593) * y * 2.0;
			    
			    }
			    else	{
			    	
			    	// For 2 up to 6, a separate polynomial in y is centred by shifting y down by
			    	// 2.
			    	y = y - 2.0;
			    	z =(((((((((((((-0.000045255659 * y
							+ 0.000152529290) * y - 0.000019538132) * y
							- 0.000676904986) * y + 0.001390604284) * y
							- 0.000794620820) * y - 0.002034254874) * y
							+ 0.006549791214) * y - 0.010557625006) * y
							+ 0.011630447319) * y - 0.009279453341) * y
							+ 0.005353579108) * y - 0.002141268741) * y
							+ 0.000535310849) * y + 0.999936657524;
			    		
			    }
		
		  }
		
		  // For positive x the upper tail is (1-z)/2; for negative x it is (1+z)/2.
		  return (1-(x > 0.0 ? ((z + 1.0) * 0.5) : ((1.0 - z) * 0.5)));
	
	}
	
	/**
	 * Bisects for the x whose upper tail equals P, searching only within (0.000001, 99999); P=0.05
	 * gives about 1.645, while P at or above 0.5 collapses towards 0.000001. Roughly 37 halvings
	 * reach the 0.000001 width.
	 */
	public static double getNormalCriticalValue(double P, int df) throws Exception {
		
		final double tiny = 0.000001;
		
		double maxf = 99999;
		double minf = tiny;
		double normVal = 0;
		
		if (P <= 0 || P >= 1) { return 0.0; }
		
		normVal = 1/P;

		while (Math.abs(maxf - minf) > tiny) {

			// The tail falls as x grows, so a tail below P means x is too large and becomes the
			// new upper bound.
			if (getNormalProbability(normVal) < P) {
				maxf = normVal;
			}
			else { minf = normVal; }
			
			normVal = (maxf+minf)*0.5;
			
		}
				
		return normVal;
	
	}
	
	/**
	 * Point probability P(X=k) for N trials; term1 is C(N,k).
	 */
	public static double getBinomial(int k, int N, double p) throws Exception {
		
		if (N>150) { throw new Exception("Invalid Argument Exception in RHUtilities: Distribution only supported for N<150"); }
		
		double term1 = factorial(N) / (factorial(k) * factorial(N-k));
		
		return (term1) * ( Math.pow(p,k) ) * ( Math.pow((1-p),(N-k)) );
		
	}
	
	/**
	 * Upper-tail probability P(X>=k), summed directly from k to N; k=2, N=3, p=0.5 gives
	 * 3/8+1/8=0.5.
	 */
	public static double getBinomialProbability(int k, int N, double p) throws Exception {
		
		if (N>150) {
			
			if (JavaGrinders.listWarnings) {
				
				JavaGrinders.itsStringer.tellln("Alert in Statistcis.getBinomialProbability: N is too large for a direct calculation. An approximated from the normal distribution is used instead");
				
			}
			
			// Above N=150 the factorials grow too large for the direct sum, so a normal
			// approximation is used.
			return getBinomialApproxProbability(k,N,p);
						
		}
		
		double term1 = factorial(N);
		double term2 = 0;
		double C = 0;
		  
		for (int i=k; i<=N; i++) {
		  	
		  	term2 = term1 / (factorial(i)*factorial(N-i));
		  	
		  	C += (term2) * ((Math.pow(p,i)) * ((Math.pow((1-p),(N-i)))));
		  	
		}
		
		// Rounding in the summed terms can push the total slightly above 1.
		if (C>1) { C = 1; }
		
		return C;
		
	}
	
	/**
	 * Doubles whichever is smaller, P(X>=k) or its complement P(X<k).
	 */
	public static double getBinomialProbability2Tail(int k, int N, double p) throws Exception {

		double prob = getBinomialProbability(k,N,p);
		
		if (prob>0.5) { prob = 1-prob;}
		
		prob = prob * 2;
		
		return prob;
		
	}
	
	/**
	 * Normal approximation without continuity correction: the z-score of k is taken against mean
	 * Np and standard deviation sqrt(Np(1-p)).
	 */
	public static double getBinomialApproxProbability(int k, int N, double p) throws Exception {
		
		double z = (k - (N*p)) / (Math.sqrt(N*p*(1-p)));
		
		return getNormalProbability(z);
		
	}
	
	/**
	 * Returns the upper-tail probability P(T>t) of Student's t distribution, given "df" degrees of freedom.
	 */

	public static double getTProbability(double t, double df) {
		  // Even df uses a finite series in b times a*sqrt(b), and odd df adds atan(a); ioe is 1
		  // for odd integer df. With df=1 and t=1 the result is 1-(0.5+0.25)=0.25.
		  double g1 = 0.3183098862; //(1/PI)
		  
		  if (df<1) { throw new IllegalArgumentException("Illegal argument df for pt(t,df)."); }
		  
		  double idf = df; // = df as a double
		  
		  double a = t / Math.sqrt(idf);
		  double b = idf / (idf + t * t);
		  double im2 = df - 2;
		  double ioe = (idf % 2);
		  double fk = 0;
		  double k = 0;
		  double s =1;
		  double c =1;
		  // From here on idf is reused to hold the previous partial sum s, not df.
		  idf = 1;
		  
		  double ks = 2 + ioe;
		  
		  fk = ks;
		  if (im2 >= 2) {
			   for (k=ks; k<=im2; k+=2) {
			       c = c * b * (fk - 1) / fk;
			       s = s + c;
			       if (s != idf) {
			    	   idf = s;   fk = fk + 2;
			    	   continue;
			       }
			   }
		  }
		  if (ioe != 1) {
			  return (1 - (0.5 + (0.5 * a * Math.sqrt(b) * s)));
		  }
		  // With df=1 the series term vanishes and only the atan part remains.
		  if (df == 1) { s = 0; }
		  
		  return (1 - (0.5 + ((a * b * s + Math.atan(a)) * g1)));
	}
	
	/**
	 * A negative t has an upper tail above 0.5, so its complement is taken first; the result is
	 * 2*P(T>|t|), and t=-1 with df=1 gives 0.5.
	 */
	public static double getTProbability2Tail(double t, double df) {
		
		double p = getTProbability(t,df); 
		
		if (t<0) { p = 1-p; }
		
		return 2*p;
	}
	
	
	/**
	 * Same bisection as getNormalCriticalValue, applied to the t upper tail; P=0.25 with df=1
	 * gives about 1.
	 */
	public static double getTCriticalValue(double P, int df) {
	
		final double tiny = 0.000001;
		double maxf = 99999;
		double minf = tiny;
		double tVal = 0;
		
		if (P <= 0 || P >= 1) { return 0.0; }
		
		tVal = 1/P;

		while (Math.abs(maxf - minf) > tiny) {

			if (getTProbability(tVal,df) < P) {
				maxf = tVal;
			}
			else { minf = tVal; }
			
			tVal = (maxf+minf)*0.5;
			
		}
				
		return tVal;
	
	}
	
	/**
	 * Returns the upper-tail probability of the F distribution with df1 and df2 degrees of freedom.
	 */

	public static double getFProbability(double F, int df1, int df2) {
		  // Starts from the case set by whether each df is odd or even, then raises df2 and then
		  // df1 two at a time; p is the lower CDF until the final 1-p. df1=df2=2 gives 1/(1+F), so
		  // F=1 gives 0.5.
		  double w, p, u, d, v;
		  double FL=0.000000001;
		  int    a,b,A;        // for the switch function.
		  if ( (Math.abs(F)< FL) || (df1<=0) || (df2<=0))
			   //  in the case of non-sensical values return a value of 1.
			   return 1.0;
		  a=2; b=2;
		  if ((df1 % 2)==1) { a=1; }
		  if ((df2 % 2)==1) { b=1; }
		
		  A=a+b;
		  w=(F*df1)/df2;
		  double z=1.0/(1+w);
		  switch (a){
		    case 1:
		       if ((b % 2)==1) {p=Math.sqrt(w); d=0.3183098861837907*z/p; p=2*0.3183098861837907*Math.atan(p); }
		       else  {  p=Math.sqrt(w*z); d=0.5*p*z/w;   }
		       break;
		    default:
		       if ((b % 2)!=1) { p=w*z; d=z*z; }
		       else  {  p=Math.sqrt(z);   d=0.5*z*p;   p=1.0-p;  }
		       break;
		  }
		
		  u = 2.0*w/z;
		
		  // Steps the second degrees of freedom from b up to df2, two at a time.
		  for (int j=b+2;j<=df2; j+=2) {
		       d *= (1.0+a/(j-2.0))*z;
		       p= ((a==1)?(p+d*u/(j-1.0)):((p+w)*z));
		  }
		  u=w*z;v=2.0/z;A=a+2;
		  // Then steps the first degrees of freedom from a up to df1, two at a time.
		  for (int i=A;i<=df1;i+=2) {
		       d*=u*(i+df2-2.0)/(i-2.0);         
		       p-=v*d/(i+df2-2);
		  }
		
		  // Clamped because the recurrences can drift slightly outside [0,1].
		  if (p<0.0) p=0; 
		  else if (p>1.0) p=1.0;
		
		return (1-p);
	}

	 /**
	  * Bisection on the F upper tail; df1=df2=2 with P=0.5 gives about 1.
	  */
	 public static double getFCriticalValue(double P, int df1, int df2) {
		   
		 	final double tiny = 0.000001;
		 	
			double maxf = 99999;
			double minf = tiny;
			double fval = 0;

			if (P <= 0 || P >= 1) { return 0.0; }
			
			fval = 1/P;
			
			while (Math.abs(maxf - minf) > tiny) {
			
				if (Statistics.getFProbability(fval, df1, df2) < P) { maxf = fval; }
				else { minf = fval; }
			
				fval = (maxf+minf)*0.5;
			
			}

			return fval; 
	 
	 }

	
	/**
	 * Return a probability. "df" is the degrees of freedom of a chisquare statistic.
	 */

	public static double getChiSquaredProbability(double x, int df) throws Exception {
		  double a,y = 0,s;
		  double e,c,z;
		  boolean even;     // true if df is an even number.
		
		// Ensure that the arguments are correct.
		
		  if (x < 0.0) { throw new IllegalArgumentException("IllegalArgumentException in RHUtilities.pchisq: Illegal argument for the chisquare statistic: " + x); }
		  // Gives the upper tail P(X>x); df=2 and x=2 give e^-1, about 0.368, and df=4 with x=2
		  // gives 2e^-1, about 0.736.
		  if (df <= 0) { throw new IllegalArgumentException("IllegalArgumentException in RHUtilities.pchisq: Illegal argument for df: " + df); }
		  if (x == 0) { return 1; }
		
		  a = 0.5 * x;
		  even = (2*(df/2)==df);
		  if (df > 1) {  y = Math.exp(-a); }
		  // Starts with e^-x/2 for even df, or for odd df with the two-sided normal tail
		  // P(|Z|>sqrt(x)), which is the df=1 result.
		  s = (even) ? y : (2* (1- getNormalProbability(-Math.sqrt(x))));
		  if (df > 2) {
		    // x is reused here as the last z, (df-1)/2, up to which terms are added.
		    x = 0.5 * (df - 1.0);
		    z = (even ? 1.0 : 0.5);
		    // When x/2 exceeds bigx, each term is built in logarithms with the e^-a factor folded
		    // in, instead of multiplying by the small y at the end.
		    if (a > bigx) {
		    	  e = (even ? 0.0 : logSqrtPi);
		    	  c = Math.log(a);
		    	  while (z <= x)  {
			       e = Math.log(z) + e;
			       double val = (c*z-a-e);
			       s += Math.exp (val);
			       z += 1.0;
		    	  }
		    	  return (s);
		    }
		    else {
			      e = (even ? 1.0 : (rezSqrtPi / Math.sqrt(a)));
			      c = 0.0;
			      while (z <= x) {
			       e = e * (a / z);
			       c = c + e;
			       z += 1.0;
			      }
			      return (c * y + s);
		    }
		  }
		  else {
		  	return (s);
		  }
	
	}

	/**
	 * Bisection on the chi-squared upper tail; df=2 with P=0.368 gives about 2.
	 */
	public static double getChiSquaredCriticalValue(double P, int df) throws Exception {

		final double tiny = 0.000001;
		double maxf = 99999;
		double minf = tiny;
		double chisqVal = 0;
		
		if (P <= 0 || P >= 1) { return 0.0; }
	
		chisqVal = 1/P;
		
		while (Math.abs(maxf - minf) > tiny) {
		
			if (getChiSquaredProbability(chisqVal,df) < P) { maxf = chisqVal; }
			else { minf = chisqVal; }
		
			chisqVal = (maxf+minf)*0.5;
		
		}

		return chisqVal; 

	}
	
	
	/**
	 * Builds a fresh 99-entry array on each call; entry r belongs to vector strength (r+1)/100.
	 */
	private static double[] getKTable() {
	
		double[] KTable = {21.8325,10.8667,7.4628,5.8040,4.8219,4.1724,3.7109,3.3666,3.0984,2.8846,
						   2.7099,2.5644,2.4413,2.3358,2.2443,2.1642,2.0935,2.0305,1.9741,1.9233,
						   1.8772,1.8353,1.7969,1.7617,1.7292,1.6991,1.6712,1.6452,1.6209,1.5982,
						   1.5768,1.5568,1.5379,1.5200,1.5031,1.4871,1.4718,1.4573,1.4435,1.4303,
						   1.4177,1.4056,1.3940,1.3829,1.3723,1.3620,1.3521,1.3425,1.3333,1.3243,
						   1.3157,1.3073,1.2992,1.2913,1.2836,1.2762,1.2689,1.2618,1.2548,1.2481,
						   1.2414,1.2350,1.2286,1.2223,1.2162,1.2102,1.2042,1.1983,1.1925,1.1868,
						   1.1811,1.1755,1.1699,1.1644,1.1588,1.1533,1.1478,1.1423,1.1367,1.1312,
						   1.1256,1.1199,1.1142,1.1084,1.1025,1.0965,1.0904,1.0842,1.0778,1.0713,1.0647,
						   1.0580,1.0512,1.0443,1.0372,1.0301,1.0229,1.0156,1.0082};
		
		return KTable;
		
	}
	
	
	public static double getK(double vStrength) throws Exception {
		
		if (vStrength<0.01) { throw new Exception("Invalid Argument Exception in RHUtilities.getK: vector strength must be at least 0.01"); }
		if (vStrength>1) { throw new Exception("Invalid Argument Exception in RHUtilities.getK: vector strength must be less than 1"); }
		// A strength of 1 would map to row 99, one past the end, so it is answered before the
		// lookup.
		if (vStrength==1) { return 1; }
		
		// Maps strength to a table row: 0.5 gives row 49, 0.99 the last row, 98.
		int row = (int) (vStrength*100) - 1;
		
		return getKTable()[row];
		
	}
	
	/**
	 * Scans p in steps of 0.01 and returns the first p whose approximate U2 critical value falls
	 * below U2, or -1 if none does; critical values shrink as p grows, and p=0.01 needs U2 above
	 * about 0.268.
	 */
	public static double getWatsonU2Probability(double U2, int n1, int n2) throws Exception {
		
		/*
		 * Rough approximation of the U2 sampling distribution, intended for N = n1 + n2 >= 100.
		 */
		
		int N = n1+n2;
		
		if (N<100) {
			System.out.println("Invalid Data Alert in RHUtilities.getWatsonU2Probability: the implemented approximation is correct for sample sizes larger than " + N + ". Please confirm critical values from a table for U.");	
		}
		
		double term1 = 1 / (2*Math.pow(Math.PI, 2));
		
		for (double p=0.01; p<1; p+=0.01) {
			
			double pHalf = p/2;
			
			double term2 = Math.log(1+Math.pow(pHalf,3));
	
			double U2CV  = -term1*(Math.log(pHalf)-term2);
			
			if (U2CV<U2) { 
				return p; 
			}
			
		}
		
		return -1;
		
		
	}
	
	public static double getMannWhitneyUProbability(double U, int n1, int n2) throws Exception {
		
		// make n1 the smaller sample
		if (n1>n2) { final int dummy = n1; n1 = n2; n2 = dummy; }
		
		if (n1<20 || n2<40) {
			
			System.out.println("Invalid Data Alert in RHUtilities.getMannWhitneyUProbability: the implemented approximation is for larger sample sizes on. Please confirm critical values from a table for U with sample sizes of " + n1 + " and " + n2);	
			
		}
		
		// muU is then n1*n2/2 for any U.
		double UPrime = (n1*n2) - U;
		
		double muU = (U+UPrime)/2;
		
		int N = n1+n2;
		
		double sigU = Math.sqrt((n1 * n2 * (N+1 ) / 12.0));
		
		// 0.5 is a continuity correction. Example n1=20, n2=40, U=300: muU 400, sigU 63.8, z of
		// about 1.56.
		double z = ((Math.abs(U-muU)-0.5) / sigU);
	
		return getNormalProbability(z);
		
	}
	
	
	
	/**
	 * Log-gamma through a six-coefficient series; only positive c is meaningful because the result
	 * takes the log of ser/x.
	 */
	private static double lnfgamma( double c ) {
	   double x,y,tmp,ser;
	   double cof[] = { 76.18009172947146, -86.50532032941678,
			             24.01409824083091,-1.231739572450155,
	                    0.1208650973866179E-2,-0.5395239384953E-5 };
	   int j;

	   y=x=c;
	  tmp=x+5.5-(x+0.5)*Math.log(x+5.5);
	  ser=+1.000000000190015;
	  for (j=0;j<=5;j++) ser=ser+cof[j]/++y;
	  return Math.log(2.5066282746310007*ser/x)-tmp;


	}

	/**
	 * Log of the complete beta function, computed as lnGamma(a)+lnGamma(b)-lnGamma(a+b).
	 */
	public static double lnfbeta( double a , double b ) {
	   return lnfgamma(a)+lnfgamma(b)-lnfgamma(a+b);
	}

	/**
	 * Incomplete beta function ratio I_x(p,q) by series expansion.
	 * Returns -1 for invalid arguments.
	 */
	public static double betainv(double x,double p,double q) {

		double acu=1e-14d;
		double beta = Statistics.lnfbeta(p,q); // log of complete beta(p,q)
		double temp,betain,rx,term,ai,ns,psq,cx,x2,pp,qq;
		boolean indx;
		// Both argument checks run after beta is computed, so invalid p or q still evaluate
		// lnfbeta first.
		if (p<=0.0 || q<=0.0) return -1.0d;
		if ((x<=0.0 || x>=1.0)) return -1.0d;

		psq = p+q;
		cx = 1.0-x;

		/* swap the arguments when that converges faster */
		if (p < psq*x) { x2=cx; cx=x; pp=q; qq=p; indx=true; }
		else { x2=x; pp=p; qq=q; indx=false; }

		/* calculate series */

		term = 1.0d;
		ai = 1.0d;
		betain = 1.0d;
		// ns counts how many more terms use the falling factor qq-ai; once it reaches 0, rx drops
		// its division by cx and the factor switches to the growing psq.
		ns = (int) (qq+cx*psq);
		rx = x2/cx;
		temp = qq-ai;
		if (ns==0.0) rx = x2;

		// Stops once a term is below 1e-14 both absolutely and relative to the sum; for p=q=1 the
		// first term is already 0, and x=0.3 returns 0.3.
		while (Math.abs(term) > acu && Math.abs(term) > acu*betain) {
			term = term*temp*rx/(pp+ai);
			betain = betain+term;
			temp = Math.abs(term);

			if (temp > acu && temp > acu*betain) {
				ai = ai+1.0d;
				ns = ns-1.0d;
				if (ns >= 0.0) {
					temp = qq-ai;
					if (ns==0.0) rx = x2;
					continue;
				}
				temp = psq;
				psq = psq+1.0d;
			}
		}

		// scale by the complete beta function
		betain = betain*Math.exp(pp*Math.log(x2)+(qq-1.0)*Math.log(cx)-beta)/pp;
		// Undoes the argument swap, using I_x(p,q) = 1 - I_(1-x)(q,p).
		if (indx) betain = 1.0-betain;

		return betain;

	}

	/**
	 * These three constants are read only by getChiSquaredProbability; as static fields they are
	 * set during class initialisation, before any method runs.
	 */
	private static double logSqrtPi = Math.log(Math.sqrt(Math.PI));
	private static double rezSqrtPi = 1/Math.sqrt(Math.PI);

	private static double bigx = 20.0;
	/**
	 * Standard error sqrt(p(1-p)/n); p=0.5 with n=100 gives 0.05, and n<=0 returns 0.
	 */
	public static double binomialStandardError(double p, int n) {
		if (n<=0) return 0;
		return Math.sqrt((p*(1-p))/n);
	}
	
	/**
	 * Uses the identity that a t with df degrees of freedom, squared, follows F(1,df), so the
	 * square root of the F critical value is the two-sided t critical value, scaled here by se.
	 */
	public static double studentTConfidenceInterval(int df,double p,double se) {
		return Math.sqrt(Statistics.getFCriticalValue(p,1,df)) * se;
	}
	
	
    private static double log2 = Math.log(2.0);

    /**
     * Same coefficients as the local array in lnfgamma, read by lnGamma.
     */
    private static double cofLogGamma[] =
         { 76.18009172947146, -86.50532032941678, 24.01409824083091,
            -1.231739572450155,.1208650973866179e-2,-.5395239384953e-5 };

    /**
     * ln(x!) as lnGamma(x+1); x=3 gives ln 6, about 1.79.
     */
    public static double lnFactorial( double x ) {
        return lnGamma(x+1.0);
    }
    /**
     * Same series as lnfgamma, but reads the shared cofLogGamma array.
     */
    public static double lnGamma(double x) {
       double   tmp, ser, y;
       int  j;
       y=x;
       tmp=x+5.5;
       tmp -= (x+0.5)*Math.log(tmp);
       ser = 1.000000000190015;
       for (j=0;j<=5;j++) ser += cofLogGamma[j]/++y;
    return -tmp+Math.log(2.5066282746310007*ser/x);
    }
	
}
