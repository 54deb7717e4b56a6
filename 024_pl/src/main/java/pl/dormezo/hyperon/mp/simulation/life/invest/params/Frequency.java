package pl.dormezo.hyperon.mp.simulation.life.invest.params;

/**
 * <code>Frequency</code> enumeration for regular payments
 */
public enum Frequency {
	MC_12(12.0),
	QC_4(4.0),
	SC_2(2.0),
	AC_1(1.0),
	BC(0.5),
	XP_0(0.0);

	private double paymentsPerYear;

	Frequency(double paymentsPerYear) {
		this.paymentsPerYear = paymentsPerYear;
	}

	/**
	 * @return number of months between payments (0 for XP_0)
	 */
	public int getPaymentsPeriodInMonths() {
		// Months between payments are 12 divided by payments per year, truncated to int: QC_4
		// gives 3 and BC gives 24. XP_0 is tested first because 12 / 0.0 is infinity, which would
		// cast to Integer.MAX_VALUE.
		return this == XP_0 ? 0 : (int) (MC_12.paymentsPerYear / paymentsPerYear);
	}

	/**
	 * @return number of payments per year
	 */
	public double getPaymentsPerYear() {
		return paymentsPerYear;
	}

	/**
	 * get frequency from string value
	 * @param value frequency as string
	 * @param def returned when error occurs during string conversion
	 * @return frequency
	 */
	public static Frequency valueOf (String value, Frequency def)  {
		try {
			// Any failure, including a null or unknown name, returns def instead of throwing.
			return valueOf(value);
		}
		catch(Exception e) {
			return def;
		}
	}
}
