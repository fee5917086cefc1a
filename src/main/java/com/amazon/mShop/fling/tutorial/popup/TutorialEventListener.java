package com.amazon.mShop.fling.tutorial.popup;

/**
 * Listens to the progress of the Fling tutorial.
 */
public interface TutorialEventListener {

    void setTutorialDismissed(boolean isDismissed);

    void onTutorialShown(TutorialState tutorialState);

    void updateTutorialState(TutorialState tutorialState);
}
