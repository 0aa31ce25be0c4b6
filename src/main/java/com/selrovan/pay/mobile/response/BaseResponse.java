/*
 * Base class for the server responses. parse turns the reply text into a JSON object, keeps its
 * Body for subclasses and reads the shared header keys such as CommandID, RetCode and TokenID.
 * Subclasses call super.parse first and read body only when retCode is 0. Their toString calls
 * super.toString to create buffer and then appends to it.
 */
package com.selrovan.pay.mobile.response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * <p/>
 * 响应报文BaseBean
 */
public class BaseResponse implements Serializable {

  /**
   * This field, like every header field except retCode, is transient, so Java serialisation keeps
   * only retCode and the subclass fields.
   */
  protected transient JSONObject body;

  public transient int commandId;

  private transient int msgId;

  private transient int nodeType;

  private transient String nodeId = "";

  private transient String version = "";

  public transient String tokenId = "";

  public transient String errorMsg = "";

  /**
   * Stays -1 until a RetCode key is parsed, so the subclasses' retCode == 0 test does not accept a
   * reply that lacks one.
   */
  public int retCode = -1;

  private transient JSONObject json;
  protected transient StringBuffer buffer;

  /**
   * Null or empty text throws ResponseException. A key that is absent or JSON null keeps the
   * current value, so commandId keeps whatever the subclass constructor set.
   */
  public void parse(String json) throws JSONException {
    if (json == null || "".equals(json)) {
      throw new ResponseException("response is null.");
    }
    // The cast expects the top-level value to be an object: a JSON array or bare value throws
    // ClassCastException, and malformed text throws JSONException.
    this.json = (JSONObject) new JSONTokener(json).nextValue();

    if (!this.json.isNull("Body")) {
      body = this.json.getJSONObject("Body");
    }
    if (!this.json.isNull("CommandID")) {
      this.commandId = this.json.getInt("CommandID");
    }
    if (!this.json.isNull("MsgID")) {
      this.msgId = this.json.getInt("MsgID");
    }
    if (!this.json.isNull("NodeType")) {
      this.nodeType = this.json.getInt("NodeType");
    }
    if (!this.json.isNull("NodeID")) {
      this.nodeId = this.json.getString("NodeID");
    }
    if (!this.json.isNull("Version")) {
      this.version = this.json.getString("Version");
    }
    if (!this.json.isNull("TokenID")) {
      this.tokenId = this.json.getString("TokenID");
    }
    if (!this.json.isNull("RetCode")) {
      this.retCode = this.json.getInt("RetCode");
    }
    if (!this.json.isNull("ErrorMsg")) {
      this.errorMsg = this.json.getString("ErrorMsg");
    }
  }

  @Override
  public String toString() {
    // A new buffer is made on every call, and subclasses append their own fields to it after this
    // returns.
    buffer = new StringBuffer();
    return buffer.append("CommandID:" + commandId).append(" MsgID:" + msgId)
        .append(" NodeType:" + nodeType).append(" NodeID:" + nodeId)
        .append(" Version:" + version).append(" TokenID:" + tokenId)
        .append(" RetCode:" + retCode).toString();
  }
}
