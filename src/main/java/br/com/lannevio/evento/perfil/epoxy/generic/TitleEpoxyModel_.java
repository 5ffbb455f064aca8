/*
 * Adds a chainable title setter and reader to TitleEpoxyModel, plus optional bind and unbind
 * listeners, so an Epoxy list can build a heading row in one call chain. title(String) calls
 * onMutation before writing through the parent. handlePostBind and unbind pass the holder to
 * whichever listener is set. reset empties the title and drops both listeners. equals and hashCode
 * compare the title by value and the listeners by presence, which is what Epoxy's diff uses to
 * decide on a rebind.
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

import org.jetbrains.annotations.NotNull;

public class TitleEpoxyModel_ extends TitleEpoxyModel
    implements GeneratedModel<TitleEpoxyModel.Holder>, TitleEpoxyModelBuilder {
  /**
   * Kept for handlePostBind. Equality sees only whether it is set.
   */
  private OnModelBoundListener<TitleEpoxyModel_, TitleEpoxyModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<TitleEpoxyModel_, TitleEpoxyModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  public TitleEpoxyModel_() {
  }

  @Override
  public void handlePostBind(TitleEpoxyModel.Holder object, int position) {
    // Epoxy calls this after the parent's bind. Nothing happens when no listener is set.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
  }

  /**
   * Left empty because this model needs no work before binding.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder boundViewHolder, TitleEpoxyModel.Holder viewHolder,
      int position) {
  }

  @Override
  public TitleEpoxyModel_ onBind(
      OnModelBoundListener<TitleEpoxyModel_, TitleEpoxyModel.Holder> onModelBoundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(TitleEpoxyModel.Holder object) {
    // The parent's unbind runs before the listener, so the listener sees the holder after the
    // parent's cleanup.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public TitleEpoxyModel_ onUnbind(
      OnModelUnboundListener<TitleEpoxyModel_, TitleEpoxyModel.Holder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public TitleEpoxyModel_ title(@NotNull String title) {
    // onMutation runs before the write so that Epoxy's usage validation can catch changes made
    // after the model was added to a controller.
    onMutation();
    super.setTitle(title);
    return this;
  }

  /**
   * Reads through the parent getter, so it returns the last value set or the empty string left by
   * reset.
   */
  @NotNull
  public String title() {
    return super.getTitle();
  }

  /**
   * The id, layout, span and visibility overloads forward to EpoxyModel and only narrow the return
   * type for chaining.
   */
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
  public TitleEpoxyModel_ id(@NonNull CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public TitleEpoxyModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TitleEpoxyModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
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
  protected TitleEpoxyModel.Holder createNewHolder() {
    return new TitleEpoxyModel.Holder();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Layout used when no layout(...) call has set one.
    return R.layout.item_title;
  }

  /**
   * Drops both listeners and empties the title through the parent setter, which skips onMutation.
   * super.reset() then clears the parent's state.
   */
  @Override
  public TitleEpoxyModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    super.setTitle("");
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TitleEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    TitleEpoxyModel_ that = (TitleEpoxyModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // The title is compared by value, with null equal to null. Listeners above count only by
    // presence.
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Take parent hash h, no listeners and title hash t. The result is 29791·h + t, with int
    // overflow wrapping.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the title but not the listeners, then appends the parent's string.
    return "TitleEpoxyModel_{" +
        "title=" + getTitle() +
        "}" + super.toString();
  }
}
