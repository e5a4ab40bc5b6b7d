/*
 * Expects onLoading first, then onLoaded or onFailed. The base class drives the optional shimmer
 * and leaves the final picture to subclasses through showImage and showPlaceholder. Without a
 * shimmer, onLoading does nothing and only the final picture changes.
 */
package im.crisp.client.internal.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Takes the states of one image as an app's image loading reports them: the shimmer, where there
 * is one, runs while loading, and the image or the placeholder shows once it is done.
 */
public abstract class ImageStateHandler {
  private final AppCompatImageView imageView;
  @Nullable
  private final ShimmerFrameLayout shimmer;

  public ImageStateHandler(AppCompatImageView imageView) {
    this(imageView, null);
  }

  public ImageStateHandler(AppCompatImageView imageView, @Nullable ShimmerFrameLayout shimmer) {
    this.imageView = imageView;
    this.shimmer = shimmer;
  }

  public void onLoading() {
    if (shimmer != null) {
      shimmer.setVisibility(View.VISIBLE);
      shimmer.startShimmer();
    }
  }

  public void onLoaded(Drawable drawable) {
    stopShimmer();
    showImage(imageView, drawable);
  }

  public void onFailed() {
    stopShimmer();
    showPlaceholder(imageView);
  }

  /**
   * Stops the animation before hiding it, so a finished load leaves the shimmer neither running
   * nor visible.
   */
  private void stopShimmer() {
    if (shimmer != null) {
      shimmer.stopShimmer();
      shimmer.setVisibility(View.GONE);
    }
  }

  /**
   * How the drawable reaches the view is up to the subclass; the avatar tests cover a bitmap on an
   * avatar view and a plain drawable.
   */
  protected abstract void showImage(AppCompatImageView imageView, Drawable drawable);

  protected abstract void showPlaceholder(AppCompatImageView imageView);
}
