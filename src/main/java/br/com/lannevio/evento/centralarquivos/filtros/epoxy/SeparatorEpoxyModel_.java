/*
 * Turns SeparatorEpoxyModel into a concrete, chainable Epoxy model with two int margins, two int
 * colors and a float alpha. Each setter calls onMutation, writes through to the parent and returns
 * this. After binding, handlePostBind fires an optional bound listener, and unbind runs the
 * parent's unbind before an optional unbound listener. reset zeroes every value, while equals and
 * hashCode compare the values, and the listeners only by presence, to decide when Epoxy's diff
 * sees a change.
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

public class SeparatorEpoxyModel_ extends SeparatorEpoxyModel implements GeneratedModel<SeparatorEpoxyModel.SeparatorHolder>, SeparatorEpoxyModelBuilder {
  /**
   * Optional listeners called after bind and after unbind; null means none is set. Only their
   * presence affects equality.
   */
  private OnModelBoundListener<SeparatorEpoxyModel_, SeparatorHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SeparatorEpoxyModel_, SeparatorHolder> onModelUnboundListener_epoxyGeneratedModel;

  @Override
  public void handlePreBind(final EpoxyViewHolder holder_epoxyGeneratedModel,
      final SeparatorHolder object, final int position) {
  }

  @Override
  public void handlePostBind(final SeparatorHolder object, final int position) {
    // This fires only when a bound listener is set, after the holder was bound at the given
    // position.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
  }

  @Override
  public SeparatorEpoxyModel_ onBind(
      OnModelBoundListener<SeparatorEpoxyModel_, SeparatorHolder> listener) {
    // Calling onMutation before the write lets Epoxy check that the model may still be changed.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SeparatorHolder holder) {
    // The parent's unbind finishes before the unbound listener is told.
    super.unbind(holder);

    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public SeparatorEpoxyModel_ onUnbind(
      OnModelUnboundListener<SeparatorEpoxyModel_, SeparatorHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SeparatorEpoxyModel_ leftMargin(int leftMargin) {
    onMutation();
    // This writes through to the parent's property, which leftMargin() below reads back.
    super.setLeftMargin(leftMargin);
    return this;
  }

  public int leftMargin() {
    return super.getLeftMargin();
  }

  @Override
  public SeparatorEpoxyModel_ rightMargin(int rightMargin) {
    onMutation();
    super.setRightMargin(rightMargin);
    return this;
  }

  public int rightMargin() {
    return super.getRightMargin();
  }

  @Override
  public SeparatorEpoxyModel_ colorBackground(int colorBackground) {
    onMutation();
    super.setColorBackground(colorBackground);
    return this;
  }

  public int colorBackground() {
    return super.getColorBackground();
  }

  @Override
  public SeparatorEpoxyModel_ colorSeparator(int colorSeparator) {
    onMutation();
    super.setColorSeparator(colorSeparator);
    return this;
  }

  public int colorSeparator() {
    return super.getColorSeparator();
  }

  @Override
  public SeparatorEpoxyModel_ alphaSeparator(float alphaSeparator) {
    onMutation();
    super.setAlphaSeparator(alphaSeparator);
    return this;
  }

  public float alphaSeparator() {
    return super.getAlphaSeparator();
  }

  /**
   * The id, layout, span and visibility overrides only delegate to the parent, without onMutation
   * here, and return this class for chaining.
   */
  @Override
  public SeparatorEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SeparatorEpoxyModel_ id(@NonNull Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SeparatorEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SeparatorEpoxyModel_ id(@NonNull CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SeparatorEpoxyModel_ id(@NonNull CharSequence key, @NonNull CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SeparatorEpoxyModel_ id(@NonNull CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SeparatorEpoxyModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SeparatorEpoxyModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public SeparatorEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SeparatorEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SeparatorEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SeparatorHolder createNewHolder() {
    return new SeparatorHolder();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // This layout is used unless layout(int) sets another.
    return R.layout.item_separator_files;
  }

  @Override
  public SeparatorEpoxyModel_ reset() {
    // Both listeners are dropped and every numeric value returns to zero, including both colors
    // and an alpha of 0F, before the parent resets its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    super.setLeftMargin(0);
    super.setRightMargin(0);
    super.setColorBackground(0);
    super.setColorSeparator(0);
    super.setAlphaSeparator(0F);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SeparatorEpoxyModel_)) return false;
    // The parent compares its fields first; the checks below add this class's.
    if (!super.equals(o)) return false;
    SeparatorEpoxyModel_ that = (SeparatorEpoxyModel_) o;
    // Listeners count only by whether they are set, so swapping one listener for another does not
    // make two models differ.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (getLeftMargin() != that.getLeftMargin()) {
      return false;
    }
    if (getRightMargin() != that.getRightMargin()) {
      return false;
    }
    if (getColorBackground() != that.getColorBackground()) {
      return false;
    }
    if (getColorSeparator() != that.getColorSeparator()) {
      return false;
    }
    // Float.compare is used rather than ==, so two NaN alphas count as equal, while 0.0f and -0.0f
    // count as different.
    if (Float.compare(that.getAlphaSeparator(), getAlphaSeparator()) != 0) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    // The int margins and colors are added directly after the running value is multiplied by 31.
    result = 31 * result + getLeftMargin();
    result = 31 * result + getRightMargin();
    result = 31 * result + getColorBackground();
    result = 31 * result + getColorSeparator();
    // An alpha of zero adds 0, and any other alpha adds its Float.floatToIntBits pattern; for
    // example, 1.0f adds 1065353216. Since -0.0f != +0.0f is false, -0.0f also adds 0 even though
    // equals treats it as different from 0.0f, which is allowed because unequal objects may share
    // a hash.
    result = 31 * result + (getAlphaSeparator() != +0.0f ? Float.floatToIntBits(getAlphaSeparator()) : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the five values, then appends the parent's own string.
    return "SeparatorEpoxyModel_{" +
        "leftMargin=" + getLeftMargin() +
        ", rightMargin=" + getRightMargin() +
        ", colorBackground=" + getColorBackground() +
        ", colorSeparator=" + getColorSeparator() +
        ", alphaSeparator=" + getAlphaSeparator() +
        "}" + super.toString();
  }
}
