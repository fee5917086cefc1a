package amazon.speech.audio;

public class IAudioStream {
}
