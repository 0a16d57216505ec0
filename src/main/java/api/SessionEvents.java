/*
 * Publishes session events app-wide through a hot SharedFlow: the interceptor writes to the
 * mutable flow, and collectors read the read-only view.
 */
package api;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/**
 * 全局会话事件总线
 * TokenInterceptor 检测到401时向此流发射会话过期事件
 */
public abstract class SessionEvents {
    /**
     * No replay and one buffer slot: an event emitted with no collector is lost, and tryEmit fails
     * instead of suspending when the slot is full.
     */
    public static final MutableSharedFlow<SessionEvent> _sessionEvents =
            SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.SUSPEND);
    // 只读视图
    public static final SharedFlow<SessionEvent> sessionEvents = FlowKt.asSharedFlow(SessionEvents._sessionEvents);

    public static SharedFlow<SessionEvent> getReadOnlySessionEvents() {
        return sessionEvents;
    }

    /** Event types as collectors match them; {@link SessionEvent#SESSION_EXPIRED} is a SessionExpired. */
    public interface Event {
        interface SessionExpired extends Event {
        }
    }
}
