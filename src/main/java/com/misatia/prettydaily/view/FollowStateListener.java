package com.misatia.prettydaily.view;

/**
 * Marks what a follow button reports to; the button keeps it but reports through events.
 */
public interface FollowStateListener {
}
