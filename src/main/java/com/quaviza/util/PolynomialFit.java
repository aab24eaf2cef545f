/*
 * Fits a least-squares polynomial: the constructor sums the normal equations into an augmented
 * matrix, reduces it by Gauss-Jordan elimination with partial pivoting, and keeps the coefficients
 * lowest power first for valueAt to evaluate by Horner's rule.
 */
package com.quaviza.util;

/**
 * Least-squares polynomial through points, with the given number of coefficients (degree + 1).
 */
public final class PolynomialFit {
	private final double[] coefficients;

	public PolynomialFit(double[] xs, double[] ys, int terms) {
		// Normal equations (X^T X) c = X^T y, solved by Gaussian elimination with partial
		// pivoting.
		double[][] m = new double[terms][terms + 1];
		for (int k = 0; k < xs.length; k++) {
			// Holds powers up to x^(2*terms-1), since the sums need x^(r+c) up to 2*terms-2.
			double[] powers = new double[2 * terms];
			powers[0] = 1.0D;
			for (int p = 1; p < powers.length; p++)
				powers[p] = powers[p - 1] * xs[k];
			for (int r = 0; r < terms; r++) {
				for (int c = 0; c < terms; c++)
					m[r][c] += powers[r + c];
				m[r][terms] += powers[r] * ys[k];
			}
		}
		for (int col = 0; col < terms; col++) {
			int pivot = col;
			for (int r = col + 1; r < terms; r++)
				if (Math.abs(m[r][col]) > Math.abs(m[pivot][col]))
					pivot = r;
			double[] tmp = m[col];
			m[col] = m[pivot];
			m[pivot] = tmp;
			// A zero pivot leaves its column unreduced and its coefficient at 0.
			if (m[col][col] == 0.0D)
				continue;
			for (int r = 0; r < terms; r++) {
				if (r == col)
					continue;
				double f = m[r][col] / m[col][col];
				for (int c = col; c <= terms; c++)
					m[r][c] -= f * m[col][c];
			}
		}
		this.coefficients = new double[terms];
		// For example, points (0,1) and (1,3) with 2 terms reduce to rows [2,0,2] and [0,0.5,1],
		// which gives 1 + 2x.
		for (int r = 0; r < terms; r++)
			this.coefficients[r] = m[r][r] == 0.0D ? 0.0D : m[r][terms] / m[r][r];
	}

	public final double valueAt(double x) {
		double y = 0.0D;
		for (int i = this.coefficients.length - 1; i >= 0; i--)
			y = y * x + this.coefficients[i];
		return y;
	}
}
