/*
 * Describes a personal-data header row in an Epoxy-driven list, holding five nullable strings in
 * the superclass: avatarImageUrl, nomeCompleto, badgeText, badgeTextColor and
 * badgeBackgroundColor. Each setter records the change through onMutation and then returns this,
 * so calls can be chained through the builder interface, and matching no-argument methods read
 * each value back. When Epoxy binds a row it creates a DadosPessoaisHeaderHolder and uses the
 * item_dados_pessoais_header layout unless another is set. After binding, handlePostBind hands off
 * to an optional bound listener, and unbind runs the superclass cleanup before calling an optional
 * unbound listener. equals and hashCode cover the five strings and whether each listener is set,
 * and Epoxy's diffing relies on them to tell if a row changed.
 */
package br.com.lannevio.evento.perfil.epoxy.dadospessoais;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import br.com.lannevio.evento.R;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import org.jetbrains.annotations.Nullable;

public class DadosPessoaisHeaderEpoxyModel_ extends DadosPessoaisHeaderEpoxyModel implements GeneratedModel<DadosPessoaisHeaderEpoxyModel.DadosPessoaisHeaderHolder>, DadosPessoaisHeaderEpoxyModelBuilder {
  /**
   * Optional callback run after each bind with the model, holder and position; null means no
   * callback.
   */
  private OnModelBoundListener<DadosPessoaisHeaderEpoxyModel_, DadosPessoaisHeaderEpoxyModel.DadosPessoaisHeaderHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Optional callback run after each unbind; like the bound listener, it counts in equals and
   * hashCode only by whether it is set.
   */
  private OnModelUnboundListener<DadosPessoaisHeaderEpoxyModel_, DadosPessoaisHeaderEpoxyModel.DadosPessoaisHeaderHolder> onModelUnboundListener_epoxyGeneratedModel;

  public DadosPessoaisHeaderEpoxyModel_() {
    super();
  }

  /**
   * Runs after the holder has been bound and passes this model, the holder and its adapter
   * position to the bound listener if one was registered; otherwise it does nothing.
   */
  @Override
  public void handlePostBind(DadosPessoaisHeaderEpoxyModel.DadosPessoaisHeaderHolder object,
      int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
  }

