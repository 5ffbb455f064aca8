/*
 * An Epoxy model for an image item that extends ImagemModel with chainable setters for image path,
 * click listener and position, plus optional bind and unbind listeners. The three property setters
 * call onMutation and then the superclass setter. The id, layout, span and visibility overrides
 * only delegate and return this. handlePostBind fires the bound listener after a bind, and unbind
 * calls the superclass before the unbound listener. reset sets the path to an empty string, the
 * listener to null and the position to 0.
 */
package br.com.lannevio.evento.blocodenotas.editor.epoxy;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import br.com.lannevio.evento.R;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImagemModel_ extends ImagemModel
    implements GeneratedModel<ImagemModel.Holder>, ImagemModelBuilder {
  /**
   * Optional callback fired from handlePostBind; null means none.
   */
  private OnModelBoundListener<ImagemModel_, ImagemModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Optional callback fired from unbind; null means none.
   */
  private OnModelUnboundListener<ImagemModel_, ImagemModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ImagemModel.Holder object,
      final int position) {
  }

  @Override
  public void handlePostBind(final ImagemModel.Holder object, int position) {
    // The position given to the listener is the adapter's bind position, not the stored position
    // property.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
  }

  @Override
  public ImagemModel_ onBind(
      OnModelBoundListener<ImagemModel_, ImagemModel.Holder> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(ImagemModel.Holder holder) {
    // The superclass unbind runs before the listener is told.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public ImagemModel_ onUnbind(
      OnModelUnboundListener<ImagemModel_, ImagemModel.Holder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public ImagemModel_ imagePath(@NotNull String imagePath) {
    onMutation();
    super.setImagePath(imagePath);
    return this;
  }

  @NotNull
  public String imagePath() {
    return super.getImagePath();
  }

  @Override
  public ImagemModel_ onClickListener(@Nullable ImagemModel.OnClickListener onClickListener) {
    onMutation();
    super.setOnClickListener(onClickListener);
    return this;
  }

  @Nullable
  public ImagemModel.OnClickListener onClickListener() {
    return super.getOnClickListener();
  }

  @Override
  public ImagemModel_ position(int position) {
    // The stored position is a plain property, separate from the position Epoxy passes to
    // handlePostBind.
    onMutation();
    super.setPosition(position);
    return this;
  }

  public int position() {
    return super.getPosition();
  }

  /**
   * The id overloads delegate to EpoxyModel and return this so a chain keeps the ImagemModel_
   * type.
   */
  @Override
  public ImagemModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ImagemModel_ id(@NonNull Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ImagemModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ImagemModel_ id(@NonNull CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ImagemModel_ id(@NonNull CharSequence key1, @NonNull CharSequence... key2s) {
    super.id(key1, key2s);
    return this;
  }

  @Override
  public ImagemModel_ id(@NonNull CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ImagemModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ImagemModel_ spanSizeOverride(
      @android.support.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ImagemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ImagemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ImagemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ImagemModel.Holder createNewHolder() {
    return new ImagemModel.Holder();
  }

  @Override
  public ImagemModel_ reset() {
    // Both listeners are dropped first so that a reused instance fires no old callbacks.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    super.setImagePath("");
    // The listener field is nullable, so it is cleared to null rather than replaced with a no-op.
    super.setOnClickListener(null);
    super.setPosition(0);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ImagemModel_)) {
      return false;
    }
    // The base model's state is checked first, and a mismatch there ends the comparison.
    if (!super.equals(o)) {
      return false;
    }
    ImagemModel_ that = (ImagemModel_) o;
    // Listeners and the click listener are compared only by whether they are set, so new instances
    // alone do not make models differ.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((getImagePath() != null ? !getImagePath().equals(that.getImagePath()) : that.getImagePath() != null)) {
      return false;
    }
    if ((getOnClickListener() == null) != (that.getOnClickListener() == null)) {
      return false;
    }
    // Position compares by exact value, so two items with the same path at different positions are
    // not equal.
    if (getPosition() != that.getPosition()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getImagePath() != null ? getImagePath().hashCode() : 0);
    result = 31 * result + (getOnClickListener() != null ? 1 : 0);
    // Position is added raw; with the preceding result r and position 3, the hash is 31*r + 3.
    result = 31 * result + getPosition();
    return result;
  }

  @Override
  public String toString() {
    return "ImagemModel_{" +
        "imagePath=" + getImagePath() +
        ", onClickListener=" + getOnClickListener() +
        ", position=" + getPosition() +
        "}" + super.toString();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Layout used when layout() has not been called on this model.
    return R.layout.item_nota_imagem;
  }
}
