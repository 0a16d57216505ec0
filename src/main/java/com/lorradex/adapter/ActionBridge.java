/*
 * Adapts a generic Function that takes a SparseArray into a RewardListener, so each listener
 * callback becomes one call to that function. Every callback builds a fresh SparseArray through
 * StringTemplates, tagged with a code for that callback plus its arguments under fixed keys, then
 * applies the handler and drops its return value.
 */
package com.lorradex.adapter;

import proto.StringTemplates;

import android.util.SparseArray;

import com.lorradex.event.RewardListener;
import com.lorradex.meta.ClassTag;

import java.util.function.Function;

@ClassTag(ids = {0, 1, 2081, 25})
public class ActionBridge {
   // With no handler this returns null rather than a listener, so callers must be ready for a null
   // RewardListener.
   public static RewardListener create(Function<SparseArray<Object>, Object> actionHandler) {
      return actionHandler == null
         ? null
         : new RewardListener() {
            @Override
            public void onEnd(long uid) {
               // The uid goes under key 8074, the same key that onStart, onProgress and
               // onRewardFor use for their long id, so the handler reads ids from one place.
               SparseArray param = StringTemplates.newBuilder(8169, Void.class).with(8074, uid).toArray();
               actionHandler.apply(param);
            }

            @Override
            public void onRewardFor(long sourceId, int rewardNumber, int rewardCode) {
               // Reward number and code use keys 8014 and 8075, as in onReward; only the source id
               // at 8074 is extra here.
               SparseArray param = StringTemplates.newBuilder(8172, Void.class).with(8014, rewardNumber).with(8075, rewardCode).with(8074, sourceId).toArray();
               actionHandler.apply(param);
            }

            @Override
            public void onClose() {
               // onClose and onShow carry no arguments, so only the callback code goes in.
               SparseArray param = StringTemplates.newArray(8170, Void.class);
               actionHandler.apply(param);
            }

            @Override
            public void onProgress(long uid) {
               SparseArray param = StringTemplates.newBuilder(8167, Void.class).with(8074, uid).toArray();
               actionHandler.apply(param);
            }

            @Override
            public void onShow() {
               SparseArray param = StringTemplates.newArray(8168, Void.class);
               actionHandler.apply(param);
            }

            @Override
            public void onReward(int rewardNumber, int rewardCode) {
               SparseArray param = StringTemplates.newBuilder(8171, Void.class).with(8014, rewardNumber).with(8075, rewardCode).toArray();
               actionHandler.apply(param);
            }

            @Override
            public void onStart(long uid) {
               SparseArray param = StringTemplates.newBuilder(8166, Void.class).with(8074, uid).toArray();
               actionHandler.apply(param);
            }
         };
   }
}
