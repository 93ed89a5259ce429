package app.forum.core.event.publish;

/** The list of running publish tasks changed. */
public class PublishStateEvent {
}
