/*
 * Wraps a list of SmsPaySchema items and turns it into a JSON array by calling each item's
 * toJsonObject, in list order.
 */
package com.selrovan.pay.mobile.model;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SmsPayListWrapper implements Serializable {
  private List items;

  public SmsPayListWrapper(List list) {
    this.items = list;
  }


  /**
   * Every item must be an SmsPaySchema or the cast throws ClassCastException. A null list throws
   * NullPointerException, and an empty list gives [].
   */
  public JSONArray toJsonArray() throws JSONException {
    JSONArray jsonArr = new JSONArray();
    for (Iterator i = items.iterator(); i.hasNext(); ) {
      JSONObject obj = ((SmsPaySchema) i.next()).toJsonObject();
      jsonArr.put(obj);
    }
    return jsonArr;
  }
}
