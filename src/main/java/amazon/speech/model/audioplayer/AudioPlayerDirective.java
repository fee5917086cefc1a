package amazon.speech.model.audioplayer;

import java.util.Objects;

/**
 * Base of the AudioPlayer directives handed to the media player: the directive's name and its
 * payload as raw JSON. Two directives are equal when both match.
 */
public abstract class AudioPlayerDirective {

    private final String mName;
    private final String mPayload;

    protected AudioPlayerDirective(String name, String payload) {
        mName = name;
        mPayload = payload;
    }

    public String getName() {
        return mName;
    }

    public String getPayload() {
        return mPayload;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AudioPlayerDirective that = (AudioPlayerDirective) o;
        return Objects.equals(mName, that.mName) && Objects.equals(mPayload, that.mPayload);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mName, mPayload);
    }
}
