/*
 * Extends TitleEpoxyModel into a chainable Epoxy model for the item_title_files layout that
 * carries a title, a background colour and an alpha. The title, colour, alpha and listener setters
 * call onMutation, store their value and return this. The id, layout, span and visibility
 * overloads only delegate to the base model. handlePostBind and unbind forward to the optional
 * bound and unbound listeners, with unbind calling them after the base unbind. equals and hashCode
 * cover the base state, title, colour, alpha and whether each listener is set.
 */
package br.com.lannevio.evento.centralarquivos.filtros.epoxy;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import br.com.lannevio.evento.R;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import org.jetbrains.annotations.NotNull;

public class TitleEpoxyModel_ extends TitleEpoxyModel
    implements GeneratedModel<TitleEpoxyModel.Holder>, TitleEpoxyModelBuilder {
  /**
   * Optional callback for handlePostBind; null means none. Only whether it is set counts in equals
   * and hashCode.
   */
  private OnModelBoundListener<TitleEpoxyModel_, TitleEpoxyModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Optional callback run by unbind after the base unbind; in equality it counts only by being
   * set.
   */
  private OnModelUnboundListener<TitleEpoxyModel_, TitleEpoxyModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  @Override
  public void handlePostBind(final Holder object, int position) {
    // Runs after each bind with the position Epoxy passes in; without a listener nothing happens.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
  }

  /**
   * Empty, so binding has no extra step beforehand for this model.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder holder, Holder object, int i) {

  }

  @Override
  public TitleEpoxyModel_ onBind(
      OnModelBoundListener<TitleEpoxyModel_, TitleEpoxyModel.Holder> listener) {
    // The mutation check runs before the new listener replaces the old one; passing null removes
    // it.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(Holder object) {
    // The base unbinding finishes before the listener is told, so the listener never runs ahead of
    // it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public TitleEpoxyModel_ onUnbind(
      OnModelUnboundListener<TitleEpoxyModel_, TitleEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TitleEpoxyModel_ title(@NotNull String title) {
    onMutation();
    super.setTitle(title);
    return this;
  }

  @NotNull
  public String title() {
    return super.getTitle();
  }

  @Override
  public TitleEpoxyModel_ colorBackground(int colorBackground) {
    onMutation();
    super.setColorBackground(colorBackground);
    return this;
  }

  public int colorBackground() {
    return super.getColorBackground();
  }

  @Override
  public TitleEpoxyModel_ alphaBackground(float alphaBackground) {
    onMutation();
    super.setAlphaBackground(alphaBackground);
    return this;
  }

  public float alphaBackground() {
    return super.getAlphaBackground();
  }

  @Override
  public TitleEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TitleEpoxyModel_ id(@NonNull Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TitleEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TitleEpoxyModel_ id(@NonNull CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TitleEpoxyModel_ id(@NonNull CharSequence key1, @NonNull CharSequence... key2s) {
    super.id(key1, key2s);
    return this;
  }

  @Override
  public TitleEpoxyModel_ id(@NonNull CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TitleEpoxyModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TitleEpoxyModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public TitleEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TitleEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TitleEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Used unless layout() has set another resource.
    return R.layout.item_title_files;
  }

  @Override
  protected Holder createNewHolder() {
    // A new Holder for each view Epoxy creates.
    return new Holder();
  }

  @Override
  public TitleEpoxyModel_ reset() {
    // Clears listeners, empties the title and zeroes colour and alpha before the base class resets
    // its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    super.setTitle("");
    super.setColorBackground(0);
    super.setAlphaBackground(0);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TitleEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TitleEpoxyModel_ that = (TitleEpoxyModel_) o;
    // Listener identity is ignored and only presence counts: models built with a fresh lambda each
    // time still match, so a swapped listener alone does not cause a rebind.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Null-safe title check: two null titles match, a null and a non-null title do not, and
    // otherwise String.equals decides.
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    if (getColorBackground() != that.getColorBackground()) {
      return false;
    }
    // Float.compare, not ==, so NaN matches NaN and -0.0f differs from +0.0f.
    if (Float.compare(that.getAlphaBackground(), getAlphaBackground()) != 0) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    // Each field is folded in with the factor 31, in the same order that equals checks it; a null
    // title adds 0.
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    result = 31 * result + getColorBackground();
    // Both zeros hash to 0 because -0.0f != +0.0f is false; 0.25f adds
    // Float.floatToIntBits(0.25f), which is 0x3E800000. Unequal -0.0f and +0.0f models may share a
    // hash.
    result = 31 * result + (getAlphaBackground() != +0.0f ? Float.floatToIntBits(getAlphaBackground()) : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the title, colour and alpha, then appends the base description.
    return "TitleEpoxyModel_{"
        + "title=" + getTitle()
        + ", colorBackground=" + getColorBackground()
        + ", alphaBackground=" + getAlphaBackground()
        + "}"
        + super.toString();
  }
}
