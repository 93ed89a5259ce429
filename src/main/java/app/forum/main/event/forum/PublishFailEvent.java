package app.forum.main.event.forum;

/** A thread failed to publish. */
public class PublishFailEvent {
}
