/*
 * Chainable model for a clickable row with a label, a badge and an optional chevron, layered over
 * ClickableLabelWithBadgeEpoxyModel. Setters call onMutation and then write through the parent's
 * setters, or straight into the inherited fields for onClick and actionId, before returning this.
 * Bound and unbound listeners are kept here and fired after the parent binds or unbinds a
 * ClickableLabelWithBadgeHolder. reset returns every value to null or false. equals and hashCode
 * cover every value but compare callbacks only by whether they are set, and Epoxy's diffing relies
 * on this to choose which rows to rebind.
 */
package br.com.lannevio.evento.perfil.epoxy.generic;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import br.com.lannevio.evento.R;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ClickableLabelWithBadgeEpoxyModel_ extends ClickableLabelWithBadgeEpoxyModel
    implements GeneratedModel<ClickableLabelWithBadgeEpoxyModel.ClickableLabelWithBadgeHolder>, ClickableLabelWithBadgeEpoxyModelBuilder {
  /**
   * Invoked from handlePostBind with the row position. In equals and hashCode only null versus
   * non-null counts.
   */
  private OnModelBoundListener<ClickableLabelWithBadgeEpoxyModel_, ClickableLabelWithBadgeHolder> onModelBoundListener_epoxyGeneratedModel;
  /**
   * Invoked from unbind once the parent's unbind has returned.
   */
  private OnModelUnboundListener<ClickableLabelWithBadgeEpoxyModel_, ClickableLabelWithBadgeHolder> onModelUnboundListener_epoxyGeneratedModel;

  @Override
  public void handlePostBind(ClickableLabelWithBadgeHolder object, int position) {
    // Runs only after the bind; with no listener set, nothing more happens.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
  }

  @Override
  public ClickableLabelWithBadgeEpoxyModel_ onBind(
      OnModelBoundListener<ClickableLabelWithBadgeEpoxyModel_, ClickableLabelWithBadgeHolder> listener) {
    // onMutation precedes each write so the Epoxy base class can refuse changes to a model already
    // handed over for display. Keep that order in any new setter.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ClickableLabelWithBadgeHolder object) {
    // The parent unbinds first, so the listener sees the holder after the parent's cleanup.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ClickableLabelWithBadgeEpoxyModel_ onUnbind(
      OnModelUnboundListener<ClickableLabelWithBadgeEpoxyModel_, ClickableLabelWithBadgeHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Has no body, so nothing happens before the parent bind.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder holder, ClickableLabelWithBadgeHolder object, int position) {
  }

  @Override
  public ClickableLabelWithBadgeEpoxyModel_ label(@Nullable String label) {
    // Every string setter here accepts null, and reset also uses null as the default.
    onMutation();
    super.setLabel(label);
    return this;
  }

  @Nullable
  public String label() {
    return super.getLabel();
  }

  @Override
  public ClickableLabelWithBadgeEpoxyModel_ labelTextColor(@Nullable String labelTextColor) {
    onMutation();
    super.setLabelTextColor(labelTextColor);
    return this;
  }

  @Nullable
  public String labelTextColor() {
    return super.getLabelTextColor();
  }

  @Override
  public ClickableLabelWithBadgeEpoxyModel_ badgeContent(@Nullable String badgeContent) {
    onMutation();
    super.setBadgeContent(badgeContent);
    return this;
  }

  @Nullable
  public String badgeContent() {
    return super.getBadgeContent();
  }

  @Override
  public ClickableLabelWithBadgeEpoxyModel_ badgeTextColor(@Nullable String badgeTextColor) {
    onMutation();
    super.setBadgeTextColor(badgeTextColor);
    return this;
  }

  @Nullable
  public String badgeTextColor() {
    return super.getBadgeTextColor();
  }

  @Override
  public ClickableLabelWithBadgeEpoxyModel_ badgeBackgroundColor(@Nullable String badgeBackgroundColor) {
    onMutation();
    super.setBadgeBackgroundColor(badgeBackgroundColor);
    return this;
  }

  @Nullable
  public String badgeBackgroundColor() {
    return super.getBadgeBackgroundColor();
  }

  @Override
  public ClickableLabelWithBadgeEpoxyModel_ chevronEnabled(boolean chevronEnabled) {
    onMutation();
    super.setChevronEnabled(chevronEnabled);
    return this;
  }

  /**
   * Reads the flag through the parent getter; it is false unless set.
   */
  public boolean chevronEnabled() {
    return super.getChevronEnabled();
  }

  @Override
  public ClickableLabelWithBadgeEpoxyModel_ chevronColor(@Nullable String chevronColor) {
    onMutation();
    super.setChevronColor(chevronColor);
    return this;
  }

  @Nullable
  public String chevronColor() {
    return super.getChevronColor();
  }

  @Override
  public ClickableLabelWithBadgeEpoxyModel_ onClick(@NotNull Function1<? super String,Unit> onClick) {
    onMutation();
    // Written straight to the inherited field instead of through a parent setter, but still
    // preceded by onMutation.
    this.onClick = onClick;
    return this;
  }

  @NotNull
  public Function1<? super String,Unit> onClick() {
    return this.onClick;
  }

  @Override
  public ClickableLabelWithBadgeEpoxyModel_ actionId(@NotNull String actionId) {
    onMutation();
    // Same direct field write as onClick. Unlike onClick, actionId is compared by value in equals.
    this.actionId = actionId;
    return this;
  }

  @NotNull
  public String actionId() {
    return this.actionId;
  }

  @Override
  public ClickableLabelWithBadgeEpoxyModel_ id(long id) {
    // The id overloads forward to EpoxyModel and return this typed as the subclass, so the chain
    // keeps access to the row setters.
    super.id(id);
    return this;
  }

  @Override
  public ClickableLabelWithBadgeEpoxyModel_ id(@NonNull Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ClickableLabelWithBadgeEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ClickableLabelWithBadgeEpoxyModel_ id(@NonNull CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ClickableLabelWithBadgeEpoxyModel_ id(@NonNull CharSequence key1, @NonNull CharSequence... key2s) {
    super.id(key1, key2s);
    return this;
  }

  @Override
  public ClickableLabelWithBadgeEpoxyModel_ id(@NonNull CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ClickableLabelWithBadgeEpoxyModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ClickableLabelWithBadgeEpoxyModel_ spanSizeOverride(
      @android.support.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public ClickableLabelWithBadgeEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ClickableLabelWithBadgeEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ClickableLabelWithBadgeEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ClickableLabelWithBadgeHolder createNewHolder() {
    // Returns a new holder per call, never a shared one.
    return new ClickableLabelWithBadgeHolder();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Default layout, replaced by whatever layout(int) sets.
    return R.layout.item_clickable_label_with_badge;
  }

  @Override
  public ClickableLabelWithBadgeEpoxyModel_ reset() {
    // Clears both listeners, sets each string to null and chevronEnabled to false, and clears
    // onClick and actionId, before the parent reset restores its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    super.setLabel(null);
    super.setLabelTextColor(null);
    super.setBadgeContent(null);
    super.setBadgeTextColor(null);
    super.setBadgeBackgroundColor(null);
    super.setChevronEnabled(false);
    super.setChevronColor(null);
    onClick = null;
    actionId = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ClickableLabelWithBadgeEpoxyModel_)) return false;
    // Parent state is compared first, and any difference there ends the check.
    if (!super.equals(o)) return false;
    ClickableLabelWithBadgeEpoxyModel_ that = (ClickableLabelWithBadgeEpoxyModel_) o;
    // Listener fields match if both are set or both are null, so two different listeners compare
    // equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (getLabel() != null ? !getLabel().equals(that.getLabel()) : that.getLabel() != null) {
      return false;
    }
    if (getLabelTextColor() != null ? !getLabelTextColor().equals(that.getLabelTextColor()) : that.getLabelTextColor() != null) {
      return false;
    }
    if (getBadgeContent() != null ? !getBadgeContent().equals(that.getBadgeContent()) : that.getBadgeContent() != null) {
      return false;
    }
    if (getBadgeTextColor() != null ? !getBadgeTextColor().equals(that.getBadgeTextColor()) : that.getBadgeTextColor() != null) {
      return false;
    }
    if (getBadgeBackgroundColor() != null ? !getBadgeBackgroundColor().equals(that.getBadgeBackgroundColor()) : that.getBadgeBackgroundColor() != null) {
      return false;
    }
    // A primitive boolean, compared directly.
    if (getChevronEnabled() != that.getChevronEnabled()) {
      return false;
    }
    if (getChevronColor() != null ? !getChevronColor().equals(that.getChevronColor()) : that.getChevronColor() != null) {
      return false;
    }
    // onClick follows the listener rule: only its presence matters, so a fresh lambda on each
    // build does not by itself mark the row changed.
    if ((onClick == null) != (that.onClick == null)) {
      return false;
    }
    if (actionId != null ? !actionId.equals(that.actionId) : that.actionId != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Uses the same fields and rules as equals, so equal models hash alike. Example: a null label
    // adds 0 and a set listener adds 1, each after the running value is multiplied by 31, and int
    // overflow wraps.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getLabel() != null ? getLabel().hashCode() : 0);
    result = 31 * result + (getLabelTextColor() != null ? getLabelTextColor().hashCode() : 0);
    result = 31 * result + (getBadgeContent() != null ? getBadgeContent().hashCode() : 0);
    result = 31 * result + (getBadgeTextColor() != null ? getBadgeTextColor().hashCode() : 0);
    result = 31 * result + (getBadgeBackgroundColor() != null ? getBadgeBackgroundColor().hashCode() : 0);
    // The flag adds 1 when true and 0 when false.
    result = 31 * result + (getChevronEnabled() ? 1 : 0);
    result = 31 * result + (getChevronColor() != null ? getChevronColor().hashCode() : 0);
    result = 31 * result + (onClick != null ? 1 : 0);
    result = 31 * result + (actionId != null ? actionId.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists this class's values, then appends the parent's text; onClick prints as the function
    // object's own toString.
    return "ClickableLabelWithBadgeEpoxyModel_{"
        + "label=" + getLabel()
        + ", labelTextColor=" + getLabelTextColor()
        + ", badgeContent=" + getBadgeContent()
        + ", badgeTextColor=" + getBadgeTextColor()
        + ", badgeBackgroundColor=" + getBadgeBackgroundColor()
        + ", chevronEnabled=" + getChevronEnabled()
        + ", chevronColor=" + getChevronColor()
        + ", onClick=" + onClick
        + ", actionId=" + actionId
        + "}"
        + super.toString();
  }
}
