package media.audio;

/**
 * Where AudioCaptureController's feed thread hands its frames; the controller looks one up
 * before the frame loop and writes queued frames to its recorder itself.
 */
public interface AudioSink {
}
