package amazon.speech.audio;

/**
 * A named audio stream that one party writes and another reads.
 */
public interface IAudioStream {
}
