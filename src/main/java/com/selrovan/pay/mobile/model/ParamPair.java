/*
 * Holds one name and value pair as public strings, in the same ParamName/ParamValue shape that the
 * toJsonArray builders emit; toString labels both.
 */
package com.selrovan.pay.mobile.model;

import java.io.Serializable;

public final class ParamPair implements Serializable {

  /**
   * 参数名
   */
  public String paramName;

  /**
   * 参数值
   */
  public String paramValue;


  @Override
  public String toString() {
    return "ParamName:" + paramName +
        " ParamValue:" + paramValue;
  }
}
