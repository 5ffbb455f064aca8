/*
 * Epoxy model for a button row that starts a new note. It carries a title string and a Kotlin
 * click function stored in the NovaNotaButtonModel superclass. The titulo and onClick setters call
 * onMutation before writing, while the id, layout, span and visibility overloads only delegate and
 * return this. The bind listener fires after each bind, and the unbind listener fires after the
 * superclass unbind. equals and hashCode let Epoxy spot changed rows by title and by whether the
 * click function and listeners are present.
 */
package br.com.lannevio.evento.blocodenotas.detalhe.epoxy;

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

public class NovaNotaButtonModel_ extends NovaNotaButtonModel implements GeneratedModel<NovaNotaButtonModel.Holder>, NovaNotaButtonModelBuilder {
  /**
   * Optional callback fired from handlePostBind; null means none, and equals compares it only by
   * whether it is set.
   */
  private OnModelBoundListener<NovaNotaButtonModel_, NovaNotaButtonModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<NovaNotaButtonModel_, NovaNotaButtonModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  @Override
  public void handlePostBind(NovaNotaButtonModel.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
  }

  @Override
  public NovaNotaButtonModel_ onBind(
      OnModelBoundListener<NovaNotaButtonModel_, NovaNotaButtonModel.Holder> onModelBoundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(NovaNotaButtonModel.Holder object) {
    // The superclass unbind runs before the listener, so the listener is told last.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public NovaNotaButtonModel_ onUnbind(
      OnModelUnboundListener<NovaNotaButtonModel_, NovaNotaButtonModel.Holder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public NovaNotaButtonModel_ titulo(@NotNull String titulo) {
    // onMutation runs before each field write so Epoxy can detect a change to a model it already
    // holds.
    onMutation();
    super.setTitulo(titulo);
    return this;
  }

  @NotNull
  public String titulo() {
    return super.getTitulo();
  }

  @Override
  public NovaNotaButtonModel_ onClick(@NotNull Function0<Unit> onClick) {
    onMutation();
    super.setOnClick(onClick);
    return this;
  }

  @NotNull
  public Function0<Unit> onClick() {
    return super.getOnClick();
  }

  @Override
  public NovaNotaButtonModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NovaNotaButtonModel_ id(@NonNull Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NovaNotaButtonModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NovaNotaButtonModel_ id(@NonNull CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NovaNotaButtonModel_ id(@NonNull CharSequence key1, @NonNull CharSequence... key2s) {
    super.id(key1, key2s);
    return this;
  }

  @Override
  public NovaNotaButtonModel_ id(@NonNull CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public NovaNotaButtonModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public NovaNotaButtonModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public NovaNotaButtonModel_ show() {
    super.show();
    return this;
  }

  @Override
  public NovaNotaButtonModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NovaNotaButtonModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public NovaNotaButtonModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    // Reset keeps the non-null contract of titulo and onClick. The title becomes "" and the click
    // action becomes a function that does nothing and returns Unit.INSTANCE.
    super.setTitulo("");
    super.setOnClick(new Function0<Unit>() {
      @Override
      public Unit invoke() {
        return Unit.INSTANCE;
      }
    });
    // The superclass reset runs only after this model's own fields are cleared.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof NovaNotaButtonModel_)) return false;
    if (!super.equals(o)) return false;
    NovaNotaButtonModel_ that = (NovaNotaButtonModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Titles are compared with String.equals. The null branch matters only if the superclass
    // getter yields null.
    if (getTitulo() != null ? !getTitulo().equals(that.getTitulo()) : that.getTitulo() != null) return false;
    if ((getOnClick() == null) != (that.getOnClick() == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getTitulo() != null ? getTitulo().hashCode() : 0);
    // The click function adds 1 when set and 0 when absent. For example, with a set function a
    // running result r becomes 31r + 1.
    result = 31 * result + (getOnClick() == null ? 0 : 1);
    return result;
  }

  @Override
  public String toString() {
    // The click function is printed through its own toString, followed by the superclass text.
    return "NovaNotaButtonModel_{" +
        "titulo=" + getTitulo() +
        ", onClick=" + getOnClick() +
        "}" + super.toString();
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, NovaNotaButtonModel.Holder object, int position) {
  }

  @Override
  protected NovaNotaButtonModel.Holder createNewHolder() {
    return new NovaNotaButtonModel.Holder();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Used only when no layout was set through layout().
    return R.layout.item_notas_botao_nova;
  }
}
