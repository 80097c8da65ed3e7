/*
 * Plain struct of three public fields that default to 0 and false.
 */
package com.valmerix.datamodels;

public class ExpiryStatus {

	public long timeDiff;
	public boolean isIn21Days;
	public boolean isIn60Days;
}
