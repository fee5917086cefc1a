package com.amazon.alexamediaplayer;

/**
 * Carries the volume set on the {@link VolumeController} to the player.
 */
public class PlayerVolumeRequestListener {

    private AlexaMediaPlayer mAlexaMediaPlayer;

    void setAlexaMediaPlayer(AlexaMediaPlayer alexaMediaPlayer) {
        mAlexaMediaPlayer = alexaMediaPlayer;
    }

    /**
     * Sets the player's volume, from 0 to 1; ignored until a player is attached.
     */
    void onPlayerVolumeChanged(float volume) {
        if (mAlexaMediaPlayer != null) {
            mAlexaMediaPlayer.setPlayerVolume(volume);
        }
    }
}
