package com.capgemini.edge.capgeminiengagement.api;

import java.io.Serializable;

/**
 * One answer of a quiz question; read by Moshi's reflective adapter (no generated adapter).
 */
public class QuizQuestionAnswer implements Serializable {
    /**
     * There are no setters, so the reflective adapter writes these private fields directly.
     */
    private String idQuizQuestionAnswer;
    private String answer;

    public String getIdQuizQuestionAnswer() {
        return idQuizQuestionAnswer;
    }

    public String getAnswer() {
        return answer;
    }
}
