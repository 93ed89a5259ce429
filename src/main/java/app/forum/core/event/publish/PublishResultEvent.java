package app.forum.core.event.publish;

/** A publish task ended. */
public class PublishResultEvent {
}
