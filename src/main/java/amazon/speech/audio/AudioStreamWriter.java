package amazon.speech.audio;

public class AudioStreamWriter {
}
