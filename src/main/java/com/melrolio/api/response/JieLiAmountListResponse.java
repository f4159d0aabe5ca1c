/*
 * Binds the paged list response to JieLiAmountInfo rows; it adds no fields.
 */
package com.melrolio.api.response;

import com.melrolio.api.vo.JieLiAmountInfo;

public class JieLiAmountListResponse extends PageListResponse<JieLiAmountInfo> {

}
