package com.zaldator.core.share.sync;

/**
 * A synchronisation that deletes the records whose keys are gone from the source.
 */
public class SyncDeleteDto extends SyncBaseDto {

    /**
     * No members of its own, so a row fills only the inherited ones.
     */
    private static final long serialVersionUID = 1L;

}
