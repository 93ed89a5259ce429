package app.forum.core.event.publish;

/** A publish task's progress changed. */
public class PublishProgressEvent {
}
