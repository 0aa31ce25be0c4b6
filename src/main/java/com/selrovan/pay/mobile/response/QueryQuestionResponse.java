/*
 * Parses the reply to command 32790 into a question count and a list of QuestionInfo objects. Each
 * object holds the integer QuestionID and the question text from one QuestionList element, and
 * toString appends the count and the list after the parent's output.
 */
package com.selrovan.pay.mobile.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.selrovan.pay.mobile.appchinasecservice.utils.NetworkUtils;
import com.selrovan.pay.mobile.model.QuestionInfo;

public final class QueryQuestionResponse extends BaseResponse {
	/**
	 * 问题
	 */
	public ArrayList questionList;
	/**
	 * 问题数目
	 */
	public int questionNum;

	public QueryQuestionResponse() {
		commandId = 32790;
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

		// questionNum is taken as sent and is never compared with the length of the array.
		if (!body.isNull("QuestionNum")) {
			questionNum = body.getInt("QuestionNum");
		}

		if (body.has("QuestionList")) {
			JSONArray jArr = body.getJSONArray("QuestionList");
			if (jArr == null) {
				throw new ResponseException("JSONArray is null");
			}

			ArrayList list = new ArrayList();
			int len = jArr.length();
			// An empty QuestionList gives an empty list, whereas an absent key leaves questionList
			// null. An element that is not an object makes getJSONObject throw JSONException.
			for (int j = 0; j < len; j++) {
				QuestionInfo questionInfo = new QuestionInfo();
				JSONObject jObj = jArr.getJSONObject(j);
				if (jObj == null) {
					throw new ResponseException("JSONObject is null");
				}
				if (!jObj.isNull("QuestionID")) {
					questionInfo.questionId = jObj.getInt("QuestionID");
				}
				if (!jObj.isNull("Question")) {
					questionInfo.question = jObj.getString("Question");
				}
				list.add(questionInfo);
			}

			questionList = list;
		}
	}

	/**
	 * 转化为字符串
	 */
	@Override
	public String toString() {
		super.toString();
		// Appends the count and the list to the parent's buffer, after the base fields.
		buffer.append(" QuestionNum:" + questionNum);
		buffer.append(" QuestionList:" + NetworkUtils.listToString(questionList));
		return buffer.toString();
	}

}
