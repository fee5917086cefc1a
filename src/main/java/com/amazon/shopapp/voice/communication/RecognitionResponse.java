/*
 * Plain mutable holder for the name, action and utterance of a recognition result; each field is
 * null until its setter runs, and the setters apply no checks.
 */
package com.amazon.shopapp.voice.communication;

/**
 * The voice recognition response model.
 */
public class RecognitionResponse{
    private String name;
    private String action;
    private String utterance;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUtterance() {
        return utterance;
    }

    public void setUtterance(String utterance) {
        this.utterance = utterance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
