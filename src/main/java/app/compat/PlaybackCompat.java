/*
 * Thin static wrappers that each forward one platform call. They build `PlaybackParams` and set
 * its speed, pitch and audio fallback mode, read a codec exception's error code, apply the simple
 * line-break strategy to a `TextView`, and check or request runtime permissions. No state is held,
 * and the calls may be made in any order.
 */
package app.compat;

import android.app.Activity;
import android.content.Context;
import android.media.MediaCodec;
import android.media.PlaybackParams;
import android.widget.TextView;

/**
 * 媒体播放与权限相关平台 API 的直接调用点。
 */
public abstract class PlaybackCompat {
    public static PlaybackParams createPlaybackParams() {
        return new PlaybackParams();
    }

    public static void setSpeed(PlaybackParams params, float speed) {
        params.setSpeed(speed);
    }

    public static void setPitch(PlaybackParams params, float pitch) {
        params.setPitch(pitch);
    }

    public static void setAudioFallbackMode(PlaybackParams params, int mode) {
        params.setAudioFallbackMode(mode);
    }

    public static void readCodecErrorCode(MediaCodec.CodecException e) {
        e.getErrorCode();
    }

    public static void applySimpleBreakStrategy(TextView view) {
        view.setBreakStrategy(android.text.Layout.BREAK_STRATEGY_SIMPLE);
    }

    /** 返回 READ_PHONE_STATE 的授权检查结果。 */
    public static int checkPhoneStatePermission(Context context) {
        // Returns the value of `checkSelfPermission`, which callers compare with the package
        // manager's granted or denied constants.
        return context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE);
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        // The request code is fixed at 1, so the activity's permission-result callback receives 1
        // for every request made here.
        activity.requestPermissions(permissions, 1);
    }
}
