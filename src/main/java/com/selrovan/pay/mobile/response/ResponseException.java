/*
 * Unchecked exception for missing or unusable response data. Because it extends
 * IllegalArgumentException, the parse methods need no throws clause for it.
 */
package com.selrovan.pay.mobile.response;

public final class ResponseException extends IllegalArgumentException {
  public ResponseException(String message) {
    super(message);
  }
}
