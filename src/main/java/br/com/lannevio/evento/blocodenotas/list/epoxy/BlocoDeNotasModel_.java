/*
 * Adapts BlocoDeNotasModel into an Epoxy model that a controller builds by chaining setters, each
 * of which stores its value through the parent's setters and returns this. The bind and unbind
 * listeners kept here are called from handlePostBind and from unbind, around the parent's own
 * binding work. equals and hashCode cover the title, note count, position and whether each
 * listener is set. Epoxy's diffing compares these to decide whether a row with the same id must be
 * rebound.
 */
package br.com.lannevio.evento.blocodenotas.list.epoxy;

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

public class BlocoDeNotasModel_ extends BlocoDeNotasModel
    implements GeneratedModel<BlocoDeNotasModel.Holder>, BlocoDeNotasModelBuilder {
  /**
   * Optional callbacks, where null means none; equals and hashCode look only at whether they are
   * set, never at which instance is held.
   */
  private OnModelBoundListener<BlocoDeNotasModel_, BlocoDeNotasModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<BlocoDeNotasModel_, BlocoDeNotasModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Runs after the view has been bound, so the listener sees a holder already filled by the
   * parent's bind; with no listener set it does nothing.
   */
  @Override
  public void handlePostBind(BlocoDeNotasModel.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
  }

  @Override
  public BlocoDeNotasModel_ onBind(
      OnModelBoundListener<BlocoDeNotasModel_, BlocoDeNotasModel.Holder> listener) {
    // Each attribute setter calls onMutation() before writing so Epoxy's base model can check the
    // change; the id, layout, span and show/hide overrides below do not call it themselves.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(BlocoDeNotasModel.Holder object) {
    // The parent's unbind runs first, so the listener is notified only after the parent has
    // finished with the holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public BlocoDeNotasModel_ onUnbind(
      OnModelUnboundListener<BlocoDeNotasModel_, BlocoDeNotasModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public BlocoDeNotasModel_ titulo(@NotNull String titulo) {
    onMutation();
    super.setTitulo(titulo);
    return this;
  }

  /**
   * Getters use the bare attribute name, matching the builder setters, and read straight through
   * to the parent's getters.
   */
  @NotNull
  public String titulo() {
    return super.getTitulo();
  }

  @Override
  public BlocoDeNotasModel_ numeroNotas(int numeroNotas) {
    onMutation();
    super.setNumeroNotas(numeroNotas);
    return this;
  }

  public int numeroNotas() {
    return super.getNumeroNotas();
  }

  @Override
  public BlocoDeNotasModel_ position(int position) {
    onMutation();
    super.setPosition(position);
    return this;
  }

  public int position() {
    return super.getPosition();
  }

  @Override
  public BlocoDeNotasModel_ onItemClickedListener(@Nullable BlocoDeNotasModel.OnItemClickedListener onItemClickedListener) {
    onMutation();
    super.setOnItemClickedListener(onItemClickedListener);
    return this;
  }

  @Nullable
  public BlocoDeNotasModel.OnItemClickedListener onItemClickedListener() {
    return super.getOnItemClickedListener();
  }

  @Override
  public BlocoDeNotasModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BlocoDeNotasModel_ id(@NonNull Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BlocoDeNotasModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public BlocoDeNotasModel_ id(@NonNull CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public BlocoDeNotasModel_ id(@NonNull CharSequence key, @NonNull CharSequence... keys) {
    super.id(key, keys);
    return this;
  }

  @Override
  public BlocoDeNotasModel_ id(@NonNull CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public BlocoDeNotasModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public BlocoDeNotasModel_ spanSizeOverride(
      @android.support.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public BlocoDeNotasModel_ show() {
    super.show();
    return this;
  }

  @Override
  public BlocoDeNotasModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BlocoDeNotasModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Supplies a new, empty Holder whenever Epoxy needs one for this model's layout.
   */
  @Override
  protected BlocoDeNotasModel.Holder createNewHolder() {
    return new BlocoDeNotasModel.Holder();
  }

  @Override
  public BlocoDeNotasModel_ reset() {
    // Listeners are cleared before anything else so a reset model invokes no bind or unbind
    // callbacks.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    // Returns every attribute to its builder default (title empty, counts 0, listeners cleared)
    // before the base reset.
    super.setTitulo("");
    super.setNumeroNotas(0);
    super.setPosition(0);
    super.setOnItemClickedListener(null);
    super.reset();
    return this;
  }

  /**
   * No work is done before binding for this model.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, BlocoDeNotasModel.Holder object, int position) {
  }

  /**
   * Epoxy relies on this to tell whether a model with the same id has changed and its view needs
   * rebinding.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BlocoDeNotasModel_)) return false;
    if (!super.equals(o)) return false;
    BlocoDeNotasModel_ that = (BlocoDeNotasModel_) o;
    // Listeners are compared by nullness only, so replacing one non-null listener with another
    // leaves the models equal and triggers no rebind on its own.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // The title is null-checked despite its non-null annotation, so a null title equals only
    // another null title.
    if (getTitulo() != null ? !getTitulo().equals(that.getTitulo()) : that.getTitulo() != null) {
      return false;
    }
    if (getNumeroNotas() != that.getNumeroNotas()) {
      return false;
    }
    if (getPosition() != that.getPosition()) {
      return false;
    }
    // Same rule for the click listener: two models titled "Compras" with 3 notes at position 0 but
    // different non-null click listeners compare equal.
    if ((getOnItemClickedListener() == null) != (that.getOnItemClickedListener() == null)) {
      return false;
    }
    return true;
  }

  /**
   * Follows equals field by field so that equal models produce the same hash.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 when set and 0 when not, matching equals; from a parent hash h, a set
    // bind listener gives 31*h + 1.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getTitulo() != null ? getTitulo().hashCode() : 0);
    // The note count and position are added as raw ints, and any overflow simply wraps, as Java
    // int arithmetic does.
    result = 31 * result + getNumeroNotas();
    result = 31 * result + getPosition();
    result = 31 * result + (getOnItemClickedListener() != null ? 1 : 0);
    return result;
  }

  /**
   * The bind and unbind listeners are left out, and the base model's own text is appended after
   * the closing brace.
   */
  @Override
  public String toString() {
    return "BlocoDeNotasModel_{"
        + "titulo=" + getTitulo()
        + ", numeroNotas=" + getNumeroNotas()
        + ", position=" + getPosition()
        + ", onItemClickedListener=" + getOnItemClickedListener()
        + "}"
        + super.toString();
  }

  /**
   * Used when layout(int) was never called; a layout set through layout(int) takes its place.
   */
  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    return R.layout.item_bloco_de_notas;
  }
}
