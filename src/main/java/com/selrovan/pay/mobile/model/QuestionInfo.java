/*
 * Holds a question id and its text as public fields set by other code; toString prints both with
 * labels.
 */
package com.selrovan.pay.mobile.model;

import java.io.Serializable;

/**
 * <p/>
 * 密码问题信息
 */
public final class QuestionInfo implements Serializable {
  public int questionId;
  public String question;


  @Override
  public String toString() {
    return "QuestionID:" + questionId +
        " Question:" + question;
  }
}
