/*
 * Epoxy model for one note row in a RecyclerView. Chained setters store the note, a first-item
 * flag, the position and a click listener in the NotaModel superclass, and each setter calls
 * onMutation first so Epoxy can detect changes made after the model was handed to it. Bind and
 * unbind listeners are held here. The bind listener fires after each bind, and the unbind listener
 * fires after the superclass unbind. Epoxy uses equals and hashCode to decide whether a row needs
 * rebinding. Listeners count there only by presence, and reset returns every field to its default.
 */
package br.com.lannevio.evento.blocodenotas.detalhe.epoxy;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.blocodenotas.data.model.Nota;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import org.jetbrains.annotations.Nullable;

public class NotaModel_ extends NotaModel implements GeneratedModel<NotaModel.Holder>, NotaModelBuilder {
  /**
   * Optional callback fired from handlePostBind; null means none. Only whether it is set takes
   * part in equals and hashCode.
   */
  private OnModelBoundListener<NotaModel_, NotaModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<NotaModel_, NotaModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  @Override
  public void handlePostBind(NotaModel.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
  }

  @Override
  public NotaModel_ onBind(
      OnModelBoundListener<NotaModel_, NotaModel.Holder> onModelBoundListener_epoxyGeneratedModel) {
    // onMutation runs before the assignment so that a model Epoxy already holds is flagged before
    // it changes. The field setters below follow the same order.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(NotaModel.Holder object) {
    // The superclass unbind runs before the listener, so the listener is told only after the
    // model's own unbind work is done.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public NotaModel_ onUnbind(
      OnModelUnboundListener<NotaModel_, NotaModel.Holder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public NotaModel_ nota(@Nullable Nota nota) {
    onMutation();
    super.setNota(nota);
    return this;
  }

  @Nullable
  public Nota nota() {
    return super.getNota();
  }

  @Override
  public NotaModel_ primeiroItem(boolean primeiroItem) {
    onMutation();
    super.setPrimeiroItem(primeiroItem);
    return this;
  }

  public boolean primeiroItem() {
    return super.getPrimeiroItem();
  }

  @Override
  public NotaModel_ position(int position) {
    onMutation();
    super.setPosition(position);
    return this;
  }

  public int position() {
    return super.getPosition();
  }

  @Override
  public NotaModel_ onClickListener(@Nullable NotaModel.OnClickListener onClickListener) {
    onMutation();
    super.setOnClickListener(onClickListener);
    return this;
  }

  @Nullable
  public NotaModel.OnClickListener onClickListener() {
    return super.getOnClickListener();
  }

  /**
   * The id, layout and visibility overloads only delegate and return this so chaining keeps the
   * NotaModel_ type. Unlike the field setters, they do not call onMutation here.
   */
  @Override
  public NotaModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NotaModel_ id(@NonNull Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NotaModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NotaModel_ id(@NonNull CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NotaModel_ id(@NonNull CharSequence key1, @NonNull CharSequence... key2s) {
    super.id(key1, key2s);
    return this;
  }

  @Override
  public NotaModel_ id(@NonNull CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public NotaModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public NotaModel_ spanSizeOverride(@android.support.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public NotaModel_ show() {
    super.show();
    return this;
  }

  @Override
  public NotaModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NotaModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public NotaModel_ reset() {
    // Restores defaults: listeners and note become null, primeiroItem false, position 0 and the
    // click listener null. The superclass reset runs last.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    super.setNota(null);
    super.setPrimeiroItem(false);
    super.setPosition(0);
    super.setOnClickListener(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof NotaModel_)) return false;
    if (!super.equals(o)) return false;
    NotaModel_ that = (NotaModel_) o;
    // Listeners are compared only by whether they are set. A new listener instance of the same
    // kind leaves two models equal, so Epoxy does not rebind the row for it.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Two null notes are equal and a null note never equals a non-null one; otherwise Nota.equals
    // decides.
    if (getNota() != null ? !getNota().equals(that.getNota()) : that.getNota() != null) return false;
    if (getPrimeiroItem() != that.getPrimeiroItem()) return false;
    if (getPosition() != that.getPosition()) return false;
    if ((getOnClickListener() == null) != (that.getOnClickListener() == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Each step folds one field in as result = 31 * result + value, matching the fields equals
    // checks. Presence and the boolean count as 1 or 0, and a null note counts as 0. For example,
    // position 3 adds 3 at its step before the final multiply by 31.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getNota() != null ? getNota().hashCode() : 0);
    result = 31 * result + (getPrimeiroItem() ? 1 : 0);
    result = 31 * result + getPosition();
    result = 31 * result + (getOnClickListener() == null ? 0 : 1);
    return result;
  }

  @Override
  public String toString() {
    // Prints this model's fields, including the click listener through its own toString, then
    // appends the superclass text.
    return "NotaModel_{" +
        "nota=" + getNota() +
        ", primeiroItem=" + getPrimeiroItem() +
        ", position=" + getPosition() +
        ", onClickListener=" + getOnClickListener() +
        "}" + super.toString();
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, NotaModel.Holder object, int position) {
  }

  @Override
  protected NotaModel.Holder createNewHolder() {
    // Returns a fresh holder each time Epoxy needs one for a new view.
    return new NotaModel.Holder();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Used only when no layout was set through layout(), following EpoxyModel's default-layout
    // rule.
    return R.layout.item_notas_model;
  }
}
