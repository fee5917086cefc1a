package amazon.speech.audio;

public class AudioStream {
}
