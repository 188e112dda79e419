package com.veldelor.goods.bean;

/**
 * One entry of the common questions (faq) list; the product page looks entries up by id.
 */
public class CommonQuestionBean {

    private int id;
    private String question;
    private String answer;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
