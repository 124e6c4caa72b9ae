package gui;

import org.apache.commons.math3.distribution.NormalDistribution;

/**
 * Quantiles of the standard normal distribution.
 */
public class StatUtil {

	private static final NormalDistribution STANDARD_NORMAL = new NormalDistribution(0, 1);

	/**
	 * Returns z for the probability p.
	 * @param p the probability
	 * @param fromMean true when p is the area between the mean and z, so 0.475 gives 1.96; false
	 * when p is the area below z
	 * @return z
	 */
	public static double getInvCDF(double p, boolean fromMean) {
		if (fromMean) {
			p = 0.5 + p;
		}
		return STANDARD_NORMAL.inverseCumulativeProbability(p);
	}
}
