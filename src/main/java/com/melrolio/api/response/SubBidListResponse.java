/*
 * Binds the paged list response to SubBidInfo rows; it adds no fields.
 */
package com.melrolio.api.response;

import com.melrolio.api.vo.SubBidInfo;

public class SubBidListResponse extends PageListResponse<SubBidInfo> {

}
