/*
 * Parses the reply to command 33284 into a total count, a page count and a list of ChargeRecord
 * objects filled field by field from the ChargeHisList array. String fields are read with
 * getString and type and amount fields with getInt, each only when its key is present and not
 * null. A missing key leaves that field as the new ChargeRecord had it. parse stops after the base
 * parse when retCode is nonzero, and toString appends the counts and the list after the parent's
 * output.
 */
package com.selrovan.pay.mobile.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.selrovan.pay.mobile.appchinasecservice.utils.NetworkUtils;
import com.selrovan.pay.mobile.model.ChargeRecord;

/**
 * 充值历史
 */
public final class ChargeHistoryResponse extends BaseResponse {
	/**
	 * 总记录数
	 */
	private int totalNum;
	/**
	 * 当前请求的记录数
	 */
	private int recordNum;
	/**
	 * 充值历史列表
	 */
	public ArrayList chargeHisList;

	public ChargeHistoryResponse() {
		commandId = 33284;
	}

	/**
	 * 解析json字符串
	 */
	@Override
	public void parse(String response) throws JSONException {
		super.parse(response);
		if (retCode != 0) {
			return; // 返回失败，不需要继续解析
		}

		if (body == null) {
			throw new ResponseException("body is null");
		}

		if (!body.isNull("TotalNum")) {
			totalNum = body.getInt("TotalNum");
		}

		// TotalNum and RecordNum are stored as sent; the length of the list is taken from the
		// array, not from either count.
		if (!body.isNull("RecordNum")) {
			recordNum = body.getInt("RecordNum");
		}

		if (body.has("ChargeHisList")) {
			JSONArray jArr = body.getJSONArray("ChargeHisList");
			if (jArr == null) {
				throw new ResponseException("JSONArray is null");
			}

			ArrayList list = new ArrayList();
			int len = jArr.length();
			// A JSONException from any element aborts the whole parse. chargeHisList keeps its
			// previous value, because the list is assigned only after the loop ends.
			for (int j = 0; j < len; j++) {
				ChargeRecord chargeRecord = new ChargeRecord();
				JSONObject jObj = jArr.getJSONObject(j);
				if (jObj == null) {
					throw new ResponseException("JSONObject is null");
				}

				if (!jObj.isNull("CardType")) {
					chargeRecord.cardType = jObj.getString("CardType");
				}
				if (!jObj.isNull("CardNo")) {
					chargeRecord.cardNo = jObj.getString("CardNo");
				}
				if (!jObj.isNull("ChargeTime")) {
					chargeRecord.chargeTime = jObj.getString("ChargeTime");
				}
				if (!jObj.isNull("CPOprID")) {
					chargeRecord.cpOprId  = jObj.getString("CPOprID");
				}
				if (!jObj.isNull("Status")) {
					chargeRecord.status = jObj.getString("Status");
				}
				if (!jObj.isNull("ErrCode")) {
					chargeRecord.errCode = jObj.getString("ErrCode");
				}

                if (!jObj.isNull("ReqSource")) {
                    chargeRecord.reqSource = jObj.getInt("ReqSource");
                }
                if (!jObj.isNull("ChargeType")) {
                    chargeRecord.chargeType = jObj.getInt("ChargeType");
                }
                // getInt also accepts a numeric string such as "100", but a non-numeric value
                // throws JSONException.
                if (!jObj.isNull("IlAmount")) {
                    chargeRecord.ilAmount = jObj.getInt("IlAmount");
                }
                if (!jObj.isNull("PayFee")) {
                    chargeRecord.payFee = jObj.getInt("PayFee");
                }
                if (!jObj.isNull("Balance")) {
                    chargeRecord.balance = jObj.getInt("Balance");
                }
                if (!jObj.isNull("PAmount")) {
                    chargeRecord.pAmount = jObj.getInt("PAmount");
                }

				list.add(chargeRecord);
			}

			chargeHisList = list;
		}
	}

	/**
	 * 转化为字符串，追加到父类构建的缓冲区中
	 */
	@Override
	public String toString() {
		super.toString();
		buffer.append(" TotalNum:" + totalNum);
		buffer.append(" RecordNum:" + recordNum);
		buffer.append(" ChargeHisList:" + NetworkUtils.listToString(chargeHisList));
		return buffer.toString();
	}

}
