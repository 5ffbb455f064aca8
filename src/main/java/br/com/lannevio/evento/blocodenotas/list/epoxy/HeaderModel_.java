/*
 * Wraps HeaderModel as an Epoxy model carrying a single title, built through chained setters that
 * each return this. Optional bind and unbind listeners are invoked from handlePostBind and after
 * the parent's unbind. equals and hashCode combine the title with whether each listener is set. As
 * a result, a change of title, or a listener being added or removed, makes two headers differ for
 * Epoxy's diffing.
 */
package br.com.lannevio.evento.blocodenotas.list.epoxy;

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

public class HeaderModel_ extends HeaderModel
    implements GeneratedModel<HeaderModel.Holder>, HeaderModelBuilder {
  /**
   * Null means no callback; only their presence, not their identity, affects equality and hashing.
   */
  private OnModelBoundListener<HeaderModel_, HeaderModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<HeaderModel_, HeaderModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Called after the parent has bound the holder; the position passed in is handed to the listener
   * unchanged.
   */
  @Override
  public void handlePostBind(HeaderModel.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
  }

  @Override
  public HeaderModel_ onBind(
      OnModelBoundListener<HeaderModel_, HeaderModel.Holder> listener) {
    // onMutation() precedes the write so Epoxy's base model can check the change before the
    // listener is replaced.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(HeaderModel.Holder object) {
    // The listener hears about the unbind only after the parent's own unbind has returned.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public HeaderModel_ onUnbind(
      OnModelUnboundListener<HeaderModel_, HeaderModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The title is the header's only attribute and is stored through the parent's setter after the
   * mutation check.
   */
  @Override
  public HeaderModel_ titulo(@NotNull String titulo) {
    onMutation();
    super.setTitulo(titulo);
    return this;
  }

  @NotNull
  public String titulo() {
    return super.getTitulo();
  }

  @Override
  public HeaderModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HeaderModel_ id(@NonNull Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public HeaderModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public HeaderModel_ id(@NonNull CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public HeaderModel_ id(@NonNull CharSequence key, @NonNull CharSequence... keys) {
    super.id(key, keys);
    return this;
  }

  @Override
  public HeaderModel_ id(@NonNull CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public HeaderModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public HeaderModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public HeaderModel_ show() {
    super.show();
    return this;
  }

  @Override
  public HeaderModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public HeaderModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Each call returns a fresh Holder for Epoxy to attach to a new view.
   */
  @Override
  protected HeaderModel.Holder createNewHolder() {
    return new HeaderModel.Holder();
  }

  @Override
  public HeaderModel_ reset() {
    // Both listeners and the title go back to their defaults (none and an empty string) before the
    // base reset runs.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    super.setTitulo("");
    super.reset();
    return this;
  }

  /**
   * Nothing needs preparing before this header is bound.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, HeaderModel.Holder object, int position) {
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof HeaderModel_)) return false;
    if (!super.equals(o)) return false;
    HeaderModel_ that = (HeaderModel_) o;
    // A swap between two non-null listeners leaves the models equal, so it does not on its own
    // cause a rebind.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Two headers titled "Notas" with the same listeners set compare equal here whatever listener
    // instances they hold.
    if (getTitulo() != null ? !getTitulo().equals(that.getTitulo()) : that.getTitulo() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Listeners add 1 if set and 0 if not, consistent with equals; a set bind listener turns a
    // parent hash h into 31*h + 1 before the next term.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getTitulo() != null ? getTitulo().hashCode() : 0);
    return result;
  }

  /**
   * Only the title is printed here; the base model's description follows after the closing brace.
   */
  @Override
  public String toString() {
    return "HeaderModel_{"
        + "titulo=" + getTitulo()
        + "}"
        + super.toString();
  }

  /**
   * Used when layout(int) was never called on this model.
   */
  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    return R.layout.item_header_bloco_de_notas;
  }
}
