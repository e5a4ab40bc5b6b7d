/*
 * Overrides ImageStateHandler's display hooks for operator avatars: a loaded drawable is set on
 * the view as is, while the placeholder state shows the bundled default operator avatar.
 */
package im.crisp.client.internal.avatar;

import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.facebook.shimmer.ShimmerFrameLayout;

import im.crisp.client.R;
import im.crisp.client.internal.image.ImageStateHandler;

public final class OperatorAvatarBinder extends ImageStateHandler {
  public OperatorAvatarBinder(AppCompatImageView imageView) {
    super(imageView);
  }

  public OperatorAvatarBinder(AppCompatImageView imageView, ShimmerFrameLayout shimmer) {
    super(imageView, shimmer);
  }

  @Override
  protected void showImage(AppCompatImageView imageView, Drawable drawable) {
    imageView.setImageDrawable(drawable);
  }

  @Override
  protected void showPlaceholder(AppCompatImageView imageView) {
    // A null theme loads the drawable without applying any theme attributes.
    imageView.setImageDrawable(ResourcesCompat.getDrawable(imageView.getResources(), R.drawable.crisp_header_operator_avatar, null));
  }
}
