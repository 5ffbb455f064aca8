/*
 * Turns SelectableEpoxyModel into a concrete, chainable Epoxy model. Each content setter calls
 * onMutation, writes through to the parent's setter and returns this, so items can be built as one
 * fluent chain. Binding runs the empty handlePreBind, then the parent's bind, then handlePostBind,
 * which fires an optional bound listener. Unbinding runs the parent's unbind before an optional
 * unbound listener. reset restores defaults, and equals and hashCode decide when Epoxy's diff
 * treats the item as changed.
 */
package br.com.lannevio.evento.centralarquivos.filtros.epoxy;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import br.com.lannevio.evento.R;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SelectableEpoxyModel_ extends SelectableEpoxyModel implements GeneratedModel<SelectableEpoxyModel.Holder>, SelectableEpoxyModelBuilder {
  /**
   * Optional listener called after each bind with the model, the holder and the adapter position;
   * null means none is set. In equals and hashCode only its presence counts, not which listener it
   * is.
   */
  private OnModelBoundListener<SelectableEpoxyModel_, Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SelectableEpoxyModel_, Holder> onModelUnboundListener_epoxyGeneratedModel;

  @Override
  public void handlePreBind(final EpoxyViewHolder holder_epoxyGeneratedModel,
      final SelectableEpoxyModel.Holder object, final int position) {
  }

  @Override
  public void handlePostBind(final SelectableEpoxyModel.Holder object, final int position) {
    // This runs after the holder has been bound; if no listener was registered, nothing happens.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
  }

  @Override
  public SelectableEpoxyModel_ onBind(
      OnModelBoundListener<SelectableEpoxyModel_, SelectableEpoxyModel.Holder> listener) {
    // onMutation runs before the field is written so Epoxy can check that the model may still be
    // changed.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(Holder holder) {
    // The parent unbinds first, so the listener runs only after the parent's own unbind has
    // finished.
    super.unbind(holder);

    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public SelectableEpoxyModel_ onUnbind(
      OnModelUnboundListener<SelectableEpoxyModel_, SelectableEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SelectableEpoxyModel_ label(@NotNull String label) {
    onMutation();
    // This writes through to the parent's property, and label() below reads that same property, so
    // builder calls and getters share one value.
    super.setLabel(label);
    return this;
  }

  public @NotNull String label() {
    return super.getLabel();
  }

  @Override
  public SelectableEpoxyModel_ selected(boolean selected) {
    onMutation();
    super.setSelected(selected);
    return this;
  }

  public boolean selected() {
    return super.getSelected();
  }

  @Override
  public SelectableEpoxyModel_ imageCircularUrl(@Nullable String imageCircularUrl) {
    onMutation();
    super.setImageCircularUrl(imageCircularUrl);
    return this;
  }

  public @Nullable String imageCircularUrl() {
    return super.getImageCircularUrl();
  }

  @Override
  public SelectableEpoxyModel_ colorImageBackgroud(@NotNull String colorImageBackgroud) {
    onMutation();
    super.setColorImageBackgroud(colorImageBackgroud);
    return this;
  }

  public @NotNull String colorImageBackgroud() {
    return super.getColorImageBackgroud();
  }

  @Override
  public SelectableEpoxyModel_ onClick(@NotNull Function0<Unit> onClick) {
    onMutation();
    super.setOnClick(onClick);
    return this;
  }

  public @NotNull Function0<Unit> onClick() {
    return super.getOnClick();
  }

  /**
   * Unlike the content setters, the id, layout, span and visibility overrides call no onMutation
   * here. They only delegate to the parent and narrow the return type so chaining keeps the
   * concrete class.
   */
  @Override
  public SelectableEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SelectableEpoxyModel_ id(@NonNull Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SelectableEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SelectableEpoxyModel_ id(@NonNull CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SelectableEpoxyModel_ id(@NonNull CharSequence key, @NonNull CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SelectableEpoxyModel_ id(@NonNull CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SelectableEpoxyModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SelectableEpoxyModel_ spanSizeOverride(
      @android.support.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public SelectableEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SelectableEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SelectableEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected Holder createNewHolder() {
    return new Holder();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // This layout is used unless layout(int) sets another.
    return R.layout.item_selectable_file_filter;
  }

  @Override
  public SelectableEpoxyModel_ reset() {
    // Both listeners are dropped and each property goes back to a default: an empty label, not
    // selected, no image URL, an empty color string, and a click callback that does nothing and
    // returns Unit.INSTANCE. After a reset, getOnClick therefore stays non-null.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    super.setLabel("");
    super.setSelected(false);
    super.setImageCircularUrl(null);
    super.setColorImageBackgroud("");
    super.setOnClick(new Function0<Unit>() {
      @Override
      public Unit invoke() {
        return Unit.INSTANCE;
      }
    });
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SelectableEpoxyModel_)) return false;
    // The parent's equals covers its own fields first; this class then compares the ones it adds.
    if (!super.equals(o)) return false;
    SelectableEpoxyModel_ that = (SelectableEpoxyModel_) o;
    // Listeners and the click callback are compared only by whether they are null. A rebuilt item
    // with a new onClick lambda but the same label, flag, URL and color compares equal, so it is
    // not seen as changed.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // The label, image URL and color use null-safe equals: two nulls match, and a null never
    // matches a non-null.
    if (getLabel() != null ? !getLabel().equals(that.getLabel()) : that.getLabel() != null) {
      return false;
    }
    if (getSelected() != that.getSelected()) {
      return false;
    }
    if (getImageCircularUrl() != null ? !getImageCircularUrl().equals(that.getImageCircularUrl()) : that.getImageCircularUrl() != null) {
      return false;
    }
    if (getColorImageBackgroud() != null ? !getColorImageBackgroud().equals(that.getColorImageBackgroud()) : that.getColorImageBackgroud() != null) {
      return false;
    }
    if ((getOnClick() == null) != (that.getOnClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // This mirrors equals: each step multiplies the running value by 31 and adds 1 or 0 for a
    // present listener, callback or selected flag, or adds a string's hashCode. For example, with
    // a parent hash of 0, no listeners and label "a" (hash 97), the value after the label step is
    // 97.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getLabel() != null ? getLabel().hashCode() : 0);
    result = 31 * result + (getSelected() ? 1 : 0);
    result = 31 * result + (getImageCircularUrl() != null ? getImageCircularUrl().hashCode() : 0);
    result = 31 * result + (getColorImageBackgroud() != null ? getColorImageBackgroud().hashCode() : 0);
    result = 31 * result + (getOnClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists this class's properties, then appends the parent's own string.
    return "SelectableEpoxyModel_{" +
        "label=" + getLabel() +
        ", selected=" + getSelected() +
        ", imageCircularUrl=" + getImageCircularUrl() +
        ", colorImageBackgroud=" + getColorImageBackgroud() +
        ", onClick=" + getOnClick() +
        "}" + super.toString();
  }
}
