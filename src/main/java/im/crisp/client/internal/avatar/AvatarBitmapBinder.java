/*
 * Overrides ImageStateHandler's two display hooks for avatars: a loaded drawable is handed to an
 * AvatarImageView in the form it accepts, any other image view gets it directly, and the
 * placeholder state leaves the view blank.
 */
package im.crisp.client.internal.avatar;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.shimmer.ShimmerFrameLayout;

import im.crisp.client.internal.image.ImageStateHandler;
import im.crisp.client.internal.view.AvatarImageView;

public final class AvatarBitmapBinder extends ImageStateHandler {
  public AvatarBitmapBinder(AppCompatImageView imageView) {
    super(imageView);
  }

  public AvatarBitmapBinder(AppCompatImageView imageView, ShimmerFrameLayout shimmer) {
    super(imageView, shimmer);
  }

  @Override
  protected void showImage(AppCompatImageView imageView, Drawable drawable) {
    if (imageView instanceof AvatarImageView) {
      AvatarImageView avatarView = (AvatarImageView) imageView;
      // A BitmapDrawable is unwrapped so AvatarImageView receives the raw Bitmap; other drawable
      // types go through setDrawable unchanged.
      if (drawable instanceof BitmapDrawable) {
        avatarView.setBitmap(((BitmapDrawable) drawable).getBitmap());
      } else {
        avatarView.setDrawable(drawable);
      }
    } else {
      imageView.setImageDrawable(drawable);
    }
  }

  @Override
  protected void showPlaceholder(AppCompatImageView imageView) {
    // Null clears the view, so no default image shows before loading.
    imageView.setImageDrawable(null);
  }
}
