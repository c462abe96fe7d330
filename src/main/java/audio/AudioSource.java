package audio;

// An audio source being released; only its identity is logged.
public final class AudioSource {
}
