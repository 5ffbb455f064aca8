/*
 * Concrete Epoxy model for the card: it supplies a new Holder and a default layout to its parent
 * class, and implements the builder interface by recording each setting and returning this.
 * Setters for listeners, preference items and the click callback first call onMutation, Epoxy's
 * check against changing a model that has already been added, and only then store the value. The
 * optional bound listener runs from handlePostBind, and the unbound listener runs from unbind
 * after the parent class unbind. equals and hashCode compare preference items by value, but the
 * listeners and the click callback only by whether they are set.
 */
package br.com.lannevio.evento.perfil.epoxy.generic.cardlabelwithbadge;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import br.com.lannevio.evento.R;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CardOfClickableLabelWithBadgesEpoxyModel_ extends CardOfClickableLabelWithBadgesEpoxyModel
        implements GeneratedModel<CardOfClickableLabelWithBadgesEpoxyModel.Holder>,
        CardOfClickableLabelWithBadgesEpoxyModelBuilder {
    /**
     * Null means no listener. Only whether it is set counts in equals and hashCode, so replacing
     * one listener with another does not make two models unequal.
     */
    private OnModelBoundListener<CardOfClickableLabelWithBadgesEpoxyModel_,
            CardOfClickableLabelWithBadgesEpoxyModel.Holder>
            onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<CardOfClickableLabelWithBadgesEpoxyModel_,
            CardOfClickableLabelWithBadgesEpoxyModel.Holder>
            onModelUnboundListener_epoxyGeneratedModel;

    /**
     * Epoxy asks for a fresh Holder for each view it creates for this model.
     */
    @Override
    protected CardOfClickableLabelWithBadgesEpoxyModel.Holder createNewHolder() {
        return new CardOfClickableLabelWithBadgesEpoxyModel.Holder();
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        // Used unless layout(int) has set another resource.
        return R.layout.item_cardview_with_list;
    }

    @Override
    public CardOfClickableLabelWithBadgesEpoxyModel_ onBind(
            OnModelBoundListener<CardOfClickableLabelWithBadgesEpoxyModel_, CardOfClickableLabelWithBadgesEpoxyModel.Holder> onModelBoundListener) {
        // onMutation runs before the field changes, so a model that may no longer be changed is
        // rejected before anything is altered.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
        return this;
    }

    @Override
    public void unbind(CardOfClickableLabelWithBadgesEpoxyModel.Holder holder) {
        super.unbind(holder);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
        }
    }

    @Override
    public CardOfClickableLabelWithBadgesEpoxyModel_ onUnbind(
            OnModelUnboundListener<CardOfClickableLabelWithBadgesEpoxyModel_, CardOfClickableLabelWithBadgesEpoxyModel.Holder> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
        return this;
    }

    @Override
    public CardOfClickableLabelWithBadgesEpoxyModel_ preferenceItems(
            @Nullable List<PreferenceItem> preferenceItems) {
        onMutation();
        // The list is held by the parent class, so the getter below reads it back through
        // getPreferenceItems rather than through a field in this class.
        super.setPreferenceItems(preferenceItems);
        return this;
    }

    @Nullable
    public List<PreferenceItem> preferenceItems() {
        return super.getPreferenceItems();
    }

    @Override
    public CardOfClickableLabelWithBadgesEpoxyModel_ onClick(@NotNull Function1<? super String, Unit> onClick) {
        onMutation();
        // onClick is declared in the parent class, not here, so it is assigned directly.
        this.onClick = onClick;
        return this;
    }

    @NotNull
    public Function1<? super String, Unit> onClick() {
        return onClick;
    }

    /**
     * Nothing needs preparing before the bind, so this is left empty.
     */
    @Override
    public void handlePreBind(final EpoxyViewHolder holder,
                              final CardOfClickableLabelWithBadgesEpoxyModel.Holder object, final int position) {
    }

    @Override
    public void handlePostBind(final CardOfClickableLabelWithBadgesEpoxyModel.Holder object, final int position) {
        // The model and position go to the listener only after the bind has finished, so the
        // listener sees a populated Holder.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
    }

    /**
     * Each id, layout, span and show/hide override only calls EpoxyModel and narrows the return
     * type, so chained calls keep the concrete type and the builder setters stay reachable.
     */
    @Override
    public CardOfClickableLabelWithBadgesEpoxyModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public CardOfClickableLabelWithBadgesEpoxyModel_ id(@NonNull Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public CardOfClickableLabelWithBadgesEpoxyModel_ id(long id, long secondaryId) {
        super.id(id, secondaryId);
        return this;
    }

    @Override
    public CardOfClickableLabelWithBadgesEpoxyModel_ id(@NonNull CharSequence id) {
        super.id(id);
        return this;
    }

    @Override
    public CardOfClickableLabelWithBadgesEpoxyModel_ id(@NonNull CharSequence id,
                                                        @NonNull CharSequence... other) {
        super.id(id, other);
        return this;
    }

    @Override
    public CardOfClickableLabelWithBadgesEpoxyModel_ id(@NonNull CharSequence id, long secondaryId) {
        super.id(id, secondaryId);
        return this;
    }

    @Override
    public CardOfClickableLabelWithBadgesEpoxyModel_ layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public CardOfClickableLabelWithBadgesEpoxyModel_ spanSizeOverride(
            @android.support.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public CardOfClickableLabelWithBadgesEpoxyModel_ show() {
        super.show();
        return this;
    }

    @Override
    public CardOfClickableLabelWithBadgesEpoxyModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public CardOfClickableLabelWithBadgesEpoxyModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    public CardOfClickableLabelWithBadgesEpoxyModel_ reset() {
        // All four values set through this class are cleared before super.reset, so a reset model
        // carries no listener, list or callback from its earlier use.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        super.setPreferenceItems(null);
        this.onClick = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CardOfClickableLabelWithBadgesEpoxyModel_)) {
            return false;
        }
        // The parent class comparison comes first; only if it matches are the fields of this class
        // compared.
        if (!super.equals(o)) {
            return false;
        }
        CardOfClickableLabelWithBadgesEpoxyModel_ that = (CardOfClickableLabelWithBadgesEpoxyModel_) o;
        // Listeners are compared only by presence: two models that both have a bound listener
        // count as equal even if the listeners differ.
        if ((onModelBoundListener_epoxyGeneratedModel == null)
                != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null)
                != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // The list is compared with List.equals, element by element in order; two null lists also
        // count as equal.
        if (getPreferenceItems() != null ? !getPreferenceItems().equals(that.getPreferenceItems())
                : that.getPreferenceItems() != null) {
            return false;
        }
        if ((onClick == null) != (that.onClick == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each present listener adds 1 and each absent one 0, which matches the presence-only test
        // in equals. For example, with a parent hash of h and only the bound listener set, the
        // first step gives 31h + 1.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getPreferenceItems() != null ? getPreferenceItems().hashCode() : 0);
        result = 31 * result + (onClick != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The listeners are left out; only the list, the callback and the parent description are
        // printed.
        return "CardOfClickableLabelWithBadgesEpoxyModel_{" +
                "preferenceItems=" + getPreferenceItems() +
                ", onClick=" + onClick +
                "}" + super.toString();
    }
}