  /**
   * onMutation runs before the listener is stored, so Epoxy's check against changing a model
   * already added to a controller fires before any state changes; passing null removes the
   * listener.
   */
  @Override
  public DadosPessoaisHeaderEpoxyModel_ onBind(
      OnModelBoundListener<DadosPessoaisHeaderEpoxyModel_, DadosPessoaisHeaderEpoxyModel.DadosPessoaisHeaderHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The superclass unbind runs first, so the holder has already been through the base cleanup when
   * the unbound listener receives it.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void unbind(DadosPessoaisHeaderEpoxyModel.DadosPessoaisHeaderHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public DadosPessoaisHeaderEpoxyModel_ onUnbind(
      OnModelUnboundListener<DadosPessoaisHeaderEpoxyModel_, DadosPessoaisHeaderEpoxyModel.DadosPessoaisHeaderHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Every content setter follows the same steps: call onMutation, store the value through the
   * superclass setter, return this for chaining; null is accepted and stored unchanged.
   */
  @Override
  public DadosPessoaisHeaderEpoxyModel_ avatarImageUrl(@Nullable String avatarImageUrl) {
    onMutation();
    super.setAvatarImageUrl(avatarImageUrl);
    return this;
  }

  /**
   * Reads the value back through the superclass getter, so it returns whatever the last setter
   * stored, null included.
   */
  @Nullable
  public String avatarImageUrl() {
    return super.getAvatarImageUrl();
  }

  @Override
  public DadosPessoaisHeaderEpoxyModel_ nomeCompleto(@Nullable String nomeCompleto) {
    onMutation();
    super.setNomeCompleto(nomeCompleto);
    return this;
  }

  @Nullable
  public String nomeCompleto() {
    return super.getNomeCompleto();
  }

  @Override
  public DadosPessoaisHeaderEpoxyModel_ badgeText(@Nullable String badgeText) {
    onMutation();
    super.setBadgeText(badgeText);
    return this;
  }

  @Nullable
  public String badgeText() {
    return super.getBadgeText();
  }

  @Override
  public DadosPessoaisHeaderEpoxyModel_ badgeTextColor(@Nullable String badgeTextColor) {
    onMutation();
    super.setBadgeTextColor(badgeTextColor);
    return this;
  }

  @Nullable
  public String badgeTextColor() {
    return super.getBadgeTextColor();
  }

  @Override
  public DadosPessoaisHeaderEpoxyModel_ badgeBackgroundColor(
      @Nullable String badgeBackgroundColor) {
    onMutation();
    super.setBadgeBackgroundColor(badgeBackgroundColor);
    return this;
  }

  @Nullable
  public String badgeBackgroundColor() {
    return super.getBadgeBackgroundColor();
  }

  /**
   * The id, layout, spanSizeOverride, show and hide overrides do nothing but delegate to
   * EpoxyModel and narrow the return type, so a chain keeps the concrete model type.
   */
  @Override
  public DadosPessoaisHeaderEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DadosPessoaisHeaderEpoxyModel_ id(@NonNull Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DadosPessoaisHeaderEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DadosPessoaisHeaderEpoxyModel_ id(@NonNull CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DadosPessoaisHeaderEpoxyModel_ id(@NonNull CharSequence key1, @NonNull CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public DadosPessoaisHeaderEpoxyModel_ id(@NonNull CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public DadosPessoaisHeaderEpoxyModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public DadosPessoaisHeaderEpoxyModel_ spanSizeOverride(
      @android.support.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public DadosPessoaisHeaderEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public DadosPessoaisHeaderEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DadosPessoaisHeaderEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Returns a new holder on every call, so no two views share one.
   */
  @Override
  protected DadosPessoaisHeaderEpoxyModel.DadosPessoaisHeaderHolder createNewHolder() {
    return new DadosPessoaisHeaderEpoxyModel.DadosPessoaisHeaderHolder();
  }

  /**
   * Layout Epoxy falls back to when layout() has not been given a value.
   */
  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    return R.layout.item_dados_pessoais_header;
  }

  /**
   * Puts the model back to its starting state: both listeners and all five strings become null,
   * and only after that does EpoxyModel.reset clear the base settings.
   */
  @Override
  public DadosPessoaisHeaderEpoxyModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    super.setAvatarImageUrl(null);
    super.setNomeCompleto(null);
    super.setBadgeText(null);
    super.setBadgeTextColor(null);
    super.setBadgeBackgroundColor(null);
    super.reset();
    return this;
  }

  /**
   * Left empty because no step has to run before the holder is bound.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final DadosPessoaisHeaderEpoxyModel.DadosPessoaisHeaderHolder object, final int position) {
  }

  /**
   * Two models are equal only when they are the same class, the superclass comparison passes, both
   * have or both lack each listener, and all five strings match.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DadosPessoaisHeaderEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DadosPessoaisHeaderEpoxyModel_ that = (DadosPessoaisHeaderEpoxyModel_) o;
    // Listeners are compared by presence only, so swapping one non-null listener for another does
    // not make the models unequal and does not by itself make Epoxy rebind the row.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Null-safe comparison: null matches only null, otherwise String.equals decides; the next four
    // checks use the same pattern.
    if (getAvatarImageUrl() != null ? !getAvatarImageUrl().equals(that.getAvatarImageUrl()) : that.getAvatarImageUrl() != null) {
      return false;
    }
    if (getNomeCompleto() != null ? !getNomeCompleto().equals(that.getNomeCompleto()) : that.getNomeCompleto() != null) {
      return false;
    }
    if (getBadgeText() != null ? !getBadgeText().equals(that.getBadgeText()) : that.getBadgeText() != null) {
      return false;
    }
    if (getBadgeTextColor() != null ? !getBadgeTextColor().equals(that.getBadgeTextColor()) : that.getBadgeTextColor() != null) {
      return false;
    }
    if (getBadgeBackgroundColor() != null ? !getBadgeBackgroundColor().equals(that.getBadgeBackgroundColor()) : that.getBadgeBackgroundColor() != null) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals by starting from the superclass hash and folding in each value with a
   * multiply-by-31 step, using 1 or 0 for each listener and 0 for a null string, so equal models
   * always produce the same hash.
   */
  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Example: with superclass hash h, only the bound listener set and every string null, the
    // result is (31h + 1) * 31^6, with int overflow wrapping around as Java arithmetic does.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getAvatarImageUrl() != null ? getAvatarImageUrl().hashCode() : 0);
    _result = 31 * _result + (getNomeCompleto() != null ? getNomeCompleto().hashCode() : 0);
    _result = 31 * _result + (getBadgeText() != null ? getBadgeText().hashCode() : 0);
    _result = 31 * _result + (getBadgeTextColor() != null ? getBadgeTextColor().hashCode() : 0);
    _result = 31 * _result + (getBadgeBackgroundColor() != null ? getBadgeBackgroundColor().hashCode() : 0);
    return _result;
  }

  /**
   * Prints the five string values and then appends EpoxyModel's own description; the listeners are
   * left out.
   */
  @Override
  public String toString() {
    return "DadosPessoaisHeaderEpoxyModel_{"
        + "avatarImageUrl=" + getAvatarImageUrl()
        + ", nomeCompleto=" + getNomeCompleto()
        + ", badgeText=" + getBadgeText()
        + ", badgeTextColor=" + getBadgeTextColor()
        + ", badgeBackgroundColor=" + getBadgeBackgroundColor()
        + "}"
        + super.toString();
  }
}
