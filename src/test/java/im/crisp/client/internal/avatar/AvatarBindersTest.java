/*
 * Checks the two avatar binders against the image handler's contract: each load starts and shows
 * the shimmer, and success or failure stops and hides it. The bitmap binder shows a loaded bitmap
 * or drawable on an avatar view, clears it on failure, and also works on a plain image view
 * without a shimmer. The operator binder shows the drawable, or on failure falls back to a header
 * avatar resource.
 */
package im.crisp.client.internal.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.shimmer.ShimmerFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import im.crisp.client.ExampleActivity;
import im.crisp.client.R;
import im.crisp.client.internal.image.ImageStateHandler;
import im.crisp.client.internal.view.AvatarImageView;

@RunWith(RobolectricTestRunner.class)
public class AvatarBindersTest {

    /**
     * A fully set-up activity supplies a themed context for the views.
     */
    private final Context context = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    /**
     * One shimmer is shared by every load in a test, so each load must leave it stopped and gone
     * for the next to start clean.
     */
    private final ShimmerFrameLayout shimmer = new ShimmerFrameLayout(context);
    private final ColorDrawable color = new ColorDrawable(0xFFFF0000);

    /** Runs one load through the binder, checking the shimmer before and after it. */
    private void load(ImageStateHandler binder, Drawable loaded) {
        binder.onLoading();
        assertEquals(true, shimmer.isShimmerStarted());
        assertEquals(View.VISIBLE, shimmer.getVisibility());
        // A null drawable stands for a failed load.
        if (loaded != null) binder.onLoaded(loaded); else binder.onFailed();
        assertEquals(false, shimmer.isShimmerStarted());
        assertEquals(View.GONE, shimmer.getVisibility());
    }

    @Test
    public void avatarBitmapBinder() {
        final AvatarImageView avatar = new AvatarImageView(context, null);
        final AvatarBitmapBinder binder = new AvatarBitmapBinder(avatar, shimmer);
        final BitmapDrawable bitmap = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        load(binder, bitmap);
        // Compares the bitmaps because the avatar view may hold a different drawable around the
        // same bitmap; the plain view below is expected to hold the very drawable.
        assertSame(bitmap.getBitmap(), ((BitmapDrawable) avatar.getDrawable()).getBitmap());
        load(binder, color);
        assertSame(color, avatar.getDrawable());
        load(binder, null);
        assertNull(avatar.getDrawable());

        final AppCompatImageView plain = new AppCompatImageView(context);
        new AvatarBitmapBinder(plain).onLoaded(bitmap);
        assertSame(bitmap, plain.getDrawable());
    }

    @Test
    public void operatorAvatarBinder() {
        final AppCompatImageView view = new AppCompatImageView(context);
        final OperatorAvatarBinder binder = new OperatorAvatarBinder(view, shimmer);
        load(binder, color);
        assertSame(color, view.getDrawable());
        load(binder, null);
        // The fallback is recognised by the resource id the shadow records, since the drawable is
        // a new object.
        assertEquals(R.drawable.crisp_header_operator_avatar, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

}
