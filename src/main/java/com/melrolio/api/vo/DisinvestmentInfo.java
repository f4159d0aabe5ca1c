/*
 * BidDetailInfo extended with one public text field, read and written directly.
 */
package com.melrolio.api.vo;

public class DisinvestmentInfo extends BidDetailInfo {
	
	public String disinvestmentDescription;
}
