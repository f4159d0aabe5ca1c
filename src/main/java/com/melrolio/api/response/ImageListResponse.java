/*
 * Binds the paged list response to HomImg adverts; it adds no fields.
 */
package com.melrolio.api.response;

import com.melrolio.api.vo.HomImg;

public class ImageListResponse extends PageListResponse<HomImg> {

}
