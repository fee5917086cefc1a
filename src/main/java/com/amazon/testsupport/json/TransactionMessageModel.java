/*
 * Holds a transaction's version string and its ordered list of action models, and hands the
 * actions out one at a time through a single iterator kept across calls. Gson maps the two
 * serialized fields from the "TestSupportVersion" and "actions" keys. All actions should be added
 * before the first hasNextAction or nextAction call, since LinkedList's iterator throws
 * ConcurrentModificationException once the list changes under it.
 */
package com.amazon.testsupport.json;

import com.google.gson.annotations.SerializedName;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A model class that manages model classes for individual messages associated 
 * with each function request included inside of a test support transaction.
 */
public class TransactionMessageModel {
    @SerializedName("TestSupportVersion")
	private String testSupportVersion; 
    
    @SerializedName("actions")
    private List<ActionMessageModel> actionsMessages; 
    
    /**
     * Transient, so serialization skips it; it stays null until the first hasNextAction or
     * nextAction call creates it, and its position then carries over between calls.
     */
    private transient Iterator<ActionMessageModel> iterator;

    public TransactionMessageModel(String testSupportVersion) {
        this.testSupportVersion = testSupportVersion;
        actionsMessages = new LinkedList<ActionMessageModel>();
    }
    
    public synchronized void addActionMessage(ActionMessageModel actionMessage) {
        actionsMessages.add(actionMessage);
    }
    
    public synchronized int actionCount(){
        return actionsMessages.size();
    }
    
    public synchronized boolean hasNextAction() {
        boolean result = false;
        // A null list reports no actions here, while nextAction throws NoSuchElementException in
        // the same case, matching the Iterator contract.
        if (actionsMessages == null) {
            result = false;
        }
        else {
            if (iterator == null) {
                iterator = actionsMessages.iterator();
            }
            result = iterator.hasNext();
        }
        return result;
    }
    
    public String getTestSupportVersion() {
    	return testSupportVersion;
    }
    
    public synchronized ActionMessageModel nextAction() {
        ActionMessageModel result = null;
        if (actionsMessages == null) {
            throw new NoSuchElementException();
        }
        else {
            if (iterator == null) {
                iterator = actionsMessages.iterator();
            }
            result = iterator.next();
        }
        return result;
    }
}
