/*
 * Declares no members of its own; everything comes from ClassResponse.
 */
package com.melrolio.api.response;

public class RevokeBidResponse extends ClassResponse {

}
