package com.yn.supplier.design.api.event;

import lombok.Data;

/**
 * A design was removed.
 */
@Data
public class DesignRemovedEvent {
    /**
     * Followed in the stream by a DesignUpdatedTopEvent holding only this id.
     */
    private String id;
}
