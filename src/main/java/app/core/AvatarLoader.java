/*
 * Puts an avatar into an ImageView, either from a bundled drawable chosen by number or by loading
 * it from the server. Both paths give the view the white account background, zero padding and
 * visible state. The server address comes from PrefsStore.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import io.lacak.live.R;

public class AvatarLoader {

    /**
     * Looks up a drawable named "avatar_" plus the index at runtime, so index 3 looks for
     * avatar_3. If no such resource exists, getIdentifier returns 0 and the view is left
     * untouched.
     */
    public static void setAvatarByIndex(int index, ImageView imageView, Context context) {
        int drawableId = context.getResources().getIdentifier("avatar_" + index, "drawable", context.getPackageName());

        if (drawableId != 0) {
            Drawable d = ContextCompat.getDrawable(context,drawableId);

            imageView.setImageDrawable(d);
            imageView.setBackgroundResource(R.drawable.account_bg_white);
            imageView.setPadding(0, 0, 0, 0);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public static void loadAvatar(String uid, ImageView avatarView, Context context) {
        // The generic account drawable shows until the image arrives; the styling below is applied
        // right away.
        ImageLoader.with(context)
                .load(buildAvatarUrl(uid, context))
                .placeholder(ContextCompat.getDrawable(context, R.drawable.account))
                .build()
                .into(avatarView);

        avatarView.setVisibility(View.VISIBLE);
        avatarView.setBackgroundResource(R.drawable.account_bg_white);
        avatarView.setPadding(0, 0, 0, 0);
    }

    private static String buildAvatarUrl(String uid, Context context) {
        // The uid is appended to the stored server address after the fixed avatars path.
        return new PrefsStore(context).getServerUrl() + "/static/employee/avatars/" + uid;
    }
}
