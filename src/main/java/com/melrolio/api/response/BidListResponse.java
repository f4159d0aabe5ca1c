/*
 * Binds the paged list response to BidInfo rows; it adds no fields.
 */
package com.melrolio.api.response;

import com.melrolio.api.vo.BidInfo;

public class BidListResponse extends PageListResponse<BidInfo> {

}
