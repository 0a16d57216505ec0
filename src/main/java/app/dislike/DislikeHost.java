/*
 * Marker type that adds no members to BaseHost.
 */
package app.dislike;

import core.BaseHost;

public interface DislikeHost extends BaseHost {
}
