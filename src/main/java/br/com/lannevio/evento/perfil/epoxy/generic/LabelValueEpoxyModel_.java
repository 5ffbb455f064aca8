/*
 * Wraps LabelValueEpoxyModel with chainable setters and readers for its background color, label,
 * label color, value and click callback, plus optional bind and unbind listeners, so an Epoxy list
 * can configure a row in one call chain. Each property setter calls onMutation and then writes
 * through the parent's setter. Epoxy reaches the listeners through handlePostBind and unbind.
 * reset puts every property back to its default. equals and hashCode cover the same properties,
 * and Epoxy's diffing uses them to decide when a row must be rebound.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public class LabelValueEpoxyModel_ extends LabelValueEpoxyModel
    implements GeneratedModel<LabelValueEpoxyModel.LabelValueEpoxyHolder>, LabelValueEpoxyModelBuilder {
  /**
   * Optional listener run after each bind. equals and hashCode count it only by whether it is set,
   * not by which listener it is.
   */
  private OnModelBoundListener<LabelValueEpoxyModel_, LabelValueEpoxyModel.LabelValueEpoxyHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<LabelValueEpoxyModel_, LabelValueEpoxyModel.LabelValueEpoxyHolder> onModelUnboundListener_epoxyGeneratedModel;

  public LabelValueEpoxyModel_() {
  }

  /**
   * Epoxy calls this after the parent's bind and passes the adapter position. With no listener
   * set, nothing happens.
   */
  @Override
  public void handlePostBind(LabelValueEpoxyModel.LabelValueEpoxyHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
  }

  /**
   * Left empty because this model has no work to do before binding.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder boundViewHolder, LabelValueEpoxyModel.LabelValueEpoxyHolder viewHolder,
      int position) {
  }

  @Override
  public LabelValueEpoxyModel_ onBind(
      OnModelBoundListener<LabelValueEpoxyModel_, LabelValueEpoxyModel.LabelValueEpoxyHolder> onModelBoundListener_epoxyGeneratedModel) {
    // onMutation runs before the write so that Epoxy, when its usage validation is on, can reject
    // changes to a model that was already added to a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(LabelValueEpoxyModel.LabelValueEpoxyHolder object) {
    // The parent's unbind runs first, so the listener sees the holder after the parent's own
    // cleanup.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public LabelValueEpoxyModel_ onUnbind(
      OnModelUnboundListener<LabelValueEpoxyModel_, LabelValueEpoxyModel.LabelValueEpoxyHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  /**
   * Returns this subtype rather than the parent, so a chain such as label(...).value(...) keeps
   * every setter in reach.
   */
  @Override
  public LabelValueEpoxyModel_ backgroundColor(@NotNull String backgroundColor) {
    onMutation();
    super.setBackgroundColor(backgroundColor);
    return this;
  }

  @NotNull
  public String backgroundColor() {
    return super.getBackgroundColor();
  }

  @Override
  public LabelValueEpoxyModel_ label(@NotNull String label) {
    onMutation();
    super.setLabel(label);
    return this;
  }

  @NotNull
  public String label() {
    return super.getLabel();
  }

  @Override
  public LabelValueEpoxyModel_ labelColor(@NotNull String labelColor) {
    onMutation();
    super.setLabelColor(labelColor);
    return this;
  }

  @NotNull
  public String labelColor() {
    return super.getLabelColor();
  }

  @Override
  public LabelValueEpoxyModel_ value(@NotNull String value) {
    onMutation();
    super.setValue(value);
    return this;
  }

  @NotNull
  public String value() {
    return super.getValue();
  }

  /**
   * Only the presence of the callback counts in equals and hashCode. Swapping one non-null
   * callback for another leaves the model equal to its old copy, so diffing alone won't rebind the
   * row.
   */
  @Override
  public LabelValueEpoxyModel_ onClick(@NotNull Function0<Unit> onClick) {
    onMutation();
    super.setOnClick(onClick);
    return this;
  }

  @NotNull
  public Function0<Unit> onClick() {
    return super.getOnClick();
  }

  /**
   * The id, layout, span and visibility overloads below forward to EpoxyModel unchanged and only
   * narrow the return type for chaining.
   */
  @Override
  public LabelValueEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LabelValueEpoxyModel_ id(@NonNull Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public LabelValueEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public LabelValueEpoxyModel_ id(@NonNull CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public LabelValueEpoxyModel_ id(@NonNull CharSequence key1, @NonNull CharSequence... key2s) {
    super.id(key1, key2s);
    return this;
  }

  @Override
  public LabelValueEpoxyModel_ id(@NonNull CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public LabelValueEpoxyModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public LabelValueEpoxyModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public LabelValueEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public LabelValueEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public LabelValueEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected LabelValueEpoxyModel.LabelValueEpoxyHolder createNewHolder() {
    return new LabelValueEpoxyModel.LabelValueEpoxyHolder();
  }

  /**
   * Layout used when no layout(...) call has set one.
   */
  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    return R.layout.item_label_value;
  }

  /**
   * Clears both listeners, sets each string back to the empty string, and sets the click callback
   * to one that does nothing and returns Unit.INSTANCE, so no property is left null. The parent
   * setters are called directly, so these writes skip onMutation. super.reset() runs last to clear
   * the parent's state.
   */
  @Override
  public LabelValueEpoxyModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    super.setBackgroundColor("");
    super.setLabel("");
    super.setLabelColor("");
    super.setValue("");
    super.setOnClick(new Function0<Unit>() {
      @Override
      public Unit invoke() {
        return Unit.INSTANCE;
      }
    });
    super.reset();
    return this;
  }

  /**
   * Parent fields such as the id are checked first. Listeners count only as set or unset. Strings
   * are compared by value, with null equal to null. The click callback counts only by whether it
   * is null.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LabelValueEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    LabelValueEpoxyModel_ that = (LabelValueEpoxyModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (getBackgroundColor() != null ? !getBackgroundColor().equals(that.getBackgroundColor()) : that.getBackgroundColor() != null) {
      return false;
    }
    if (getLabel() != null ? !getLabel().equals(that.getLabel()) : that.getLabel() != null) {
      return false;
    }
    if (getLabelColor() != null ? !getLabelColor().equals(that.getLabelColor()) : that.getLabelColor() != null) {
      return false;
    }
    if (getValue() != null ? !getValue().equals(that.getValue()) : that.getValue() != null) {
      return false;
    }
    return (getOnClick() == null) == (that.getOnClick() == null);
  }

  /**
   * Folds in the same fields equals uses, multiplying by 31 at each step, so equal models hash
   * equally. Take parent hash h, no listeners, string hashes b, l, c and v, and a set callback:
   * the result is 31^7·h + 31^4·b + 31^3·l + 31^2·c + 31·v + 1, with int overflow wrapping.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getBackgroundColor() != null ? getBackgroundColor().hashCode() : 0);
    result = 31 * result + (getLabel() != null ? getLabel().hashCode() : 0);
    result = 31 * result + (getLabelColor() != null ? getLabelColor().hashCode() : 0);
    result = 31 * result + (getValue() != null ? getValue().hashCode() : 0);
    result = 31 * result + (getOnClick() != null ? 1 : 0);
    return result;
  }

  /**
   * Lists the five properties but not the listeners, then appends the parent's string.
   */
  @Override
  public String toString() {
    return "LabelValueEpoxyModel_{" +
        "backgroundColor=" + getBackgroundColor() +
        ", label=" + getLabel() +
        ", labelColor=" + getLabelColor() +
        ", value=" + getValue() +
        ", onClick=" + getOnClick() +
        "}" + super.toString();
  }
}
