package com.bririren.consumer.dto;

/**
 * One FAQ entry of the BZFAQ list. The show flag only records whether the row is open on screen.
 */
public class FAQdto {

    String QuestionText;

    String AnswerText;

    boolean IsShow;

    public String getQuestionText() {
        return QuestionText;
    }

    public void setQuestionText(String questionText) {
        QuestionText = questionText;
    }

    public String getAnswerText() {
        return AnswerText;
    }

    public void setAnswerText(String answerText) {
        AnswerText = answerText;
    }

    public boolean isShow() {
        return IsShow;
    }

    public void setShow(boolean show) {
        IsShow = show;
    }
}
