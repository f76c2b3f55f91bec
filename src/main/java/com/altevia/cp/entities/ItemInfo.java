/*
 * A question and answer pair; its setters return the object, so both can be set in one chained
 * expression.
 */
package com.altevia.cp.entities;

/** One question of the FAQ with its answer. */
public class ItemInfo {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public ItemInfo setQuestion(String question) {
        this.question = question;
        return this;
    }

    public String getAnswer() {
        return answer;
    }

    public ItemInfo setAnswer(String answer) {
        this.answer = answer;
        return this;
    }
}
