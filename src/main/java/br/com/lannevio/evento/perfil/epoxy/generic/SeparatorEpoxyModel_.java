/*
 * Adds chainable setters for the left and right margins of SeparatorEpoxyModel, plus optional bind
 * and unbind listeners, so an Epoxy list can place a separator row in one call chain. The margin
 * setters call onMutation before writing through the parent. handlePostBind and unbind pass the
 * holder to whichever listener is set. reset returns both margins to 0 and drops both listeners.
 * equals and hashCode compare the margins by value and the listeners by presence, and this decides
 * when Epoxy's diff rebinds the row.
 */
package br.com.lannevio.evento.perfil.epoxy.generic;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import br.com.lannevio.evento.R;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

public class SeparatorEpoxyModel_ extends SeparatorEpoxyModel
    implements GeneratedModel<SeparatorEpoxyModel.SeparatorHolder>, SeparatorEpoxyModelBuilder {
  /**
   * Kept for handlePostBind. Equality sees only whether it is set.
   */
  private OnModelBoundListener<SeparatorEpoxyModel_, SeparatorEpoxyModel.SeparatorHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<SeparatorEpoxyModel_, SeparatorEpoxyModel.SeparatorHolder> onModelUnboundListener_epoxyGeneratedModel;

  public SeparatorEpoxyModel_() {
  }

  @Override
  public void handlePostBind(SeparatorEpoxyModel.SeparatorHolder object, int position) {
    // Skipped when onBind was never called or when reset has cleared the listener.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
  }

  @Override
  public void handlePreBind(EpoxyViewHolder boundViewHolder, SeparatorEpoxyModel.SeparatorHolder viewHolder,
      int position) {
  }

  @Override
  public SeparatorEpoxyModel_ onBind(
      OnModelBoundListener<SeparatorEpoxyModel_, SeparatorEpoxyModel.SeparatorHolder> onModelBoundListener_epoxyGeneratedModel) {
    // Marks the model as changed before storing the listener, just as the margin setters do.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(SeparatorEpoxyModel.SeparatorHolder object) {
    // The parent's cleanup runs before the listener hears of the unbind.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SeparatorEpoxyModel_ onUnbind(
      OnModelUnboundListener<SeparatorEpoxyModel_, SeparatorEpoxyModel.SeparatorHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public SeparatorEpoxyModel_ leftMargin(int leftMargin) {
    onMutation();
    // The margin is stored as given with no range check, so a negative value reaches the parent
    // unchanged.
    super.setLeftMargin(leftMargin);
    return this;
  }

  /**
   * Reads back through the parent getter, so it shows the last leftMargin(int) call or the 0 set
   * by reset.
   */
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

  /**
   * These overloads forward to EpoxyModel and return this subtype to keep chains typed.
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
  public SeparatorEpoxyModel_ id(@NonNull CharSequence key1, @NonNull CharSequence... key2s) {
    super.id(key1, key2s);
    return this;
  }

  @Override
  public SeparatorEpoxyModel_ id(@NonNull CharSequence key1, long key2) {
    super.id(key1, key2);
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
  protected SeparatorEpoxyModel.SeparatorHolder createNewHolder() {
    return new SeparatorEpoxyModel.SeparatorHolder();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    return R.layout.item_separator;
  }

  @Override
  public SeparatorEpoxyModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    // Margins go back to 0 before the parent clears its own state.
    super.setLeftMargin(0);
    super.setRightMargin(0);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SeparatorEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    SeparatorEpoxyModel_ that = (SeparatorEpoxyModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Margins are ints, so they are compared directly.
    if (getLeftMargin() != that.getLeftMargin()) {
      return false;
    }
    return getRightMargin() == that.getRightMargin();
  }

  @Override
  public int hashCode() {
    // Take parent hash h, no listeners, leftMargin 16 and rightMargin 0. The steps give 31h, 961h,
    // 29791h + 16 and then 923521h + 496, with int overflow wrapping.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + getLeftMargin();
    result = 31 * result + getRightMargin();
    return result;
  }

  @Override
  public String toString() {
    // Prints only the margins, then the parent's string.
    return "SeparatorEpoxyModel_{" +
        "leftMargin=" + getLeftMargin() +
        ", rightMargin=" + getRightMargin() +
        "}" + super.toString();
  }
}
