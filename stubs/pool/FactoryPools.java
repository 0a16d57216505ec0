package pool;

import androidx.core.util.Pools;
import digest.DigestFactory;
import java.util.ArrayDeque;

/** Stand-in for Glide's FactoryPools, a library internal that app.reward.RewardCallbackHolder names; only what that class names, so it compiles. The app never calls it. */
public final class FactoryPools {

    private FactoryPools() {
    }

    public static Pools.Pool threadSafe(int size, DigestFactory factory) {
        ArrayDeque<Object> free = new ArrayDeque<>();
        return new Pools.Pool() {
            @Override
            public synchronized Object acquire() {
                Object instance = free.poll();
                return instance != null ? instance : factory.create();
            }

            @Override
            public synchronized boolean release(Object instance) {
                return free.size() < size && free.offer(instance);
            }
        };
    }
}
