// Stand-in (stubs/) for Forge's TagsUpdatedEvent: posted after tags are bound.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class TagsUpdatedEvent extends Event {

    public enum UpdateCause {
        SERVER_DATA_LOAD
    }

    private final UpdateCause cause;

    public TagsUpdatedEvent(UpdateCause cause) {
        this.cause = cause;
    }

    public UpdateCause getUpdateCause() {
        return cause;
    }
}
