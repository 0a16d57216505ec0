package pool;

import app.reward.ObjectPool;
import digest.DigestFactory;
import java.util.ArrayDeque;

/** Stand-in for Glide's FactoryPools, a library internal that R8 merged into app.reward.RewardCallbackHolder; only what that merged class names, so its app part compiles. The app never calls it. */
public final class Pools {

    private Pools() {
    }

    public static ObjectPool synchronizedPool(int size, DigestFactory factory) {
        ArrayDeque<Object> free = new ArrayDeque<>();
        return new ObjectPool() {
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
