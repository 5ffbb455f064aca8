/*
 * An Epoxy model for the add-image row that extends AdicionarImagemModel with chainable setters,
 * optional bind and unbind listeners, and value-based equality. The title and click setters call
 * onMutation before writing through to the superclass setter. The id, layout, span and visibility
 * overrides only delegate and narrow the return type. handlePostBind fires the bound listener
 * after a bind, and unbind calls the superclass before the unbound listener. equals and hashCode
 * compare the title by value but compare listeners and the click callback only by whether they are
 * set.
 */
package br.com.lannevio.evento.blocodenotas.editor.epoxy;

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

public class AdicionarImagemModel_ extends AdicionarImagemModel
    implements GeneratedModel<AdicionarImagemModel.Holder>, AdicionarImagemModelBuilder {
  /**
   * Optional callback fired from handlePostBind; null means none, and reset clears it.
   */
  private OnModelBoundListener<AdicionarImagemModel_, AdicionarImagemModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Optional callback fired from unbind; null means none, and reset clears it.
   */
  private OnModelUnboundListener<AdicionarImagemModel_, AdicionarImagemModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Empty because this model has no work to do at this stage of binding.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AdicionarImagemModel.Holder object,
      final int position) {
  }

  /**
   * Receives the adapter position of this bind, which is passed straight through to the listener.
   */
  @Override
  public void handlePostBind(final AdicionarImagemModel.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
  }

  @Override
  public AdicionarImagemModel_ onBind(
      OnModelBoundListener<AdicionarImagemModel_, AdicionarImagemModel.Holder> onModelBoundListener) {
    // onMutation comes first so the base model can check the change before the field is replaced.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(AdicionarImagemModel.Holder holder) {
    // The superclass unbind runs first, so the listener sees the holder after the model's own
    // cleanup.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public AdicionarImagemModel_ onUnbind(
      OnModelUnboundListener<AdicionarImagemModel_, AdicionarImagemModel.Holder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public AdicionarImagemModel_ titulo(@NotNull String titulo) {
    onMutation();
    super.setTitulo(titulo);
    return this;
  }

  /**
   * The no-argument getter sits beside the one-argument setter of the same name; Java picks
   * between them by argument count.
   */
  @NotNull
  public String titulo() {
    return super.getTitulo();
  }

  @Override
  public AdicionarImagemModel_ onClick(@NotNull Function0<Unit> onClick) {
    onMutation();
    super.setOnClick(onClick);
    return this;
  }

  @NotNull
  public Function0<Unit> onClick() {
    return super.getOnClick();
  }

  @Override
  public AdicionarImagemModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public AdicionarImagemModel_ id(@NonNull Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AdicionarImagemModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AdicionarImagemModel_ id(@NonNull CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AdicionarImagemModel_ id(@NonNull CharSequence key1, @NonNull CharSequence... key2s) {
    super.id(key1, key2s);
    return this;
  }

  @Override
  public AdicionarImagemModel_ id(@NonNull CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public AdicionarImagemModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AdicionarImagemModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public AdicionarImagemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public AdicionarImagemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AdicionarImagemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected AdicionarImagemModel.Holder createNewHolder() {
    return new AdicionarImagemModel.Holder();
  }

  /**
   * Returns every property to an empty, non-null state so the instance can be set up again. Both
   * listeners are dropped as well.
   */
  @Override
  public AdicionarImagemModel_ reset() {
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    super.setTitulo("");
    // A no-op callback returning Unit.INSTANCE keeps getOnClick non-null, as the @NotNull setter
    // requires.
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
    if (o == this) {
      return true;
    }
    if (!(o instanceof AdicionarImagemModel_)) {
      return false;
    }
    // The base model's state is checked first, and a mismatch there ends the comparison.
    if (!super.equals(o)) {
      return false;
    }
    AdicionarImagemModel_ that = (AdicionarImagemModel_) o;
    // Only presence is compared: two models with different non-null listeners are still equal, so
    // building a new listener instance on each pass does not by itself make the model differ.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // The title is compared by value, and two null titles count as equal.
    if ((getTitulo() != null ? !getTitulo().equals(that.getTitulo()) : that.getTitulo() != null)) {
      return false;
    }
    // The click callback is also compared only by presence, matching the listener checks above.
    if ((getOnClick() == null) != (that.getOnClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Presence flags add 1 or 0 to match equals; with base hash h, title hash t and everything
    // set, the result is ((((h*31+1)*31+1)*31+t)*31+1).
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getTitulo() != null ? getTitulo().hashCode() : 0);
    result = 31 * result + (getOnClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AdicionarImagemModel_{" +
        "titulo=" + getTitulo() +
        ", onClick=" + getOnClick() +
        "}" + super.toString();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Layout used when layout() has not been called on this model.
    return R.layout.item_adicionar_imagem;
  }
}
