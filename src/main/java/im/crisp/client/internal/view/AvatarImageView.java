/*
 * An image view whose two setters pass a bitmap or a drawable straight to setImageBitmap and
 * setImageDrawable.
 */
package im.crisp.client.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public final class AvatarImageView extends AppCompatImageView {
  /**
   * The two-argument constructor is the one layout inflation uses; the tests pass null attributes.
   */
  public AvatarImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setBitmap(Bitmap bitmap) {
    setImageBitmap(bitmap);
  }

  public void setDrawable(Drawable drawable) {
    setImageDrawable(drawable);
  }
}
