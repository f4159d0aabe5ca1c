/*
 * Binds the paged list response to BidAmountInfo rows; it adds no fields.
 */
package com.melrolio.api.response;

import com.melrolio.api.vo.BidAmountInfo;

public class BidAmountListResponse extends PageListResponse<BidAmountInfo> {

}
