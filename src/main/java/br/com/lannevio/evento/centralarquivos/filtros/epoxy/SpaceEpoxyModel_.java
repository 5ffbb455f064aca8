/*
 * Extends SpaceEpoxyModel into a chainable Epoxy model for the item_space layout that carries a
 * background alpha and colour. Each setter stores its value through the base class and returns
 * this, so alphaBackground, colorBackground, id and the listener setters can be strung together.
 * Epoxy calls handlePreBind, then binds, then calls handlePostBind, which forwards to the optional
 * bound listener. unbind runs the base unbind before the optional unbound listener. equals and
 * hashCode cover the base state, alpha, colour and whether each listener is set, and Epoxy uses
 * them when diffing models to decide on rebinding.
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

public class SpaceEpoxyModel_ extends SpaceEpoxyModel
    implements GeneratedModel<SpaceEpoxyModel.Holder>, SpaceEpoxyModelBuilder {
  /**
   * Optional callback run from handlePostBind after each bind; null means none. Only its presence,
   * not its identity, takes part in equals and hashCode.
   */
  private OnModelBoundListener<SpaceEpoxyModel_, SpaceEpoxyModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Optional callback run from unbind after the base unbind; null means none. Like the bound
   * listener, it counts in equality only by being set or not.
   */
  private OnModelUnboundListener<SpaceEpoxyModel_, SpaceEpoxyModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  @Override
  public void handlePostBind(final Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
  }

  @Override
  public SpaceEpoxyModel_ onBind(
      OnModelBoundListener<SpaceEpoxyModel_, SpaceEpoxyModel.Holder> listener) {
    // onMutation comes before the assignment so the base model can check that it may still be
    // changed; the listener is then stored as is, and null clears it.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(Holder object) {
    // The base unbind runs first, so the listener is told only after the base class has finished
    // its own unbinding.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SpaceEpoxyModel_ onUnbind(
      OnModelUnboundListener<SpaceEpoxyModel_, SpaceEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Left empty: nothing extra runs before Epoxy binds this model.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder holder, Holder object, int i) {

  }

  @Override
  public SpaceEpoxyModel_ alphaBackground(float alphaBackground) {
    // As with the listeners, the mutation check comes before the base setter stores the value.
    onMutation();
    super.setAlphaBackground(alphaBackground);
    return this;
  }

  /**
   * Overload without an argument that acts as the getter, reading the value back from the base
   * class.
   */
  public float alphaBackground() {
    return super.getAlphaBackground();
  }

  @Override
  public SpaceEpoxyModel_ colorBackground(int colorBackground) {
    onMutation();
    super.setColorBackground(colorBackground);
    return this;
  }

  public int colorBackground() {
    return super.getColorBackground();
  }

  @Override
  public SpaceEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SpaceEpoxyModel_ id(@NonNull Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SpaceEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SpaceEpoxyModel_ id(@NonNull CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SpaceEpoxyModel_ id(@NonNull CharSequence key1, @NonNull CharSequence... key2s) {
    super.id(key1, key2s);
    return this;
  }

  @Override
  public SpaceEpoxyModel_ id(@NonNull CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SpaceEpoxyModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SpaceEpoxyModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public SpaceEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SpaceEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SpaceEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Layout used unless layout() has set another resource.
    return R.layout.item_space;
  }

  @Override
  protected Holder createNewHolder() {
    // Each view gets its own new Holder.
    return new Holder();
  }

  @Override
  public SpaceEpoxyModel_ reset() {
    // Both listeners and both values go back to null and zero before super.reset, so nothing set
    // during a previous use survives the reset.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    super.setAlphaBackground(0);
    super.setColorBackground(0);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SpaceEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SpaceEpoxyModel_ that = (SpaceEpoxyModel_) o;
    // Listeners count only by presence: two models holding different lambdas still compare equal,
    // so swapping one listener for another does not by itself make Epoxy treat the model as
    // changed.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Float.compare, unlike ==, treats NaN as equal to itself and tells -0.0f from +0.0f.
    if (Float.compare(that.getAlphaBackground(), getAlphaBackground()) != 0) {
      return false;
    }
    if (getColorBackground() != that.getColorBackground()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    // -0.0f != +0.0f is false, so both zeros hash to 0; 0.5f adds Float.floatToIntBits(0.5f),
    // which is 0x3F000000. Models whose alpha is -0.0f and +0.0f are unequal under Float.compare
    // but share a hash, which the hashCode contract allows.
    result = 31 * result + (getAlphaBackground() != +0.0f ? Float.floatToIntBits(getAlphaBackground()) : 0);
    result = 31 * result + getColorBackground();
    return result;
  }

  @Override
  public String toString() {
    // This class's fields come first, followed by the base description.
    return "SpaceEpoxyModel_{"
        + "alphaBackground=" + getAlphaBackground()
        + ", colorBackground=" + getColorBackground()
        + "}"
        + super.toString();
  }
}
